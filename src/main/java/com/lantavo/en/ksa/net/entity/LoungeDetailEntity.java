/*
 * Lounge detail response: a LoungeInfo record, plus a long currentTime and a lang string reported
 * with it. LoungeInfo holds the lounge's descriptive text fields, a numeric id, a single imgUrl
 * and a list of ImageInfo entries, each of which is an image url tagged with an int category. Both
 * nested classes are Serializable, and because LoungeInfo holds a List<ImageInfo>, ImageInfo must
 * stay Serializable for a LoungeInfo carrying images to serialize. Nothing here validates or
 * derives values; the getters return exactly what was set.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class LoungeDetailEntity extends BaseResponseEntity {

    /**
     * A long that reads 0 when never set; this class fixes no unit for it.
     */
    private long currentTime;
    /**
     * Null until set; callers reach every lounge field through this reference first.
     */
    private LoungeInfo detail;
    private String lang;

    public long getCurrentTime() {
        return currentTime;
    }

    public LoungeInfo getDetail() {
        return detail;
    }

    public String getLang() {
        return lang;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDetail(LoungeInfo detail) {
        this.detail = detail;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Every String field is null until set and id reads 0. The accessor names copy the lower-case
     * field spellings, such as getBoardinggate and getBusinesshours.
     */
    public static class LoungeInfo implements Serializable {
        private String applyItems;
        private String boardinggate;
        private String businesshours;
        private String cityName;
        private String code;
        /**
         * The id is a primitive long, so it cannot be null and defaults to 0.
         */
        private long id;
        /**
         * A single image URL kept beside imagesList; the two are set independently, and nothing
         * keeps them consistent.
         */
        private String imgUrl;
        private String inspection;
        private String location;
        private String name;
        private String overview;
        private String region;
        private String remark;
        private String rule;
        private String terminal;
        /**
         * The type is a free String, and no set of allowed values is enforced here.
         */
        private String type;
        /**
         * Null until set; each ImageInfo carries its own url and category.
         */
        private List<ImageInfo> imagesList;

        public String getApplyItems() {
            return applyItems;
        }

        public String getBoardinggate() {
            return boardinggate;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCode() {
            return code;
        }

        public long getId() {
            return id;
        }

        public List<ImageInfo> getImagesList() {
            return imagesList;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInspection() {
            return inspection;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getOverview() {
            return overview;
        }

        public String getRegion() {
            return region;
        }

        public String getRemark() {
            return remark;
        }

        public String getRule() {
            return rule;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getType() {
            return type;
        }

        public void setApplyItems(String applyItems) {
            this.applyItems = applyItems;
        }

        public void setBoardinggate(String boardinggate) {
            this.boardinggate = boardinggate;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImagesList(List<ImageInfo> imagesList) {
            this.imagesList = imagesList;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One image entry; category is a plain int that reads 0 when never set, and its range is not
     * checked.
     */
    public static class ImageInfo implements Serializable {
        private String url;
        private int category;

        public int getCategory() {
            return category;
        }

        public String getUrl() {
            return url;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
