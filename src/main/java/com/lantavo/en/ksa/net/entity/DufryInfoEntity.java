/*
 * Adds member details to the base response type: discount, expiry date, tier, name, two QR
 * strings, a from tier and a to tier, and an upgrade flag. Each value is stored and returned
 * unchanged by its getter and setter, with no parsing of dates or discounts.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DufryInfoEntity extends BaseResponseEntity {

    private String discount = "";
    private String expiryDate = "";
    /**
     * fromMemberTier and toMemberTier have no initializer and start as null, while the other
     * strings start as "". These two alone need a null check when never set.
     */
    private String fromMemberTier;
    private String memberTier = "";
    private String name = "";
    private String qrCode = "";
    private String shortQrCode = "";
    private String toMemberTier;
    /**
     * Defaults to false. Nothing in this class ties it to the two tier fields, so they may be null
     * even when it is true.
     */
    private boolean memberUpgraded;

    public String getDiscount() {
        return discount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFromMemberTier() {
        return fromMemberTier;
    }

    public String getMemberTier() {
        return memberTier;
    }

    public String getName() {
        return name;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getShortQrCode() {
        return shortQrCode;
    }

    public String getToMemberTier() {
        return toMemberTier;
    }

    public boolean isMemberUpgraded() {
        return memberUpgraded;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFromMemberTier(String fromMemberTier) {
        this.fromMemberTier = fromMemberTier;
    }

    public void setMemberTier(String memberTier) {
        this.memberTier = memberTier;
    }

    public void setMemberUpgraded(boolean memberUpgraded) {
        this.memberUpgraded = memberUpgraded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setShortQrCode(String shortQrCode) {
        this.shortQrCode = shortQrCode;
    }

    public void setToMemberTier(String toMemberTier) {
        this.toMemberTier = toMemberTier;
    }
}
