/*
 * Holds a car list response: a list of selectable car options plus an isFromUK flag. Each nested
 * CarEntity is a flat set of display strings and one integer limit, with every string defaulting
 * to empty.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class CarListEntity extends BaseResponseEntity {
    /**
     * No empty-list default, so this stays null until set and callers check before iterating.
     */
    private List<CarEntity> carList;
    /**
     * Defaults to false; its accessors are named isIsFromUK and setIsFromUK, and the bean property
     * derived from them is isFromUK.
     */
    private boolean isFromUK;

    public List<CarEntity> getCarList() {
        return carList;
    }

    public boolean isIsFromUK() {
        return isFromUK;
    }

    public void setCarList(List<CarEntity> carList) {
        this.carList = carList;
    }

    public void setIsFromUK(boolean isFromUK) {
        this.isFromUK = isFromUK;
    }

    /**
     * Serializable, and every field is a String or int, so standard Java serialization handles it
     * without further work.
     */
    public static class CarEntity implements Serializable {
        private String cityCode = "";
        private String carType = "";
        private String carCode = "";
        private String typeDesc = "";
        private String carName = "";
        private String currency = "";
        /**
         * Price and capacity stay strings exactly as received; any arithmetic needs an explicit
         * conversion first.
         */
        private String price = "";
        /**
         * Two image addresses, one per selection state, both empty by default.
         */
        private String selectedImgUrl = "";
        private String unSelectedImgUrl = "";
        private String capacity = "";
        /**
         * The only numeric field; 0 when the response omits it.
         */
        private int personLimit;

        public String getCapacity() {
            return capacity;
        }

        public String getCarCode() {
            return carCode;
        }

        public String getCarName() {
            return carName;
        }

        public String getCarType() {
            return carType;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCurrency() {
            return currency;
        }

        public int getPersonLimit() {
            return personLimit;
        }

        public String getPrice() {
            return price;
        }

        public String getSelectedImgUrl() {
            return selectedImgUrl;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getUnSelectedImgUrl() {
            return unSelectedImgUrl;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public void setCarCode(String carCode) {
            this.carCode = carCode;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setPersonLimit(int personLimit) {
            this.personLimit = personLimit;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSelectedImgUrl(String selectedImgUrl) {
            this.selectedImgUrl = selectedImgUrl;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public void setUnSelectedImgUrl(String unSelectedImgUrl) {
            this.unSelectedImgUrl = unSelectedImgUrl;
        }
    }
}
