/*
 * Adds six string fields to the base response type, which it extends without a type argument. Each
 * field is read and written through a plain getter and setter with no checks.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DragonImageEntity extends BaseResponseEntity {

    /**
     * None of the six fields has an initializer, so each getter returns null until its setter
     * runs.
     */
    private String cardLogo;
    private String couponLogo;
    private String indexLogo;
    private String orderLogo;
    private String userIdentity;
    private String userLogo;

    public String getCardLogo() {
        return cardLogo;
    }

    public String getCouponLogo() {
        return couponLogo;
    }

    public String getIndexLogo() {
        return indexLogo;
    }

    public String getOrderLogo() {
        return orderLogo;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUserLogo() {
        return userLogo;
    }

    /**
     * Setters store the value as given, null included, replacing any earlier value.
     */
    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public void setCouponLogo(String couponLogo) {
        this.couponLogo = couponLogo;
    }

    public void setIndexLogo(String indexLogo) {
        this.indexLogo = indexLogo;
    }

    public void setOrderLogo(String orderLogo) {
        this.orderLogo = orderLogo;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
}
