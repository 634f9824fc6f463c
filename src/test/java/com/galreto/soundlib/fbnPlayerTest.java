/*
 * Tests fbnPlayer and AssetsManager with ShadowMediaPlayer, which gives every source a 2000 ms
 * duration. The test writes an OBB with one stored entry and one deflated entry, then starts the
 * app a second time for the player. Playback time moves only when play advances the main looper's
 * clock.
 */
package com.galreto.soundlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import com.galreto.lt1.f2p.AppStart;
import com.galreto.lt1.f2p.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class fbnPlayerTest {
    private static final byte[] MUSIC = "OggS music".getBytes(StandardCharsets.US_ASCII);

    private MainActivity activity;
    private fbnPlayer player;

    @Before
    public void startWithObb() throws IOException {
        // MediaInfo(2000, 0) means a 2000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The first start only provides the OBB directory to write into.
        File obbDir = AppStart.start().get().getObbDir();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
                new File(obbDir, "main.10011.com.galreto.lt1.f2p.obb")))) {
            // A default entry is deflated, so AssetsManager must refuse readme.txt.
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("compressed".getBytes(StandardCharsets.US_ASCII));
            ZipEntry music = new ZipEntry("music.ogg");
            CRC32 crc = new CRC32();
            crc.update(MUSIC);
            // A stored entry needs its size and CRC set before it is written, or ZipOutputStream
            // rejects it.
            music.setMethod(ZipEntry.STORED);
            music.setSize(MUSIC.length);
            music.setCrc(crc.getValue());
            zip.putNextEntry(music);
            zip.write(MUSIC);
        }
        // The app starts again now that the OBB exists; fbnAndroidSounds then holds version 10011,
        // which the last test checks.
        activity = AppStart.start().get();
        player = new fbnPlayer(StoreType.GOOGLE_PLAY, 10011, activity, true);
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void initPlayPauseVolumeAndLoop() {
        player.Init("music.ogg", SoundType.MUSIC);
        assertEquals(FbnPlayerState.INIT, player.GetState());
        assertEquals(2000f, player.GetDuration(), 0f);

        player.Play();
        assertEquals(FbnPlayerState.PLAY, player.GetState());
        // Volume is capped at 1, so 1.5 plays at full volume.
        player.SetVolume(1.5f);
        assertEquals(1f, shadowOf(player.GetInstance()).getLeftVolume(), 0f);
        player.SetLoop(true);
        assertTrue(player.GetInstance().isLooping());
        play(500);
        float position = player.GetPosition();
        assertTrue(position > 0);

        player.Pause();
        assertEquals(FbnPlayerState.PAUSE, player.GetState());
        player.Play();
        play(500);
        assertTrue(player.GetPosition() > position);

        // After Release the same player can be initialized again, and looping set after Play still
        // takes effect.
        player.Release();
        player.Init("music.ogg", SoundType.MUSIC);
        player.Play();
        player.SetLoop(true);
        assertTrue(player.GetInstance().isLooping());
    }

    @Test
    public void stopIsReleasedOnTheSixtyFirstUpdate() {
        player.Init("music.ogg", SoundType.SOUND);
        player.Play();
        player.Stop();
        assertEquals(FbnPlayerState.STOP, player.GetState());
        // Sixty Updates after Stop leave the player stopped; the sixty-first releases it to EMPTY.
        for (int i = 0; i < 60; i++) {
            player.Update();
        }
        assertEquals(FbnPlayerState.STOP, player.GetState());
        player.Update();
        assertEquals(FbnPlayerState.EMPTY, player.GetState());
    }

    @Test
    public void playbackToTheEndCallsBackAndEmpties() {
        final boolean[] completed = {false};
        player.SetCallbacks(() -> completed[0] = true);
        player.Init("music.ogg", SoundType.MUSIC);
        player.Play();
        // Advancing by the full 2000 ms plays to the end, which runs the callback and marks the
        // player done.
        play(2000);
        assertTrue(completed[0]);
        assertTrue(player.isDone());
    }

    @Test
    public void unknownFileLeavesThePlayerEmpty() {
        // A name found nowhere leaves the player EMPTY rather than INIT.
        player.Init("missing.ogg", SoundType.MUSIC);
        assertEquals(FbnPlayerState.EMPTY, player.GetState());
    }

    @Test
    public void filesAreFoundInTheObbElseInTheAssets() throws IOException {
        assertEquals("10011", fbnAndroidSounds.obbVersion);
        AssetFileDescriptor music = AssetsManager.getAsfdByName("music.ogg");
        try (InputStream in = music.createInputStream()) {
            // The descriptor's offset and length frame exactly the stored bytes inside the OBB.
            assertArrayEquals(MUSIC, in.readNBytes((int) music.getLength()));
        }
        assertNull(AssetsManager.getAsfdByName("readme.txt"));
        // beep.ogg is not in the OBB, and while the OBB exists the assets are not searched, so it
        // is not found.
        assertNull(AssetsManager.getAsfdByName("beep.ogg"));

        new File(activity.getObbDir(), "main.10011.com.galreto.lt1.f2p.obb").delete();
        AppStart.start();
        // Without the OBB the restarted app passes another version. beep.ogg is then found in the
        // assets, while music.ogg, which lived only in the OBB, is not.
        assertEquals("10001", fbnAndroidSounds.obbVersion);
        assertNotNull(AssetsManager.getAsfdByName("beep.ogg"));
        assertNull(AssetsManager.getAsfdByName("music.ogg"));
    }
}
