/*
 * Shows usage records from consumeRecordListUrl in a paged RecyclerView, keyed by the id of the
 * last record held. initView builds the views and an adapter over usageList, then requests the
 * first page. Each load-more request calls loadUsageList again with lastId as endId. onSuccess
 * appends the records, switches between the list, empty and no-internet views, and advances
 * lastId. onCreate hands off to UsageActivityAop.traceOnCreate, which reaches the base onCreate
 * through onCreate$___twin___, and onDestroy nulls usageList so that late responses are dropped.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.UsageListEntity;
import com.lantavo.en.ksa.ui.CustomLoadMoreView;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class UsageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private UsageAdapter adapter;

    // "0" 表示加载第一页
    private String lastId = "0";
    /**
     * Set by the first empty page and never reset. After that, every load-more request ends paging
     * instead of calling the server.
     */
    private boolean noMoreData = false;

    /** 使用记录列表 */
    private List<UsageListEntity.UsageEntity> usageList;

    //上拉加载
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            TaggedLogger.logWarning(TAG, "--------->onLoadMoreRequested");
            // 加载更多
            if (noMoreData) {
                // Paging stops here without a network request.
                adapter.loadMoreEnd(true);
            } else {
                loadUsageList();
            }
        }
    };
    private NoDataFoundView noDataView;
    private LinearLayout errorLayout;
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_usage;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("v3_userCenter_myVisitedPlaces");
        errorLayout = findViewById(R.id.ll_Error);
        noDataView = findViewById(R.id.view_no_data);
        noDataView.setTipsContent(MyApplication.translate("UserCenter_ACTIVITY_NoData"));
        noInternetView = findViewById(R.id.view_no_internet);
        // Retry reuses the current lastId, so after a failed load-more it asks for the same page
        // again.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                loadUsageList();
            }
        });
        usageList = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_usage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UsageAdapter(R.layout.item_usage_lounge, usageList);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        // First request: lastId is still "0", so the first page is fetched.
        loadUsageList();
    }

    private void loadUsageList() {
        HttpRequest request = new HttpRequest(ApiUrls.consumeRecordListUrl);
        // endId carries the id of the last record already shown, or "0" when nothing has been
        // loaded yet.
        request.addParam("endId", lastId);
        HttpClient.send(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                // A response that arrives after destroy finds usageList null and is ignored.
                if (usageList == null) {
                    return;
                }
                List<UsageListEntity.UsageEntity> newUsageList = JSON.parseObject(data, UsageListEntity.class).getRecordList();
                // Clears the adapter's loading state before the records are appended, so a later
                // scroll can request another page.
                adapter.loadMoreComplete();
                // An empty page marks the end: the next load-more request calls loadMoreEnd
                // instead of loadUsageList.
                if (newUsageList.size() == 0) {
                    noMoreData = true;
                }
                for (int i = 0; i < newUsageList.size(); i++) {
                    UsageListEntity.UsageEntity newItem = newUsageList.get(i);
                    usageList.add(newItem);
                }
                // The empty view is shown only when the very first page is empty. Example: first
                // reply has 0 records, lastId is still "0" and size is 0, so the no-data view
                // shows. An empty later page keeps the list visible because lastId is no longer
                // "0".
                if (lastId.equals("0") && usageList.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
                // Any success hides the no-internet view, for example after a retry.
                noInternetView.setVisibility(View.GONE);
                // 以最后一条记录的 id 作为下一页的 endId
                if (usageList.size() - 1 >= 0) {
                    // The guard keeps "0" while the list is empty, so the next request again asks
                    // for the first page. Example: if the last record held has id 29, the next
                    // endId is "29".
                    lastId = usageList.get(usageList.size() - 1).getId() + "";
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean isNetWorkError) {
                super.onError(throwable, isNetWorkError);
                // Any error, network or not, since isNetWorkError is not checked here, shows the
                // no-internet view with its retry, even when records are already listed.
                errorLayout.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds each UsageEntity into item_usage_lounge: translated labels first, then the item's
     * values, then its image.
     */
    private class UsageAdapter extends BaseQuickAdapter<UsageListEntity.UsageEntity, BaseViewHolder> {

        public UsageAdapter(int layoutResId, List<UsageListEntity.UsageEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UsageListEntity.UsageEntity item) {
            helper.setText(R.id.tv_usage_airport, MyApplication.translate("UserCenter_ACTIVITY_airportTitle"))
                    .setText(R.id.tv_airport, MyApplication.translate("UserCenter_ACTIVITY_airportTitle"))
                    .setText(R.id.tv_usage_lounge, MyApplication.translate("UserCenter_ACTIVITY_loungeTitle"))
                    .setText(R.id.tv_lounge, MyApplication.translate("UserCenter_ACTIVITY_loungeTitle"))
                    .setText(R.id.tv_usage_Date2, MyApplication.translate("UserCenter_ACTIVITY_dataTitle"))
                    .setText(R.id.tv_usage_visits, MyApplication.translate("usage_visits"))
                    .setVisible(R.id.tv_membership_no, !TextUtils.isEmpty(item.getDragoncode()))
                    .setVisible(R.id.tv_usage_membership_no, !TextUtils.isEmpty(item.getDragoncode()))
                    .setText(R.id.tv_usage_membership_no, MyApplication.translate("UserCenter_ACTIVITY_membershipNoTitle"))
                    .setText(R.id.tv_membership_no, item.getDragoncode());

            helper.setText(R.id.tv_number, item.getNo());
            helper.setText(R.id.tv_airport, item.getAirportName());
            helper.setText(R.id.tv_lounge, item.getRestroomName());
            helper.setText(R.id.tv_date, item.getDate());
            // Concatenating "" turns the count into a String, so a count of 3 shows as "3".
            helper.setText(R.id.tv_visits, item.getPersonCount() + "");

            ImageView ivHead = helper.getView(R.id.iv_head);
            // usage_bg_lounge is the placeholder drawable shown for the item's image.
            GlideUtils.loadImageWithPlaceholder(UsageActivity.this, item.getImage(), ivHead, R.drawable.usage_bg_lounge);
        }
    }

    /**
     * Runs the base onCreate. UsageActivityAop.traceOnCreate calls it between its two nanoTime
     * readings, so the logged time covers this call.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates entirely, so the base onCreate runs only through traceOnCreate calling
        // onCreate$___twin___.
        UsageActivityAop.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Nulling the list lets a response that arrives later return early in onSuccess
            // instead of updating the views.
            if (usageList != null) usageList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
