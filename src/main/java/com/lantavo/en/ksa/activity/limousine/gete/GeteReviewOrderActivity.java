/*
 * Shows the order preview for a booking uuid and hands off to payment. initData calls loadOrder,
 * which reads the "uuid" extra, shows the loading view and fetches the preview; a missing data
 * block or a request error shows the no-internet state, and onRetry runs initData again. bindOrder
 * fills the fee block from pubInfo, adds the label/value rows and notes, and keeps termsUrl for
 * the terms link built in initView. Continue posts the uuid to the confirm endpoint, and on
 * success opens PaymentMethodActivity with the order number and a summary built from pubInfo. A
 * "msg_gete_booking_success" event closes the page.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.payment.PaymentMethodActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.CommonLabelValueEntity;
import com.lantavo.en.ksa.net.entity.GeteConfirmOrderEntity;
import com.lantavo.en.ksa.net.entity.GeteOrderEntity;
import com.lantavo.en.ksa.net.entity.LabelValueEntity;
import com.lantavo.en.ksa.net.entity.OrderDescEntity;
import com.lantavo.en.ksa.net.entity.PubInfo;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.TagClickableSpan;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.font.ColoredSpan;

/**
 * 订单确认页
 *
 */
public class GeteReviewOrderActivity extends BaseActivity implements ColoredSpan.ClickCallback {

    /**
     * uuid is set in loadOrder and termsUrl in bindOrder; both stay null until the preview has
     * loaded.
     */
    private String uuid, termsUrl;

    private LinearLayout orderInfoContainer, notesContainer;
    private Group notesGroup;
    private TextView totalLabel, totalFeesView, feesTipsView;
    private View totalFeesContainer;
    /**
     * Null when the preview carried no pricing block; submitOrder then sends no fee summary to
     * payment.
     */
    private PubInfo pubInfo;

    private void submitOrder() {
        // JSONObject.put can throw JSONException; in that case the exception is logged and no
        // request is sent.
        try {
            HttpRequest request = new HttpRequest(ApiUrls.newLimoOrderConfirmUrl);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            request.setBodyContent(jsonObject.toString());
            HttpClient.post(request, new KsaHttpCallback<String>(this) {

                @Override
                public void onSuccess(String result) {
                    GeteConfirmOrderEntity entity = JSON.parseObject(result, GeteConfirmOrderEntity.class);
                    GeteConfirmOrderEntity.DataBean data = entity.getData();
                    // A response without an order number is treated as a network failure, and
                    // payment is not opened.
                    if (data == null || TextUtils.isEmpty(data.getOrderNo())) {
                        showNetErrorDialog();
                        return;
                    }

                    // The summary holds the total fees string, the total label and a single row
                    // pairing car name with price; without pubInfo, null is passed instead.
                    OrderDescEntity entity1 = null;
                    if (pubInfo != null) {
                        entity1 = new OrderDescEntity();
                        entity1.setFees(formatTotalFees());
                        entity1.setTitle(pubInfo.getTotalLabel());
                        List<LabelValueEntity> list = new ArrayList<>();
                        list.add(new LabelValueEntity(pubInfo.getCarName(), pubInfo.getPrice()));
                        entity1.setList(list);
                    }
                    PaymentMethodActivity.start(GeteReviewOrderActivity.this, data.getOrderNo(), LanguageUtils.getString("book_now"), entity1, "3");
                }

            });
        } catch (JSONException e) {
            TaggedLogger.logException(TAG, e);
        }
    }

    private String formatTotalFees() {
        // Joins currency and price with two spaces, for example "USD" and "250" give "USD  250";
        // callers check pubInfo for null first.
        return pubInfo.getCurrency() + "  " + pubInfo.getPrice();
    }

    private void bindOrder(GeteOrderEntity.DataBean data) {
        pubInfo = data.getPubInfo();
        if (pubInfo != null) {
            totalFeesContainer.setVisibility(View.VISIBLE);
            totalLabel.setText(pubInfo.getTotalLabel());
            totalFeesView.setText(formatTotalFees());
            feesTipsView.setText(pubInfo.getPriceTips());
        } else {
            // Without pricing, only the amount view is hidden; the container's visibility is left
            // unchanged.
            totalFeesView.setVisibility(View.GONE);
        }

        termsUrl = data.getTermsUrl();

        float[] dimens = {22f, 20f, 22f, 20f};

        // Adds three rows: the two transfer details, then the passenger title with its detail. The
        // array and its second entry, 20f, are both passed.
        ViewUtils.addLabelValueViews(getLayoutInflater(),
                orderInfoContainer,
                R.color.line_gray,
                dimens,
                dimens[1],
                new CommonLabelValueEntity(data.getTransferDetailOne()),
                new CommonLabelValueEntity(data.getTransferDetailTwo()),
                new CommonLabelValueEntity(data.getPassengerDetailTitle(), data.getPassengerDetail()));

        String notes = data.getNotes();
        // Empty notes hide the whole notes group; otherwise the notes are rendered into
        // notesContainer.
        if (TextUtils.isEmpty(notes)) {
            notesGroup.setVisibility(View.GONE);
        } else {
            ViewUtils.showTips(this, notes, notesContainer, null);
        }
    }

    private void loadOrder() {
        // The loading view stays up until the response arrives; only a response with data calls
        // hideAll.
        mLoadMaster.showLoading();

        // Read here rather than in initData, so every retry re-reads the same extra.
        uuid = getIntent().getStringExtra("uuid");

        final HttpRequest request = new HttpRequest(ApiUrls.newLimoOrderPreviewUrl);
        request.addParameter("uuid", uuid);
        HttpClient.get(request, new KsaHttpCallback<String>(this, false) {

            @Override
            public void onSuccess(String result) {
                GeteOrderEntity order = JSON.parseObject(result, GeteOrderEntity.class);
                GeteOrderEntity.DataBean data = order.getData();
                if (data == null) {
                    mLoadMaster.showNoInternet();
                    return;
                }

                mLoadMaster.hideAll();
                bindOrder(data);
            }

            @Override
            public void onError(Throwable throwable, boolean bl) {
                super.onError(throwable, bl);
                // Runs after the base error handling, replacing the loading view with the
                // no-internet state, from which onRetry can reload.
                mLoadMaster.showNoInternet();
            }

        });
    }

    public static void start(Context context, String uuid) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        ActivityNavigator.startActivityWithBundle(context, GeteReviewOrderActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gete_review_order;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();

        loadOrder();
    }

    @Override
    protected void initView() {
        mTvTitle.setText(LanguageUtils.getString("review_order"));
        orderInfoContainer = findViewById(R.id.ll_order_info);
        notesContainer = findViewById(R.id.ll_notes);

        TextView tv_ts = findViewById(R.id.tv_link);
        Button button = findViewById(R.id.btn_continue);
        button.setText(LanguageUtils.getString("continue_to_payment"));
        button.setEnabled(true);
        button.setOnClickListener(this);

        tv_ts.setText(LanguageUtils.getString("transport_ts_part1"));
        String serviceName = LanguageUtils.getString("transport_ts_part2");
        SpannableString spannableString = new SpannableString(serviceName);
        // The span carries R.id.tag_service, and onClickCallback matches taps on that id.
        TagClickableSpan clickableSpan = new TagClickableSpan(this, R.id.tag_service, R.color.all_tab);
        clickableSpan.setCallback(this);
        // The clickable span covers the whole second part of the sentence, between the plain first
        // and third parts.
        spannableString.setSpan(clickableSpan, 0, serviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_ts.append(spannableString);
        // LinkMovementMethod lets the TextView pass taps to the clickable span.
        tv_ts.setMovementMethod(LinkMovementMethod.getInstance());
        tv_ts.append(LanguageUtils.getString("transport_ts_part3"));

        notesGroup = findViewById(R.id.group_notes);
        totalLabel = findViewById(R.id.tv_total);
        totalFeesView = findViewById(R.id.tv_total_fees);
        feesTipsView = findViewById(R.id.tv_fees_tips);
        totalFeesContainer = findViewById(R.id.view_total_fees);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                submitOrder();
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        // The tag is cast to Integer, and any id other than tag_service is ignored.
        int id = (Integer) v.getTag();
        switch (id) {
            case R.id.tag_service:
                // Before the preview loads, termsUrl is still null, so tapping the link does
                // nothing.
                if (!TextUtils.isEmpty(termsUrl)) {
                    WebWithoutTitleBarActivity.start(this, termsUrl);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(MsgEvent msg) {
        // Closes this page once the booking is reported as completed.
        if ("msg_gete_booking_success".equals(msg.getMsg())) {
            finish();
        }
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        // Re-running initData calls loadOrder, which shows the loading view again and repeats the
        // request.
        initData();
    }

    /**
     * onCreate below does not call super itself, so this method is the route to the superclass
     * onCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GeteReviewOrderAspect.traceOnCreate(this, savedInstanceState);
    }
}
