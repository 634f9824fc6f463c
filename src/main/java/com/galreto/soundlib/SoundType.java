/*
 * Kind of sound passed to fbnPlayer.Init along with the file name.
 */
package com.galreto.soundlib;

public enum SoundType {
    MUSIC,
    SOUND
}
