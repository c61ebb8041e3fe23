/*
 * Maps each AppBarLayout offset change to one of three states (1 fully expanded at offset 0, 2
 * while the absolute offset is below the total scroll range, 3 otherwise) and passes it to the
 * callback only when it differs from the last state reported. The stored state starts at 0, so the
 * first offset event with a callback set is always reported.
 */
package com.lantavo.intlapp.dpviews;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppBarStateChangedListener implements AppBarLayout.OnOffsetChangedListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private int state;

    private StateChangeCallback listener;

    public AppBarStateChangedListener(StateChangeCallback stateChangedListener) {
        this.listener = stateChangedListener;
    }

    private void updateState(AppBarLayout appBarLayout, int i, @State int newState) {
        if (state != newState) {
            listener.onStateChanged(appBarLayout, newState, i);
            state = newState;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (listener != null) {
            // 1: fully expanded, 2: partly scrolled, 3: fully collapsed
            updateState(appBarLayout, offset, offset == 0
                    ? 1 : Math.abs(offset) < appBarLayout.getTotalScrollRange()
                    ? 2 : 3);
        }
    }

    public interface StateChangeCallback {

        void onStateChanged(AppBarLayout appBarLayout, @State int state, int offset);

    }

}
