/*
 * Wraps one Android MediaPlayer that plays a single sound from an asset file descriptor and tracks
 * its lifecycle in an FbnPlayerState field. Init moves EMPTY to INIT after a synchronous prepare,
 * and Play, Pause and Stop move between PLAY, PAUSE and STOP; each call is ignored when the
 * current state does not allow it. Failures set ERROR instead of throwing, and a caller polling
 * Update then releases players in ERROR, and stopped players after a fixed number of polls.
 * Release, also run on completion, frees the player and descriptor and returns to EMPTY, so isDone
 * reports true and Init can run again.
 */
package com.galreto.soundlib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class fbnPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private MediaPlayer mediaPlayer;
    private Context _context;
    private StoreType _storeType;
    private int _obbVersion;
    private FbnPlayerState _state;
    private String _fileName;
    private AssetFileDescriptor _afd;
    private float _volume;
    /**
     * Track length in milliseconds from MediaPlayer.getDuration after prepare; 0 until Init
     * succeeds and again after Release.
     */
    private float _duration;
    private boolean _log;
    private fbnPlayerCallbacks _callbacks;
    private boolean _isLoop;
    private SoundType _soundType;
    private final String LOG_TAG = "fbnPlayer";
    /**
     * Number of Update calls seen since the last Stop, compared against MAX_WAIT.
     */
    private int stopCounter;
    /**
     * With 60, Update calls 1 to 60 after a Stop raise stopCounter to 60 and call 61 releases the
     * player.
     */
    private final int MAX_WAIT = 60;


    public fbnPlayer(StoreType store_type, int obbVersion, Context context, boolean log) {
        _context = context;
        _storeType = store_type;
        _obbVersion = obbVersion;
        _volume = 1.0f;
        _log = log;
        _afd = null;
        _state = FbnPlayerState.EMPTY;
        _duration = 0;
        stopCounter = 0;
    }

    public float GetDuration() {
        return _duration;
    }

    /**
     * Creates the MediaPlayer lazily, so after Release has set the field to null the next call
     * builds a fresh player.
     */
    public MediaPlayer GetInstance() {

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        return mediaPlayer;
    }

    /**
     * Returns the position in milliseconds only while playing or paused; any other state, or an
     * exception from the player, yields 0.
     */
    public float GetPosition() {
        if (_state != FbnPlayerState.PLAY && _state != FbnPlayerState.PAUSE) {
            return 0;
        }

        int pos = 0;
        try {
            pos = GetInstance().getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return pos;
    }

    public FbnPlayerState GetState() {
        return _state;
    }

    public float GetVolume() {
        return _volume;
    }

    /**
     * Only acts from EMPTY, so a second Init on a loaded player is ignored until Release; prepare
     * is synchronous, so reaching INIT means the player is ready and its duration known.
     */
    public void Init(String fileName, SoundType sound_type) {

        if (_state == FbnPlayerState.EMPTY) {
            if (_log) Log.i(LOG_TAG, "Init file=" + fileName);
            _state = FbnPlayerState.INIT;
            _soundType = sound_type;
            _fileName = fileName;
            // When no descriptor comes back the state returns to EMPTY, nothing is kept and isDone
            // reports true.
            _afd = AssetsManager.getAsfdByName(fileName);
            if (_afd != null) {
                try {
                    GetInstance().setDataSource(_afd.getFileDescriptor(), _afd.getStartOffset(), _afd.getLength());

                    GetInstance().setAudioStreamType(AudioManager.STREAM_MUSIC);

                    GetInstance().setOnPreparedListener(this);
                    GetInstance().setOnCompletionListener(this);
                    GetInstance().prepare();
                    _duration = GetInstance().getDuration();
                } catch (Exception e) {
                    // The player stays allocated here; Update sees ERROR and releases it.
                    _state = FbnPlayerState.ERROR;
                    e.printStackTrace();
                }

            } else {
                _state = FbnPlayerState.EMPTY;
            }
        }
    }

    public void Pause() {
        if (_state == FbnPlayerState.PLAY) {
            if (_log) Log.i(LOG_TAG, "Pause file=" + _fileName);
            _state = FbnPlayerState.PAUSE;

            try {
                GetInstance().pause();
            } catch (Exception e) {
                _state = FbnPlayerState.ERROR;
                e.printStackTrace();
            }
        }
    }

    public void Play() {
        // Starting is allowed from INIT (freshly prepared) or PAUSE (resume); a stopped player has
        // to be released and initialised again.
        if (_state == FbnPlayerState.INIT || _state == FbnPlayerState.PAUSE) {
            if (_log) Log.i(LOG_TAG, "Play file=" + _fileName);
            _state = FbnPlayerState.PLAY;
            try {
                GetInstance().start();
            } catch (Exception e) {
                _state = FbnPlayerState.ERROR;
                e.printStackTrace();
            }
        }
    }

    public void Release() {
        if (_log) Log.i(LOG_TAG, "Release file=" + _fileName);

        // Stop runs first so a playing or paused player is halted before release; in other states
        // it does nothing.
        Stop();
        _state = FbnPlayerState.EMPTY;
        _volume = 1;
        _isLoop = false;
        _duration = 0;
        stopCounter = 0;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulling in finally keeps GetInstance from handing out a released player even
                // when release throws.
                mediaPlayer = null;
            }
        }

        if (_afd != null) {
            try {
                _afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                _afd = null;
            }
        }

    }

    public void SetCallbacks(fbnPlayerCallbacks callbacks) {
        _callbacks = callbacks;
    }

    public void SetLoop(boolean isLoop) {
        // Looping can only change while playing; calls in other states are dropped and _isLoop
        // keeps its old value.
        if (_state == FbnPlayerState.PLAY && _isLoop != isLoop) {
            if (_log) Log.i(LOG_TAG, "Set loop=true, file=" + _fileName);
            _isLoop = isLoop;
            GetInstance().setLooping(_isLoop);
        }
    }

    public void SetVolume(float volume) {
        // Outside PLAY the request is dropped and the stored volume does not change.
        if (_state == FbnPlayerState.PLAY) {
            try {
                _volume = volume;

                // Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0; the same value is applied
                // to both channels.
                if (_volume > 1) {
                    _volume = 1;
                }
                if (_volume < 0) {
                    _volume = 0;
                }

                if (_log) Log.i(LOG_TAG, "Change volume=" + _volume + " file=" + _fileName);
                GetInstance().setVolume(_volume, _volume);
            } catch (Exception e) {
                _state = FbnPlayerState.ERROR;
                e.printStackTrace();
            }
        }
    }

    public void Stop() {
        if (_state == FbnPlayerState.PLAY || _state == FbnPlayerState.PAUSE) {
            if (_log) Log.i(LOG_TAG, "Stop file=" + _fileName);
            _state = FbnPlayerState.STOP;
            // Restarts the countdown that Update uses to release the stopped player.
            stopCounter = 0;

            try {
                GetInstance().stop();
            } catch (Exception e) {
                _state = FbnPlayerState.ERROR;
                e.printStackTrace();
            }
        }
    }

    /**
     * ERROR releases at once; STOP releases only after MAX_WAIT further calls, and after a release
     * the state is EMPTY so the second check does not fire.
     */
    public void Update() {
        if (_state == FbnPlayerState.ERROR) {
            if (_log) Log.i(LOG_TAG, "Error and release file=" + _fileName);
            Release();
        }

        if (_state == FbnPlayerState.STOP) {
            if (stopCounter < MAX_WAIT) {
                ++stopCounter;
            } else {
                if (_log) Log.i(LOG_TAG, "Stop and release file=" + _fileName);
                Release();
            }
        }
    }

    public boolean isDone() {
        return _state == FbnPlayerState.EMPTY;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (_log) Log.i(LOG_TAG, "OnCompletion file=" + _fileName);
        // Setting STOP first makes the Stop inside Release a no-op, and the callback runs after
        // resources are freed, so the player already reports isDone.
        _state = FbnPlayerState.STOP;
        Release();
        if (_callbacks != null) {
            _callbacks.OnComplete();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (_log) Log.i(LOG_TAG, "onPrepared file=" + _fileName);
    }
}
