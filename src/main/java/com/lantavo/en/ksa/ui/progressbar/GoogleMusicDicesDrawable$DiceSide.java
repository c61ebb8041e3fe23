package com.lantavo.en.ksa.ui.progressbar;

/**
 * The DiceSide enum holds each state that the animating dice can have in the colored dice animation.
 */
enum GoogleMusicDicesDrawable$DiceSide {
    /**
     * Six faces in ascending order, one state per dice side.
     */
    ONE, TWO, THREE, FOUR, FIVE, SIX
}
