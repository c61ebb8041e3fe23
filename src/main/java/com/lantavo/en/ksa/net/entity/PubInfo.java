package com.lantavo.en.ksa.net.entity;

/**
 * Plain holder of display strings; price is a string, so any arithmetic must parse it first.
 */
public class PubInfo {

    private String carName;
    private String currency;
    private String price;
    private String priceTips;
    private String totalLabel;

    public String getCarName() {
        return carName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceTips() {
        return priceTips;
    }

    public String getTotalLabel() {
        return totalLabel;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceTips(String priceTips) {
        this.priceTips = priceTips;
    }

    public void setTotalLabel(String totalLabel) {
        this.totalLabel = totalLabel;
    }
}
