/*
 * Exposes the two R.styleable attribute arrays as public constants of one holder class.
 */
package com.lantavo.en.ksa;

/**
 * The attribute sets that RatioImageView and RoundAngleImageView read, as aapt writes them in
 * R.styleable (RoundAngleImageView: index 0 the Y radius, 1 the X radius).
 */
public final class AttrStyleables {
    public static final int[] RatioImageView = R.styleable.RatioImageView;
    public static final int[] RoundAngleImageView = R.styleable.RoundAngleImageView;

    /**
     * The class holds only constants, so it is never instantiated.
     */
    private AttrStyleables() {
    }
}
