/*
 * Shows one voucher redemption. initView reads the RedemptionHistoryBean passed as the intent
 * extra "intent_data", puts its title in the title bar and its state beside a translated status
 * label, then fills a LinearLayout with one inflated label/value row per order detail. onCreate
 * hands control to RedeemDetailsActivityAop, passing the activity and the saved state.
 */
package com.lantavo.en.ksa.activity.vces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.VoucherHistory;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.List;

public class RedeemDetailsActivity extends BaseActivity {

    private VoucherHistory.RedemptionHistoryBean redemptionBean;

    // original onCreate body, invoked by the hook
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is called only from onCreate$___twin___, so base activity setup depends
        // on the hook invoking that method.
        RedeemDetailsActivityAop.onCreateHook(this, savedInstanceState);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_redeemdetails;
    }

    @Override
    protected void initView() {
        // The extra must be present, because a missing one leaves redemptionBean null and the next
        // line throws.
        redemptionBean = (VoucherHistory.RedemptionHistoryBean) getIntent().getSerializableExtra("intent_data");
        mTvTitle.setText(redemptionBean.getTitle());
        TextView tvStatus = findViewById(R.id.tv_status);
        tvStatus.setText(LanguageUtils.getString("redeem_details_status"));
        TextView tvRedeemStatus = findViewById(R.id.tv_status_value);
        tvRedeemStatus.setText(redemptionBean.getState());
        LinearLayout ll_redeemdetails_content = findViewById(R.id.ll_redeemdetails_content);
        addOrderDetails(redemptionBean.getOrderDetails(), ll_redeemdetails_content);
    }

    private void addOrderDetails(List<VoucherHistory.RedemptionHistoryBean.OrderDetailsBean> list, LinearLayout conatiner) {
        // Clearing first means a repeat call replaces rows instead of appending them, and a null
        // or empty list leaves the container empty.
        conatiner.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            VoucherHistory.RedemptionHistoryBean.OrderDetailsBean bean = list.get(i);
            // Null entries are skipped, so the row count can be lower than the list size.
            if (bean != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_my_order_label, null);
                TextView key = view.findViewById(R.id.tv_key);
                TextView value = view.findViewById(R.id.tv_value);
                key.setText(bean.getLabel());
                value.setText(bean.getValue());
                conatiner.addView(view);
            }
        }
    }
}
