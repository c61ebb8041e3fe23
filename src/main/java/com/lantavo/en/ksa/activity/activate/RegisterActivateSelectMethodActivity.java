/*
 * Lets the user choose between verifying with an activation code or with a credit card. The "from"
 * extra picks the mode: for "area_router_add_new_card" the screen shows alternate tips and labels
 * and the buttons open RegisterActivationCodeActivity or RegisterCreditCardActivity directly,
 * passing the route on. Otherwise the buttons open AppAreaSelectActivity with a from tag that
 * names the chosen method. Back clears a logged-in session before finishing.
 */
package com.lantavo.en.ksa.activity.activate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AppAreaSelectActivity;
import com.lantavo.en.ksa.activity.user.RegisterCreditCardActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

public class RegisterActivateSelectMethodActivity extends BaseActivity {

    /**
     * Only the value "area_router_add_new_card" changes behaviour; null or any other value takes
     * the default path.
     */
    private String fromRoute;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_verification;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.user_topbar_layout)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView() {
        // With no extras fromRoute stays null; with extras but no "from" key it becomes empty.
        // Both fail the equals check on the literal, so both show the default layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromRoute = bundle.containsKey("from") ? bundle.getString("from") : "";
        }
        Button btnVerifyActivationCode = findViewById(R.id.btn_verify_activation_code);
        btnVerifyActivationCode.setOnClickListener(this);

        Button btnVerifyCreditCard = findViewById(R.id.btn_verify_credit_card);
        btnVerifyCreditCard.setOnClickListener(this);

        TextView tvTipsCentent = findViewById(R.id.tv_tips_context);
        tvTipsCentent.setText(MyApplication.translate("SelectCreateModeSecond_add_new_card_tips"));

        LinearLayout llTips = findViewById(R.id.ll_tips);
        LinearLayout llTipsContent = findViewById(R.id.ll_tips_content);
        TextView tvOr = findViewById(R.id.tv_title_or);

        tvOr.setText(LanguageUtils.getString("or"));

        // The default mode shows ll_tips and the activation and credit-card labels; add-new-card
        // mode shows ll_tips_content instead and relabels both buttons with membership keys.
        String tipCode = "SelectCreateModeSecond_activation";
        if ("area_router_add_new_card".equals(fromRoute)) {
            llTipsContent.setVisibility(View.VISIBLE);
            llTips.setVisibility(View.GONE);
            btnVerifyCreditCard.setText(MyApplication.translate("Membership_addByVisaCard"));
            tipCode = "Membership_addActivationCode";
        } else {
            llTipsContent.setVisibility(View.GONE);
            llTips.setVisibility(View.VISIBLE);
            btnVerifyCreditCard.setText(MyApplication.translate("SelectCreateModeSecond_credit_card"));
        }
        btnVerifyActivationCode.setText(MyApplication.translate(tipCode));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back clears the login session before finishing; clicks here go straight to the
            // switch without calling super.onClick.
            case R.id.btn_back:
                clearCachedData();
                finish();
                break;
            case R.id.btn_verify_activation_code:
                openActivationCodeFlow();
                break;
            case R.id.btn_verify_credit_card:
                openCreditCardFlow();
                break;
        }
    }

    /**
     * In add-new-card mode the route is forwarded unchanged; otherwise area selection opens first,
     * tagged area_router_verify_membership_code.
     */
    private void openActivationCodeFlow() {
        if ("area_router_add_new_card".equals(fromRoute)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", fromRoute);
            ActivityNavigator.startActivityWithBundle(this, RegisterActivationCodeActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", "area_router_verify_membership_code");

            ActivityNavigator.startActivityWithBundle(this,
                    AppAreaSelectActivity.class, bundle);
        }
    }

    /**
     * Same split as the activation-code flow, with area_router_verify_credit_card as the tag in
     * the default path.
     */
    private void openCreditCardFlow() {
        if ("area_router_add_new_card".equals(fromRoute)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", fromRoute);
            ActivityNavigator.startActivityWithBundle(this, RegisterCreditCardActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", "area_router_verify_credit_card");
            ActivityNavigator.startActivityWithBundle(this,
                    AppAreaSelectActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the session only when MyApplication reports a logged-in user.
     */
    private void clearCachedData() {
        if (MyApplication.isUserLoggedIn()) {
            LoginUtils.clearSession();
        }
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onCreate only calls RegisterActivateSelectMethodTrace.logOnCreate, and onCreate$___twin___
     * is the only method in this class that calls super.onCreate, so the base setup runs only if
     * that call reaches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RegisterActivateSelectMethodTrace.logOnCreate(this, savedInstanceState);
    }
}
