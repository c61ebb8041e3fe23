/*
 * A no-card placeholder with an image, a localized tip and an activate button whose clicks go to a
 * CardClickCallback. initViews inflates the layout without a parent, stretches its content, sets
 * the default texts from two string keys, wires the button and adds the tree to this view. The
 * setters afterwards swap the image or the string keys.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.intlapp.utils.language.LanguageUtils;

public class NoCardFoundView extends LinearLayout {
    private ImageView cardImage;
    private TextView tipsText;
    private Button activateButton;
    private CardClickCallback clickCallback;

    public NoCardFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Button getBtn_activate_membership() {
        return activateButton;
    }

    public ImageView getIvCard() {
        return cardImage;
    }

    public TextView getTv_tips() {
        return tipsText;
    }

    private void initViews(Context context) {
        // A null parent means the root's XML layout params are not applied; addView below gives it
        // this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_no_card_found, null);

        LinearLayout layoutRoot = view.findViewById(R.id.ll_content);
        // Replaces ll_content's params so it fills its parent.
        layoutRoot.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        cardImage = view.findViewById(R.id.iv_card);
        tipsText = view.findViewById(R.id.tv_tips);
        activateButton = view.findViewById(R.id.btn_activate_membership);

        setNoCardTitleKey("V2.4_Memberships_No_Card_title");
        setActiveKey("V2.4_Memberships_No_Card_Activate_btn");

        activateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setClickCallback are ignored.
                if (clickCallback != null) {
                    clickCallback.onActivateClick(v);
                }
            }
        });
        addView(view);
    }

    /**
     * Takes a string key, not display text; the shown text comes from LanguageUtils.
     */
    public void setActiveKey(String key) {
        activateButton.setText(LanguageUtils.getString(key));
    }

    public void setClickCallback(CardClickCallback callback) {
        this.clickCallback = callback;
    }

    public void setImageResource(int imageRes) {
        cardImage.setImageResource(imageRes);
    }

    public void setNoCardTitleKey(String key) {
        tipsText.setText(LanguageUtils.getString(key));
    }

    public interface CardClickCallback {
        void onActivateClick(View view);
    }
}
