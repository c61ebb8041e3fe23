/*
 * Base for dialogs with a title, content text and a single closing button, driven by a
 * CloseDialogConfig. readArguments runs first in onActivityCreated and pulls the config from the
 * "config" argument. Subclasses then call applyConfig from bindViews with their view ids.
 * applyConfig sets cancelability, then the title, content, button, content padding and root
 * padding and background, each only when its id is not View.NO_ID. The button always dismisses
 * before calling the optional click listener.
 */
package com.lantavo.intlapp.dpviews.dialogs.close;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import app.font.FontManager;

public abstract class CloseDialogFragment extends BaseDialogFragment {
    protected CloseDialogConfig config;
    private View.OnClickListener buttonClickListener;

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle args = arguments;
        if (args != null) {
            // A missing key leaves config null, so applyConfig later changes nothing.
            config = (CloseDialogConfig) (args.getSerializable("config"));
        }
    }

    /**
     * Applies the config to the given views; an id of View.NO_ID skips that view.
     */
    protected void applyConfig(@IdRes int titleResId, @IdRes int contentResId, @IdRes int buttonResId, @IdRes int contentLayoutId, @IdRes int rootLayoutId) {
        CloseDialogConfig c = config;
        // When there is no config, no view is touched and the dialog stays non-cancelable as set
        // in onCreateView.
        if (c != null) {
            CloseDialogConfig.Builder builder = c.getBuilder();
            // Overrides the setCancelable(false) from onCreateView, because bindViews runs after
            // it.
            setCancelable(builder.isCancellable());
            TextView tvTitle = null;
            if (titleResId != View.NO_ID) {
                int s = builder.getStyle();
                int textColor = builder.getTitleTextColor();
                tvTitle = findView(titleResId);

                CharSequence title = builder.getTitle();
                // For example, with the default style 1 the title is GONE even if one was set.
                // With style 2 and title "Hi" it becomes visible with that text, and an empty
                // title keeps the layout's text.
                if (s == 1) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    if (textColor != 0)
                        tvTitle.setTextColor(textColor);
                    if (!TextUtils.isEmpty(title))
                        tvTitle.setText(title);
                }
            }
            TextView tvContent = null;
            if (contentResId != View.NO_ID) {
                tvContent = findView(contentResId);
                CharSequence content = builder.getContent();
                int textColor = builder.getContentTextColor();

                if (textColor != 0)
                    tvContent.setTextColor(textColor);
                // Set even when null or empty, which replaces any text from the layout.
                tvContent.setText(content);

                MovementMethod movementMethod = builder.getContentMovementMethod();
                if (movementMethod != null)
                    tvContent.setMovementMethod(movementMethod);
            }
            if (buttonResId != View.NO_ID) {
                Button btnCancel = findView(buttonResId);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so the listener runs after the dialog has been asked to
                        // close.
                        dismiss();
                        if (getButtonClickListener() != null)
                            getButtonClickListener().onClick(v);
                    }
                });

                String buttonText = builder.getButtonText();
                int textColor = builder.getButtonTextColor();

                if (textColor != 0)
                    btnCancel.setTextColor(textColor);
                // A null or empty button text falls back to the localized string under that key.
                btnCancel.setText(TextUtils.isEmpty(buttonText) ? LanguageUtils.getString("Gobal_alert_OK") : buttonText);

                int buttonRes = builder.getButtonRes();
                // -1 is the config's unset marker.
                if (buttonRes != -1)
                    btnCancel.setBackgroundResource(buttonRes);


                btnCancel.setTypeface(builder.isButtonBold() ? FontManager.getMontserratBold() : FontManager.getMontserratLight());
            }

            if (contentLayoutId != View.NO_ID) {
                ViewGroup contentLayout = findView(contentLayoutId);
                int[] padding = builder.getContentPadding();
                // The padding needs four entries, in left, top, right, bottom order.
                if (padding != null)
                    contentLayout.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
            if (rootLayoutId != View.NO_ID) {
                ViewGroup rootLayout = findView(rootLayoutId);
                int[] padding = builder.getRootPadding();
                if (padding != null)
                    rootLayout.setPadding(padding[0], padding[1], padding[2], padding[3]);

                int dialogBackground = builder.getDialogBackground();
                // -1 keeps the layout's background.
                if (dialogBackground != -1)
                    rootLayout.setBackgroundResource(dialogBackground);
            }

        }
    }

    public View.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    /**
     * Returns this for chaining; it must be set before the button is clicked to be called.
     */
    public CloseDialogFragment setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }
}
