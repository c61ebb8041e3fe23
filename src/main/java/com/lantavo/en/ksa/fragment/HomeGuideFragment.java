/*
 * Shows one page of the home guide: an image, a title and body in one text view, a five-dot page
 * indicator, and an optional done button. newInstance packs the page data into the argument
 * bundle, and initView reads it back under the same keys. Tapping done asks the hosting
 * HomeGuildeActivity to save its state and finish.
 */
package com.lantavo.en.ksa.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.HomeGuildeActivity;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.intlapp.dpviews.IndicatorView;
import com.lantavo.intlapp.utils.SpanUtils;

public class HomeGuideFragment extends BaseServerErrorView {


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_homeguide;
    }


    @Override
    protected void initView() {
        // Without arguments no view is filled, and the layout shows its defaults.
        Bundle arguments = this.arguments;
        if (arguments != null) {
            String title = arguments.getString("bundle_title");
            // The keys read here must match the keys written in newInstance exactly, including
            // their spelling, or the value comes back null, 0 or false.
            String content = arguments.getString("bundel_content");
            int index = arguments.getInt("bundle_index");
            int resId = arguments.getInt("bundle_resid");
            boolean showdown = arguments.getBoolean("bundle_showdone");
            ImageView imageView = findView(R.id.iv_homeguide_img);
            imageView.setImageResource(resId);
            TextView tv_homeguide_content = findView(R.id.tv_homeguide_content);
            IndicatorView indicatorView = findView(R.id.iv_homeguide_indicator);
            // Passing true binds this fragment as the button's click listener, so taps arrive in
            // onClick.
            Button btnDone = (Button) findViewOrBindClick(R.id.btn_homeguide_done, true);

            // Only the title range gets the 18 size and bold style; for example, with the title
            // "Welcome" (7 chars), characters 0 to 7 are styled and the content after the blank
            // line is not. The title must be non-null because its length sets the span range.
            SpannableStringBuilder span = new SpannableStringBuilder(title + "\n\n" + content);
            SpanUtils.setAbsoluteSize(span, 18, 0, title.length());
            SpanUtils.setTextStyle(span, Typeface.BOLD, 0, title.length());
            tv_homeguide_content.setText(span);

            // The indicator always has 5 positions, and index picks the highlighted one.
            indicatorView.setSize(5);
            indicatorView.setCurrSelect(index);
            btnDone.setVisibility(showdown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same as the full overload, with the done button hidden.
     */
    public static HomeGuideFragment newInstance(String title, String content, @DrawableRes int resId, int index) {
        return newInstance(title, content, resId, index, false);
    }

    public static HomeGuideFragment newInstance(String title, String content, @DrawableRes int resId, int index, boolean showdown) {
        HomeGuideFragment fragment = new HomeGuideFragment();

        Bundle bundle = new Bundle();
        bundle.putString("bundle_title", title);
        bundle.putString("bundel_content", content);
        bundle.putInt("bundle_index", index);
        bundle.putInt("bundle_resid", resId);
        bundle.putBoolean("bundle_showdone", showdown);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_homeguide_done) {
            // The done tap does nothing unless the host activity is a HomeGuildeActivity.
            if (activity instanceof HomeGuildeActivity) {
                HomeGuildeActivity guildeActivity = (HomeGuildeActivity) activity;
                guildeActivity.saveStateAndFinish();
            }
        }
    }
}
