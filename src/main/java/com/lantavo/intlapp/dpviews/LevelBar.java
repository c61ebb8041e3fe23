/*
 * Shows a level label beside a row of diamond icons, with one icon added per level by setLevel.
 * The label's text, colour, size and typeface are set through the other setters.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantavo.intlapp.utils.DensityUtils;

public class LevelBar extends LinearLayout {

    private TextView levelText;

    private LinearLayout barContainer;

    private Context context;

    public LevelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_level_bar, this, true);
        levelText = view.findViewById(R.id.tv_level);
        barContainer = view.findViewById(R.id.ll_level_bar);
    }

    public void setLevel(int level) {
        // Clearing first makes repeated calls replace the row; a level of 0 or less leaves it
        // empty.
        barContainer.removeAllViews();
        for (int i=0; i<level; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.icon_diamond);
            barContainer.addView(imageView);

            // addView gives the icon default LinearLayout params, so they can be read and cast
            // only after adding it. Each icon, the first included, gets a 10dp left margin: level
            // 3 gives three icons, each preceded by 10dp.
            LinearLayout.LayoutParams lp = (LayoutParams)imageView.getLayoutParams();
            lp.leftMargin = DensityUtils.dp2px(context, 10.0f);
            lp.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(lp);
        }
    }

    public void setLevelText(CharSequence levelStr) {
        levelText.setText(levelStr);
    }

    public void setLevelTextColor(int color) {
        levelText.setTextColor(color);
    }

    public void setLevelTextSize(float size) {
        levelText.setTextSize(size);
    }

    public void setLevelTypeface(Typeface typeface) {
        levelText.setTypeface(typeface);
    }
}
