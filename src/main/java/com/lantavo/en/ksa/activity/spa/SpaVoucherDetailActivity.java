/*
 * Shows one spa voucher: the spa name from the Intent, plus the service, code, expiry date,
 * remaining uses, an optional QR code and the tips. initView sets the fixed labels, reads "dpid"
 * and "spa_name" from the Intent and starts loadVoucherDetail. That method requests the voucher by
 * dpid and passes a non-null result to bindDetail. A missing result or a failed request switches
 * the page to the no-internet state, and onRetry sends the same request again.
 */
package com.lantavo.en.ksa.activity.spa;

import android.os.Bundle;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VoucherDetail;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.utils.QRCodeUtil;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

/**
 * SPA 优惠券详情
 **/
public class SpaVoucherDetailActivity extends BaseActivity {

    /**
     * Sent as the "dpid" request parameter on every load, including retries.
     */
    private String dpid;
    /**
     * Used only as the title; the request does not send it.
     */
    private String spaName;

    private TextView titleText;
    private TextView serviceText;
    private TextView codeText;
    private TextView expiryText;
    private ImageView qrImage;
    private LinearLayout tipsLayout;
    private TextView remainText;
    private TextView tipsTitle;
    private FrameLayout qrContainer;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_voucher_detail;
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
    protected void initView() {

        titleText = findViewById(R.id.tv_spa_title);
        serviceText = findViewById(R.id.tv_spa_service);
        TextView tipText = findViewById(R.id.tv_spa_use_tip);
        TextView codeTitle = findViewById(R.id.tv_code_title);
        codeText = findViewById(R.id.tv_code);
        TextView expiryTitle = findViewById(R.id.tv_expiry_date_title);
        expiryText = findViewById(R.id.tv_expiry_date);
        qrImage = findViewById(R.id.iv_code);
        qrContainer = findViewById(R.id.fl_code);
        tipsLayout = findViewById(R.id.ll_tips);
        remainText = findViewById(R.id.tv_service_remain);
        tipsTitle = findViewById(R.id.tv_tips_title);

        setTitle("Spa_Voucher_Detail_Title");
        tipText.setText(MyApplication.translate("usd_spa_titleTips"));
        codeTitle.setText(MyApplication.translate("Spa_Discount_DiscountCode_CodeTitle"));
        expiryTitle.setText(MyApplication.translate("Spa_Discount_DiscountCode_ExpiryDateTitle"));
        tipsTitle.setText(MyApplication.translate("use_spa_t&Ctitle"));

        dpid = getIntent().getStringExtra("dpid");
        spaName = getIntent().getStringExtra("spa_name");
        titleText.setText(spaName);
        loadVoucherDetail();
    }

    @SuppressWarnings("unchecked")
    private void loadVoucherDetail() {

        // The loading state covers the page until the callback either binds the data or shows the
        // no-internet state.
        mLoadMaster.showLoading();

        HttpRequest request = new HttpRequest(ApiUrls.voucherUseDetailUrl);
        request.addParam("dpid", dpid);

        HttpClient.execute(request, new KsaHttpCallback<BaseResponseEntity<VoucherDetail>>(this, false) {
            @Override
            public void onSuccess(BaseResponseEntity<VoucherDetail> response) {

                VoucherDetail detail = response.getData();
                // A reply without data is handled like a failure, so the page offers a retry.
                if (detail != null) {
                    mLoadMaster.hideAll();
                    bindDetail(detail);
                    // Hides the dialog-style loading shown by showProgressDialog in addition to the
                    // mLoadMaster content switch above.
                    SpaVoucherDetailActivity.this.dismissProgressDialog();
                } else {
                    mLoadMaster.showNoInternet();
                }
            }

            @Override
            public void onError(Throwable e, boolean isNetError) {
                super.onError(e, isNetError);

                mLoadMaster.showNoInternet();
            }
        });
    }

    private void bindDetail(VoucherDetail detail) {

        serviceText.setText(detail.getService());
        codeText.setText(detail.getDragoncode());
        expiryText.setText(detail.getExpiry());

        int serviceRemain = detail.getServiceRemain();
        // Only counts above 1 use the plural key: 3 gives "3 " plus Spa_use_services, while 1 and
        // 0 use Spa_use_service.
        String remain = serviceRemain > 1 ? serviceRemain + " " + MyApplication.translate("Spa_use_services") : serviceRemain + " " + MyApplication.translate("Spa_use_service");
        remainText.setText(remain);

        // An empty or null QR string hides the whole QR area instead of leaving an empty image.
        if (TextUtils.isEmpty(detail.getQrCode())) {
            qrContainer.setVisibility(View.GONE);
        } else {
            qrContainer.setVisibility(View.VISIBLE);
            showQrCode(detail.getQrCode(), qrImage);
        }

        // tip
        String tip = detail.getTips();
        // The tips text, layout and title go together to ViewUtils.showTips, which decides how
        // they are shown.
        ViewUtils.showTips(this, tip, tipsLayout, tipsTitle);

    }

    @Override
    public void onRetry(View view) {
        // A retry repeats the request with the same dpid read in initView.
        loadVoucherDetail();
    }

    public void showQrCode(String code, @NonNull ImageView target) {
        try {
            if (!TextUtils.isEmpty(code)) {
                // The bitmap is drawn at 500 by 500 pixels; an exception is printed and leaves the
                // image as it was, and so does an empty code.
                Bitmap qrCode = QRCodeUtil.createQrBitmap(code, 500, 500);
                target.setImageBitmap(qrCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only place in this class that calls super.onCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate only passes itself and the saved state to SpaVoucherDetailAspect.traceOnCreate,
        // so the base setup runs only if onCreate$___twin___ is called from there.
        SpaVoucherDetailAspect.traceOnCreate(this, savedInstanceState);
    }
}
