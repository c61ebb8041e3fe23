/*
 * Image view that can hold a fixed width-to-height ratio read from a styled attribute. When the
 * ratio is positive and one dimension's measure spec is EXACTLY, the other dimension is computed
 * from it; otherwise normal ImageView measuring applies.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantavo.en.ksa.AttrStyleables;

public class RatioImageView extends AppCompatImageView {

    /**
     * -1 marks the ratio as unset; only values above zero are used.
     */
    private float ratio = -1F; //宽/高比

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleables.RatioImageView, defStyleAttr, 0);
        // Index 0 of AttrStyleables.RatioImageView holds the ratio; when it is absent the field
        // keeps -1.
        if (ta.hasValue(0)) {
            ratio = ta.getFloat(0, ratio); //从attrs中读取出设置的宽高比
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != -1F && ratio > 0f) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                int curWidth = MeasureSpec.getSize(widthMeasureSpec); //得到当前的宽
                // Width wins when both specs are EXACTLY. Height is width / ratio rounded to
                // nearest: width 301 and ratio 2 give 150.5 + 0.5, so 151.
                setMeasuredDimension(curWidth, (int) (curWidth * 1f / ratio + 0.5f));
                return;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                int curHeight = MeasureSpec.getSize(heightMeasureSpec); //得到当前的高
                // Width is height × ratio rounded to nearest: height 100 and ratio 1.333 give
                // 133.3 + 0.5, so 133.
                setMeasuredDimension((int) (curHeight * ratio + 0.5f), curHeight);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
