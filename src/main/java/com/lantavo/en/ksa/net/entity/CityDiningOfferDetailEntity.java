/*
 * Flat holder for one offer's fields, all kept as text, so values such as discount and countInfo
 * reach callers exactly as received and nothing here parses them.
 */
package com.lantavo.en.ksa.net.entity;

/**
 * One city dining offer.
 */
public class CityDiningOfferDetailEntity {
    /**
     * id and code are separate fields, and nothing here ties one to the other.
     */
    private String id;
    private String code;
    private String name;
    private String title;
    private String desc;
    /**
     * Held as text, not as a number, so any formatting it carries stays with the value.
     */
    private String discount;
    private String countInfo;
    /**
     * imgUrl is the offer's own image; logoImg has the same field name as the brand logo in
     * CityDiningBrandDetailEntity.
     */
    private String imgUrl;
    private String logoImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCountInfo() {
        return countInfo;
    }

    public void setCountInfo(String countInfo) {
        this.countInfo = countInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }
}
