/*
 * Shows the preference screen: the activity hosts SettingsFragment, whose preferences
 * SettingsHelper sets up.
 */
package com.lantavo.en.ksa.activity.common;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.utils.SettingsHelper;

public class SettingsActivity extends BaseActivity {

    final void onCreateInternal(Bundle bundle) {
        super.onCreate(bundle);
        // Only on first creation; after recreation the fragment manager restores the existing
        // SettingsFragment, and adding another would stack a second one.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.settings_activity;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // Title is a fixed literal rather than a LanguageUtils key.
        mTvTitle.setText("设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to SettingsOnCreateTimer; super.onCreate and the fragment setup run only
        // through onCreateInternal.
        SettingsOnCreateTimer.traceOnCreate(this, savedInstanceState);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String s) {
            // Passes the saved state and root key through to SettingsHelper unchanged.
            SettingsHelper.setupPreferences(this, savedInstanceState, s);
        }
    }
}
