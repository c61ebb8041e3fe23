package com.lantavo.en.ksa.activity.spa;

import androidx.fragment.app.Fragment;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class AirportSpaActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        // No layout is inflated here; the content is supplied by the fragment added in initView.
        return -1;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarColor(R.color.all_tab).init();
    }

    @Override
    protected void initView() {
        Fragment fragment = new AirportSpaFragment();
        // The fragment receives every extra this activity was started with, unchanged.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

    }
}
