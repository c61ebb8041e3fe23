/*
 * Shows one lounge order's details and lets the user pay for, use or cancel it. refreshOrder first
 * binds any cached detail JSON, keyed by order number and user id, then fetches the server copy
 * and rebinds only when the text differs. startUse fetches card data and opens the pass screen;
 * offline it falls back to the cached card. Cancelling posts an "Order_User_Callback" event that
 * this screen also subscribes to, so both paths end in refreshOrder. EventBus registration happens
 * in initView and is undone in onDestroy.
 */
package com.lantavo.en.ksa.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.card.SinglePurchasePassActivity;
import com.lantavo.en.ksa.activity.common.NoInternetActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.OrderDetailEntity;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 贵宾厅订单详情
 */
public class LoungeOrderDetailActivity extends BaseActivity {
    /**
     * Action buttons; bindOrder sets the visibility of pay, use and cancel from the order's flags,
     * and initView wires all four to onClick.
     */
    private Button useButton, cancelButton, payButton, refundButton;
    /**
     * 订单图片
     */
    private ImageView imageView;
    /**
     * nameView shows the order name; titleTipsView shows the tip title and is also passed to
     * ViewUtils.showTips along with tipsLayout.
     */
    private TextView nameView, titleTipsView;
    /**
     * dataLayout holds one inflated label/value row per order detail entry and is cleared on every
     * bind.
     */
    private LinearLayout tipsLayout, dataLayout;
    private final int flag = 1;
    /**
     * 订单号
     */
    private String orderNo = "";

    /**
     * Sends the order number to the cancel endpoint, then notifies subscribers and refreshes the
     * details.
     */
    private void cancelOrder() {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.orderCancelUrl);
        httpRequest.addParam("orderNo", orderNo);
        HttpClient.execute(httpRequest, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String note = null;
                    // The event goes out before the response is inspected, so listeners (including
                    // this screen's onEventMainThread) refresh even if the body has no note.
                    MsgEvent msgEvent = new MsgEvent();
                    msgEvent.setMsg("Order_User_Callback");
                    EventBus.getDefault().post(msgEvent);
                    if (jsonObject.has("note")) {
                        note = jsonObject.getString("note");
                    }
                    if (!TextUtils.isEmpty(note)) {
                        ToastHelper.showShort(note);
                    }
                    refreshOrder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoungeOrderDetailActivity.this.openNoInternet();
            }
        });
    }

    /**
     * Rebuilds the detail rows from scratch, so repeated binds never duplicate rows; a null or
     * empty list leaves the area blank.
     */
    private void showOrderDetails(List<OrderDetailEntity.OrderBean.CommonBean> list) {
        dataLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            OrderDetailEntity.OrderBean.CommonBean commonBean = list.get(i);
            if (commonBean != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_my_order_label, null);
                TextView label = view.findViewById(R.id.tv_key);
                TextView value = view.findViewById(R.id.tv_value);
                label.setText(commonBean.getLabel());
                value.setText(commonBean.getValue());
                // The last list entry's value is bolded. For a 3-item list, index 2 is bolded; if
                // that entry has an empty label or value it is skipped below, so no bold row is
                // shown.
                if (i == list.size() - 1) {
                    value.getPaint().setFakeBoldText(true);
                }
                // The row is inflated before this check, but rows missing either text are never
                // added to the layout.
                if (TextUtils.isEmpty(commonBean.getLabel()) || TextUtils.isEmpty(commonBean.getValue())) {
                    continue;
                }
                dataLayout.addView(view);
            }
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_lounge;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        try {
            // The order number comes only from the "orderNo" intent extra; every request and cache
            // lookup on this screen uses it.
            orderNo = getIntent().getStringExtra("orderNo");
            refreshOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; onEventMainThread relies on this pairing.
        EventBus.getDefault().register(this);
        setTitle("OrderCenter_OrderHistoryDesc_Lounge_title");
        useButton = findViewById(R.id.btn_use);
        useButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        refundButton = findViewById(R.id.btn_refund);
        refundButton.setOnClickListener(this);
        nameView = findViewById(R.id.tv_name);
        titleTipsView = findViewById(R.id.tv_title_tips);
        tipsLayout = findViewById(R.id.linear_Tips);
        dataLayout = findViewById(R.id.ll_data);
        // Texts are taken from language keys by matching index: button i gets key i. The refund
        // button is not included.
        LanguageUtils.setTexts(new TextView[]{useButton, cancelButton, payButton}, new String[]{"OrderHistoryDetail_Use", "OrderDetail_cancel", "OrderDetail_pay"});
        imageView = findViewById(R.id.img);
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                showCancelDialog();
                break;
            case R.id.btn_use:
                // Using an order requires a logged-in user; otherwise the login guide opens
                // instead.
                if (MyApplication.isUserLoggedIn()) {
                    startUse();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
            case R.id.btn_refund:
                break;
            case R.id.btn_pay:
                // Passes this class's simple name along with the order number to the payment
                // method screen.
                OrderNavigator.openPaymentMethod(this, orderNo, LoungeOrderDetailActivity.class.getSimpleName());
                break;
            default:
                break;
        }
    }

    private void openPassDetail(JSONObject obj, String loungeName, String airportName) {
        SinglePurchasePassActivity.start(this, obj.toString(), loungeName, airportName);
    }

    private void openNoInternet() {
        ActivityNavigator.startActivity(this, NoInternetActivity.class);
    }

    /**
     * Opens a web page with request code 1; when it returns RESULT_OK and the user is still logged
     * in, the order is reloaded.
     */
    private void openWebAction(String url, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "LoungeOrderDetailActivity");
        ActivityNavigator.startActivityForResultWithBundle(this, WebWithoutTitleBarActivity.class, bundle, 1, new PermissionHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 1 && resultCode == Activity.RESULT_OK && MyApplication.isUserLoggedIn()) {
                    refreshOrder();
                }
            }
        });
    }

    /**
     * Asks for confirmation before cancelling; only the confirming action calls cancelOrder.
     */
    private void showCancelDialog() {
        DialogCommon.newInstance().withViewCreateListener(new DtViewCreateListener() {
            @Override
            public void onViewCreated(
                    @Nullable Window window, View decorView, TextView titleView, TextView messageView, Button btnNegative, Button btnPositive, ConstraintLayout contentLayout) {
                super.onViewCreated(window, decorView, titleView, messageView, btnNegative, btnPositive, contentLayout);
                if (window != null) {
                    // Dialog width is 80% of the screen. For example, a 1080 px wide screen gives
                    // (int)(1080 * 0.8) = 864 px, with height wrapping content.
                    window.setLayout((int) (DensityUtils.getScreenWidth(decorView.getContext()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                titleView.setVisibility(View.GONE);
                int padding25 = DensityUtils.dp2px(decorView.getContext(), 25.0F);
                contentLayout.setPadding(padding25, padding25, padding25, padding25);
                contentLayout.setBackgroundResource(R.drawable.bg_full_white_top_r12);
                messageView.setText(LanguageUtils.getString("OrderDesc_cancel_msg"));
                btnNegative.setText(LanguageUtils.getString("OrderDesc_cancel_NO"));
                btnNegative.setTextColor(androidx.core.content.ContextCompat.getColor(decorView.getContext(), R.color.all_tab));
                btnNegative.setBackgroundResource(R.drawable.bg_dialog_cancel_r12_white);
                btnPositive.setText(LanguageUtils.getString("OrderDesc_cancel_YES"));
                btnPositive.setBackgroundResource(R.drawable.bg_bottom_right_radius_12_blue);
            }
        }).setOnActionListener(new BaseDialogFragment.OnActionListener() {
            @Override
            public void onAction(androidx.fragment.app.DialogFragment dialog, int action) {
                // The dialog is dismissed for every action; only action 407 then goes on to call
                // cancelOrder.
                dialog.dismiss();
                switch (action) {
                    // 确认取消
                    case 407:
                        cancelOrder();
                        break;
                }
            }
        }).show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * Parses the detail JSON with fastjson and fills the header, tips, detail rows and button
     * visibility.
     */
    private void bindOrder(String orderDetailStr) {
        try {
            // A parse failure or a missing order object throws and is caught below, so the views
            // keep whatever they showed before.
            OrderDetailEntity orderDetailEntity = JSON.parseObject(orderDetailStr, OrderDetailEntity.class);
            OrderDetailEntity.OrderBean order = orderDetailEntity.getOrder();
            String img = order.getImgUrl();
            String name = order.getName();
            String tips = order.getTip();
            String tipTitle = order.getTitle();
            boolean isCancel = order.isCancel();
            boolean isPay = order.isPay();
            boolean isUse = order.isUse();
            nameView.setText(name);
            titleTipsView.setText(tipTitle);
            GlideUtils.loadImageWithPlaceholder(this, img, imageView, R.drawable.img_lounge_purchase_default);
            ViewUtils.showTips(this, tips, tipsLayout, titleTipsView);
            // When the detail list is null, the old rows are left in place rather than cleared.
            if (order.getOrderDetails() != null) {
                showOrderDetails(order.getOrderDetails());
            }

            // Each button is shown only when its flag is true and hidden with GONE otherwise, so
            // no space is kept for it.
            if (isPay) {
                payButton.setVisibility(View.VISIBLE);
            } else {
                payButton.setVisibility(View.GONE);
            }

            if (isUse) {
                useButton.setVisibility(View.VISIBLE);
            } else {
                useButton.setVisibility(View.GONE);
            }
            if (isCancel) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows loading, binds any cached copy at once, then asks the server for the current detail.
     */
    private void refreshOrder() {
        mLoadMaster.showLoading();
        // The cache is scoped per user as well as per order, so it needs the current user info to
        // be present.
        String cacheJson = DataCache.loadOrderDetail(orderNo, MyApplication.getUserInfo().getUserId());
        if (!TextUtils.isEmpty(cacheJson)) {
            mLoadMaster.hideAll();
            bindOrder(cacheJson);
        }
        HttpRequest httpRequest = new HttpRequest(ApiUrls.orderDetailUrl);
        httpRequest.addParam("orderNo", orderNo);
        // The second constructor argument is true exactly when cached data was already bound.
        HttpClient.execute(httpRequest, new KsaHttpCallback<String>(this, !TextUtils.isEmpty(cacheJson)) {
            @Override
            public void onSuccess(String data) {
                mLoadMaster.hideAll();
                // Rebinding and re-saving happen only when the server text differs from the cache.
                // With no cache, the comparison is against null or empty, so the first response is
                // always saved and bound.
                if (!data.equals(cacheJson)) {
                    DataCache.saveOrderDetail(orderNo, data, MyApplication.getUserInfo().getUserId());
                    bindOrder(data);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // With cached data on screen, a failed refresh keeps the cached view; only a
                // screen with nothing cached switches to the no-internet state.
                if (TextUtils.isEmpty(cacheJson)) {
                    mLoadMaster.showNoInternet();
                }
            }
        });
    }

    /**
     * 使用订单：获取卡信息并打开通行证，无网络时使用缓存
     */
    private void startUse() {
        // The order number is copied into a final local so the asynchronous callback can use it as
        // the cache key.
        final String cacheKey = orderNo;
        final String orderHistoryCard = DataCache.loadCardAccount(orderNo, MyApplication.getUserInfo().getUserId());
        boolean netWorkEnabled = NetWorkUtils.isNetworkConnected(this);
        // Offline, the last saved card response is reused. If nothing is cached, a network error
        // dialog is shown instead.
        if (!netWorkEnabled) {
            if (!TextUtils.isEmpty(orderHistoryCard)) {
                try {
                    JSONObject jsonObject = new JSONObject(orderHistoryCard);
                    JSONObject object = jsonObject.has("cardInfo") ? jsonObject.getJSONObject("cardInfo") : null;
                    String loungeName = jsonObject.has("loungeName") ? jsonObject.getString("loungeName") : null;
                    String airportName = jsonObject.has("airportName") ? jsonObject.getString("airportName") : null;
                    // The pass opens only when the cached JSON has a "cardInfo" object; lounge and
                    // airport names may be null.
                    if (object != null) {
                        openPassDetail(object, loungeName, airportName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showNetErrorDialog();
            }
        } else {
            HttpRequest httpRequest = new HttpRequest(ApiUrls.loungeOrderUseUrl);
            httpRequest.addParam("orderNo", cacheKey);
            // Online, the use endpoint returns the card data. The whole response is re-serialised
            // and cached when it differs from the stored string.
            HttpClient.execute(httpRequest, new KsaHttpCallback<String>(this, true) {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String cardToken = jsonObject.toString();
                        if (!cardToken.equals(orderHistoryCard)) {
                            DataCache.saveCardAccount(cacheKey, cardToken, MyApplication.getUserInfo().getUserId());
                        }
                        // A response without "state" is treated as "11", which opens the pass. Any
                        // other state shows the note, if present, as a toast.
                        String state = "11";
                        if (jsonObject.has("state")) {
                            state = jsonObject.getString("state");
                        }
                        String note = "";
                        if (jsonObject.has("note")) {
                            note = jsonObject.getString("note");
                        }
                        if (state.equals("11")) {
                            JSONObject object = jsonObject.has("cardInfo") ? jsonObject.getJSONObject("cardInfo") : null;
                            String loungeName = jsonObject.has("loungeName") ? jsonObject.getString("loungeName") : null;
                            String airportName = jsonObject.has("airportName") ? jsonObject.getString("airportName") : null;
                            if (object != null) {
                                openPassDetail(object, loungeName, airportName);
                            }
                        } else if (!TextUtils.isEmpty(note)) {
                            ToastHelper.showShort(note);
                        }
                        // An optional "action" object may open a web page after the pass handling.
                        // A missing "url" or "close" key throws JSONException, which is caught
                        // below, and an empty url stops here.
                        JSONObject json = jsonObject.has("action") ? jsonObject.getJSONObject("action") : null;
                        if (json != null) {
                            String url = json.getString("url");
                            boolean close = json.getBoolean("close");
                            if (url == null || url.length() == 0) {
                                return;
                            }
                            openWebAction(url, close);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 处理订单流程发生变化的响应
     *
     * @param msgEvent 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + msgEvent.getMsg());
        // Only "Order_User_Callback" triggers a reload; it runs on the main thread because of the
        // subscription mode.
        switch (msgEvent.getMsg()) {
            case "Order_User_Callback":
                refreshOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation is handed to LoungeOrderDetailAop.traceOnCreate with this activity and the
        // saved state; this method does not call super.onCreate itself.
        LoungeOrderDetailAop.traceOnCreate(this, savedInstanceState);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        // The superclass onCreate is reached only through this method.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events being delivered to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
