/*
 * Shows how to redeem a retail offer, either as a QR-code voucher or as a membership card,
 * depending on redeemType. init reads three serializable extras and takes redeemType from the
 * retail data. initView inflates the layout for that type into methodLayout and finds its views.
 * initData fills in the texts, loads the logo, then either binds the voucher or fetches the card.
 * redeemType must be set before inflateRedeemView and loadVoucher read it, and the views must be
 * found before initData writes to them.
 */
package com.lantavo.en.ksa.activity.retails;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.NoInternetActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.net.entity.RetailsLocationEntity;
import com.lantavo.en.ksa.net.entity.RetailsRedeemEntity;
import com.lantavo.en.ksa.utils.CardFetcher;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.QRCodeUtil;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class RetailsRedeemActivity extends BaseActivity {
    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout titleLayout) {
        // The icon's tap starts MainActivity, and its image is set from a raw resource id.
        ImageView backIv = new ImageView(titleLayout.getContext());
        backIv.setImageResource(2131231172);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(RetailsRedeemActivity.this, MainActivity.class);
            }
        });
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Constraining start to tv_title's end and end to the parent's end centres the icon in the
        // space after the title. The top and bottom constraints centre it vertically.
        layoutParams.startToEnd = R.id.tv_title;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleLayout.addView(backIv, layoutParams);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retails_redeem;
    }

    private HomeIndexEntity.InnerData retailData;
    private RetailsLocationEntity.ListBean locationData;
    private RetailsRedeemEntity voucherData;

    private LinearLayout methodLayout;
    private TextView offerNameView;
    private TextView offerValueView;

    private ImageView logoView;

    private ImageView qrcodeView;
    private TextView codeView;
    private TextView dateView;

    private DragonCardView cardView;

    private LinearLayout tcLayout;
    private TextView tcTitleView;
    private LinearLayout tcContentLayout;

    private boolean redeemFlag = true;

    int logoResId;

    // 1 QR CODE
    private String defaultType = "1";
    /**
     * defaultType "1" means QR code. redeemType starts equal to it, so with no usable type the
     * page uses the QR layout.
     */
    private String redeemType = "1";

    @Override
    protected void init() {
        // Any of these extras may be absent and come back null. retailData and locationData are
        // checked before use, and voucherData is checked in bindQrCode.
        retailData = (HomeIndexEntity.InnerData) getIntent().getSerializableExtra("arg_retaildata");
        locationData = (RetailsLocationEntity.ListBean) getIntent().getSerializableExtra("arg_locationdata");
        voucherData = (RetailsRedeemEntity) getIntent().getSerializableExtra("arg_voucher_data");
        // Any non-empty type replaces the default, so a type such as "2" selects the card layout
        // and the card fetch.
        if (null != retailData && !TextUtils.isEmpty(retailData.getType())) {
            redeemType = retailData.getType();
        }
    }

    @Override
    protected void initData() {
        if (null != retailData) {
            offerNameView.setText(retailData.getName());
        }
        if (null != locationData) {
            offerValueView.setText(locationData.getDiscount());
            tcTitleView.setText(LanguageUtils.getString("Retail_Redeem_term_conditions"));
            // When ViewUtils.showTips returns false for the rule text, the whole terms block is
            // hidden.
            if (!ViewUtils.showTips(this, locationData.getRule(), tcContentLayout, tcTitleView)) {
                tcLayout.setVisibility(View.GONE);
            }
        }
        loadLogo();
        loadVoucher();
    }

    private void loadVoucher() {
        // Type "1" shows the voucher passed in the intent. Any other type asks CardFetcher for the
        // card and opens NoInternetActivity with an empty title when nothing comes back.
        if (defaultType.equals(redeemType)) {
            bindQrCode();
        } else {
            CardFetcher.fetchCard(this, new CardFetcher.CardCallback() {
                @Override
                public void onEmpty() {
                    openNoInternetPage("");
                }

                @Override
                public void onCard(DragonCardEntity dragonCardEntity, boolean fromCache) {
                    // A freshly fetched card replaces the cache: the cache is cleared, then the
                    // card is stored as the default. A card that came from the cache is bound
                    // without touching it.
                    if (!fromCache) {
                        MembershipCardCache.clear();
                        MembershipCardCache.saveDefaultCard(dragonCardEntity);
                    }
                    DragonCardUtils.bindCardView(cardView, dragonCardEntity);
                }
            });
        }
    }

    private void bindQrCode() {
        if (voucherData != null) {
            RetailsRedeemEntity.DataBean voucher = voucherData.getData();
            codeView.setText(voucher.getNo());
            String expiryDateLable = LanguageUtils.getString("retails_redeem_expiry_date");
            // The label and the date are joined into one string, and only the label part [0, label
            // length) is tinted grey. For example, the label "Expiry: " tints the first 8
            // characters.
            SpannableString ss = new SpannableString(expiryDateLable + voucher.getValidityDate());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7B8192")), 0, expiryDateLable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dateView.setText(ss);
            generateQrCode(voucher.getNo(), qrcodeView);
        }
    }

    private void generateQrCode(String qrStr, ImageView imgView) {
        try {
            int size = UiFormatUtils.dpToPx(this, 155.0F);
            // A null or empty code leaves the image view unchanged.
            if (qrStr != null && !"".equals(qrStr) && qrStr.length() >= 1) {
                imgView.setImageBitmap(QRCodeUtil.createQrBitmap(qrStr, size, size));
            }
        } catch (Exception ex) {
            TaggedLogger.logForObject(this, ex.getMessage());
        }
    }

    private void openNoInternetPage(String title) {
        // activity 传参
        Bundle bundle = new Bundle();
        // The title is passed under the key "title".
        bundle.putString("title", title);
        ActivityNavigator.startActivityWithBundle(this, NoInternetActivity.class, bundle);
    }

    // original onCreate body, called from the woven timing hook
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void loadLogo() {
        // The placeholder resource depends on the redeem method. Without location data the logo
        // URL is an empty string, so only the placeholder applies.
        logoResId = defaultType.equals(redeemType) ? 2131231347 : 2131231551;
        GlideUtils.loadImageSized(this, null == locationData ? "" : locationData.getLogoImg(), logoView, 222, logoResId);
    }

    @Override
    protected void initView() {
        setTitle("retails_redeem_title");

        methodLayout = findViewById(R.id.ll_redeem_method);
        offerNameView = findViewById(R.id.tv_offer_name);
        offerValueView = findViewById(R.id.tv_offer_value);

        tcLayout = findViewById(R.id.ll_retails_redeem_tc);
        tcContentLayout = findViewById(R.id.ll_retails_redeem_tc_content);
        tcTitleView = findViewById(R.id.tv_retails_redeem_tc_title);

        inflateRedeemView();
    }

    public void inflateRedeemView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both branches look ids up inside the layout just inflated into methodLayout. logoView is
        // set in both branches, qrcodeView, codeView and dateView only for QR, and cardView only
        // for the card layout.
        if (defaultType.equals(redeemType)) {
            inflater.inflate(R.layout.view_retails_redeem_qrcode, methodLayout, true);

            logoView = methodLayout.findViewById(R.id.iv_retails_redeem_qrcode_logo);

            qrcodeView = methodLayout.findViewById(R.id.iv_retails_redeem_qrcode_qrcode);
            codeView = methodLayout.findViewById(R.id.tv_retails_redeem_qrcode_code);
            dateView = methodLayout.findViewById(R.id.tv_retails_redeem_qrcode_date);
        } else {
            inflater.inflate(R.layout.view_retails_redeem_cardview, methodLayout, true);

            logoView = methodLayout.findViewById(R.id.iv_logo);
            cardView = methodLayout.findViewById(R.id.dp_card_view);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The hook calls onCreate$___twin___, which calls super.onCreate. Android throws if an
        // activity's onCreate never reaches super.onCreate.
        RetailsRedeemAspect.timeOnCreate(this, bundle);
    }
}
