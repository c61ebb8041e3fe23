/*
 * An empty-data placeholder inflated into itself from view_no_data_found, with a localized default
 * tip and a white background. refreshViews looks the child views up again and resets the tip text
 * and the background, so calling it later undoes setTipsContent and setBg. The remaining methods
 * restyle the image, tip and background.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.utils.language.LanguageUtils;

public class NoDataFoundView extends FrameLayout {

    private ImageView imageView;
    private TextView tipsText;
    private ConstraintLayout contentLayout;


    public NoDataFoundView(Context context) {
        super(context);
        initViews(context);
    }

    public NoDataFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot true puts the layout's children directly into this frame, so the
        // findViewById calls in refreshViews find them.
        LayoutInflater.from(context).inflate(R.layout.view_no_data_found, this, true);
        refreshViews();
    }

    public void refreshViews() {
        tipsText = findViewById(R.id.txt_tips);
        // The tip text is only set when the layout holds that id.
        if (null != tipsText) {
            tipsText.setText(LanguageUtils.getString("v3_index_nodata"));
        }
        imageView = findViewById(R.id.img_noData);
        contentLayout =  findViewById(R.id.cl_no_data);
        setBackgroundColor(Color.WHITE);
    }

    public ConstraintLayout getClNoData() {
        return contentLayout;
    }

    public TextView getTxt_tips() {
        return tipsText;
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat, whereas setBackgroundColor
     * itself expects a color value.
     */
    public void setBg(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setImgVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    public void setNoDataImg(int imageRes) {
        imageView.setImageResource(imageRes);
    }

    public void setTextColor(int color) {
        if (tipsText != null) {
            tipsText.setTextColor(color);
        }
    }

    public void setTipsContent(int textRes) {
        tipsText.setText(textRes);
    }

    public void setTipsContent(String text) {
        tipsText.setText(text);
    }
}
