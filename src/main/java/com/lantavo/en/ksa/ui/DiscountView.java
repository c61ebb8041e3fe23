/*
 * A vertical card that shows a dining discount. It has a top block with a title and discount text,
 * a middle block whose content depends on which code the discount carries, and an optional notes
 * block. bind fills the top from the dining info, picks a middle style with getCodeType, swaps the
 * middle content and then rebuilds the notes. Codes that must be drawn locally are generated by
 * ImageLoadTask, whose bitmaps come back through handler as BitmapUpdateTask, while remote images
 * go through GlideUtils. Detaching from the window clears whatever is still queued on handler.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.DiningDetailEntity;
import com.lantavo.en.ksa.net.entity.DiscountEntity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class DiscountView extends LinearLayout {

    private TextView titleView;
    private TextView discountView;
    private LinearLayout middleLayout;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the view;
     * ImageLoadTask uses it to hand bitmaps back to that thread.
     */
    Handler handler = new Handler();

    public DiscountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * With removeAllViews true, the new layout replaces the parent's children, which is how each
     * style clears the previous middle content. The returned view is the parent itself, because
     * inflate attaches to it.
     */
    private View inflateInto(ViewGroup parent, boolean removeAllViews, @LayoutRes int layoutId) {
        if (removeAllViews) {
            parent.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(layoutId, parent, true);
    }

    /**
     * Empty or null content skips loading and leaves the ImageView as it was; otherwise an
     * ImageLoadTask submitted to AsyncExecutor builds the bitmap.
     */
    private void loadImage(ImageView iv, String content, boolean isQrCode) {
        if (!TextUtils.isEmpty(content)) {
            AsyncExecutor.submit(new ImageLoadTask(this, isQrCode, content, iv));
        }
    }

    /**
     * 333 normal style
     * 564 bar code style
     * 582 qr code style
     * 654 text code style
     */
    public static int getCodeType(DiscountEntity entity) {
        // Priority is QR, then bar code, then text. With both bar code and QR data present the
        // result is 582, with only a number it is 654, and with none of the three it is 333.
        String barCode = entity.getBarCode();
        String qrData = entity.getQrCode();
        String textCode = entity.getNumber();
        boolean noBarCode = TextUtils.isEmpty(UiFormatUtils.trimOrNull(barCode));
        boolean noQrData = TextUtils.isEmpty(UiFormatUtils.trimOrNull(qrData));
        boolean noTextCode = TextUtils.isEmpty(UiFormatUtils.trimOrNull(textCode));
        return (noBarCode && noQrData && noTextCode) ? 333 :
                (!noQrData) ? 582 :
                        (!noBarCode) ? 564 : 654;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.view_discount_top, this, true);
        titleView = root.findViewById(R.id.tv_title);
        discountView = root.findViewById(R.id.tv_discount);

        View middleView = inflateInto(this, false, R.layout.view_discount_middle);
        middleLayout = middleView.findViewById(R.id.ll_middle);
    }

    private void setupBarCodeStyle(DiscountEntity entity) {
        View barCodeView = inflateInto(middleLayout, true, R.layout.view_bar_code);
        String qrNumber = UiFormatUtils.trimOrNull(entity.getNumber());
        TextView noTv = middleLayout.findViewById(R.id.tv_qr_number);
        if (!TextUtils.isEmpty(qrNumber)) {
            noTv.setVisibility(VISIBLE);
            noTv.setText(qrNumber);
        } else {
            noTv.setVisibility(GONE);
        }
        ImageView ivLocalBarCode = barCodeView.findViewById(R.id.iv_local_bar_code);
        ImageView ivRemoteBarCode = barCodeView.findViewById(R.id.iv_remote_bar_code);
        String barCode = entity.getBarCode();
        // "0" means the bar code is drawn here from the barCode text, and any other value makes
        // Glide load barCode as an image address. Only the matching ImageView stays visible.
        if ("0".equals(entity.getBarCodeImg())) {
            ivLocalBarCode.setVisibility(VISIBLE);
            ivRemoteBarCode.setVisibility(GONE);
            loadImage(ivLocalBarCode, barCode, false);
        } else {
            ivLocalBarCode.setVisibility(GONE);
            ivRemoteBarCode.setVisibility(VISIBLE);
            GlideUtils.loadImage(getContext(), barCode, ivRemoteBarCode);
        }
    }

    private void setupNormalStyle(DragonCardEntity entity) {
        // A null card inflates nothing, so the middle block keeps whatever an earlier bind put
        // there.
        if (entity != null) {
            View normalView = inflateInto(middleLayout, true, R.layout.view_discount_normal);
            DragonCardView dragonCardView = normalView.findViewById(R.id.dp_card_view);
            DragonCardUtils.bindCardView(dragonCardView, entity);
            ImageView barCodeView = normalView.findViewById(R.id.iv_local_bar_code);
            ImageView qrCodeView = normalView.findViewById(R.id.iv_qrcode);
            // Both images are built from the card's getQrcode value, one encoded as a bar code and
            // one as a QR code.
            loadImage(barCodeView, entity.getQrcode(), false);
            loadImage(qrCodeView, entity.getQrcode(), true);
        }
    }

    private void setupQrCodeStyle(DiscountEntity entity) {
        View qrCodeView = inflateInto(middleLayout, true, R.layout.view_qr_code);
        ImageView ivQrcode = qrCodeView.findViewById(R.id.iv_qrcode);
        TextView noTv = qrCodeView.findViewById(R.id.tv_qr_number);
        String qrNumber = UiFormatUtils.trimOrNull(entity.getNumber());
        if (!TextUtils.isEmpty(qrNumber)) {
            noTv.setVisibility(VISIBLE);
            noTv.setText(qrNumber);
        } else {
            noTv.setVisibility(GONE);
        }
        String qrData = entity.getQrCode();
        // Same switch as the bar code style: "0" generates the QR bitmap locally, and anything
        // else loads qrData through Glide.
        if ("0".equals(entity.getQrCodeImg())) {
            loadImage(ivQrcode, qrData, true);
        } else {
            GlideUtils.loadImage(getContext(), qrData, ivQrcode);
        }
    }

    private void setupTextCodeStyle(DiscountEntity entity) {
        View textCodeView = inflateInto(middleLayout, true, R.layout.view_text_code);
        TextView textCode = textCodeView.findViewById(R.id.tv_text_code);
        textCode.setText(entity.getNumber());
    }

    public void bind(DiscountEntity entity, DiningDetailEntity.DiningInfo originInfo, DragonCardEntity card) {
        titleView.setText(originInfo.getName());
        String discount = originInfo.getDiscount();
        if (TextUtils.isEmpty(discount)) {
            discountView.setVisibility(GONE);
        } else {
            discountView.setVisibility(VISIBLE);
            discountView.setText(discount);
        }

        // getCodeType only returns these four values, so exactly one case runs.
        int type = getCodeType(entity);
        switch (type) {
            case 333:
                setupNormalStyle(card);
                break;
            case 564:
                setupBarCodeStyle(entity);
                break;
            case 582:
                setupQrCodeStyle(entity);
                break;
            case 654:
                setupTextCodeStyle(entity);
                break;
        }

        // An earlier bind's tips block, below the top and middle blocks, is removed first.
        removeViews(2, getChildCount() - 2);
        // The notes block is added only when tips is non-empty, so a bind without tips leaves no
        // notes after the removal above.
        String tips = entity.getTips();
        if (!TextUtils.isEmpty(tips)) {
            View tipsView = inflateInto(this, false, R.layout.view_discount_bottom);
            TextView titleTv = tipsView.findViewById(R.id.tv_note);
            titleTv.setText(LanguageUtils.getString("dining_discount_page_notes"));
            ViewUtils.fillTips(LayoutInflater.from(getContext()), entity.getTips(),
                    tipsView.findViewById(R.id.ll_note_content), titleTv);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending post on handler, so BitmapUpdateTasks still queued
        // are dropped and never touch the detached views.
        handler.removeCallbacksAndMessages(null);
    }
}
