/*
 * Shows a five-page onboarding pager with a "don't show again" toggle, and records the user's
 * choice before closing. The toggle goes round through the event bus: DrawableTouchListener posts
 * a state message when its icon is tapped, onEventMainThread stores it in stateTag, and
 * refreshState redraws the icon and copies the state into the view's tag. Both the done button and
 * the skip text persist guide_state and finish the screen, and the back key is ignored.
 */
package com.lantavo.en.ksa.activity;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.ViewPagerFragmentAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.fragment.HomeGuideFragment;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import app.storage.MMKVManager;

import java.util.ArrayList;
import java.util.List;

public class HomeGuildeActivity extends BaseActivity {

    private List<Fragment> fragments;
    private TextView dontShowView;
    /**
     * The real toggle state; the view's tag only mirrors it through refreshState. It starts
     * unselected, so finishing without tapping the icon stores 4.
     */
    private String stateTag = "state_unselect";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_homeguide;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        getImmersionBar().titleBar(R.id.tv_homeguide_skip).init();
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracer receives this activity and the saved state; onCreate$___twin___ is the hook
        // that reaches super.onCreate.
        HomeGuildeActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Done and skip share one exit path, so both save the toggle state.
        switch (viewId) {
            case R.id.btn_homeguide_done:
            case R.id.tv_homeguide_skip:
                saveStateAndFinish();
                break;
        }
    }

    @Override
    protected void initView() {
        RtlViewPager viewPager = findViewById(R.id.vp_homeguide);
        fragments = new ArrayList<>();
        fragments.add(HomeGuideFragment.newInstance(LanguageUtils.getString("guide1_title"), LanguageUtils.getString("guide1_content"), R.drawable.guide_1, 0));
        fragments.add(HomeGuideFragment.newInstance(LanguageUtils.getString("guide2_title"), LanguageUtils.getString("guide2_content1") + "\n\n" + LanguageUtils.getString("guide2_content2"), R.drawable.guide_2, 1));
        fragments.add(HomeGuideFragment.newInstance(LanguageUtils.getString("guide3_title"), LanguageUtils.getString("guide3_content1") + "\n\n" + LanguageUtils.getString("guide3_content2"), R.drawable.guide_3, 2));
        fragments.add(HomeGuideFragment.newInstance(LanguageUtils.getString("guide4_title"), LanguageUtils.getString("guide4_content1") + "\n\n" + LanguageUtils.getString("guide4_content2"), R.drawable.guide_4, 3));
        // Page indexes run 0 to 4, so this last page sits at fragments.size() - 1, which is the
        // position onPageSelected checks.
        fragments.add(HomeGuideFragment.newInstance(LanguageUtils.getString("guide5_title"), LanguageUtils.getString("guide5_content"), R.drawable.guide_5, 4, true));
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        View skipView = findViewById(R.id.tv_homeguide_skip, true);
        dontShowView = findViewById(R.id.tv_homeguide_dontshow);
        // Called before the touch listener is attached so the view already has a tag when onTouch
        // reads it.
        refreshState();
        dontShowView.setOnTouchListener(new DrawableTouchListener(this, dontShowView));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With five pages, position 4 hides the skip text and positions 0 to 3 show it;
                // INVISIBLE keeps its layout space.
                skipView.setVisibility(position == fragments.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps stateTag to the view tag and the start drawable, for example "state_select" gives
     * icon_selected.
     */
    private void refreshState() {
        boolean select = stateTag.equals("state_select");
        if (select) {
            dontShowView.setTag("state_select");
        } else {
            dontShowView.setTag("state_unselect");
        }
        Drawable left = ContextCompat.getDrawable(this, select ? R.drawable.icon_selected : R.drawable.icon_select);
        dontShowView.setCompoundDrawablesRelativeWithIntrinsicBounds(left, null, null, null);
    }

    public void saveStateAndFinish() {
        // Selected stores 2 and anything else stores 4.
        int guideState = stateTag.equals("state_select") ? 2 : 4;
        MMKVManager.encode("guide_state", guideState);
        finish();
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        super.onEventMainThread(msgEvent);
        // Only the two toggle messages change state; every other message is left to the base
        // class.
        switch (msgEvent.getMsg()) {
            case "state_select":
            case "state_unselect":
                stateTag = msgEvent.getMsg();
                refreshState();
                break;
        }
    }

    /**
     * Empty body swallows the back key, so the screen closes only through done or skip.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Reacts only to taps that lift inside the start compound drawable and asks for the opposite
     * state via the event bus instead of changing it directly.
     */
    public static class DrawableTouchListener implements View.OnTouchListener {
        Context context;
        TextView textView;

        public DrawableTouchListener(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_UP)
                    && textView.getCompoundDrawablesRelative()[0] != null) {
                // Total start padding is padding plus drawable plus drawable padding, so removing
                // the drawable padding gives the drawable's end edge: with padding 10, drawable 24
                // and gap 8, total is 42 and the end is 34, giving a box from 10 to 34.
                int drawableLeftStart = textView.getTotalPaddingStart() - textView.getCompoundDrawablePadding();
                int drawableRightEnd = drawableLeftStart;
                float boxLeft = textView.getPaddingStart();
                float boxRight = drawableRightEnd;
                // In RTL the box is mirrored from the right edge: with width 300, the same numbers
                // give 266 to 290.
                if (textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    boxLeft = textView.getWidth() - drawableRightEnd;
                    boxRight = textView.getWidth() - textView.getPaddingStart();
                }
                if (new RectF(boxLeft, 0, boxRight, textView.getHeight()).contains(event.getX(), event.getY())) {
                    // The current tag decides which message is posted; the icon changes only once
                    // onEventMainThread receives it.
                    if (textView.getTag().equals("state_select")) {
                        EventBusUtils.postMessage("state_unselect");
                    } else {
                        EventBusUtils.postMessage("state_select");
                    }
                }
            }
            // Returns true for every event, so all touches on the view are consumed, even ones
            // outside the icon.
            return true;
        }
    }
}
