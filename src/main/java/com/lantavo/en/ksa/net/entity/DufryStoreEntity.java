/*
 * Adds a default airport, a store count and a list of store entries to the base response type.
 * Each entry is a nested class holding location strings and a store name. The count and the list
 * are set separately, and nothing here keeps storesNum equal to the list size.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class DufryStoreEntity extends BaseResponseEntity {

    private String defaultAirport;
    /**
     * storesNum defaults to 0 and storesList to null, so code walking the list must check for null
     * rather than trust the count.
     */
    private int storesNum;
    private List<StoresListBean> storesList;

    public String getDefaultAirport() {
        return defaultAirport;
    }

    public List<StoresListBean> getStoresList() {
        return storesList;
    }

    public int getStoresNum() {
        return storesNum;
    }

    public void setDefaultAirport(String defaultAirport) {
        this.defaultAirport = defaultAirport;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getStoresList.
     */
    public void setStoresList(List<StoresListBean> storesList) {
        this.storesList = storesList;
    }

    public void setStoresNum(int storesNum) {
        this.storesNum = storesNum;
    }

    /**
     * Static nested, so entries need no outer instance; its seven strings start as null and have
     * plain accessors.
     */
    public static class StoresListBean {

        private String airport;
        private String city;
        private String country;
        private String gate;
        private String iataCode;
        private String storeName;
        private String terminal;

        public String getAirport() {
            return airport;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getGate() {
            return gate;
        }

        public String getIataCode() {
            return iataCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setAirport(String airport) {
            this.airport = airport;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGate(String gate) {
            this.gate = gate;
        }

        public void setIataCode(String iataCode) {
            this.iataCode = iataCode;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }
    }
}
