/*
 * Renders a mixed list for spa vouchers made of section headers, voucher rows, a purchase price
 * row and a redeem note row. The constructor registers each int type against a layout, and convert
 * picks the binder by the holder's view type and casts the item to the class that reports that
 * type. The labels are translated once at construction, so they keep the language that was active
 * then.
 */
package com.lantavo.en.ksa.adapter;

import android.text.SpannableString;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.SpaVoucherEntity;

import java.util.List;

public class SpaVoucherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private String serviceLabel;
    private String issuerLabel;
    private String validTillLabel;

    public SpaVoucherAdapter(List<MultiItemEntity> voucherList) {
        super(voucherList);
        // These ids must match the getItemType values the items return. A mismatch binds the wrong
        // layout or makes a cast in convert throw ClassCastException.
        addItemType(458, R.layout.item_spa_access_header);
        addItemType(364, R.layout.item_voucher_access);
        addItemType(654, R.layout.item_spa_purchase);
        addItemType(587, R.layout.item_spa_redeem);
        setLanguage();
    }

    private void setLanguage() {
        serviceLabel = MyApplication.translate("spaVoucher_list_Service");
        // The trailing space separates the label from the value that follows it, as in the issuer
        // label followed by the issuer name.
        issuerLabel = MyApplication.translate("spaVoucher_list_Issuer") + " ";
        validTillLabel = MyApplication.translate("spaVoucher_list_Valid_till") + " ";
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case assumes the item is the class that returns that type; an unknown type is left
        // unbound.
        switch (helper.getItemViewType()) {
            case 458:
                bindHeader(helper, (HeaderItem) item);
                break;
            case 364:
                bindVoucher(helper, (SpaVoucherEntity) item);
                break;
            case 654:
                bindPurchase(helper, (PurchaseItem) item);
                break;
            case 587:
                bindRedeem(helper, (RedeemItem) item);
                break;
            default:
        }
    }

    private void bindHeader(BaseViewHolder helper, HeaderItem item) {
        helper.setText(R.id.tv_spa_title, item.getTitle());
    }

    private void bindVoucher(BaseViewHolder helper, SpaVoucherEntity item) {
        helper.setText(R.id.tv_voucher_type, item.getType())
                .setText(R.id.tv_voucher_detail, item.getService())
                .setText(R.id.tv_voucher_service, serviceLabel)
                .setText(R.id.tv_voucher, item.getServiceRemain())
                .setText(R.id.tv_voucher_issuer, issuerLabel + item.getIssuer())
                .setText(R.id.tv_voucher_valid_till, validTillLabel)
                .setText(R.id.tv_voucher_valid_date, item.getExpiry());
    }

    private void bindPurchase(BaseViewHolder helper, PurchaseItem item) {
        helper.setText(R.id.tv_purchase_price, item.getPrice());
    }

    private void bindRedeem(BaseViewHolder helper, RedeemItem item) {
        helper.setText(R.id.tv_redeem_note, item.getNote());
    }

    /**
     * Header row carrying a section title; it reports type 458, which maps to the header layout.
     */
    public static class HeaderItem implements MultiItemEntity {
        private String title;

        public HeaderItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return 458;
        }
    }

    /**
     * Row holding a price string; it reports type 654, which maps to the purchase layout.
     */
    public static class PurchaseItem implements MultiItemEntity {
        private String price;

        public PurchaseItem(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        @Override
        public int getItemType() {
            return 654;
        }
    }

    /**
     * Row holding a SpannableString note, so its styling spans are kept when it is set as the
     * TextView's text.
     */
    public static class RedeemItem implements MultiItemEntity {
        private SpannableString note;

        public RedeemItem(SpannableString note) {
            this.note = note;
        }

        public SpannableString getNote() {
            return note;
        }

        @Override
        public int getItemType() {
            return 587;
        }
    }
}
