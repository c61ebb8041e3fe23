/*
 * Lists the user's voucher redemptions and opens the details screen for one of them. initData
 * calls loadHistory, which fetches redemptionRecordsUrl, parses the JSON by hand into
 * RedemptionHistoryBean objects and refills redemptionHistory. That is the same list the adapter
 * was built on, so notifyDataSetChanged is enough to refresh. Empty results, parse failures and
 * request errors switch the error container between its no-data and no-internet views, and the
 * no-internet view's callback retries only when a network is connected. Tapping a row sends that
 * bean to RedeemDetailsActivity under "intent_data".
 */
package com.lantavo.en.ksa.activity.vces;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VoucherHistory;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private RedeemHistoryAdapter adapter;
    /**
     * Shared by reference with the adapter and read by onItemClick, so it is changed in place with
     * clear and add and never reassigned.
     */
    private ArrayList<VoucherHistory.RedemptionHistoryBean> redemptionHistory = new ArrayList<>();
    private LinearLayout errorView, noDataView;
    private NoInternetView noInternetView;

    // original onCreate body, invoked by the hook
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup through super.onCreate runs only inside onCreate$___twin___, so it relies on
        // the hook calling that method.
        RedeemHistoryActivityAop.onCreateHook(this, savedInstanceState);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // The first fetch starts here, and within this class later ones come only from the
        // no-internet retry.
        loadHistory();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_redeemhistory;
    }

    @Override
    protected void initView() {
        setTitle("spa_voucher_history");
        recyclerView = findViewById(R.id.rv_redeemhistory_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int padding = UiFormatUtils.dpToPx(this, 20.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With padding p, position 0 gets p above and every row gets p below, so the list
                // starts p from the top and adjacent rows sit p apart rather than 2p.
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? padding : 0;
                outRect.bottom = padding;
            }
        });
        // The adapter is given redemptionHistory itself rather than a copy, which is what lets
        // loadHistory refill the list and then only notify.
        adapter = new RedeemHistoryAdapter(R.layout.item_my_order, redemptionHistory);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        noDataView = findViewById(R.id.view_no_data);
        TextView tv = findViewById(R.id.txt_tips);
        tv.setText(MyApplication.translate("redeem_nodata"));
        errorView = findViewById(R.id.ll_Error);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                // The retry is skipped while offline, so tapping without a connection does
                // nothing.
                if (NetWorkUtils.isNetworkConnected(RedeemHistoryActivity.this)) {
                    loadHistory();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    private static class RedeemHistoryAdapter extends BaseQuickAdapter<VoucherHistory.RedemptionHistoryBean, BaseViewHolder> {

        public RedeemHistoryAdapter(int layoutResId, List<VoucherHistory.RedemptionHistoryBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, VoucherHistory.RedemptionHistoryBean item) {
            // Any exception while binding, such as a bad colour string or a background that is not
            // a GradientDrawable, is printed, and the row keeps whatever was already set on it.
            try {
                if (item != null) {
                    LinearLayout ll_data = holder.getView(R.id.ll_data);
                    holder.setText(R.id.txt_status, item.getState());
                    holder.setText(R.id.txt_type, item.getTitle());
                    addOrderDetails(item.getOrderDetails(), ll_data);
                    ImageView iv_bar = holder.getView(R.id.iv_bar);
                    // mutate gives this view its own drawable state, so colouring one row does not
                    // recolour other rows that share the same background.
                    GradientDrawable drawable = (GradientDrawable) iv_bar.getBackground().mutate();
                    // barColor is read without the hash, so "FF8800" becomes "#FF8800"; an empty
                    // value from optString makes parseColor throw, and the catch above handles it.
                    drawable.setColor(Color.parseColor("#" + item.getBarColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void addOrderDetails(List<VoucherHistory.RedemptionHistoryBean.OrderDetailsBean> list, LinearLayout conatiner) {
            // The holder's container is cleared before filling, because recycled holders still
            // hold the rows of the item they showed before.
            conatiner.removeAllViews();
            if (list == null || list.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                VoucherHistory.RedemptionHistoryBean.OrderDetailsBean bean = list.get(i);
                if (bean != null) {
                    // mLayoutInflater is the inflater BaseQuickAdapter provides, and null entries
                    // get no row.
                    View view = mLayoutInflater.inflate(R.layout.item_my_order_label, null);
                    TextView key = view.findViewById(R.id.tv_key);
                    TextView value = view.findViewById(R.id.tv_value);
                    key.setText(bean.getLabel());
                    value.setText(bean.getValue());
                    conatiner.addView(view);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes redemptionHistory directly, which works because the adapter shows that
        // same list in the same order.
        VoucherHistory.RedemptionHistoryBean redemptionBean = redemptionHistory.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_data", redemptionBean);
        ActivityNavigator.startActivityWithBundle(this, RedeemDetailsActivity.class, bundle);
    }

    public void loadHistory() {
        HttpClient.sendRequest(new HttpRequest(ApiUrls.redemptionRecordsUrl), new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    // Clearing before parsing means each response replaces the old list rather
                    // than adding to it.
                    redemptionHistory.clear();
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // A missing redemptionHistory key throws JSONException, which lands in the
                    // catch that shows the no-internet view.
                    JSONArray jsonArray = jsonObject.getJSONArray("redemptionHistory");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            VoucherHistory.RedemptionHistoryBean redemptionHistoryBean = new VoucherHistory
                                    .RedemptionHistoryBean();
                            // optString yields an empty string for absent fields, so title and
                            // barColor are never null.
                            String barColor= json.optString("barColor");
                            String title= json.optString("title");
                            redemptionHistoryBean.setBarColor(barColor);
                            redemptionHistoryBean.setTitle(title);
                            // Every entry gets the same translated state text, and no field of the
                            // response sets it.
                            redemptionHistoryBean.setState(MyApplication.translate("Redeem_History_State"));
                            // orderDetails is required for each entry, because getJSONArray throws
                            // if it is absent and that fails the whole parse.
                            JSONArray ods = json.getJSONArray("orderDetails");
                            List<VoucherHistory.RedemptionHistoryBean.OrderDetailsBean> orderDetails = new ArrayList<>();
                            for (int j = 0; j < ods.length(); j++) {
                                JSONObject o = ods.getJSONObject(j);
                                VoucherHistory.RedemptionHistoryBean.OrderDetailsBean orderDetailsBean = new VoucherHistory
                                        .RedemptionHistoryBean.OrderDetailsBean();
                                String label = o.optString("label");
                                String value = o.optString("value");
                                orderDetailsBean.setLabel(label);
                                orderDetailsBean.setValue(value);
                                orderDetails.add(orderDetailsBean);
                            }
                            redemptionHistoryBean.setOrderDetails(orderDetails);
                            redemptionHistory.add(redemptionHistoryBean);
                        }
                    }
                    // An empty array shows the error container with the no-data view and hides
                    // both the list and the no-internet view.
                    if (redemptionHistory.size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        noInternetView.setVisibility(View.GONE);
                    } else {
                        // Non-empty data refreshes the adapter from the shared list and hides the
                        // error container.
                        adapter.notifyDataSetChanged();
                        errorView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed data is shown the same way as a failed request: the error
                    // container plus the no-internet view, whose callback reloads.
                    errorView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e, boolean hasToast) {
                // The base callback's own error handling runs first, with hasToast passed on.
                super.onError(e, hasToast);
                errorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }
        });
    }
}
