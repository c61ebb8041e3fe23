/*
 * Shows one dining order. It reads the order number from the intent and draws any cached JSON for
 * that order straight away. It then posts to the order detail endpoint, and only a reply that
 * differs from the cache is redrawn and re-cached. showOrder parses the JSON with fastjson and
 * fills the image, the name and the label/value rows. The cache is keyed by order number and the
 * current user's id.
 */
package com.lantavo.en.ksa.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.OrderDetailEntity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.intlapp.utils.GlideUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.List;

public class DiningOrderDetailActivity extends BaseActivity {

    private String TAG = "DiningOrderDetailActivity";
    private String orderNo;

    private LinearLayout llData;// 数据
    private ImageView ivImage;
    private TextView tvName;

    /**
     * Clears the old rows first, so a cached render followed by a network render leaves one set of
     * rows. Null items are skipped. Items with a blank label or value are inflated but never
     * added. The last list entry gets a bold value, so if the last entry is blank, no visible row
     * is bold.
     */
    private void addLabelRows(List<OrderDetailEntity.OrderBean.CommonBean> list) {
        llData.removeAllViews();

        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            OrderDetailEntity.OrderBean.CommonBean feeItem = list.get(i);
            if (feeItem == null) {
                continue;
            }
            // Inflated with a null parent, so the layout_* attributes on the item's root are
            // ignored and the row takes LinearLayout defaults when added.
            View view = LayoutInflater.from(this).inflate(R.layout.item_my_order_label, null);
            TextView tv_key = view.findViewById(R.id.tv_key);
            TextView tv_value = view.findViewById(R.id.tv_value);
            tv_key.setText(feeItem.getLabel());
            tv_value.setText(feeItem.getValue());

            if (i == list.size() - 1) {
                tv_value.getPaint().setFakeBoldText(true);
            }

            if(!TextUtils.isEmpty(feeItem.getLabel()) && !TextUtils.isEmpty(feeItem.getValue())) {
                llData.addView(view);
            }
        }
    }

    private void loadOrder() {
        // Without an order number, nothing is drawn and no request is sent.
        if(TextUtils.isEmpty(orderNo)) {
            return;
        }
        final String cachedJon = DataCache.loadOrderDetail(orderNo, MyApplication.getUserInfo().getUserId());
        if (!TextUtils.isEmpty(cachedJon)) {
            showOrder(cachedJon);
        }

        HttpRequest request = new HttpRequest(ApiUrls.orderDetailUrl);
        request.addParam("orderNo", orderNo);
        HttpClient.post(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String entity) {
                // An identical reply means the cached render is already current, so neither the
                // views nor the cache are touched.
                if (entity.equals(cachedJon)) {
                    return;
                }

                showOrder(entity);
                // Saved under the same order number and user id that the read above uses, so the
                // next visit draws this reply before its request completes.
                DataCache.saveOrderDetail(orderNo, entity, MyApplication.getUserInfo().getUserId());
            }
        });
    }

    /**
     * Empty JSON, a null parse result or a missing order object makes it return without changes,
     * which leaves any earlier render in place.
     */
    private void showOrder(String entity) {
        if(TextUtils.isEmpty(entity)) {
            return;
        }

        OrderDetailEntity orderDetailEntity = JSON.parseObject(entity, OrderDetailEntity.class);

        if(orderDetailEntity == null) {
            return;
        }

        OrderDetailEntity.OrderBean bean = orderDetailEntity.getOrder();

        if(bean == null) {
            return;
        }

        GlideUtils.loadImageWithPlaceholder(this, bean.getImgUrl(), ivImage, R.drawable.img_dining_fastpay_default);
        tvName.setText(bean.getName());

        if(bean.getOrderDetails() != null) {
            addLabelRows(bean.getOrderDetails());
        }
    }

    /**
     * Calls BaseActivity.onCreate directly. onCreate below never calls super itself, so this is
     * the only path in this class to the superclass setup.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_dining_fastpay;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // When the extra is absent, orderNo is null and loadOrder returns at once.
        orderNo=getIntent().getStringExtra("orderNo");
        loadOrder();
    }

    @Override
    protected void initView() {
        ivImage = findViewById(R.id.img);
        tvName = findViewById(R.id.tv_name);
        setTitle("OrderCenter_OrderHistoryDesc_FastPay_title");
        llData = findViewById(R.id.ll_data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to ActivityCreateHook.logOnCreate without calling super here.
        ActivityCreateHook.logOnCreate(this, savedInstanceState);
    }
}
