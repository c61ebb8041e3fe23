/*
 * Review-order data for a meet-and-greet booking: an order number, a coin type, a service link, an
 * icon string, a numeric totalPrice, and three lists of order, passenger and total rows. Unlike
 * the limousine review entity, its strings start null and its nested beans are not Serializable.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class MeetGreetReviewOrderEntity extends BaseResponseEntity {

    /**
     * The top-level currency field; each TotalListBean also has its own coinType.
     */
    private String coinType;
    private String orderNo;
    private String serviceUrl;
    private String vvipIcon;
    /**
     * A primitive double, so it reads 0.0 when never set and is subject to binary floating-point
     * rounding. It is stored apart from the string prices in totalList, and nothing here keeps the
     * two in agreement.
     */
    private double totalPrice;
    private List<CommonBean> orderList;
    private List<CommonBean> passengerList;
    /**
     * Null until set, like the other two lists.
     */
    private List<TotalListBean> totalList;

    public String getCoinType() {
        return coinType;
    }

    public List<CommonBean> getOrderList() {
        return orderList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<CommonBean> getPassengerList() {
        return passengerList;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public List<TotalListBean> getTotalList() {
        return totalList;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getVvipIcon() {
        return vvipIcon;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setOrderList(List<CommonBean> orderList) {
        this.orderList = orderList;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassengerList(List<CommonBean> passengerList) {
        this.passengerList = passengerList;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setTotalList(List<TotalListBean> totalList) {
        this.totalList = totalList;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVvipIcon(String vvipIcon) {
        this.vvipIcon = vvipIcon;
    }

    /**
     * Plain label/value pair, a separate type from the other CommonBean classes even though the
     * fields are the same.
     */
    public static class CommonBean {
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

    /**
     * A total row whose price is a String, with its own coinType and notes, so each row can carry
     * a currency independent of the top-level coinType.
     */
    public static class TotalListBean {
        private String label;
        private String price;
        private String coinType;
        private String notes;

        public String getCoinType() {
            return coinType;
        }

        public String getLabel() {
            return label;
        }

        public String getNotes() {
            return notes;
        }

        public String getPrice() {
            return price;
        }

        public void setCoinType(String coinType) {
            this.coinType = coinType;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
