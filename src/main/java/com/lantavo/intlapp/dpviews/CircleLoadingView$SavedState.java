/*
 * Parcelable holder that saves and restores a loading view's visibility and whether its animation
 * was running, on top of the state kept by View.BaseSavedState. Values are written and read back
 * in the same order, visibility first.
 */
package com.lantavo.intlapp.dpviews;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A {@link android.os.Parcelable} representing the {@link CircleLoadingView}'s state.
 */
class CircleLoadingView$SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<CircleLoadingView$SavedState> CREATOR =
            new Parcelable.Creator<CircleLoadingView$SavedState>() {
                @Override
                public CircleLoadingView$SavedState createFromParcel(Parcel in) {
                    return new CircleLoadingView$SavedState(in);
                }

                @Override
                public CircleLoadingView$SavedState[] newArray(int size) {
                    return new CircleLoadingView$SavedState[size];
                }
            };

    boolean animationRunning;
    int visibility;

    /**
     * readValue with a null class loader restores the boxed Integer and Boolean written by
     * writeValue, and the casts unbox them; the read order must match writeToParcel.
     */
    private CircleLoadingView$SavedState(Parcel in) {
        super(in);
        visibility = (int) in.readValue(null);
        animationRunning = (boolean) in.readValue(null);
    }

    @Override
    public String toString() {
        // The identity hash tells separate instances apart in logs.
        return "CircleLoadingView.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " visibility=" + visibility
                + " animationRunning=" + animationRunning
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(visibility);
        dest.writeValue(animationRunning);
    }
}
