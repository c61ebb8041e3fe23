/*
 * Limousine order detail held as plain data: a status string, cancel and feedback flags, free-text
 * notes, a DriverInfo block and two lists of label/value pairs for order and passenger details. It
 * has no logic, and every getter returns the stored reference, so a list is shared with whoever
 * set it and a change made through either side is seen by both. Fields that are never set keep
 * Java defaults, which is null for objects and false for the flags.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class LimousineOrderEntity extends BaseResponseEntity {

    /**
     * Stored as driver but reached through getDriverInfo and setDriverInfo; renaming the field or
     * the accessors does not rename the other.
     */
    private DriverInfo driver;
    private String notes;
    /**
     * Capitalised field; setStatus writes it without this because the parameter is the lower-case
     * status, so the two names do not clash.
     */
    private String Status;
    /**
     * Both flags default to false, so an instance that never sets them reads as neither cancel nor
     * feedback allowed.
     */
    private boolean allowCancel;
    private boolean allowFeedback;
    /**
     * Both lists stay null until set, so callers that iterate them need a null check.
     */
    private List<CommonBean> orderDetails;
    private List<CommonBean> passengerDetails;

    public DriverInfo getDriverInfo() {
        return driver;
    }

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

    public void setDriverInfo(DriverInfo driver) {
        this.driver = driver;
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
     * Serializable pair of label and value strings. As a nested static class it is a separate type
     * from the CommonBean classes in the other order entities, even though the fields match.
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

    /**
     * Serializable driver and car details; Java serialization of it works because every field is a
     * String or a boolean.
     */
    public static class DriverInfo implements Serializable {
        private String avatarUrl;
        private String carPlate;
        private String carBrand;
        private String carBrandUrl;
        private String carColor;
        private String driverName;
        private String driverPhone;
        private String orderNo;
        private String remarks;
        /**
         * The score is kept as a String, not a number, so any arithmetic means the caller must
         * parse it first.
         */
        private String score;
        /**
         * The field is named isFound, while its accessors are isFound() and setFound, which drops
         * the is prefix for the setter.
         */
        private boolean isFound;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getCarBrandUrl() {
            return carBrandUrl;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarPlate() {
            return carPlate;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getScore() {
            return score;
        }

        public boolean isFound() {
            return isFound;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setCarBrandUrl(String carBrandUrl) {
            this.carBrandUrl = carBrandUrl;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public void setCarPlate(String carPlate) {
            this.carPlate = carPlate;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public void setFound(boolean found) {
            isFound = found;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
