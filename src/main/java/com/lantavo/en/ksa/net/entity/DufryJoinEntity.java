/*
 * Adds join details to the base response type: a banner image string, a target discount and tier,
 * a token, and two flags, each with a plain getter and setter.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DufryJoinEntity extends BaseResponseEntity {

    private String entryBannerImg;
    /**
     * Only targetDiscount and targetTier start as ""; entryBannerImg and token start as null.
     */
    private String targetDiscount = "";
    private String targetTier = "";
    private String token;
    /**
     * Both flags default to false, so an instance whose flags were never set reads as not existing
     * and with the token not expired.
     */
    private boolean exist;
    private boolean tokenExpired;

    public String getEntryBannerImg() {
        return entryBannerImg;
    }

    public String getTargetDiscount() {
        return targetDiscount;
    }

    public String getTargetTier() {
        return targetTier;
    }

    public String getToken() {
        return token;
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setEntryBannerImg(String entryBannerImg) {
        this.entryBannerImg = entryBannerImg;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setTargetDiscount(String targetDiscount) {
        this.targetDiscount = targetDiscount;
    }

    public void setTargetTier(String targetTier) {
        this.targetTier = targetTier;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }
}
