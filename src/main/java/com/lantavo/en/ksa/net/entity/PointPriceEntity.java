/*
 * Response carrying a point price and a currency symbol as plain strings; nothing here parses or
 * formats them.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class PointPriceEntity extends BaseResponseEntity {

    private String pointPrice;
    private String symbol;

    public String getPointPrice() {
        return pointPrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
