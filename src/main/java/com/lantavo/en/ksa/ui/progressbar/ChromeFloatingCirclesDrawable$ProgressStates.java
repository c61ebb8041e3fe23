package com.lantavo.en.ksa.ui.progressbar;

/**
 * Which circle is currently on top.
 */
enum ChromeFloatingCirclesDrawable$ProgressStates {
    /**
     * Constant order is the cycling order of the top circle, so reordering changes the animation
     * sequence.
     */
    GREEN_TOP, YELLOW_TOP, RED_TOP, BLUE_TOP
}
