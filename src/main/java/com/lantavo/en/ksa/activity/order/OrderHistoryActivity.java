package com.lantavo.en.ksa.activity.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.OrderHistoryAdapter;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.HistoryOrderEntity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.List;

/**
 * 历史订单列表页
 */
public class OrderHistoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private OrderHistoryAdapter orderAdapter;
    private String action;

    /**
     * Real onCreate body, called by the create hook inside its timing.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Delegates to the hook, which calls the twin method and logs timing and intent extras.
        OrderHistoryCreateHook.logOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_history;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * The action "switch_profile_tab_when_finish" makes leaving this screen post
     * "msg_pay_success_back".
     */
    public static void start(Context context, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        ActivityNavigator.startActivityWithBundle(context, OrderHistoryActivity.class, bundle);
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void initData() {
        action = getIntent().getStringExtra("action");

        mLoadMaster.showLoading();
        // The cache is read off the main thread; handleOrderHistory then moves UI work to
        // runOnUiThread.
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                String myOrderListCache = DataCache.loadMyOrderList(LoginUtils.getUserId());
                handleOrderHistory(myOrderListCache, null, true);
            }
        });
    }

    @Override
    protected void initView() {
        EventBusUtils.register(this);
        setTitle("OrderCenter_title");
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        int spacing = ViewUtils.dpToPx(this, 15);
        rvHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 15dp above every item and also below the last one, so the list has equal
                // space at both ends.
                int count = state.getItemCount();
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.top = spacing;
                if (position == count - 1) {
                    outRect.bottom = spacing;
                }
            }
        });
        orderAdapter = new OrderHistoryAdapter();
        orderAdapter.setOnItemClickListener(this);
        rvHistory.setAdapter(orderAdapter);
        mLoadMaster.setEmptyText(LanguageUtils.getString("nopurchase_nodata"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(OrderHistoryActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        if (!TextUtils.isEmpty(action) && "switch_profile_tab_when_finish".equals(action)) {
            EventBusUtils.postMessage("msg_pay_success_back");
        }
        finish();
    }

    private void requestOrderHistory(final String cacheJson, boolean isNeedLoading) {
        HttpRequest request = new HttpRequest(ApiUrls.orderListUrl);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, isNeedLoading) {
            @Override
            public void onSuccess(String json) {
                handleOrderHistory(json, cacheJson, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // An error shows the error view only when nothing, not even cached data, is on
                // screen.
                if (orderAdapter.getData().size() == 0) {
                    mLoadMaster.showNoInternet();
                }
            }

            @Override
            public void onBusinessError(String response, String message) {
                super.onBusinessError(response, message);
                if (orderAdapter.getData().size() == 0) {
                    mLoadMaster.showNoInternet();
                }
            }
        });
    }

    /**
     * From cache, cacheJson is null, so non-empty cache data is always shown and a silent network
     * request follows; that request passes the cache as cacheJson, so identical server data skips
     * the redraw and the rewrite.
     */
    private void handleOrderHistory(String json, String cacheJson, boolean isFromCache) {
        if (!TextUtils.isEmpty(json)) {
            HistoryOrderEntity orderEntity = JSON.parseObject(json, HistoryOrderEntity.class);
            List<HistoryOrderEntity.ListBean> data = orderEntity.getList();
            boolean isEmpty = CollectionUtils.isEmpty(data);
            // Only new content is drawn and written; a server reply equal to the cache changes
            // nothing.
            if (!json.equals(cacheJson)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isEmpty) {
                            // An empty cache list does not show the empty view, because the server
                            // reply may still bring orders.
                            if (!isFromCache) {
                                mLoadMaster.showEmpty();
                            }
                        } else {
                            mLoadMaster.hideAll();
                        }
                        orderAdapter.setNewData(data);
                        if (isFromCache) {
                            requestOrderHistory(json, false);
                        }
                    }
                });
                // Only server data is written to the cache, keyed by user id.
                if (!isFromCache) {
                    TaggedLogger.logWarning(TAG, "订单历史缓存不一致...写入");
                    DataCache.saveMyOrderList(json, LoginUtils.getUserId());
                }
            } else {
                TaggedLogger.logWarning(TAG, "订单历史缓存一致...");
                // Runs on the calling network thread, not wrapped in runOnUiThread like the other
                // branch.
                if (isEmpty) {
                    mLoadMaster.showEmpty();
                }
            }
        } else if (isFromCache) {
            // With no cache at all, the server request runs straight away, with no cache to
            // compare against.
            requestOrderHistory(null, false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderNavigator.openOrderDetail(this, orderAdapter.getData().get(position));
    }

    @Override
    public void onEventMainThread(MsgEvent messageEvent) {
        if ("Order_User_Callback".equals(messageEvent.getMsg())) {
            //刷新界面
            requestOrderHistory(null, true);
        }
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        mLoadMaster.showLoading();
        requestOrderHistory(null, false);
    }

}
