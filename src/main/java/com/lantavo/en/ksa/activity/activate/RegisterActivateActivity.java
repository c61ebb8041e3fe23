/*
 * Offers two choices, creating an account or adding a new digital membership card, with all
 * visible text taken from MyApplication.translate keys. Creating an account and pressing back both
 * call LoginUtils.clearSession first when a user is logged in. Adding a card goes to
 * AppAreaSelectActivity with a "from" marker when nobody is logged in, and otherwise straight to
 * RegisterActivateSelectMethodActivity. onCreate delegates to OnCreateTraceAspect.traceOnCreate.
 */
package com.lantavo.en.ksa.activity.activate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AppAreaSelectActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 注册激活
 */
public class RegisterActivateActivity extends BaseActivity {

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_register_activate;
  }

  @Override
  protected void initView() {
    TextView tvRegisterWelcome = findViewById(R.id.tv_register_welcome);
    tvRegisterWelcome.setText(MyApplication.translate("selectCreate_Title_Tips"));
    TextView tvRegisterQuestion = findViewById(R.id.tv_register_question);
    tvRegisterQuestion.setText(MyApplication.translate("selectCreate_question"));
    Button btnRegisterNow = findViewById(R.id.btn_register_now);
    // The activity itself is the click listener, so taps arrive in onClick below.
    btnRegisterNow.setOnClickListener(this);
    btnRegisterNow.setText(MyApplication.translate("selectCreate_create_account"));

    Button btnRegisterAddNewCard = findViewById(R.id.btn_register_add_new_card);
    btnRegisterAddNewCard.setOnClickListener(this);
    btnRegisterAddNewCard.setText(MyApplication.translate("selectCreate_add_new_digital_membership_card"));
  }

  @Override protected void initImmersionBar() {
    super.initImmersionBar();
    // Places the top bar layout below the status bar and asks for dark status bar text.
    ImmersionBar.with(this)
        .titleBar(R.id.user_topbar_layout)
        .statusBarDarkFont(true)
        .init();
  }

  /**
   * 系统返回键
   */
  @Override public void onBackPressed() {
    // Clearing the session before super means a logged-in user is signed out when leaving this
    // screen with back.
    resetAccountState();
    super.onBackPressed();
  }

  final void onCreate$___twin___(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    OnCreateTraceAspect.traceOnCreate(this, savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onClick(View v) {
    // Base handling runs first; any id other than the two buttons gets nothing more.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_register_now:
        // 创建账户
        navigateToCreateAccount();
        break;
      case R.id.btn_register_add_new_card:
        // 激活新卡
        navigateToAddNewCard();
        break;
    }
  }

  // 创建账户
  private void navigateToCreateAccount() {
    // A logged-in session is dropped before the method choice, so account creation starts signed
    // out.
    resetAccountState();
    // 选择创建方式
    ActivityNavigator.startActivity(this, RegisterActivateSelectMethodActivity.class);
  }

  // 激活新卡
  private void navigateToAddNewCard() {
    if (!MyApplication.isUserLoggedIn()) {
      Bundle bundle = new Bundle();
      // Only the signed-out path passes this marker; a logged-in user skips area selection
      // entirely.
      bundle.putString("from", "area_router_add_new_card");
      ActivityNavigator.startActivityWithBundle(this, AppAreaSelectActivity.class, bundle);
    } else {
      ActivityNavigator.startActivity(this, RegisterActivateSelectMethodActivity.class);
    }
  }

  /**
   * 重置账户状态
   **/
  private void resetAccountState() {
    // When nobody is logged in, no session call is made.
    if (MyApplication.isUserLoggedIn()) {
      // 已登录
      LoginUtils.clearSession();
    }
  }
}
