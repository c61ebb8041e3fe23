/*
 * Response for one service's details: a top-level currentTime, maxNum and tip, plus a single
 * DetailBean that nests a list of ApplyItemsBean name and url pairs. The fields are declared on
 * this subclass, which extends the base response type without a type argument. DetailBean here is
 * a separate class from ServiceEntity.DetailBean even though many fields match, so one can't be
 * assigned to the other and data moves between them only field by field.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class ServiceDetailEntity extends BaseResponseEntity {
    
    /**
     * A long, read as 0 when never set; it is stored exactly as given, with no conversion.
     */
    private long currentTime;
    /**
     * A single object here, where ServiceEntity holds a list of its own DetailBean; null until
     * set.
     */
    private DetailBean detail;
    /**
     * Primitive int, so an absent value reads as 0; nothing in this class compares it with any
     * other field.
     */
    private int maxNum;
    private String tip;
    
    public long getCurrentTime() {
        return currentTime;
    }
    
    public DetailBean getDetail() {
        return detail;
    }
    
    public int getMaxNum() {
        return maxNum;
    }
    
    public String getTip() {
        return tip;
    }
    
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
    
    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }
    
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
    
    public void setTip(String tip) {
        this.tip = tip;
    }
    
    /**
     * Holds the service record; amounts such as apersonCost and batchMoney are strings, while
     * counts and codes such as batchNum, level, mode and type are ints.
     */
    public static class DetailBean {
        
        private String airportCode;
        private int airportId;
        /**
         * Kept as text, so arithmetic on it needs parsing by the caller, and a value that isn't a
         * number fails there, not here.
         */
        private String apersonCost;
        private String apersonTip;
        /**
         * Null when never set, not an empty list, so callers iterating it must check for null
         * first.
         */
        private List<ApplyItemsBean> applyItems;
        private String batchMoney;
        /**
         * Defaults to 0 when absent, like every int field in this class.
         */
        private int batchNum;
        private String batchTip;
        private String code;
        private String currencyType;
        private int id;
        private String imgUrl;
        private int level;
        private String levelname;
        /**
         * mode and type are plain ints with no named constants here; any meaning of their values
         * is decided outside this class.
         */
        private int mode;
        private String name;
        private int type;
    
        public String getAirportCode() {
            return airportCode;
        }
    
        public int getAirportId() {
            return airportId;
        }
    
        public String getApersonCost() {
            return apersonCost;
        }
    
        public String getApersonTip() {
            return apersonTip;
        }
    
        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * object.
         */
        public List<ApplyItemsBean> getApplyItems() {
            return applyItems;
        }
    
        public String getBatchMoney() {
            return batchMoney;
        }
    
        public int getBatchNum() {
            return batchNum;
        }
    
        public String getBatchTip() {
            return batchTip;
        }
    
        public String getCode() {
            return code;
        }
    
        public String getCurrencyType() {
            return currencyType;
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
    
        public int getMode() {
            return mode;
        }
    
        public String getName() {
            return name;
        }
    
        public int getType() {
            return type;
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
    
        public void setApersonTip(String apersonTip) {
            this.apersonTip = apersonTip;
        }
    
        public void setApplyItems(List<ApplyItemsBean> applyItems) {
            this.applyItems = applyItems;
        }
    
        public void setBatchMoney(String batchMoney) {
            this.batchMoney = batchMoney;
        }
    
        public void setBatchNum(int batchNum) {
            this.batchNum = batchNum;
        }
    
        public void setBatchTip(String batchTip) {
            this.batchTip = batchTip;
        }
    
        public void setCode(String code) {
            this.code = code;
        }
    
        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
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
    
        public void setMode(int mode) {
            this.mode = mode;
        }
    
        public void setName(String name) {
            this.name = name;
        }
    
        public void setType(int type) {
            this.type = type;
        }
        
        /**
         * Each entry pairs a name with a url string; neither field is validated or defaulted, so
         * both can be null.
         */
        public static class ApplyItemsBean {
        
            private String name;
            private String url;
        
            public String getName() {
                return name;
            }
        
            public String getUrl() {
                return url;
            }
        
            public void setName(String name) {
                this.name = name;
            }
        
            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
