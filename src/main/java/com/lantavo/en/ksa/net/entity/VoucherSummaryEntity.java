/*
 * Types a base response whose payload is a list of voucher summaries. Each summary is a voucher
 * category with a logo, count, remark and type, plus a nested list of Summary records.
 * VoucherSummary implements the adapter library's MultiItemEntity, so a multi-type list adapter
 * can place it by the fixed item type it reports. Summary repeats most fields of Voucher in
 * VoucherEntity, but it has an int id, a tips field and lower-case accessors such as
 * getExpirydate.
 */
package com.lantavo.en.ksa.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询代金券种类信息接口
 */

public class VoucherSummaryEntity extends BaseResponseEntity<List<VoucherSummaryEntity.VoucherSummary>> {
    /**
     * Not Serializable, unlike its nested Summary, so a VoucherSummary cannot go through Java
     * serialization even though its Summary entries can.
     */
    public static class VoucherSummary implements MultiItemEntity {

        private String productType;
        private String voucherLogo;
        /**
         * Stored apart from list, so voucherNum need not equal list.size(); nothing here keeps the
         * two in step.
         */
        private int voucherNum;
        private String voucherRemark;
        private String voucherType;
        /**
         * Null until set, and getList returns this same reference.
         */
        private List<Summary> list;

        /**
         * Returns the constant 456 for every instance, whatever its productType or voucherType. An
         * adapter keyed on item type therefore gives all summaries one view type, and any layout
         * registered for them must use this same number.
         */
        @Override
        public int getItemType() {
            return 456;
        }

        public List<Summary> getList() {
            return list;
        }

        public String getProductType() {
            return productType;
        }

        public String getVoucherLogo() {
            return voucherLogo;
        }

        public int getVoucherNum() {
            return voucherNum;
        }

        public String getVoucherRemark() {
            return voucherRemark;
        }

        public String getVoucherType() {
            return voucherType;
        }

        public void setList(List<Summary> list) {
            this.list = list;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setVoucherLogo(String voucherLogo) {
            this.voucherLogo = voucherLogo;
        }

        public void setVoucherNum(int voucherNum) {
            this.voucherNum = voucherNum;
        }

        public void setVoucherRemark(String voucherRemark) {
            this.voucherRemark = voucherRemark;
        }

        public void setVoucherType(String voucherType) {
            this.voucherType = voucherType;
        }

        /**
         * Serializable with no serialVersionUID, so the JVM derives one from the class shape, and
         * changing members changes it.
         */
        public static class Summary implements Serializable {

            private String currency;
            private String expirydate;
            /**
             * An int, so a fractional face value cannot be stored.
             */
            private int facevalue;
            /**
             * An int here, whereas Voucher in VoucherEntity holds its id as a long, so ids beyond
             * Integer.MAX_VALUE do not fit.
             */
            private int id;
            private boolean isAmountLimited;
            private String issuer;
            private String status;
            /**
             * A plain field with no annotation, unlike VoucherDetail, which maps its tips to the
             * key t&c.
             */
            private String tips;
            private String vouchername;
            private String vouchertype;
            private String vouchertypeDesc;

            public String getCurrency() {
                return currency;
            }

            public String getExpirydate() {
                return expirydate;
            }

            public int getFacevalue() {
                return facevalue;
            }

            public int getId() {
                return id;
            }

            public String getIssuer() {
                return issuer;
            }

            public String getStatus() {
                return status;
            }

            public String getTips() {
                return tips;
            }

            public String getVouchername() {
                return vouchername;
            }

            public String getVouchertype() {
                return vouchertype;
            }

            public String getVouchertypeDesc() {
                return vouchertypeDesc;
            }

            /**
             * The bean property derived from isIsAmountLimited and setIsAmountLimited is
             * isAmountLimited, which matches the field.
             */
            public boolean isIsAmountLimited() {
                return isAmountLimited;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setExpirydate(String expirydate) {
                this.expirydate = expirydate;
            }

            public void setFacevalue(int facevalue) {
                this.facevalue = facevalue;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsAmountLimited(boolean isAmountLimited) {
                this.isAmountLimited = isAmountLimited;
            }

            public void setIssuer(String issuer) {
                this.issuer = issuer;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setVouchername(String vouchername) {
                this.vouchername = vouchername;
            }

            public void setVouchertype(String vouchertype) {
                this.vouchertype = vouchertype;
            }

            public void setVouchertypeDesc(String vouchertypeDesc) {
                this.vouchertypeDesc = vouchertypeDesc;
            }

        }
    }
}
