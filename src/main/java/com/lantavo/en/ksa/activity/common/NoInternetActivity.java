/*
 * Shows a no-internet screen whose title comes from the "title" extra, or from a localized default
 * when that is absent or empty. The view's retry button only finishes the activity, returning the
 * user to the screen below, which can check connectivity again.
 */
package com.lantavo.en.ksa.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class NoInternetActivity extends BaseActivity {

    private NoInternetView noInternetView;

    // Runs the superclass onCreate for the helper called from onCreate.
    final void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_no_internet;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        String title = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields "", which the check below swaps for the localized default.
            title = bundle.getString("title", "");
        }
        if (TextUtils.isEmpty(title)) {
            title = LanguageUtils.getString("NoInternet_title");
        }
        mTvTitle.setText(title);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        // The click callback finishes the screen rather than retrying anything here.
        noInternetView.setClickCallback(view -> NoInternetActivity.this.finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (noInternetView != null) {
                // Drops the view reference after destruction; the try block guards nothing that
                // can throw here.
                noInternetView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NoInternetOnCreateTimer.traceOnCreate(this, savedInstanceState);
    }
}
