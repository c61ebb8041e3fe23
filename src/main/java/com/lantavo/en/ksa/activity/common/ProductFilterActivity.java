/*
 * Hosts one of three search-related fragments, picked by the "fragment_type" extra, and is opened
 * for a result through startForResult. startForResult packs the condition and type into one
 * bundle. initView maps the type code to a fragment, adds it straight into android.R.id.content
 * and passes the whole extras bundle as its arguments, so the fragment receives "condition"
 * itself.
 */
package com.lantavo.en.ksa.activity.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.fragment.search.FilterTagFragment;
import com.lantavo.en.ksa.fragment.search.GateSearchFragment;
import com.lantavo.en.ksa.fragment.search.SortFragment;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.FragmentUtils;
import com.lantavo.intlapp.utils.PermissionHelper;

import java.io.Serializable;

public class ProductFilterActivity extends BaseActivity {

    final void onCreateInternal(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Only forwards requestCode and callback to ActivityNavigator.
     */
    public static void startForResult(Fragment fragment, int requestCode, int type, Serializable condition,
                                      PermissionHelper.ActivityResultCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("condition", condition);
        args.putInt("fragment_type", type);
        ActivityNavigator.startFragmentActivityForResultWithBundle(fragment, ProductFilterActivity.class, args,
                requestCode, callback);
    }

    @Override
    protected int getLayoutRes() {
        // Returns -1; the screen's views come only from the fragment added to
        // android.R.id.content.
        return -1;
    }

    @Override
    protected void initView() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            int type = args.getInt("fragment_type", -1);
            Fragment fragment = null;
            // Type codes other than 176, 276 and 576, a missing extra (-1) or absent extras add no
            // fragment, leaving the screen empty.
            if (type != -1) {
                if (type == 176) {
                    fragment = new FilterTagFragment();
                } else if (type == 276) {
                    fragment = new GateSearchFragment();
                } else if (type == 576) {
                    fragment = new SortFragment();
                }
            }
            if (fragment != null) {
                fragment.setArguments(args);
                FragmentUtils.addFragment(getSupportFragmentManager(), android.R.id.content, fragment, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to ProductFilterOnCreateTimer; super.onCreate runs only through
        // onCreateInternal.
        ProductFilterOnCreateTimer.traceOnCreate(this, savedInstanceState);
    }
}
