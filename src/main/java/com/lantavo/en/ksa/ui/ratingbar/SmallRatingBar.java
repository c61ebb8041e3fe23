/*
 * Same rating row as the large variant, built from the small layout and small star images. Star
 * taps update the rating through setRating and then notify the listener, but only once a listener
 * is set. setRating paints filled stars below the rating and empty ones from there on. Any failure
 * while wiring or painting the children is printed and ignored.
 */
package com.lantavo.en.ksa.ui.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavo.en.ksa.R;

public class SmallRatingBar extends LinearLayout {

    private int rating = 0;
    private LinearLayout    starContainer;
    /**
     * The layout must provide at least this many ImageView children. A missing child causes a null
     * dereference that the surrounding catch swallows.
     */
    private int             starCount = 5;
    private OnStarSelectListener    starSelectListener;



    public SmallRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, then added as the single child of this LinearLayout at the end
        // of init.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_small_ratingbar, null);
        starContainer = rootView.findViewById(R.id.linearRating);

        try {
            for (int i = 0; i < starCount; i++) {
                ImageView starView = (ImageView) starContainer.getChildAt(i);
                starView.setImageResource(R.drawable.icon_review_off);

                // Captured as a final copy so each listener reports its own one-based star number.
                final int starIndex = i;
                starView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no listener registered, a tap neither changes the rating nor
                        // repaints.
                        if (starSelectListener != null) {
                            setRating(starIndex + 1);
                            starSelectListener.onStarSelected(starIndex + 1);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        addView(rootView);
    }





    /**
     * Gives back the stored int as a float, exactly as last passed to setRating.
     */
    public float getRating() {
        return rating;
    }

    /**
     * Only the container's enabled flag is set. The per-star click listeners are left attached.
     */
    public void setIsIndicator(boolean isIndicator) {
        starContainer.setEnabled(isIndicator);
    }

    public void setOnStarSelectListener(OnStarSelectListener starSelectListener) {
        this.starSelectListener = starSelectListener;
    }

    public void setRating(int rating) {
        try {
            this.rating = rating;
            // For rating 2, indices 0 and 1 become filled and 2 to 4 empty. Negative values empty
            // every star, and values over five fill all of them.
            for (int i = 0; i < starCount; i++) {
                if (i < rating) {
                    ((ImageView) starContainer.getChildAt(i)).setImageResource(R.drawable.icon_review_on);
                } else {
                    ((ImageView) starContainer.getChildAt(i)).setImageResource(R.drawable.icon_review_off);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface OnStarSelectListener {
        void onStarSelected(int count);
    }
}
