/*
 * Only one store exists, so every fbnPlayer is given GOOGLE_PLAY.
 */
package com.galreto.soundlib;

/**
 * The store the build is made for; the engine hands it to each fbnPlayer.
 */
public enum StoreType {
    GOOGLE_PLAY
}
