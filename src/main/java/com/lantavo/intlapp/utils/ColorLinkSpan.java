/*
 * A clickable text span that paints its text and underline in one settable color and passes its
 * own text, with the clicked view, to a listener.
 */
package com.lantavo.intlapp.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class ColorLinkSpan extends ClickableSpan {


    /**
     * Package-private and true by default; updateDrawState reads it each time the span is drawn.
     */
    boolean underlined = true;//是否有下划线
    @ColorInt
    private int linkColor;
    private String linkText;
    private OnLinkClickListener listener;

    public ColorLinkSpan(@ColorInt int linkColor, String linkText, OnLinkClickListener listener) {
        this.linkColor = linkColor;
        this.linkText = linkText;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onLinkClick(linkText, widget);
        }
    }

    public int getColor() {
        return linkColor;
    }

    public void setColor(@ColorInt int color) {
        this.linkColor = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Setting both linkColor and the paint color makes the span's color replace the TextView's
        // default link color. A change made through setColor appears only when the text is next
        // redrawn.
        ds.linkColor = linkColor;   //设置超链接颜色
        ds.setUnderlineText(underlined);    //设置下划线
        ds.setColor(linkColor); //设置文字颜色

    }

    public interface OnLinkClickListener {
        void onLinkClick(String text, @NonNull View widget);
    }
}
