/*
 * Types a base response whose payload is a list of Voucher records. Voucher is Serializable, so a
 * whole instance can be written out. Its accessors use camel-case names such as getExpiryDate and
 * getFaceValue over the lower-case fields expirydate and facevalue. Property names derived from
 * the accessors therefore differ in case from the field names.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询代金券信息
 */

public class VoucherEntity extends BaseResponseEntity<List<VoucherEntity.Voucher>> {

    /**
     * Serializable with no serialVersionUID, so the JVM computes one from the class shape, and
     * adding or removing members changes it.
     */
    public static class Voucher implements Serializable {

        private String currency;
        private String expirydate;
        /**
         * Held as an int, so a fractional amount cannot be stored here.
         */
        private int facevalue;
        /**
         * A long here, while Summary in VoucherSummaryEntity keeps its id as an int.
         */
        private long id;
        /**
         * The bean property derived from isIsAmountLimited and setIsAmountLimited is
         * isAmountLimited, which matches this field name.
         */
        private boolean isAmountLimited;
        private String issuer;
        /**
         * Zero when the data leaves it out, as for the other int field.
         */
        private int minAmount;
        private String status;
        private String voucherIcon;
        private String vouchername;
        private String vouchertype;
        private String vouchertypeDesc;

        public String getCurrency() {
            return currency;
        }

        public String getExpiryDate() {
            return expirydate;
        }

        public int getFaceValue() {
            return facevalue;
        }

        public long getId() {
            return id;
        }

        public String getIssuer() {
            return issuer;
        }

        public int getMinAmount() {
            return minAmount;
        }

        public String getStatus() {
            return status;
        }

        public String getVoucherIcon() {
            return voucherIcon;
        }

        public String getVoucherName() {
            return vouchername;
        }

        public String getVoucherType() {
            return vouchertype;
        }

        public String getVouchertypeDesc() {
            return vouchertypeDesc;
        }

        public boolean isIsAmountLimited() {
            return isAmountLimited;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setExpiryDate(String expirydate) {
            this.expirydate = expirydate;
        }

        public void setFaceValue(int facevalue) {
            this.facevalue = facevalue;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsAmountLimited(boolean isAmountLimited) {
            this.isAmountLimited = isAmountLimited;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public void setMinAmount(int minAmount) {
            this.minAmount = minAmount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVoucherIcon(String voucherIcon) {
            this.voucherIcon = voucherIcon;
        }

        public void setVoucherName(String vouchername) {
            this.vouchername = vouchername;
        }

        public void setVoucherType(String vouchertype) {
            this.vouchertype = vouchertype;
        }

        public void setVouchertypeDesc(String vouchertypeDesc) {
            this.vouchertypeDesc = vouchertypeDesc;
        }
    }
}
