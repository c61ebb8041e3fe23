/*
 * Styles a common two-button dialog when its views are created: width, padding, line spacing,
 * backgrounds, colors and translated button labels. onViewCreated stores the views it receives.
 * applyNoTitleStyle and applyOnlyPositiveButtonStyle change that stored layout afterward, so they
 * must be called only after onViewCreated.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.font.FontManager;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class DtViewCreateListener implements DialogCommon.OnViewCreateListener {
    
    private ConstraintLayout mContentParentView;
    private TextView mTvTitle, mTvContent;
    private Button mBtnNegative, mBtnPositive;
    private View mRootView;
    private Context mContext;
    
    /**
     * Removes the title and its gap, then gives the content 30 dp padding at top and bottom while
     * keeping the side padding.
     */
    public void applyNoTitleStyle() {
        ConstraintLayout.LayoutParams lpParams = (ConstraintLayout.LayoutParams) mTvContent.getLayoutParams();
        lpParams.topMargin = 0;
        mTvContent.setLayoutParams(lpParams);
        mTvTitle.setVisibility(View.GONE);
        
        int padding = ViewUtils.dpToPx(mContext, 30f);
        mContentParentView.setPadding(mContentParentView.getPaddingStart(), padding,
                mContentParentView.getPaddingEnd(), padding);
    }
    
    /**
     * Hides the cancel button and divider and gives the OK button a background for the bottom
     * edge, since it now fills the whole button row.
     */
    public void applyOnlyPositiveButtonStyle() {
        mBtnNegative.setVisibility(View.GONE);
        mRootView.findViewById(R.id.button_divider).setVisibility(View.GONE);
        mBtnPositive.setBackgroundResource(R.drawable.bg_bottom_radius_12);
    }
    
    @Override
    public void onViewCreated(@Nullable Window window, @NonNull View rootView, TextView tvTitle, TextView tvContent,
            Button btnNegative, Button btnPositive, ConstraintLayout contentParentView) {
        if (window != null) {
            // The window is 80% of the screen width, e.g. 1080 px gives 864 px; height wraps the
            // content.
            window.setLayout((int) (DensityUtils.getScreenWidth(MyApplication.getInstance()) * 0.8),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mContext = rootView.getContext();
        mTvTitle = tvTitle;
        mTvContent = tvContent;
        mContentParentView = contentParentView;
        mBtnNegative = btnNegative;
        mBtnPositive = btnPositive;
        mRootView = rootView;
        
        mTvTitle.setLineSpacing(0f, 1.2f);
        mTvContent.setLineSpacing(0f, 1.3f);
        
        final int sizePx = ViewUtils.dpToPx(rootView.getContext(), 15f);
        // Sets 15 dp side padding and keeps the existing top and bottom padding.
        contentParentView.setPadding(sizePx, contentParentView.getPaddingTop(), sizePx,
                contentParentView.getPaddingBottom());
        // Shown on every creation, since applyOnlyPositiveButtonStyle hides it.
        rootView.findViewById(R.id.button_divider).setVisibility(View.VISIBLE);
        contentParentView.setBackgroundResource(R.drawable.bg_full_white_top_r12);
        btnNegative.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.txt_black_normal));
        btnNegative.setBackgroundResource(R.drawable.bg_full_white_bottom_left_r12);
        
        // Button labels come from language keys, not from what the caller set on the buttons.
        btnNegative.setText(LanguageUtils.getString("Download_AlertCancel"));
        
        btnPositive.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.white));
        btnPositive.setText(LanguageUtils.getString("Download_AlertOK"));
        btnPositive.setTypeface(FontManager.getMontserratBold());
    }
}
