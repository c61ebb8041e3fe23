package com.lantavo.en.ksa.ui.progressbar;

/**
 * Two modes of rotation (to the left or towards the bottom)
 */
enum GoogleMusicDicesDrawable$DiceRotation {
    LEFT,
    DOWN;

    /**
     * Swaps between the two rotation modes, so calling it twice returns the original value.
     */
    GoogleMusicDicesDrawable$DiceRotation invert() {
        return this == LEFT ? DOWN : LEFT;
    }
}
