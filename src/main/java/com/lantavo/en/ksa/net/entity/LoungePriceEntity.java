/*
 * Lounge price response holding a currency sign, a display price string, a priceZero string that
 * defaults to empty, and two nullable Boolean flags.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class LoungePriceEntity extends BaseResponseEntity {

    private String coinSign;
    private String priceZero = "";

    private String showprice;

    /**
     * Boxed Booleans are null until set, so unboxing isMemberAccess() or getSingleBuy() straight
     * into a boolean throws NullPointerException. Compare against Boolean.TRUE or null-check
     * first.
     */
    private Boolean memberAccess;
    private Boolean isSingleBuy;

    public String getCoinSign() {
        return coinSign;
    }

    public String getPriceZero() {
        return priceZero;
    }

    public String getShowprice() {
        return showprice;
    }

    /**
     * The getter and setter drop the is prefix of the field isSingleBuy.
     */
    public Boolean getSingleBuy() {
        return isSingleBuy;
    }

    public Boolean isMemberAccess() {
        return memberAccess;
    }

    public void setCoinSign(String coinSign) {
        this.coinSign = coinSign;
    }

    public void setMemberAccess(Boolean memberAccess) {
        this.memberAccess = memberAccess;
    }

    public void setPriceZero(String priceZero) {
        this.priceZero = priceZero;
    }

    public void setShowprice(String showprice) {
        this.showprice = showprice;
    }

    public void setSingleBuy(Boolean singleBuy) {
        isSingleBuy = singleBuy;
    }
}
