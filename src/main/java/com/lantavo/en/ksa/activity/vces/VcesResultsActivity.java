/*
 * Lists the reward names found for a card and lets the user claim them. launchResults packs the
 * names and the card token into the intent. initView reads them back, and initData then shows
 * either the list, with a header and a submit button, or the empty layout. Submit posts the token
 * to the redeem endpoint. For state "11" it opens the voucher or card list page named by the
 * response, posts the redeem-success message so the earlier VCES screens finish, and finishes
 * itself. Any other state shows the response note in an alert dialog.
 */
package com.lantavo.en.ksa.activity.vces;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.card.DragonCardActivity;
import com.lantavo.en.ksa.activity.voucher.VouchersActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.RewardsEntity;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class VcesResultsActivity extends BaseActivity {

    private String creditCardNo;
    private String templateId;
    private String dpId;
    private String last4;
    private String extraEl;

    /**
     * Token from the card step, sent again when the user submits.
     */
    private String token;

    private RecyclerView resultsList;
    private Button btnSubmit;
    /**
     * Reward names shown as list rows. When null or empty, the empty layout replaces the list and
     * the submit button is hidden.
     */
    private ArrayList<String> rewards;
    private LinearLayout emptyLayout;

    /**
     * Only state "11" with a non-null redirect and a non-empty redirect_type leads anywhere. A
     * success without these leaves the user on this page with no message.
     */
    private void requestRewards() {
        HttpRequest request = new HttpRequest(ApiUrls.voucherEligibleRedeemUrl);
        request.addParam("token", token);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String result) {
                RewardsEntity rewardsEntity = JSON.parseObject(result, RewardsEntity.class);
                if ("11".equals(rewardsEntity.getState())) {
                    RewardsEntity.Redirect redirect = rewardsEntity.getData();
                    if (redirect != null) {
                        String redirectType = redirect.getRedirect_type();
                        if (!TextUtils.isEmpty(redirectType)) {
                            // "voucher" opens the vouchers page. "cardList" and any other
                            // non-empty type open the card list page.
                            switch (redirectType) {
                                case "voucher":
                                    navigateToVouchers(redirect.getTips());
                                    break;
                                case "cardList":
                                default:
                                    navigateToCardList(redirect.getTips());
                                    break;
                            }
                        }
                    }
                } else {
                    // A failure without a note shows nothing.
                    if (!TextUtils.isEmpty(rewardsEntity.getNote())) {
                        OrderNavigator.showAlertDialog(getSupportFragmentManager(), rewardsEntity.getNote());
                    }
                }
            }
        });
    }

    /**
     * Passes the tips text on, or "Added successfully." when it is empty. It then posts the
     * success message, which the VCES entry and card screens finish on, and closes this page too.
     */
    private void navigateToCardList(String orderMsg) {
        Bundle b = new Bundle();
        b.putString("intent_redeem_success_msg", TextUtils.isEmpty(orderMsg) ? "Added successfully." : orderMsg);
        ActivityNavigator.startActivityWithBundle(this, DragonCardActivity.class, b);
        EventBusUtils.postMessage("eventmsg_vces_redeem_success");
        finish();
    }

    private void navigateToVouchers(String orderMsg) {
        Bundle b = new Bundle();
        b.putString("intent_redeem_success_msg", TextUtils.isEmpty(orderMsg) ? "Added successfully." : orderMsg);
        ActivityNavigator.startActivityWithBundle(this, VouchersActivity.class, b);
        EventBusUtils.postMessage("eventmsg_vces_redeem_success");
        finish();
    }

    /**
     * Relies on initView having already read rewards and found the views. Each call sets a new
     * adapter and adds one header to it, so the title row sits above the first reward.
     */
    private void updateResultsView() {
        if (rewards == null || rewards.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            RewardsAdapter rewardsAdapter = new RewardsAdapter(rewards);
            resultsList.setAdapter(rewardsAdapter);

            View headView = View.inflate(this, R.layout.view_header_vces_results, null);
            TextView textView = headView.findViewById(R.id.tv_vces_results_title);
            textView.setText(MyApplication.translate("vces_title_you_are_aligible_for"));
            rewardsAdapter.addHeaderView(headView);
        }
    }

    /**
     * The keys "rewards" and "token" are the ones initView reads back. The list is stored as a
     * serializable ArrayList, which is why callers pass an ArrayList.
     */
    public static void launchResults(Context context, ArrayList<String> list, String token) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rewards", list);
        bundle.putString("token", token);
        ActivityNavigator.startActivityWithBundle(context, VcesResultsActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vces_results;
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VcesResultsActivityAop.onCreateHook(this, savedInstanceState);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * The base step runs first, then the list or empty state is built from the extras read in
     * initView.
     */
    @Override
    protected void initData() {
        super.initData();
        updateResultsView();
    }

    @Override
    protected void initView() {
        // With no extras, rewards stays null and the page shows only the empty layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            creditCardNo = (String) bundle.getSerializable("intent_creditcard_no");
            templateId = (String) bundle.getSerializable("intent_template_id");
            dpId = (String) bundle.getSerializable("intent_dpid");
            last4 = (String) bundle.getSerializable("intent_f6l4");
            extraEl = (String) bundle.getSerializable("intent_el");
            rewards = (ArrayList<String>) bundle.getSerializable("rewards");
            token = bundle.getString("token");
        }
        btnSubmit = findViewById(R.id.btn_submit, true);
        emptyLayout = findViewById(R.id.ll_no_results);
        resultsList = findViewById(R.id.rv_vces_list);

        resultsList.setLayoutManager(new LinearLayoutManager(this));
        setTitle("vces_results");
        btnSubmit.setText(MyApplication.translate("vces_addAccount_btn"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit button is handled here; the base class gets every click first.
        if (v.getId() == R.id.btn_submit) {
            requestRewards();
        }
    }

    /**
     * One row per reward name, with the name shown as the row's text.
     */
    private class RewardsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RewardsAdapter(List<String> data) {
            super(R.layout.item_vces_results, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_name, item);
        }
    }
}
