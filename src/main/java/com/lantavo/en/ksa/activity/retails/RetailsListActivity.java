/*
 * Hosts a RetailsListFragment built from two intent extras. onCreate goes through
 * RetailsListAspect.timeOnCreate, which reaches BaseActivity.onCreate via onCreate$___twin___.
 */
package com.lantavo.en.ksa.activity.retails;

import android.os.Bundle;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.fragment.RetailsListFragment;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;

public class RetailsListActivity extends BaseActivity {
    // original onCreate body, called from the woven timing hook
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retails;
    }

    @Override
    protected void initView() {
        // Without ARG_STATE the fragment gets state 2, and a missing ARG_RETAILDATA gives it null
        // data.
        int state = getIntent().getIntExtra("ARG_STATE", 2);
        HomeIndexEntity.InnerData retailData = (HomeIndexEntity.InnerData) getIntent().getSerializableExtra("ARG_RETAILDATA");
        RetailsListFragment fragment = RetailsListFragment.newInstance(state, retailData);
        // commitAllowingStateLoss lets the replace go ahead even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_retils, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        RetailsListAspect.timeOnCreate(this, bundle);
    }
}
