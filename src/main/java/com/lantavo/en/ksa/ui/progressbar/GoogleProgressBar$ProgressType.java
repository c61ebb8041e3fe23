package com.lantavo.en.ksa.ui.progressbar;

/**
 * The different styles of progress bars.
 */
enum GoogleProgressBar$ProgressType {
    /**
     * Each constant selects one drawable style for the progress bar.
     */
    FOLDING_CIRCLES,
    GOOGLE_MUSIC_DICES,
    NEXUS_ROTATION_CROSS,
    CHROME_FLOATING_CIRCLES
}
