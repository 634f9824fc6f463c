/*
 * States that fbnPlayer.GetState reports; EMPTY means no file is loaded.
 */
package com.galreto.soundlib;

public enum FbnPlayerState {
    EMPTY,
    INIT,
    PLAY,
    PAUSE,
    STOP,
    ERROR
}
