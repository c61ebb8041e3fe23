/*
 * Draws a row of rounded bars as a page indicator. setSize sets the bar count and triggers a
 * relayout, while setCurrSelect picks the highlighted bar and redraws. Sizes come from XML as
 * whole dp numbers and are converted to pixels once in the constructor.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantavo.intlapp.dpviews.common.ViewUtils;

public class IndicatorView extends View {

    private int indicatorWidthDp = 10;
    private int indicatorHeightDp = 4;
    private int spacingDp = 4;

    private int selectColor = Color.WHITE;

    private int unselectColor = Color.parseColor("#80ffffff");

    private int radius = 0;       //圆角
    private Paint paint;
    private int itemWidth;
    private int itemHeight;
    private int spacing;
    private int currentIndex;       //当前被选中的
    private int itemCount;     //指示器个数
    private RectF rect; //绘制用的矩形

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        try {
            selectColor = array.getColor(R.styleable.IndicatorView_selectColor, selectColor);
            unselectColor = array.getColor(R.styleable.IndicatorView_unSelectColor, unselectColor);
            // Width, height and radius are read as plain integers taken as dp, with the field
            // defaults used when an attribute is absent.
            indicatorWidthDp = array.getInteger(R.styleable.IndicatorView_indicatorWidth, indicatorWidthDp);
            indicatorHeightDp = array.getInteger(R.styleable.IndicatorView_indicatorHeight, indicatorHeightDp);
            radius = array.getInteger(R.styleable.IndicatorView_radius, radius);
        } finally {
            array.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemWidth = ViewUtils.dpToPx(context, indicatorWidthDp);
        itemHeight = ViewUtils.dpToPx(context, indicatorHeightDp);
        // radius now holds pixels, replacing the dp value read above.
        radius = ViewUtils.dpToPx(context, radius);
        rect = new RectF(0, 0, itemWidth, itemHeight);
        spacing = ViewUtils.dpToPx(context, spacingDp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (itemCount <= 0)
            return;

        // With fewer than two items nothing is drawn, so a single page shows no indicator.
        if (itemCount == 1) {
            return;
        }

        // The rect is reset each draw because offset moves it. With 10dp bars and 4dp spacing, bar
        // i starts at i×14dp from the left.
        rect.set(0, 0, itemWidth, itemHeight);
        for (int i = 0; i < itemCount; i++) {
            // A current index outside 0..count−1 leaves every bar in the unselected colour.
            paint.setColor(i == currentIndex ? selectColor : unselectColor);

            // 画指示器
            if (i != 0) {
                rect.offset(itemWidth + spacing, 0);
            }
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spacing term is kept at zero or above, so with a count of 0 the width does not fall
        // below the padding.
        int width = itemWidth * itemCount + spacing * Math.max(0, itemCount - 1) + getPaddingStart() + getPaddingEnd();
        int height = itemHeight + getPaddingTop() + getPaddingBottom();

        // With 3 bars of 10dp and 4dp spacing the width is 3×10 + 2×4 = 38dp plus padding.
        int widthSize = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightSize = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthSize, heightSize);
    }

    public void setCurrSelect(int position) {
        this.currentIndex = position;
        invalidate();
    }

    public void setSize(int size) {
        itemCount = size;
        // requestLayout is needed because the measured width depends on the count; a selection
        // change only invalidates.
        requestLayout();
    }
}
