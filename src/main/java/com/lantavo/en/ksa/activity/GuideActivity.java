package com.lantavo.en.ksa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.activate.RegisterActivateActivity;
import com.lantavo.en.ksa.activity.common.AppAreaSelectActivity;
import com.lantavo.en.ksa.adapter.ViewPagerFragmentAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.fragment.GuideStepFragment;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页，提供登录和注册入口
 */
public class GuideActivity extends BaseActivity {


    private ViewPager viewPager;
    private LinearLayout tabLayout;

    /**
     * Closes every tracked activity and drops the language cache, then this one.
     */
    @Override
    protected void exitApp(){
        ActivityTracker.getInstance().finishAllActivities();
        LanguageUtils.getInstance().clearCache();
        this.finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide_new;
    }

    @Override
    protected void initView() {
        // Unregistered in onDestroy. The registration lets a login success event close this page.
        EventBusUtils.register(this);
        viewPager = findViewById(R.id.viewpager_guide);
        tabLayout = findViewById(R.id.linearTab);
        Button signUp = findViewById(R.id.btn_sign_up);
        signUp.setText( LanguageUtils.getString("SignUp"));
        signUp.setOnClickListener(this);
        Button login  = findViewById(R.id.btn_login);
        login.setOnClickListener(this);
        login.setText(LanguageUtils.getString("Login_SummitButton"));
        setupPager();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                openAreaSelect();
                break;
            case R.id.btn_sign_up:
                openSignUp();
                break;
            default:
                break;
        }
    }

    private void openAreaSelect() {
        Bundle bundle = new Bundle();
        // Tags the area selection start with from = area_router_login.
        bundle.putString("from","area_router_login");
        ActivityNavigator.startActivityWithBundle(GuideActivity.this,
                AppAreaSelectActivity.class, bundle);
    }

    private void openSignUp(){
        ActivityNavigator.startActivity(GuideActivity.this, RegisterActivateActivity.class);
    }

    /**
     * Three pages, matching the three dots walked by updateIndicators. A new page needs a new dot
     * child in linearTab.
     */
    private void setupPager(){
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragment1 =  GuideStepFragment.newInstance("1");
        Fragment fragment2 =  GuideStepFragment.newInstance("2");
        Fragment fragment3 =  GuideStepFragment.newInstance("3");
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Shows the first dot as active before any page change arrives.
        updateIndicators(0);
    }

    /**
     * Called from every onStop, so leaving or backgrounding this page once stores IS_NEED_GUIDE as
     * false.
     */
    private void markGuideShown() {
        MMKVManager.encode("IS_NEED_GUIDE",false);
    }

    /**
     * Needs at least three ImageView children in tabLayout. Each is reset to inactive, then the
     * one at position is set active.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < 3; i++) {
            ImageView imageView = (ImageView) tabLayout.getChildAt(i);
            imageView.setImageResource(R.drawable.icon_dot_inactive);
            if (position == i) {
                imageView.setImageResource(R.drawable.icon_dot_active);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener  = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
                updateIndicators(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * 请勿添加、移除代码
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs only if GuideActivityTracer calls callSuperOnCreate; this method
        // never calls it directly.
        GuideActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }

    /**
     * 请勿添加、移除代码
     */
    final void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logWarning("GuideActivity","------>onEventMainThread ="+msgEvent.getMsg());
        // Closes the guide once a login has finished in another screen.
        if ("EVENT_LOGIN_SUCCESS".equals(msgEvent.getMsg())) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        markGuideShown();
    }
}
