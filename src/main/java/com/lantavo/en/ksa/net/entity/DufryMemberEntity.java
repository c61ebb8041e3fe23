/*
 * Adds a member's discount, expiry date, tier, name and two QR strings to the base response type,
 * with a plain getter and setter for each. It carries the same six strings as the info entity in
 * this package, without the tier-change fields and the upgrade flag.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DufryMemberEntity extends BaseResponseEntity {

    /**
     * Every field starts as "", so a getter returns null only after its setter was given null.
     */
    private String discount = "";
    private String expiryDate = "";
    private String memberTier = "";
    private String name = "";
    private String qrCode = "";
    private String shortQrCode = "";

    public String getDiscount() {
        return discount;
    }

    public String getExpiryDate() {
        return expiryDate;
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

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setMemberTier(String memberTier) {
        this.memberTier = memberTier;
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
}
