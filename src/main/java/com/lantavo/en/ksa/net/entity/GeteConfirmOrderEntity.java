/*
 * Confirming a transfer booking returns this envelope; BaseResponseEntity wraps a DataBean whose
 * only field is the order number, so callers reach orderNo through the base class's data part.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

/**
 * Result of confirming a transfer booking: the order to pay.
 */
public class GeteConfirmOrderEntity extends BaseResponseEntity<GeteConfirmOrderEntity.DataBean> {
    public static class DataBean {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
