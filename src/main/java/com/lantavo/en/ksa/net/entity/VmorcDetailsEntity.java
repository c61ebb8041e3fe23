/*
 * Types a base response whose payload is one detail record fetched by ID. The record has text
 * fields, two string lists and a start and end pair held as long numbers. DataBean keeps each
 * value exactly as given and no getter derives or checks anything, so a missing field stays null
 * for objects and zero for the two longs.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * 根据ID获取详情
 */

public class VmorcDetailsEntity extends BaseResponseEntity<VmorcDetailsEntity.DataBean> {
    /**
     * The single payload object; each field has a getter and setter with the same spelling,
     * including restricDescription and tc.
     */
    public static class DataBean {
        /**
         * Null until set, and getChannels returns this same list, as getLocations does for
         * locations.
         */
        private List<String> channels;
        private String fullDescription;
        private String id;
        private String language;
        private List<String> locations;
        private String merchant;
        private String pic;
        /**
         * Kept as text next to the numeric promotionStartDate and promotionEndDate; nothing here
         * converts between them or checks that they agree.
         */
        private String promotionDate;
        /**
         * Zero when never set, because a primitive long has no null, so readers cannot tell an
         * absent end from a stored value of zero.
         */
        private long promotionEndDate;
        /**
         * Also zero when never set, and no code here checks that it comes before promotionEndDate.
         */
        private long promotionStartDate;
        private String restricDescription;
        private String shortDescription;
        private String tc;
        private String title;
        private String type;

        public List<String> getChannels() {
            return channels;
        }

        public String getFullDescription() {
            return fullDescription;
        }

        public String getId() {
            return id;
        }

        public String getLanguage() {
            return language;
        }

        public List<String> getLocations() {
            return locations;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getPic() {
            return pic;
        }

        public String getPromotionDate() {
            return promotionDate;
        }

        /**
         * Returns the raw long with no conversion, so compare it only with values of the same
         * origin.
         */
        public long getPromotionEndDate() {
            return promotionEndDate;
        }

        public long getPromotionStartDate() {
            return promotionStartDate;
        }

        public String getRestricDescription() {
            return restricDescription;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getTc() {
            return tc;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setChannels(List<String> channels) {
            this.channels = channels;
        }

        public void setFullDescription(String fullDescription) {
            this.fullDescription = fullDescription;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLocations(List<String> locations) {
            this.locations = locations;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPromotionDate(String promotionDate) {
            this.promotionDate = promotionDate;
        }

        public void setPromotionEndDate(long promotionEndDate) {
            this.promotionEndDate = promotionEndDate;
        }

        public void setPromotionStartDate(long promotionStartDate) {
            this.promotionStartDate = promotionStartDate;
        }

        public void setRestricDescription(String restricDescription) {
            this.restricDescription = restricDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
