/*
 * Shows an intro screen with an image, text and a start button, configured through chained setters
 * before it is shown. bindViews looks up the views, initData fills them from the fields, and
 * setListeners wires the two buttons. The start button only dismisses the dialog, while the close
 * button also finishes the hosting activity.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;

/**
 * 介绍对话框
 */

public class IntroDialog extends BaseDialogFragment implements View.OnClickListener {

    public static IntroDialog newInstance() {
        return new IntroDialog();
    }

    /**
     * Both texts stay null unless their setters are called, which leaves the corresponding views
     * empty.
     */
    private String introText, buttonText;
    private boolean showClose = true;
    private @DrawableRes
    int imageRes = R.drawable.empty_img;
    /**
     * Height-to-width ratio that configureWindow uses to size the window.
     */
    private float aspectRatio = 1.75f;

    private AppCompatImageView imageView;
    private TextView introView;
    private Button startButton;
    private ImageButton closeButton;

    /**
     * Dismisses first, then finishes the activity only while the fragment is attached, since
     * getActivity returns null once it is detached.
     */
    private void close() {
        dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initData() {
        // Depends on the views bound in bindViews, so bindViews must have run first.
        imageView.setImageResource(imageRes);
        introView.setText(introText);
        startButton.setText(buttonText);
        closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListeners() {
        IntroButtonClickHook.hookSetOnClickListener(IntroDialog.this.findView(R.id.btn_start), this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        setCancelable(true);
        imageView = this.findView(R.id.iv_intro);
        introView = this.findView(R.id.tv_intro);
        startButton = this.findView(R.id.btn_start);
        closeButton = this.findView(R.id.btn_close);
    }

    public IntroDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public IntroDialog setImageRes(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public IntroDialog setIntroText(String introText) {
        this.introText = introText;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            close();
        } else if (id == R.id.btn_start) {
            dismiss();
        }
    }

    @Override
    protected void configureWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Height is the dialog width times aspectRatio, capped at 80% of the screen height. On a
        // 1080×2340 screen, 1080×0.85×1.75 ≈ 1606.5 is under the 1872 cap, so the window is 918 px
        // wide and 1606 px high.
        float maxHeight = UiFormatUtils.getScreenHeight(context) * 0.8f;
        float calculatedHeight = UiFormatUtils.getScreenWidth(context) * 0.85f * aspectRatio;
        float finalHeight = (calculatedHeight < maxHeight) ? calculatedHeight : maxHeight;
        int width = (int) (UiFormatUtils.getScreenWidth(context) * 0.85);
        window.setLayout(width, (int) finalHeight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_intro;
    }
}
