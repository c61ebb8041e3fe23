/*
 * Shows the member's card: a QR code, the code as text, the discount, the expiry date and a
 * tier-specific card image. initData uses the DufryInfoEntity passed as "extra_dufry_info" when it
 * is present; otherwise it fetches member info from ApiUrls.dufryMemberInfoUrl and parses it with
 * fastjson. Either way, bindInfo fills the views and hides the loading view. Failures switch to
 * the no-internet view, whose retry reruns initData. onCreate goes through
 * DufryMembershipOnCreateHook for timing.
 */
package com.lantavo.en.ksa.activity.dufry;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.DufryInfoEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.QRCodeUtil;
import com.lantavo.intlapp.utils.TextFormatUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DufryMembershipActivity extends BaseActivity {

    /**
     * This and the next five views are bound in initView and written only by bindInfo and
     * applyTierStyle.
     */
    private ImageView qrCodeImage;

    private TextView codeText;

    private TextView discountText;

    private TextView expiryText;

    private ImageView cardImage;

    private TextView cardCodeText;

    /**
     * Calls the base onCreate; DufryMembershipOnCreateHook invokes this method to perform the
     * actual creation.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dufrymembership;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // Loading stays visible until bindInfo calls hideAll or an error path shows the
        // no-internet view.
        this.mLoadMaster.showLoading();
        DufryInfoEntity entity =
                (DufryInfoEntity)
                        this.getIntent().getSerializableExtra("extra_dufry_info");
        if (entity != null) {
            this.bindInfo(entity);
        } else {
            HttpRequest builder = new HttpRequest(ApiUrls.dufryMemberInfoUrl);
            // 60000 ms, i.e. a 60-second timeout.
            builder.setTimeout(60000L);
            HttpClient.request(
                    builder,
                    new KsaHttpCallback<String>(this, false) {
                        @Override
                        public void onSuccess(String content) {
                            // The raw response body is parsed straight into DufryInfoEntity.
                            DufryInfoEntity info = JSON.parseObject(content, DufryInfoEntity.class);
                            bindInfo(info);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            DufryMembershipActivity.this.mLoadMaster.showNoInternet();
                        }

                        @Override
                        public void onException(Exception e) {
                            super.onException(e);
                            DufryMembershipActivity.this.mLoadMaster.showNoInternet();
                        }

                        @Override
                        public void onBusinessError(String errCode, String errMsg) {
                            super.onBusinessError(errCode, errMsg);
                            try {
                                // errCode is parsed as a JSON object, and its "errorCode" field
                                // chooses the branch. Text that is not a JSON object lands in the
                                // catch and shows the no-internet view.
                                JSONObject result = new JSONObject(errCode);
                                String code = result.optString("errorCode");
                                // A timeout code reruns initData, which shows loading and sends
                                // the same request again.
                                if ("err_request_time_out".equals(code)) {
                                    DufryMembershipActivity.this.initData();
                                } else {
                                    DufryMembershipActivity.this.mLoadMaster.showNoInternet();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DufryMembershipActivity.this.mLoadMaster.showNoInternet();
                            }
                        }
                    });
        }
    }

    private void bindInfo(DufryInfoEntity entity) {
        this.mLoadMaster.hideAll();
        // The space-formatted short code is used for both codeText and cardCodeText.
        String code = TextFormatUtils.formatWithSpaces(entity.getShortQrCode());
        this.codeText.setText(code);
        QRCodeUtil.showQrCode(entity.getQrCode(), this.qrCodeImage);
        // expiryDate is read as epoch milliseconds in string form. Any value Long.valueOf cannot
        // parse, including null, throws and is caught, which leaves expiryText unchanged.
        String date = entity.getExpiryDate();
        try {
            // The timestamp is first formatted as "dd MM yyyy", then passed through
            // formatDateWithPattern with the same pattern.
            SimpleDateFormat sdf = DateFormats.createFormat("dd MM yyyy");
            long timestamp = Long.valueOf(date);
            Date d = new Date(timestamp);
            date = sdf.format(d);
            this.expiryText.setText(UiFormatUtils.formatDateWithPattern(date, this, "dd MM yyyy"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the discount value as received, followed by a space and the localized discount
        // tag.
        this.discountText.setText(
                entity.getDiscount() + " " + LanguageUtils.getString("ProductList_tag_discount"));
        this.cardCodeText.setText(code);
        this.applyTierStyle(entity.getMemberTier());
    }

    /**
     * Chooses the card image and code text color by comparing type with the localized English tier
     * names. Silver and Gold use color_080808 text; Platinum uses white text and its own card. No
     * match keeps the Silver image and color_080808. type must be non-null.
     */
    private void applyTierStyle(String type) {
        int cardDrawable = R.drawable.icon_silver;
        int textColor = R.color.color_080808;
        String title = "dufry_card_type_Silver";
        if (type.equals(LanguageUtils.getString("dufry_card_type_Silver_en"))) {
            cardDrawable = R.drawable.icon_silver;
            textColor = R.color.color_080808;
            title = "dufry_card_type_Silver";
        } else if (type.equals(LanguageUtils.getString("dufry_card_type_Gold_en"))) {
            cardDrawable = R.drawable.icon_gold;
            textColor = R.color.color_080808;
            title = "dufry_card_type_Gold";
        } else if (type.equals(LanguageUtils.getString("dufry_card_type_Platinum_en"))) {
            cardDrawable = R.drawable.icon_platinum;
            textColor = R.color.white;
            title = "dufry_card_type_Platinum";
        }
        this.cardCodeText.setTextColor(ContextCompat.getColor(this, textColor));
        LanguageUtils.getString(title);
        this.cardImage.setImageResource(cardDrawable);
    }

    @Override
    protected void initView() {
        setTitle("dufry_membership_title");
        // Gives the loading view the line_gray background before anything is loaded.
        this.mLoadMaster.getLoadingView().setBackgroundColor(ContextCompat.getColor(this, R.color.line_gray));
        this.qrCodeImage = this.findViewById(R.id.iv_dufrymembership_qrcode);
        this.codeText = this.findViewById(R.id.tv_dufrymembership_code);
        this.discountText = this.findViewById(R.id.tv_dufrymembership_discountvalue);
        this.expiryText = this.findViewById(R.id.tv_dufrymembership_expirydatevalue);
        this.cardImage = this.findViewById(R.id.iv_dufrymembership_card);
        this.cardCodeText = this.findViewById(R.id.tv_dufrymembership_card_code);
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Creation goes through the hook, which calls onCreate$___twin___ and logs timing and
        // extras.
        DufryMembershipOnCreateHook.logOnCreateTiming(this, bundle);
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        // Rebuilds from the start: the intent extra if present, otherwise a new network request.
        this.initData();
    }
}
