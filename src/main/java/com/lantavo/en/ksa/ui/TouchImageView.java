/*
 * Feeds every touch to a ScaleGestureDetector. Its listener scales the whole view by the pinch
 * factor, clamped between 1 and MAX_SCALE. Touches that are not part of a pinch go to the normal
 * ImageView handling.
 */
package com.lantavo.en.ksa.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full-screen image that zooms with a pinch, between its fitted size and four times that.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound of the zoom, as a multiple of the unscaled view.
     */
    private static final float MAX_SCALE = 4f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this step's factor and clamps the result. For
                // example, 3.5 × 1.2 = 4.2 becomes 4, and 1.1 × 0.8 = 0.88 becomes 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                // X and Y get the same value, so proportions are kept. No pivot is set here, so
                // scaling happens around the view's own pivot.
                setScaleY(scale);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can begin a pinch as soon as the second
        // finger lands.
        scaleDetector.onTouchEvent(event);
        // A one-finger tap still reaches the click listener the pages set.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
