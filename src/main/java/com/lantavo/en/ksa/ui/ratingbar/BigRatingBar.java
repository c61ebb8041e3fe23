/*
 * Builds a five-star rating row by inflating a layout and wiring each child image of its star
 * container as a tappable star. Tapping star i calls setRating(i + 1), which repaints the stars,
 * and then tells the listener. Taps do nothing until a listener is set. setRating is the one place
 * that paints stars, and init paints all of them empty first. Errors while wiring or painting,
 * such as a missing or non-ImageView child, are printed and swallowed.
 */
package com.lantavo.en.ksa.ui.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavo.en.ksa.R;

public class BigRatingBar extends LinearLayout {

    private int rating = 0;
    private LinearLayout    starContainer;
    /**
     * Assumes the container holds at least this many ImageView children. If there are fewer,
     * getChildAt returns null, the resulting exception is caught, and later stars stay unwired.
     */
    private int             starCount = 5;
    private OnStarSelectListener    starSelectListener;



    public BigRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then attached through addView below, so the layout root
        // becomes this view's only child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_big_ratingbar, null);
        starContainer = rootView.findViewById(R.id.linearRating);

        try {
            for (int i = 0; i < starCount; i++) {
                ImageView starView = (ImageView) starContainer.getChildAt(i);
                starView.setImageResource(R.drawable.icon_review_off_big);

                // Copied into a final local so each click listener remembers its own star
                // position.
                final int starIndex = i;
                starView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The rating changes only when a listener is registered, so without one
                        // the stars cannot be tapped into a new state.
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
     * Returns the last int given to setRating, widened to float, including out-of-range values.
     */
    public float getRating() {
        return rating;
    }

    public void setIsIndicator(boolean isIndicator) {
        // Changes only the container's enabled state. The click listeners attached to the stars in
        // init stay in place.
        starContainer.setEnabled(isIndicator);
    }

    public void setOnStarSelectListener(OnStarSelectListener starSelectListener) {
        this.starSelectListener = starSelectListener;
    }

    public void setRating(int rating) {
        try {
            this.rating = rating;
            for (int i = 0; i < starCount; i++) {
                // Worked example: rating 3 fills indices 0 to 2 and empties 3 and 4. A rating of 0
                // or below empties all five, and anything above five fills all five.
                if (i < rating) {
                    ((ImageView) starContainer.getChildAt(i)).setImageResource(R.drawable.icon_review_on_big);
                } else {
                    ((ImageView) starContainer.getChildAt(i)).setImageResource(R.drawable.icon_review_off_big);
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
