/*
 * Response carrying three strings for a spa price, Notes, pointPrice and symbol, all null until
 * set.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class SpaPriceEntity extends BaseResponseEntity {

    private String Notes;
    private String pointPrice;
    private String symbol;

    public String getNotes() {
        return Notes;
    }

    public String getPointPrice() {
        return pointPrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setNotes(String notes) {
        // No this. is needed because the parameter notes and the field Notes differ in case, which
        // Java treats as different names.
        Notes = notes;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
