/*
 * Pays an order either with a saved card or with a new card, whose Stripe token CreditCardFragment
 * creates, and then sends the payment to the server. init reads the order number, origin, order
 * description and pay type from the Intent. initView finds the fragment, and initData reads the
 * brands from it before it loads the saved cards. The loaded cards decide whether the first saved
 * card is preselected (mSelectPosition 0) or new-card entry is shown (-1). payNow picks the token
 * path or the saved-card path. requestPay sends success to paySuccess, a password demand to
 * MyPaymentPasswordActivity, and pay type "3" failures to dispatchPayFailedResult.
 */
package com.lantavo.en.ksa.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.card.CardAddVisitSuccessActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingFailedActivity;
import com.lantavo.en.ksa.activity.limousine.LimousinePaySuccessActivity;
import com.lantavo.en.ksa.activity.limousine.LimousineReviewOrderActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingSuccessActivity;
import com.lantavo.en.ksa.activity.lounge.LoungePaySuccessActivity;
import com.lantavo.en.ksa.activity.meetgreet.MeetGreetPaySuccessActivity;
import com.lantavo.en.ksa.activity.order.LoungeOrderDetailActivity;
import com.lantavo.en.ksa.activity.spa.SpaPaymentSuccessActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.fragment.CreditCardFragment;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.BrandEntity;
import com.lantavo.en.ksa.net.entity.OrderDescEntity;
import com.lantavo.en.ksa.net.entity.PaymentCardEntity;
import com.lantavo.en.ksa.net.entity.PaymentFailedEntity;
import com.lantavo.en.ksa.ui.OrderDescView;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.StripeUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.stripe.android.model.Token;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment method：get all My Payment cards and banks,selecting one card or bank.
 */
public class PaymentMethodActivity extends BaseActivity implements Serializable {

    /**
     * Intent key for the pay type. Only the value "3" gets custom failure handling, in
     * dispatchPayFailedResult.
     */
    public static final String PAY_TYPE = "pay_type";
    /**
     * For pay type "3", a business error with this code is handled as a success rather than a
     * failure.
     */
    private static final String LIMO_PAID_ERROR_CODE = "20000";
    /**
     * Request code 0x6F (111) for the saved-card chooser. The result callback checks it before
     * reading any extras.
     */
    public static final int REQUEST_FOR_SELECT_CARD = 0x6F;
    // To save all my payment card's data.
    public static final String MY_SAVED_CARDS = "mySavedCards";
    /**
     * Extra key for the chosen saved-card index. The chooser returns -1 when a public brand was
     * picked instead.
     */
    public static final String SELECT_POSITION = "mSelectPosition";
    public static final String BANKS = "banks";
    /**
     * 要展示的banks
     */
    private ArrayList<BrandEntity.Brand> mBrands;
    /**
     * Extra key for the index into mBrands when a brand rather than a saved card is chosen.
     */
    public static final String SELECT_BANK_POSITION = "select_bank_position";
    private static final String PAY_BTN_TEXT = "pay_btn_text";
    private static final String ORDER_DESC = "order_desc";
    private String mOrderNo;
    /**
     * 卡下标，有已保存的卡时默认选择第一张卡
     */
    private int mSelectPosition;
    /**
     * 银行列表下标
     */
    private int mBankPosition = -1;
    /**
     * Looked up from the layout in initView. initData reads brands from it, so initView has to run
     * before initData.
     */
    private CreditCardFragment mFragment;
    private CheckBox mSaveCardCheckBox;
    /**
     * 卡号后四位前的显示文本
     */
    private String mEndingText;
    /**
     * 已保存的支付卡，为空时展示新增支付卡输入
     */
    private ArrayList<PaymentCardEntity.PaymentCard> mCards;
    /**
     * Request code for the payment password screen, checked in goPaymentPwd's callback.
     */
    private static final int PAYMENT_PWD_REQUEST_CODE = 1;
    /**
     * Compared in paySuccess with the simple names of LoungeOrderDetailActivity and
     * LimousineReviewOrderActivity, and forwarded to the success page.
     */
    private String mFrom;
    /**
     * 选择银行-点击事件
     */
    private View.OnClickListener mOnBrandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goChooseCard();
        }
    };
    private OrderDescView mViewOrderDesc;
    private TextView mSaveCardText;
    private OrderDescEntity mOrderDescEntity;
    /**
     * 支付类型
     */
    private String mPayType;

    /**
     * Runs only the superclass onCreate. It is a separate final method so a wrapper outside this
     * class can invoke it.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing else happens here, so the superclass onCreate runs only if traceOnCreate leads
        // back to onCreate$___twin___.
        PaymentCreateTimingHook.traceOnCreate(this, savedInstanceState);
    }

    /**
     * This variant passes no button text, order description or pay type. The button therefore
     * shows the default "Pay Now" text, the description view is hidden, and a network failure
     * shows the plain net-error dialog.
     */
    public static void start(Context context, String orderNo, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("from", from);

        ActivityNavigator.startActivityWithBundle(context, PaymentMethodActivity.class, bundle);
    }

    /**
     * This variant passes no "from", so mFrom is null. In paySuccess, orderType "8" then opens the
     * lounge success page and "3" opens the GetE success page.
     */
    public static void start(Context context, String orderNo, String payBtnText, OrderDescEntity orderDescEntity, String payType) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString(PAY_BTN_TEXT, payBtnText);
        bundle.putParcelable(ORDER_DESC, orderDescEntity);
        bundle.putString(PAY_TYPE, payType);

        ActivityNavigator.startActivityWithBundle(context, PaymentMethodActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_payment_method;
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
    protected void init() {
        super.init();

        // The pay button text is read separately in initView; only the values kept as fields are
        // read here.
        mOrderNo = getIntent().getStringExtra("orderNo");
        mFrom = getIntent().getStringExtra("from");
        mOrderDescEntity = getIntent().getParcelableExtra(ORDER_DESC);
        mPayType = getIntent().getStringExtra(PAY_TYPE);
    }

    @Override
    protected void initData() {
        mBrands = mFragment.getBrands();
        // Any value stored as -1 makes goChooseCard return without opening the chooser.
        mBankPosition = CreditCardFragment.findDefaultBrandIndex(mBrands);

        getMySavedCards();
    }

    @Override
    protected void initView() {
        setTitle("Account_Add_Visits_Payment_Title");

        Button continueBtn = findViewById(R.id.btn_continue);
        continueBtn.setOnClickListener(this);
        continueBtn.setEnabled(true);
        String payBtnText = getIntent().getStringExtra(PAY_BTN_TEXT);
        // A null or empty extra falls back to the localized "Pay Now" string.
        payBtnText = TextUtils.isEmpty(payBtnText) ? LanguageUtils.getString("Account_Add_Visits_Payment_Pay_Now") : payBtnText;
        continueBtn.setText(payBtnText);

        ((TextView) (findViewById(R.id.tv_secure_title))).
                setText(LanguageUtils.getString("Account_Add_Visits_Payment_Step_Info_Tips"));


        mSaveCardText = findViewById(R.id.tv_save_card_text);
        mSaveCardText.setText(LanguageUtils.getString("Account_Add_Visits_Payment_Step_Info_not_save_Tips"));
        mSaveCardCheckBox = findViewById(R.id.ckb_save_card);

        // The fragment is declared in the layout, so it is found by id rather than added by a
        // transaction.
        mFragment = (CreditCardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_fill_detail);
        mFragment.setBrandClickListener(mOnBrandClickListener);

        // The trailing space separates the prefix from the card's last four digits, as in prefix +
        // " " + "4242".
        mEndingText = LanguageUtils.getString("My_Payment_Methods_Cards_List_Card_num_tips") + " ";

        mViewOrderDesc = findViewById(R.id.view_order_desc);
        updateOrderDescView();
    }

    private void updateOrderDescView() {
        if (mOrderDescEntity != null) {
            mViewOrderDesc.setVisibility(View.VISIBLE);
            mViewOrderDesc.setData(mOrderDescEntity);
        } else {
            mViewOrderDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 选择已保存或者添加其它支付方式
     */
    private void goChooseCard() {
        // Without brands or a default brand, the chooser could not show or return a brand, so the
        // tap is ignored.
        if (mBrands == null || mBrands.size() == 0 || mBankPosition == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        // mCards is created in getMySavedCards. Before those cards load, it is an empty list.
        bundle.putParcelableArrayList(MY_SAVED_CARDS, mCards);
        bundle.putInt(SELECT_POSITION, mSelectPosition);
        bundle.putInt(SELECT_BANK_POSITION, mBankPosition);
        bundle.putParcelableArrayList(BANKS, mBrands);
        ActivityNavigator.startActivityForResultWithBundle(this, MySavedPaymentCardsActivity.class, bundle,
                REQUEST_FOR_SELECT_CARD,
                new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == REQUEST_FOR_SELECT_CARD && resultCode == Activity.RESULT_OK && data != null) {
                            // If the extra is missing, the current selection is kept.
                            mSelectPosition = data.getIntExtra(SELECT_POSITION, mSelectPosition);

                            // Choose public brand
                            if (mSelectPosition == -1) {
                                mBankPosition = data.getIntExtra(SELECT_BANK_POSITION, 0);
                                BrandEntity.Brand brand = mBrands.get(mBankPosition);
                                mFragment.showBrandWithFields(brand.getTitle(), brand.getCardBrand());

                                setSaveCardVisible(true);
                                mSaveCardCheckBox.setChecked(false);
                            } else if (mSelectPosition >= 0 && mSelectPosition < mCards.size()) {
                                // Choose one of My Saved Payment cards
                                PaymentCardEntity.PaymentCard card = mCards.get(mSelectPosition);
                                mFragment.showBrandHidingFields(mEndingText + card.getLast4(),
                                        card.getImgUrl());

                                setSaveCardVisible(false);
                            }
                        }
                    }
                });
    }

    /**
     * 设置我要保存支付卡是否可见
     */
    private void setSaveCardVisible(boolean visible) {
        // The checkbox and its label are always shown or hidden together.
        mSaveCardCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSaveCardText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void getMySavedCards() {
        mLoadMaster.showLoading();
        // A fresh list on each call means a retry from onRetry replaces the previous cards rather
        // than appending to them.
        mCards = new ArrayList<>();
        HttpClient.execute(new HttpRequest(ApiUrls.cardsListUrl),
                new KsaHttpCallback<String>(this, false) {
                    @Override
                    public void onSuccess(String result) {
                        mLoadMaster.hideAll();
                        PaymentCardEntity entity = JSON.parseObject(result, PaymentCardEntity.class);
                        mCards.addAll(entity.getList());
                        // With two saved cards, index 0 is shown with its last four digits and the
                        // save option is hidden. With none, index -1 shows empty card fields and
                        // the save option.
                        if (mCards.size() > 0) {
                            mSelectPosition = 0;
                            setSaveCardVisible(false);
                            PaymentCardEntity.PaymentCard card = mCards.get(mSelectPosition);
                            mFragment.showBrandHidingFields(mEndingText + card.getLast4(),
                                    card.getImgUrl());
                        } else {
                            mSelectPosition = -1;
                            setSaveCardVisible(true);
                            mFragment.setFieldsVisible(true, false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isNetError) {
                        super.onError(throwable, isNetError);
                        // The no-internet view's retry reaches onRetry, which calls this method
                        // again.
                        mLoadMaster.showNoInternet();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // 支付
            case R.id.btn_continue:
                payNow();
                break;
        }
    }

    private void payNow() {
        KeyboardUtils.hideKeyboard(this);

        // A new card is used when there are no saved cards or a public brand was chosen. saveCard
        // is the inverse of the checkbox, so a checked box sends saveCard=false.
        if (mCards.size() <= 0 || mSelectPosition == -1) {
            mFragment.submitCard(new StripeUtils.TokenCallback() {
                @Override
                public void onTokenCreated(Token token, String tokenId, String cardPrefix) {
                    requestPay(tokenId, "", !mSaveCardCheckBox.isChecked(), cardPrefix);
                }

                @Override
                public void onError(Exception error) {
                    if (error != null) {
                        OrderNavigator.showAlertDialog(
                                getSupportFragmentManager(),
                                error.getMessage());
                    }
                }
            });
        } else {
            // Logs the 1-based position, so index 0 logs as card 1.
            TaggedLogger.logWarning(TAG, "使用第" + (mSelectPosition + 1) + "张卡支付...");
            // A saved card is paid by its id, sent as cardIndex, with no token and saveCard false.
            requestPay("", mCards.get(mSelectPosition).getId(), false, "");
        }
    }

    /**
     * 支付操作，支付结束后跳转支付成功页面.
     *
     * @param tokenId    stripe token id
     * @param cardIndex  已保存卡的标识
     * @param cardPrefix 卡号前缀
     */
    private void requestPay(String tokenId, String cardIndex, boolean saveCard, String cardPrefix) {
        HttpRequest request = new HttpRequest(ApiUrls.paymentPayUrl);
        // cardIndex wins over tokenId. If both are empty, only orderNo and an empty pay_password
        // are sent.
        if (!TextUtils.isEmpty(cardIndex)) {
            request.addParam("cardIndex", cardIndex);
        } else if (!TextUtils.isEmpty(tokenId)) {
            request.addParam("stripeToken", tokenId);
            request.addParam("saveCard", String.valueOf(saveCard));
            request.addParam("cardPrefix", cardPrefix);
        }
        request.addParam("orderNo", mOrderNo);
        request.addParam("pay_password", "");
        // Both timeouts are 1000 * 100 = 100,000 ms, that is 100 seconds.
        request.setConnectTimeout(1000 * 100);
        request.setReadTimeout(1000 * 100);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true, false, 4098) {
            @Override
            public void onSuccess(String result) {
                paySuccess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isNetError) {
                super.onError(throwable, isNetError);

                // Network or other non-business failures are sent through handlePayError with this
                // screen's pay type.
                handlePayError(PaymentMethodActivity.this, mPayType);
            }

            @Override
            public void onBusinessError(String response, String errorMsg) {
                try {
                    PaymentFailedEntity entity = JSON.parseObject(response, PaymentFailedEntity.class);
                    // When the server asks for a password, the same cardIndex goes to the password
                    // screen. On the token path that value is "".
                    if (entity.isNeedPwd()) {
                        goPaymentPwd(cardIndex, mOrderNo, mPayType);
                    } else {
                        // A true return means pay type "3" was handled here, so the base class's
                        // business-error handling is skipped.
                        if (dispatchPayFailedResult(PaymentMethodActivity.this, mPayType, entity)) {
                            return;
                        }
                        super.onBusinessError(response, errorMsg);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or dispatching is only printed, and no message
                    // is shown to the user.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With a non-empty pay type, the failure goes to dispatchPayFailedResult with no entity. For
     * "3" this opens GeteBookingFailedActivity; for other types nothing is shown. An empty pay
     * type shows the net-error dialog.
     */
    public static void handlePayError(com.lantavo.intlapp.modules.base.activity.BaseActivity activity, String payType) {
        if (!TextUtils.isEmpty(payType)) {
            dispatchPayFailedResult(activity, payType, null);
        } else {
            activity.showNetErrorDialog();
        }
    }

    /**
     * 分发支付失败结果
     *
     * @return true: 自定义处理成功
     */
    public static boolean dispatchPayFailedResult(com.lantavo.intlapp.modules.base.activity.BaseActivity activity, String payType, PaymentFailedEntity entity) {
        // Only pay type "3" is handled, and it always returns true. Code "20000" is turned into
        // the success payload {"orderType":"3"} and passed on. Any other entity, or a null one,
        // opens GeteBookingFailedActivity.
        if ("3".equals(payType)) {
            if (entity != null && Objects.equals(entity.getCode(), LIMO_PAID_ERROR_CODE)) {
                try {
                    String result = createPaySuccessResult("3");
                    // Success goes to paySuccess on this screen, or to finishWithResult on the
                    // password screen. Any other activity type gets nothing.
                    if (activity instanceof PaymentMethodActivity) {
                        ((PaymentMethodActivity) activity).paySuccess(result);
                    } else if (activity instanceof MyPaymentPasswordActivity) {
                        ((MyPaymentPasswordActivity) activity).finishWithResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ActivityNavigator.startActivity(activity, GeteBookingFailedActivity.class);
            }
            return true;
        }
        return false;
    }

    /**
     * cardIndex, orderNo and payType are passed on unchanged. The password screen's "result" extra
     * on RESULT_OK is treated as a payment result.
     */
    private void goPaymentPwd(String cardIndex, String orderNo, String payType) {
        Bundle bundle = new Bundle();
        bundle.putString("cardIndex", cardIndex);
        bundle.putString("orderNo", orderNo);
        bundle.putString(PAY_TYPE, payType);
        ActivityNavigator.startActivityForResultWithBundle(this, MyPaymentPasswordActivity.class, bundle,
                PAYMENT_PWD_REQUEST_CODE,
                new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == PAYMENT_PWD_REQUEST_CODE
                                && resultCode == Activity.RESULT_OK
                                && data != null) {
                            paySuccess(data.getStringExtra("result"));
                        }
                    }
                });
    }

    private void paySuccess(String result) {
        // The "payment_success" message is posted first, even when the result is empty or fails to
        // parse.
        EventBusUtils.postMessage("payment_success");

        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(result);
            // If orderType is missing, getString throws a JSONException. The catch below then logs
            // it, and finish is not reached.
            String orderType = object.getString("orderType");
            if (TextUtils.isEmpty(orderType)) {
                return;
            }

            Class<?> successCls = null;
            MsgEvent msgEvent = new MsgEvent();
            Bundle bundle = new Bundle();

            // An orderType not listed here posts no event and opens no page, but the screen still
            // finishes.
            switch (orderType) {
                case "2":
                    successCls = CardAddVisitSuccessActivity.class;
                    break;
                case "4":
                    msgEvent.setMsg("meet_greet_pay_success");
                    successCls = MeetGreetPaySuccessActivity.class;
                    break;
                case "8":
                    // When paying from the lounge order detail, only "Order_User_Callback" is
                    // posted and no success page opens.
                    if (!LoungeOrderDetailActivity.class.getSimpleName().equals(mFrom)) {
                        msgEvent.setMsg("lounge_purchase_success");
                        successCls = LoungePaySuccessActivity.class;
                    } else {
                        msgEvent.setMsg("Order_User_Callback");
                    }
                    break;
                case "13":
                    successCls = SpaPaymentSuccessActivity.class;
                    msgEvent.setMsg("spa_payment_success");
                    break;
                case "3":
                    // A transfer of the older chauffeur booking, paid from its review page, has
                    // its own success page; a GetE transfer opens the GetE one.
                    if (LimousineReviewOrderActivity.class.getSimpleName().equals(mFrom)) {
                        msgEvent.setMsg("limousine_pay_success");
                        successCls = LimousinePaySuccessActivity.class;
                    } else {
                        msgEvent.setMsg("msg_gete_booking_success");
                        successCls = GeteBookingSuccessActivity.class;
                    }
                    break;
            }

            // A MsgEvent is posted only when a case set its message, so orderType "2" opens its
            // page without posting an event.
            if (!TextUtils.isEmpty(msgEvent.getMsg())) {
                org.greenrobot.eventbus.EventBus.getDefault().post(msgEvent);
            }
            if (successCls != null) {
                bundle.putString("from", mFrom);
                ActivityNavigator.startActivityWithBundle(this, successCls, bundle);
            }

            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            TaggedLogger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * 创建支付成功时返回的数据，用于分发支付成功的处理
     */
    private static String createPaySuccessResult(String orderType) throws JSONException {
        // Builds the smallest payload paySuccess can read, such as {"orderType":"3"}.
        JSONObject object = new JSONObject();
        object.put("orderType", orderType);
        return object.toString();
    }

    @Override
    public void onRetry(View view) {
        // Called from the no-internet view set in getMySavedCards; it reloads the saved cards.
        getMySavedCards();
    }
}
