/*
 * Small helpers that animate a view's alpha or vertical translation through its
 * ViewPropertyAnimator and then set its visibility.
 */
package com.lantavo.intlapp.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewAnimUtils {

    public static void fadeOut(final View view) {
        fadeOutWithDuration(view, -1);
    }

    /**
     * A duration of -1 keeps the animator's own duration. The view becomes GONE only when the fade
     * ends, so it keeps its layout space while fading. setListener replaces any listener already
     * on the view's animator.
     */
    public static void fadeOutWithDuration(final View view, final long milliseconds) {
        ViewPropertyAnimator animator = view.animate().alpha(0f);
        if (milliseconds != -1) {
            animator.setDuration(milliseconds);
        }
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    public static ViewPropertyAnimator translateY(final View view, float translationY, AnimatorListenerAdapter listenerAdapter) {
        return view.animate().translationY(translationY)
                .setListener(listenerAdapter);
    }

    /**
     * After delay ms the visibility is set first. Only when showing does the view slide to
     * translationY with listener; hiding is immediate and does not use listener.
     */
    public static void showOrHideDelayed(final View view, final boolean visible, long delay, final float translationY, final AnimatorListenerAdapter listener) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    translateY(view, translationY, listener);
                }
            }
        }, delay);
    }

}
