/*
 * Response listing services: a currentTime plus a list of DetailBean entries, each describing one
 * service with airport, cost, batch, level and pricing fields. Like ServiceDetailEntity it extends
 * the base response type without a type argument and keeps its data in its own fields. Its
 * DetailBean is a distinct class from ServiceDetailEntity.DetailBean; it adds discount and
 * originPrice but lacks apersonTip, batchTip, applyItems, mode, name and type.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class ServiceEntity extends BaseResponseEntity {
    
    private long currentTime;
    /**
     * Null until setDetail is called; an empty list and an absent one are different states to
     * callers.
     */
    private List<DetailBean> detail;
    
    public long getCurrentTime() {
        return currentTime;
    }
    
    public List<DetailBean> getDetail() {
        return detail;
    }
    
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
    
    /**
     * Stores the caller's list reference without copying, so later changes to that list show here.
     */
    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }
    
    public static class DetailBean {
        
        private String airportCode;
        private int airportId;
        private String apersonCost;
        /**
         * batchMoney is text while batchNum is an int, so combining them needs parsing first.
         */
        private String batchMoney;
        private int batchNum;
        private String code;
        private String currencyType;
        /**
         * Starts as an empty string, so an entry whose discount is never set reads "" instead of
         * null; setDiscount(null) still makes it null.
         */
        private String discount = "";
        private int id;
        private String imgUrl;
        private int level;
        private String levelname;
        /**
         * Same empty-string default as discount; only an explicit setOriginPrice(null) makes it
         * null.
         */
        private String originPrice = "";
        
        public String getAirportCode() {
            return airportCode;
        }
        
        public int getAirportId() {
            return airportId;
        }
        
        public String getApersonCost() {
            return apersonCost;
        }
        
        public String getBatchMoney() {
            return batchMoney;
        }
        
        public int getBatchNum() {
            return batchNum;
        }
        
        public String getCode() {
            return code;
        }
        
        public String getCurrencyType() {
            return currencyType;
        }
        
        public String getDiscount() {
            return discount;
        }
        
        public int getId() {
            return id;
        }
        
        public String getImgUrl() {
            return imgUrl;
        }
        
        public int getLevel() {
            return level;
        }
        
        public String getLevelname() {
            return levelname;
        }
        
        public String getOriginPrice() {
            return originPrice;
        }
        
        public void setAirportCode(String airportCode) {
            this.airportCode = airportCode;
        }
        
        public void setAirportId(int airportId) {
            this.airportId = airportId;
        }
        
        public void setApersonCost(String apersonCost) {
            this.apersonCost = apersonCost;
        }
        
        public void setBatchMoney(String batchMoney) {
            this.batchMoney = batchMoney;
        }
        
        public void setBatchNum(int batchNum) {
            this.batchNum = batchNum;
        }
        
        public void setCode(String code) {
            this.code = code;
        }
        
        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }
        
        public void setDiscount(String discount) {
            this.discount = discount;
        }
        
        public void setId(int id) {
            this.id = id;
        }
        
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
        
        public void setLevel(int level) {
            this.level = level;
        }
        
        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }
        
        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }
    }
}
