/*
 * Shows the details of one offer. start passes the offer id as the "id" extra. onCreate goes
 * through VmorcOfferDetailsActivityAop.onCreateHook, which calls back into onCreate$___twin___ and
 * from there into super.onCreate. initView looks up the views and the loading overlay, and
 * initData fetches the offer by id; on success, bindOffer fills the views and turns URLs into
 * links that open a web page. Tapping the locations or terms header expands or collapses that
 * section while its arrow rotates.
 */
package com.lantavo.en.ksa.activity.vmorc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.VmorcDetailsEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.ColorLinkSpan;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

/**
 * Details of a deal
 */
public class VmorcOfferDetailsActivity extends BaseActivity {

    private ImageView offerImage; // 卡片图片
    private TextView merchantText; // 商家
    private TextView offerText;// 优惠标题
    private TextView promotionDateText;// 有效期
    private TextView channelText;// 渠道
    private TextView discountDetailsText; // 优惠细节
    private TextView typeText;

    private TextView locationsText; // 可使用地点
    private TextView tcText; // 条款和条件
    private ImageView locationsIcon; // 可使用地点箭头
    private ImageView tcIcon; // 条款和条件箭头

    /**
     * The "id" key written here must match the key initData reads back.
     */
    public static void start(Context context, String offerId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", offerId);

        ActivityNavigator.startActivityWithBundle(context, VmorcOfferDetailsActivity.class, bundle);
    }

    // 原始的 onCreate，由 lancet 插入的钩子调用
    final void onCreate$___twin___(Bundle bundle) {
        // This is called from onCreateHook, so the base activity's whole creation runs inside the
        // timed section.
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This method does not call super.onCreate itself; that call happens in
        // onCreate$___twin___, which the hook invokes.
        VmorcOfferDetailsActivityAop.onCreateHook(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vmorc_offer_details;
    }

    @Override
    protected void initData() {
        super.initData();

        // The loading overlay is shown on every call, including each retry. When the request ends,
        // it is replaced by the content or by the no-internet view.
        mLoadMaster.showLoading();

        // This is null if the activity was started without the "id" extra.
        String id = getIntent().getStringExtra("id");

        HttpRequest request = new HttpRequest(ApiUrls.vimorcDetailUrl);
        request.addParam("id", id);

        HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String data) {
                // The body arrives as a raw JSON string and is parsed here into
                // VmorcDetailsEntity. A response without a data object shows the no-internet view,
                // the same as a failed request.
                VmorcDetailsEntity.DataBean offerData = JSON.parseObject(data, VmorcDetailsEntity.class).getData();
                if (offerData == null) {
                    mLoadMaster.showNoInternet();
                } else {
                    mLoadMaster.hideAll();

                    bindOffer(offerData);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean rlt) {
                // The base callback's handler still runs, and then the overlay switches to the
                // no-internet view, whose retry ends in onRetry.
                super.onError(throwable, rlt);
                mLoadMaster.showNoInternet();
            }

            @Override
            public void onBusinessError(String errorCode, String errorMsg) {
                super.onBusinessError(errorCode, errorMsg);
                mLoadMaster.showNoInternet();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        darkFont(getImmersionBar().titleBarMarginTop(R.id.btn_back));
    }

    @Override
    protected void initView() {
        // Both headers go through the proxy, so their clicks reach onClick below through a
        // ClickDebounceListener wrapper. The activity itself is the listener.
        VmorcOfferDetailsActivityAop.proxySetOnClickListener(findViewById(R.id.tv_redeemable_locations), this);
        VmorcOfferDetailsActivityAop.proxySetOnClickListener(findViewById(R.id.tv_merchant_tc), this);

        // bindOffer and toggleDescription use these four fields, so they must be looked up before
        // any data is bound or any header is tapped.
        locationsText = findViewById(R.id.tv_locations);
        locationsIcon = findViewById(R.id.iv_locations);
        tcText = findViewById(R.id.tv_tc_content);
        tcIcon = findViewById(R.id.iv_tc);

        // mLoadMaster is assigned here and used by initData, so initView has to run before
        // initData.
        mLoadMaster = findViewById(R.id.load_master);
        mLoadMaster.setOnRetryListener(this);

        offerImage = findViewById(R.id.iv_offer);
        merchantText = findViewById(R.id.tv_merchant);
        offerText = findViewById(R.id.tv_offer);
        promotionDateText = findViewById(R.id.tv_promotion_date);
        channelText = findViewById(R.id.tv_channel);
        discountDetailsText = findViewById(R.id.tv_discount_details);
        typeText = findViewById(R.id.tv_type);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the two section headers are handled here; any other id gets just the base onClick.
        switch (v.getId()) {
            case R.id.tv_redeemable_locations:
                toggleDescription(locationsText, locationsIcon);
                break;

            case R.id.tv_merchant_tc:
                toggleDescription(tcText, tcIcon);
                break;
        }
    }

    // 切换是否显示说明，连同动画效果
    private void toggleDescription(TextView textView, ImageView imageView) {
        // An arrow at exactly 0 degrees means the section is collapsed, so the tap turns it to 180
        // and shows the text. Any other angle turns it back to 0 and hides the text. A tap while
        // the arrow is mid-turn, say at 90 degrees, therefore collapses the section.
        float targetAngle = imageView.getRotation() == 0 ? 180 : 0;
        float targetScaling = targetAngle == 0 ? 0: 1;

        ViewCompat.animate(imageView)
                .rotation(targetAngle)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Visibility changes only when the rotation ends, so the text appears or
                        // disappears after the arrow has turned. A cancelled animation leaves
                        // visibility as it was, because onAnimationCancel does nothing.
                        textView.setVisibility(targetScaling == 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
    }

    // 绑定优惠内容
    private void bindOffer(VmorcDetailsEntity.DataBean offerData) {
        // The title, merchant, date and image are always set, while the rows below may be hidden
        // or built from several fields.
        GlideUtils.loadImage(this, offerData.getPic(), offerImage);
        merchantText.setText(offerData.getMerchant());
        offerText.setText(offerData.getTitle());
        promotionDateText.setText(LanguageUtils.getString("promotion_date") + ": " + offerData.getPromotionDate());

        // An empty channel list hides the row. Otherwise the names are joined, so ["A", "B"]
        // becomes "A / B".
        if (CollectionUtils.isEmpty(offerData.getChannels())) {
            channelText.setVisibility(View.GONE);
        } else {
            channelText.setText(CollectionUtils.join(offerData.getChannels(), " / "));
        }

        // The discount text is built from the short, full and restriction descriptions, skipping
        // empty ones. A blank line goes only between parts that are present: short "A", no full
        // text and restriction "C" give "A\n\nC".
        String shortDesc = offerData.getShortDescription();
        StringBuilder discountDetails = new StringBuilder();
        if (!TextUtils.isEmpty(shortDesc)) {
            discountDetails.append(shortDesc);
        }
        String fullDesc = offerData.getFullDescription();
        if (!TextUtils.isEmpty(fullDesc)) {
            if (discountDetails.length() > 0) {
                discountDetails.append("\n\n");
            }
            discountDetails.append(fullDesc);
        }
        String restriction = offerData.getRestricDescription();
        if (!TextUtils.isEmpty(restriction)) {
            if (discountDetails.length() > 0) {
                discountDetails.append("\n\n");
            }
            discountDetails.append(restriction);
        }
        discountDetailsText.setText(discountDetails.toString());

        // Each location goes on its own line.
        String rawLocations = CollectionUtils.join(offerData.getLocations(), "\n");
        locationsText.setText(rawLocations);

        tcText.setText(offerData.getTc());

        typeText.setText(offerData.getType());

        // This runs last, once the three description views hold their final text, and all three
        // share one link listener.
        SpanUtils.linkifyUrlsDefault(ContextCompat.getColor(this, R.color.all_tab), webLinkListener,
                discountDetailsText, locationsText, tcText);
    }

    /**
     * The field is initialised with the instance, so it is already set when bindOffer passes it
     * on. Each tapped URL opens in WebWithoutTitleBarActivity.
     */
    private ColorLinkSpan.OnLinkClickListener webLinkListener = new ColorLinkSpan.OnLinkClickListener() {
        @Override
        public void onLinkClick(String url, @NonNull View widget) {
            WebWithoutTitleBarActivity.start(VmorcOfferDetailsActivity.this, url);
        }
    };

    @Override
    public void onRetry(View v) {
        super.onRetry(v);

        // A retry reruns the whole fetch, including showing the loading overlay again.
        initData();
    }
}
