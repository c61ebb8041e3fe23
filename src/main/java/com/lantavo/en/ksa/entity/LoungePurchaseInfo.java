/*
 * Plain holder for a lounge's code, name, display price and currency sign, all strings that stay
 * null until set. Unlike the Serializable holders in this package, it does not implement
 * Serializable, and the price stays text with no parsing.
 */
package com.lantavo.en.ksa.entity;

public class LoungePurchaseInfo {
    //贵宾厅编码
    private String code;
    //贵宾厅名称
    private String loungeName;
    //贵宾厅标价
    private String showPrice;
    //货币标识
    private String coinSign;

    public String getCode() {
        return code;
    }

    public String getCoinSign() {
        return coinSign;
    }

    public String getLoungeName() {
        return loungeName;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoinSign(String coinSign) {
        this.coinSign = coinSign;
    }

    public void setLoungeName(String loungeName) {
        this.loungeName = loungeName;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }
}
