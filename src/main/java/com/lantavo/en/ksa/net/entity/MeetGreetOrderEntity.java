/*
 * Meet-and-greet order detail: a status string, cancel and feedback flags, notes, and two
 * label/value lists for order and passenger details. It has the same shape as LimousineOrderEntity
 * without the driver block. Its CommonBean is its own Serializable type, not the limousine one.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class MeetGreetOrderEntity extends BaseResponseEntity {

    /**
     * Capital-S field; setStatus assigns it without this because the parameter name differs in
     * case.
     */
    private String Status;
    /**
     * Both flags read false when never set.
     */
    private boolean allowCancel;
    private boolean allowFeedback;
    private String notes;
    /**
     * The lists stay null until set, and the getters return the same references, not copies.
     */
    private List<CommonBean> orderDetails;
    private List<CommonBean> passengerDetails;

    public String getNotes() {
        return notes;
    }

    public List<CommonBean> getOrderDetails() {
        return orderDetails;
    }

    public List<CommonBean> getPassengerDetails() {
        return passengerDetails;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public boolean isAllowFeedback() {
        return allowFeedback;
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public void setAllowFeedback(boolean allowFeedback) {
        this.allowFeedback = allowFeedback;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderDetails(List<CommonBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setPassengerDetails(List<CommonBean> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Its two String fields keep it serializable without extra work.
     */
    public static class CommonBean implements Serializable {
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
