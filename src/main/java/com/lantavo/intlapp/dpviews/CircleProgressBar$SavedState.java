/*
 * Saves a progress bar's integer progress alongside View.BaseSavedState so it survives view state
 * restoration. The CREATOR rebuilds it from a Parcel, reading the superclass state first and then
 * the single int that writeToParcel writes last.
 */
package com.lantavo.intlapp.dpviews;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class CircleProgressBar$SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<CircleProgressBar$SavedState> CREATOR =
            new Parcelable.Creator<CircleProgressBar$SavedState>() {
                @Override
                public CircleProgressBar$SavedState createFromParcel(Parcel in) {
                    return new CircleProgressBar$SavedState(in);
                }

                @Override
                public CircleProgressBar$SavedState[] newArray(int size) {
                    return new CircleProgressBar$SavedState[size];
                }
            };

    int progress;

    private CircleProgressBar$SavedState(Parcel in) {
        super(in);
        // Must mirror writeToParcel: superclass state first, then exactly one int.
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(progress);
    }
}
