/*
 * Shows a spa order's detail rows and notes, rendering a cached copy at once and then refreshing
 * from the server. initData reads the order number and calls loadOrder, which renders any cache
 * and passes it to fetchOrderFromServer. The server result is saved and rendered only when it
 * differs from that cache. The loading and no-internet views appear only when nothing was cached.
 */
package com.lantavo.en.ksa.activity.order;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.OrderDetailEntity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.List;

public class SpaOrderDetailActivity extends BaseActivity {

    private TextView notesTitleView;
    private LinearLayout orderLayout;
    private LinearLayout notesLayout;
    /**
     * Comes from the "orderNo" intent extra and is combined with a user id to form the cache key.
     */
    private String orderNo;

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        SpaOrderDetailAop.traceOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_spa;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        // Rendering here uses the layouts assigned in initView, so initView must already have run.
        loadOrder();
    }

    @Override
    protected void initView() {
        setTitle("Spa_Voucher_Order_Detail_Title");
        notesTitleView = findViewById(R.id.tv_title_notes);
        notesTitleView.setText(MyApplication.translate("Spa_Order_Detail_Notes_Title"));

        orderLayout = findViewById(R.id.ll_order);
        notesLayout = findViewById(R.id.ll_note);
    }

    private void loadOrder() {
        //先查找缓存
        String cacheJson = DataCache.loadOrderDetail(orderNo, MyApplication.getUserInfo().getUserId());
        if (!TextUtils.isEmpty(cacheJson)) {
            renderOrder(cacheJson);
        }
        fetchOrderFromServer(cacheJson);
    }

    private void fetchOrderFromServer(String cacheJson) {
        // isFirst is true when no cache was rendered, and it alone decides whether the loading and
        // no-internet views are shown.
        boolean isFirst = TextUtils.isEmpty(cacheJson);
        if (isFirst) {
            mLoadMaster.showLoading();
        }
        HttpRequest request = new HttpRequest(ApiUrls.orderDetailV2Url);
        request.addParam("orderNo", orderNo);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String json) {
                mLoadMaster.hideAll();
                // Identical text means the cached render is current, so nothing is saved or
                // redrawn.
                if (!json.equals(cacheJson)) {
                    // Written under LoginUtils.getUserId() but read under
                    // MyApplication.getUserInfo().getUserId().
                    DataCache.saveOrderDetail(orderNo, json, LoginUtils.getUserId());
                    renderOrder(json);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFirst) {
                    mLoadMaster.showNoInternet();
                }
            }
        });
    }

    private void renderOrder(String json) {
        if (TextUtils.isEmpty(json)) return;

        OrderDetailEntity orderEntity = JSON.parseObject(json, OrderDetailEntity.class);
        if (null == orderEntity) return;

        OrderDetailEntity.OrderBean order = orderEntity.getOrder();
        if (null == order) return;

        List<OrderDetailEntity.OrderBean.CommonBean> orderDetails = order.getOrderDetails();
        // Notes are shown only when there is at least one detail row, and a missing order or an
        // empty list leaves the screen untouched.
        if (null != orderDetails && orderDetails.size() > 0) {
            addDetailRows(orderDetails, orderLayout, R.layout.item_limousine_order, true);
            ViewUtils.showTips(this, orderEntity.getNotes(), notesLayout, notesTitleView);
        }
    }

    /**
     * 显示订单详情
     */
    private void addDetailRows(List<OrderDetailEntity.OrderBean.CommonBean> dataBeanList, LinearLayout layout, int layoutId, boolean isForceBold) {
        // Clearing lets the server render replace the cache render instead of appending to it.
        layout.removeAllViews();
        for (int i = 0; i < dataBeanList.size(); i++) {
            OrderDetailEntity.OrderBean.CommonBean bean = dataBeanList.get(i);
            if (null == bean) continue;
            View view = LayoutInflater.from(this).inflate(layoutId, null);
            TextView keyTv = view.findViewById(R.id.tv_key);
            TextView valueTv = view.findViewById(R.id.tv_value);
            keyTv.setText(bean.getLabel());
            valueTv.setText(bean.getValue());
            // The last row is bolded, so with 4 entries it is index 3. If the last entry is null,
            // no row is bold.
            if (i == dataBeanList.size() - 1 && isForceBold) {
                TextPaint paint = keyTv.getPaint();
                TextPaint paint2 = valueTv.getPaint();
                paint.setFakeBoldText(true);
                paint2.setFakeBoldText(true);
            }
            layout.addView(view);
        }
    }

}
