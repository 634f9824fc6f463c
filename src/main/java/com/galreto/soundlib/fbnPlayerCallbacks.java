/*
 * Callback that a fbnPlayer runs when playback reaches its end.
 */
package com.galreto.soundlib;

public interface fbnPlayerCallbacks {
    void OnComplete();
}
