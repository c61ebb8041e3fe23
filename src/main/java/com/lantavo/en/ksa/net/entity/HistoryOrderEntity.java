/*
 * Holds the parsed order history. The top-level list gives one ListBean per order, and each
 * ListBean carries plain string fields plus a nested list of CommonBean label and value pairs that
 * are shown row by row. Every field is a String or a List, so nothing is checked or converted
 * here, and a key missing from the response leaves its field null.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

/**
 * Order history response: one row per order with its label/value details.
 */
public class HistoryOrderEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order; status, orderType and provider stay raw strings, so any comparison against them
     * is done by the caller.
     */
    public static class ListBean {
        private String orderNo;
        private String orderType;
        private String provider;
        private String status;
        private String title;
        /**
         * Kept as text exactly as received; nothing in this class turns it into a colour value.
         */
        private String barColor;
        /**
         * Stays null when the response omits it, so check for null before iterating.
         */
        private List<CommonBean> orderDetails;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBarColor() {
            return barColor;
        }

        public void setBarColor(String barColor) {
            this.barColor = barColor;
        }

        public List<CommonBean> getOrderDetails() {
            return orderDetails;
        }

        public void setOrderDetails(List<CommonBean> orderDetails) {
            this.orderDetails = orderDetails;
        }

        /**
         * Same shape as LabelValueEntity but neither Parcelable nor Serializable, so it cannot be
         * put into an Intent as it is.
         */
        public static class CommonBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
