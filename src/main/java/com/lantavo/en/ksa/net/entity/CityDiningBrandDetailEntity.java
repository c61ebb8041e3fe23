/*
 * Holds one brand's header, its key, its title and its logo image address, with the list of offers
 * shown under it. OfferBean is the per-offer row, giving each offer an id, a name and an image
 * address.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

/**
 * One city dining brand with its offers.
 */
public class CityDiningBrandDetailEntity {
    private String brand;
    private String title;
    private String logoImg;
    /**
     * Offers keep the order they were set in; the list is null if it was never set.
     */
    private List<OfferBean> list;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public List<OfferBean> getList() {
        return list;
    }

    public void setList(List<OfferBean> list) {
        this.list = list;
    }

    /**
     * A static nested class, so an offer can be built without a detail instance.
     */
    public static class OfferBean {
        private String id;
        private String name;
        private String imgUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
