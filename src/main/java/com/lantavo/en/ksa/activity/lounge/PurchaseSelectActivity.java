/*
 * Lets the user pick how many lounge visits to buy and whose name the pass is for, then creates
 * the order. initView reads code, name, currency and unit price from LoungePurchaseCache, fills
 * the views and prefills the name from the user profile; initData requests the purchase tips using
 * loungeCode. The minus and plus buttons change visitNum, which updateTotal multiplies by the
 * price and submitOrder sends; a successful save opens the payment method screen, and a
 * "lounge_purchase_success" event closes this one.
 */
package com.lantavo.en.ksa.activity.lounge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LoungePurchaseCache;
import com.lantavo.en.ksa.entity.LoungePurchaseInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 填写权益人和权益次数界面
 */
public class PurchaseSelectActivity extends BaseActivity {
    /**
     * Besides logging, passed to OrderNavigator.openPaymentMethod along with the order number.
     */
    private final String TAG = "PurchaseSelectActivity";

    /**
     * All four stay empty strings when the cache holds no purchase; loungeCode is sent as-is by
     * both requests.
     */
    private String loungeCode = "";
    private String loungeName = "";
    private String coinSign = "";       // 币种标识
    private String showPrice = "";      // 单价
    /**
     * Kept as text; initView overwrites it with the counter view's starting text, and updateTotal
     * parses it.
     */
    private String visitNum = "1";      // 次数，默认1

    /**
     * Found by the sv_no_internet id; shown when submitting fails and hidden again by the retry
     * button once a connection exists.
     */
    private ScrollView scrollView = null;
    private NoInternetView noInternetView = null;

    private TextView loungeNameView;
    private TextView pricePerTitleView;
    private TextView pricePerView;
    private TextView totalTitleView;
    private TextView totalView;
    private TextView passNameTitleView;
    private TextView tipsTitleView;
    private TextView visitNumView;
    private EditText nameEdit;
    private Button nextButton;      // 继续按钮
    private LinearLayout tipsLayout;

    private void updateTotal() {
        try {
            // Nothing to compute without a price; this also covers a null price from the cache.
            if (null == showPrice || showPrice.length() == 0) {
                return;
            }

            //计算并更新总价
            Double unitPrice = Double.parseDouble(showPrice);
            // A zero price shows 0.00 without parsing visitNum; otherwise, for price "25.5" and
            // count "3", 76.5 goes to formatAmount in English format. An unparsable value is
            // caught and the old total stays.
            if (unitPrice == 0) {
                totalView.setText(coinSign + " 0.00");
            } else {
                int count = Integer.parseInt(visitNum);
                Double total = unitPrice * count;
                totalView.setText(coinSign + " " + UiFormatUtils.formatAmount(total, Locale.ENGLISH));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPurchaseInfo() {
        // A null cache entry leaves all fields at their empty defaults.
        LoungePurchaseInfo purchaseInfo = LoungePurchaseCache.getLoungePurchase();
        if (null != purchaseInfo) {
            loungeCode = purchaseInfo.getCode();
            coinSign = purchaseInfo.getCoinSign();
            showPrice = purchaseInfo.getShowPrice();
            loungeName = purchaseInfo.getLoungeName();
        }
    }

    private void loadLoungeDetail() {
        // Sends loungeCode as held at call time, so it must already be loaded by loadPurchaseInfo
        // or an empty code is sent.
        HttpRequest request = new HttpRequest(ApiUrls.loungeOrderTipUrl);
        request.addParam("loungeCode", loungeCode);
        HttpClient.send(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    String tips = "";
                    // Missing content or title keys fall back to empty strings; malformed JSON is
                    // caught and the tips views are left untouched.
                    if (jsonObject.has("content")) {
                        tips = jsonObject.getString("content");
                    }
                    String title = "";
                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }
                    tipsTitleView.setText(title);
                    ViewUtils.showTips(PurchaseSelectActivity.this, tips, tipsLayout, tipsTitleView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void decreaseVisitNum() {
        try {
            // Reads the count from the view rather than visitNum; these methods keep the two
            // equal. Non-numeric text throws, is caught, and nothing changes.
            int currentNum = Integer.parseInt(visitNumView.getText().toString().trim());
            // Floor of one: at 1 the press is ignored, while 3 becomes 2.
            if (currentNum == 1) {
                return;
            }

            visitNum = String.valueOf(currentNum - 1);
            visitNumView.setText(visitNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void increaseVisitNum() {
        try {
            int currentNum = Integer.parseInt(visitNumView.getText().toString().trim());
            // No upper limit is applied here; 3 becomes 4.
            visitNum = String.valueOf(currentNum + 1);
            visitNumView.setText(visitNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitOrder() {
        String name = nameEdit.getText().toString().trim();
        // A blank or whitespace-only name shows a toast and sends no request.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShort(MyApplication.translate("NONAME_tips"));
            return;
        }

        HttpRequest request = new HttpRequest(ApiUrls.loungeOrderSaveUrl);
        request.addParam("loungeCode", loungeCode);
        request.addParam("num", visitNum);
        request.addParam("name", name);
        // Only a response with a non-empty orderNo leads on to the payment method screen;
        // otherwise the callback does nothing visible.
        HttpClient.send(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    if (jsonObject.has("orderNo")) {
                        String orderNo = jsonObject.getString("orderNo");
                        if (null == orderNo || orderNo.length() == 0) {
                            return;
                        }
                        OrderNavigator.openPaymentMethod(PurchaseSelectActivity.this, orderNo, TAG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOk) {
                super.onError(ex, isOk);
                // After the callback's base error handling, the no-network container is revealed
                // so its retry button can be used.
                scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    final void onCreateOriginal(Bundle bundle) {
        // The only super.onCreate call in this class; the framework requires it during creation.
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_purchase_select;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {

        //查询购买提醒
        loadLoungeDetail();
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);

        //从缓存中加载
        loadPurchaseInfo();

        //设置标题
        setTitle("LoungeDetail_pay_title_part1");

        //休息厅名称
        loungeNameView = findViewById(R.id.txtLounge);

        //"单次"标题
        pricePerTitleView = findViewById(R.id.txt_Price_per_Title);
        pricePerTitleView.setText(MyApplication.translate("PurchasePass_fillInDetails_perVisit"));

        //单次的价格
        pricePerView = findViewById(R.id.txt_Price_per);

        //"总价"标题
        totalTitleView = findViewById(R.id.txt_title_total);
        totalTitleView.setText(MyApplication.translate("LoungeBuyDate_Bottom_Total"));

        //总价
        totalView = findViewById(R.id.txt_total);

        //权益人标题
        passNameTitleView = findViewById(R.id.txt_title_name);
        passNameTitleView.setText(MyApplication.translate("PurchasePass_fillInDetails_passPortName"));

        //购买提醒标题
        tipsTitleView = findViewById(R.id.txt_title_tips);

        //购买提醒内容
        tipsLayout = findViewById(R.id.linear_Tips);

        //次数
        visitNumView = findViewById(R.id.txt_visit_num);

        //权益人姓名
        nameEdit = findViewById(R.id.edt_name);

        //更新购买次数
        visitNum = visitNumView.getText().toString().trim();

        //继续
        nextButton = findViewById(R.id.btn_next);
        // The continue button takes this activity directly; the minus and plus buttons below get
        // it through PurchaseSelectTimingHook.wrapOnClickListener, and onClick tells all three
        // apart by id.
        nextButton.setOnClickListener(this);
        nextButton.setText(MyApplication.translate("PurchasePass_fillInDetails_bontinueBtn"));
        PurchaseSelectTimingHook.wrapOnClickListener(findViewById(R.id.btn_minus), this);     // 减少权益次数
        PurchaseSelectTimingHook.wrapOnClickListener(findViewById(R.id.btn_plus), this);      // 添加权益次数

        loungeNameView.setText(loungeName);
        pricePerView.setText(coinSign + " " + showPrice);
        // The total starts as the unit price, the cost of one visit, until a counter press calls
        // updateTotal.
        totalView.setText(coinSign + " " + showPrice);

        //设置权益人名字为用户名
        String firstName = MyApplication.getUserInfo().getFirstName();
        String lastName = MyApplication.getUserInfo().getLastName();
        String realName = firstName + " " + lastName;
        // Only when both parts are empty does the profile's real name replace them; with just one
        // part present a space remains at one end, which submitOrder trims.
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            realName = MyApplication.getUserInfo().getRealName();
        }
        nameEdit.setText(realName);

        // 无网络提示视图
        scrollView = findViewById(R.id.sv_no_internet);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                // Retry only hides the container when connected; it does not resend the order.
                if (NetWorkUtils.isNetworkConnected(PurchaseSelectActivity.this)) {
                    scrollView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to PurchaseSelectTimingHook, which is expected to call onCreateOriginal.
        PurchaseSelectTimingHook.traceOnCreate(this, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        switch (id) {
            case R.id.btn_next:     // 继续
                submitOrder();
                break;
            case R.id.btn_minus:    // 减号
                decreaseVisitNum();
                // Recomputes the total from the updated visitNum.
                updateTotal();
                break;
            case R.id.btn_plus:     // 加号
                increaseVisitNum();
                updateTotal();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + event.getMsg());
        // Delivered on the main thread; only the purchase-success message finishes this screen,
        // any other is just logged.
        switch (event.getMsg()) {
            case "lounge_purchase_success":
                finish();
                break;
        }
    }
}
