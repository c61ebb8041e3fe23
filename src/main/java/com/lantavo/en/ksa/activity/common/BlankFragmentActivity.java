/*
 * Shows any Fragment class full-screen without a layout of its own. startWithFragment puts the
 * fragment class and the caller's bundle into one Intent. initView reads the class back, builds it
 * through the FragmentManager's FragmentFactory, hands it every Intent extra as arguments and adds
 * it to android.R.id.content.
 */
package com.lantavo.en.ksa.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.intlapp.utils.FragmentUtils;

public class BlankFragmentActivity extends BaseActivity {

  // Runs the superclass onCreate for the helper called from onCreate.
  final void callSuperOnCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  public static void startWithFragment(Context context, Class fragmentClass, Bundle bundle) {
    Intent intent = new Intent(context, BlankFragmentActivity.class);
    intent.putExtra("fragment_clazz", fragmentClass);
    // The caller's bundle is merged after the class extra, so a "fragment_clazz" key inside it
    // would replace the class set just above.
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutRes() {
    // Returns -1 rather than a layout id, since the fragment is placed straight into the window's
    // content view.
    return -1;
  }

  @Override
  protected void initView() {
    try {
      // A missing or null extra skips creation. Any failure in the cast, instantiation or add is
      // caught and printed, leaving the screen empty.
      Class<?> clazz = (Class<?>) getIntent().getSerializableExtra("fragment_clazz");
      if (clazz != null) {
        Fragment fragment =
            getSupportFragmentManager()
                .getFragmentFactory()
                .instantiate(getClassLoader(), clazz.getName());
        // The arguments are the whole extras bundle, including "fragment_clazz" itself.
        fragment.setArguments(getIntent().getExtras());
        FragmentUtils.addFragmentToActivity(this, android.R.id.content, fragment);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    BlankFragmentOnCreateTimer.traceOnCreate(this, savedInstanceState);
  }
}
