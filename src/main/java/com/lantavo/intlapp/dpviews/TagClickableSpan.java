/*
 * Clickable span that writes its tag onto the clicked widget before invoking the callback, so one
 * callback can tell spans apart by reading widget.getTag().
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.font.ColoredSpan;

/**
 * 通过Tag判断具体操作的对象
 */
public class TagClickableSpan extends ClickableSpan {

    public ColoredSpan.ClickCallback callback;
    @ColorRes
    private int colorRes = -1;
    private Object tag;
    private Context context;

    public TagClickableSpan(Context context, Object tag, @ColorRes int colorRes) {
        super();
        this.tag = tag;
        this.context = context;
        this.colorRes = colorRes;
    }

    public void setCallback(ColoredSpan.ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        widget.setTag(tag);
        if (callback != null) {
            callback.onClickCallback(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // With colorRes -1 the all_tab color is used. Because super is not called, only the color
        // is applied and the default link underline is not drawn.
        ds.setColor(ContextCompat.getColor(context, colorRes == -1 ? ColorIds.all_tab : colorRes));
    }
}
