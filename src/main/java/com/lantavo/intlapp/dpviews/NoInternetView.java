/*
 * A no-connection panel with a localized message and a try-again button whose clicks go to a
 * ClickCallback; LoadMaster registers itself as that callback. initViews inflates view_no_internet
 * without a parent, fills in the texts and the click listener for each of those views it finds,
 * and adds the tree as this frame's only child.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.intlapp.utils.language.LanguageUtils;

public class NoInternetView extends FrameLayout {

    private Button tryButton;
    private ImageView internetImage;
    private TextView tipsText;
    private ClickCallback clickCallback;

    public NoInternetView(Context context) {
        super(context);
        initViews(context);
    }

    public NoInternetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // A null parent means the root's XML layout params are dropped; addView gives it
        // FrameLayout defaults, which are MATCH_PARENT both ways.
        View view = LayoutInflater.from(context).inflate(R.layout.view_no_internet, null);

        LinearLayout layoutRoot = view.findViewById(R.id.ll_content);
        // Each lookup is null-checked, so a layout without that id leaves that part unset instead
        // of throwing.
        if (layoutRoot != null) {
            layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        tipsText = view.findViewById(R.id.txt_tips);
        if (tipsText != null){
            tipsText.setText(LanguageUtils.getString("Gobal_alert_unavailable_cemea"));
        }

        tryButton = view.findViewById(R.id.btn_Try);
        if (tryButton != null){
            tryButton.setText(LanguageUtils.getString("Gobal_alert_unavailableTryAgainBtn"));
            tryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks before setClickCallback are dropped.
                    if (clickCallback != null) {
                        clickCallback.onClickCallback(view);
                    }
                }
            });
        }
        internetImage = view.findViewById(R.id.iv_internet_img);

        addView(view);
    }
    public Button getBtn_Try() {
        return tryButton;
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public ImageView getIv_img() {
        return internetImage;
    }

    public TextView getTxt_tips() {
        return tipsText;
    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    /**
     * Takes a View visibility constant; LoadMaster passes VISIBLE or GONE.
     */
    public void setTryButtonVisibility(int visibility) {
        tryButton.setVisibility(visibility);
    }

    public interface ClickCallback {
        void onClickCallback(View view);
    }
}
