/*
 * Spaces the items of a list and fills each gap with a colored bar. getItemOffsets puts
 * dividerHeight above every item except the first, which gets firstItemTop instead, and gives the
 * last adapter item lastItemBottom below it. onDraw paints the strip directly above each attached
 * child in dividerPaint. It skips position 0, also skips position 1 when hasHeader is set, and
 * also skips the last attached child when hasFooter is set.
 */
package com.lantavo.en.ksa.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int dividerHeight = 1;
    /**
     * Only the two-argument constructor replaces this color; the other constructors leave the bars
     * invisible.
     */
    private int color = 0; // default is transparent
    private int firstItemTop = 0;
    private int lastItemBottom = 0;
    private boolean hasHeader;
    private boolean hasFooter;

    public ListSpacingDecoration(int dividerHeight) {
        this.firstItemTop = this.lastItemBottom = 0;
        this.dividerHeight = dividerHeight;
        initPaint();
    }

    public ListSpacingDecoration(int dividerHeight, @ColorInt int dividerColor) {
        this(dividerHeight);
        dividerPaint.setColor(dividerColor);
    }

    public ListSpacingDecoration(int firstItemTop, int dividerHeight, int lastItemBottom) {
        this.firstItemTop = firstItemTop;
        this.dividerHeight = dividerHeight;
        this.lastItemBottom = lastItemBottom;
        initPaint();
    }

    private void initPaint() {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(color);
    }

    public void setBottomSpacing(int spacing) {
        this.lastItemBottom = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        if (position != 0) {
            // With a header, the item right after it also gets no gap, keeping the zero top that
            // super set.
            if (!hasHeader || position != 1) {
                outRect.top = dividerHeight;
            }
        } else {
            outRect.top = firstItemTop;
        }

        // A single-item list matches both checks, so position 0 gets firstItemTop above it and
        // lastItemBottom below it.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = lastItemBottom;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int bottomExcluded = hasFooter ? 1 : 0;
        int childCount = parent.getChildCount();

        // Subtracting bottomExcluded drops the last attached child, which is not necessarily the
        // last adapter item.
        for (int i = 0; i < childCount - bottomExcluded; ++i) {
            View itemView = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(itemView);
            if (position == 0) {
                continue;
            }
            if (hasHeader && position == 1) {
                continue;
            }

            // The bar exactly fills the dividerHeight gap above the item, inset horizontally by
            // the RecyclerView's padding.
            c.drawRect(parent.getPaddingLeft(), (itemView.getTop() - dividerHeight) * 1f,
                    (parent.getWidth() - parent.getPaddingRight()) * 1f, itemView.getTop(), dividerPaint);
        }
    }
}
