package com.lantavo.en.ksa.ui.progressbar;

/**
 * The folding direction of the FoldingCirclesDrawable.
 */
enum FoldingCirclesDrawable$ProgressStates {
    /**
     * Declaration order is the folding sequence; ordinal-based stepping would change if these were
     * reordered.
     */
    FOLDING_DOWN, FOLDING_LEFT, FOLDING_UP, FOLDING_RIGHT
}
