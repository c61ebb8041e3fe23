/*
 * Review-order data for a limousine booking: an order number, a currency, a terms link, and lists
 * of cost, address, passenger, service and total rows. The three top-level strings and every field
 * of both nested beans start as empty strings, so an instance whose setters are never called
 * returns "" from them instead of null. The five lists have no initial value and stay null until
 * set.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class LimousineReviewOrderEntity extends BaseResponseEntity {

    private String currency = "";
    private String orderNo = "";
    private String termsUrl = "";
    /**
     * Cost rows use CostDetailBean, which adds a notes string next to label and value; the other
     * four lists share CommonBean.
     */
    private List<CostDetailBean> costDetail;
    private List<CommonBean> addressDetail;
    private List<CommonBean> passengerDetail;
    private List<CommonBean> serviceDetail;
    /**
     * Totals are label/value rows as well, not a number, so no sum is computed in this class.
     */
    private List<CommonBean> total;

    public List<CommonBean> getAddressDetail() {
        return addressDetail;
    }

    public List<CostDetailBean> getCostDetail() {
        return costDetail;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<CommonBean> getPassengerDetail() {
        return passengerDetail;
    }

    public List<CommonBean> getServiceDetail() {
        return serviceDetail;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public List<CommonBean> getTotal() {
        return total;
    }

    public void setAddressDetail(List<CommonBean> addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setCostDetail(List<CostDetailBean> costDetail) {
        this.costDetail = costDetail;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassengerDetail(List<CommonBean> passengerDetail) {
        this.passengerDetail = passengerDetail;
    }

    public void setServiceDetail(List<CommonBean> serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setTotal(List<CommonBean> total) {
        this.total = total;
    }

    /**
     * Unlike CommonBean below, this bean is not Serializable, so an object graph that holds it
     * cannot go through Java serialization.
     */
    public static class CostDetailBean {
        private String label = "";
        private String notes = "";
        private String value = "";

        public String getLabel() {
            return label;
        }

        public String getNotes() {
            return notes;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Serializable label/value pair whose two strings start empty.
     */
    public static class CommonBean implements Serializable {
        private String label = "";
        private String value = "";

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
