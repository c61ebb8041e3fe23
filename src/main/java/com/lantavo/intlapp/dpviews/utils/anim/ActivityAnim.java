/*
 * Value holder for four anim resource ids. It is Serializable so it can travel as an intent extra,
 * and ActivityAnimHelper reads its package-private fields.
 */
package com.lantavo.intlapp.dpviews.utils.anim;

import androidx.annotation.AnimRes;

import java.io.Serializable;

/**
 * The four transitions of a screen: entering and the screen below leaving when it opens, the
 * screen below returning and it leaving when it closes.
 */
public class ActivityAnim implements Serializable {
    @AnimRes
    final int openEnter;
    @AnimRes
    final int openExit;
    @AnimRes
    final int closeEnter;
    @AnimRes
    final int closeExit;

    /**
     * Ids are stored as given. Passing 0 to overridePendingTransition means no animation for that
     * side.
     */
    public ActivityAnim(@AnimRes int openEnter, @AnimRes int openExit, @AnimRes int closeEnter, @AnimRes int closeExit) {
        this.openEnter = openEnter;
        this.openExit = openExit;
        this.closeEnter = closeEnter;
        this.closeExit = closeExit;
    }
}
