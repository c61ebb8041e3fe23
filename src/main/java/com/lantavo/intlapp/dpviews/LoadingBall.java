/*
 * A white card with corner radius 10 that shows the GIF named by the loading_gif attribute,
 * starting and stopping it as the card attaches to and detaches from a window. The constructor
 * reads the resource id and hands it to setupGif, which builds the GifImageView. Both window hooks
 * look at that view's drawable and act only when it is a GifDrawable.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.lantavo.intlapp.utils.LogUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingBall extends CardView {

    private GifImageView gifImageView;

    public LoadingBall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingBall, defStyleAttr, 0);
        // -1 marks a missing attribute; setupGif then still creates the image view but never gives
        // it an image or adds it to the card.
        int gifResId = typedArray.getResourceId(R.styleable.LoadingBall_loading_gif, -1);
        typedArray.recycle();
        setupGif(gifResId);
    }

    private void setupGif(int loadingOvalGif) {
        setRadius(10);
        setCardBackgroundColor(Color.WHITE);
        gifImageView = new GifImageView(getContext());
        if (loadingOvalGif != -1) {
            gifImageView.setImageResource(loadingOvalGif);
            addView(gifImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = gifImageView.getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            // The restart is only tried when the card itself is VISIBLE, so a hidden card leaves
            // the GIF stopped.
            if (!gifDrawable.isRunning() && getVisibility() == VISIBLE) {
                LogUtils.logWarn("onAttachedToWindow， gifDrawable isn't running , try to run now");
                gifDrawable.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = gifImageView.getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            // Stopping here halts the animation while the card is off-window; onAttachedToWindow
            // starts it again on reattach.
            if (gifDrawable.isRunning()) {
                gifDrawable.stop();
                LogUtils.logWarn("onDetachedFromWindow， gifDrawable is running , stop now");
            } else {
                LogUtils.logWarn("onDetachedFromWindow， gifDrawable isn't running , ignore stop");
            }
        }
    }
}
