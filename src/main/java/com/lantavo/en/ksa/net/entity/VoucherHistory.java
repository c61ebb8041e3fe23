/*
 * Holds a voucher's usage history as a plain Serializable bean. It has an overall state plus a
 * list of redemption entries, and each entry has its own state, a title, a bar color string and a
 * list of label and value order details. Values pass through untouched, so readers must handle
 * null lists themselves.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取电子卡券使用历史接口
 */

public class VoucherHistory implements Serializable {
    private String state;
    /**
     * Null until set, and the getter returns this same list.
     */
    private List<RedemptionHistoryBean> redemptionHistory;

    public List<RedemptionHistoryBean> getRedemptionHistory() {
        return redemptionHistory;
    }

    public String getState() {
        return state;
    }

    public void setRedemptionHistory(List<RedemptionHistoryBean> redemptionHistory) {
        this.redemptionHistory = redemptionHistory;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * One entry of redemptionHistory; its state is separate from the outer state, and nothing here
     * keeps the two in step.
     */
    public static class RedemptionHistoryBean implements Serializable {
        /**
         * Kept as a string; nothing here parses or checks its format.
         */
        private String barColor;
        private String state;
        private String title;
        private List<OrderDetailsBean> orderDetails;

        public String getBarColor() {
            return barColor;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public String getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public void setBarColor(String barColor) {
            this.barColor = barColor;
        }

        public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One label and value line of an entry's order details; both are plain strings.
         */
        public static class OrderDetailsBean implements Serializable {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
