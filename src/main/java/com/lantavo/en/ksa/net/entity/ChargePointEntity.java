/*
 * One-field response holder whose order number is kept as text, just as received.
 */
package com.lantavo.en.ksa.net.entity;

/**
 * Response of the add-visit charge: the order number to pay.
 */
public class ChargePointEntity {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
