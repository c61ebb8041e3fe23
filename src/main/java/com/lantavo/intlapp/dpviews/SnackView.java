/*
 * Builds a horizontal bar in code: a 30dp icon, then a single-line marquee text that takes the
 * remaining width, then a 20dp close button, added in that order so they sit start to end. Icons
 * can come from the snackIcon and closeIcon attributes or from the setters later. The bar has 18dp
 * horizontal padding, no vertical padding, a background from a color resource, and children
 * centred vertically. Text, color, size and the close click can be changed after creation through
 * the public setters.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.dpviews.common.ViewUtils;

public class SnackView extends LinearLayout {

    private ImageView vSnack;
    private MyTextView tvSnack;
    private ImageButton vClose;

    public SnackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * -1 means no icon was given; the image is left unset, but the view is still added as a square
     * of sizeDp.
     */
    private void addIconView(ImageView vIcon, int iconDrawable, int sizeDp) {
        if (iconDrawable != -1) {
            vIcon.setImageResource(iconDrawable);
        }
        final Context context = vIcon.getContext();
        int size = ViewUtils.dpToPx(context, sizeDp);
        addView(vIcon, new LayoutParams(size, size));
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 属性定义
        int snackIcon = -1;
        int closeIcon = -1;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnackView);

        // Only attributes actually present are visited, so an icon that is not declared keeps -1.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.SnackView_snackIcon) {
                snackIcon = typedArray.getResourceId(attr, snackIcon);
            } else if (attr == R.styleable.SnackView_closeIcon) {
                closeIcon = typedArray.getResourceId(attr, closeIcon);
            }
        }
        typedArray.recycle();

        // 布局样式
        setOrientation(HORIZONTAL);
        int paddings = ViewUtils.dpToPx(context, 18);
        setPadding(paddings, 0, paddings, 0);
        // bg
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.color_e5323232));
        // Gravity
        setGravity(Gravity.CENTER_VERTICAL);
        // 左icon
        vSnack = new ImageView(context);
        addIconView(vSnack, snackIcon, 30);

        // 内容
        tvSnack = new MyTextView(context);
        tvSnack.setGravity(Gravity.CENTER_VERTICAL);
        tvSnack.setTextSize(12);
        tvSnack.setTextColor(ContextCompat.getColor(context, ColorIds.white));
        // 跑马灯
        tvSnack.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvSnack.setSingleLine(true);
        // text
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 lets the text fill the space between the two icons, with 10dp
        // of margin on each side.
        layoutParams.leftMargin = layoutParams.rightMargin = ViewUtils.dpToPx(context, 10);
        layoutParams.weight = 1;
        addView(tvSnack, layoutParams);

        // 右侧关闭
        vClose = new ImageButton(context);
        // Removing the button background leaves only the icon visible.
        vClose.setBackground(null);
        addIconView(vClose, closeIcon, 20);
    }

    public void setCloseIcon(@DrawableRes int iconId) {
        vClose.setImageResource(iconId);
    }

    public void setCloseListener(View.OnClickListener onClick) {
        // A null listener is ignored, so an existing click listener cannot be cleared through this
        // method.
        if (onClick != null) {
            vClose.setOnClickListener(onClick);
        }
    }

    public void setSnackIcon(@DrawableRes int iconId) {
        vSnack.setImageResource(iconId);
    }

    public void setText(String text) {
        tvSnack.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        tvSnack.setTextColor(color);
    }

    public void setTextSize(float textSize) {
        tvSnack.setTextSize(textSize);
    }
}
