/*
 * Holds one titled list of brands. Its nested BrandEntity is a different class from the top-level
 * payment card BrandEntity and shares only the simple name, so the import decides which one a
 * caller gets.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

/**
 * City dining brands of a city, under one title.
 */
public class CityDiningBrandEntity {
    private String title;
    private List<BrandEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BrandEntity> getList() {
        return list;
    }

    public void setList(List<BrandEntity> list) {
        this.list = list;
    }

    public static class BrandEntity {
        private String id;
        /**
         * Each brand carries its own city id, so a single entry can be traced back to its city
         * apart from the list.
         */
        private String cityId;
        private String name;
        private String imgUrl;
        /**
         * Named clazz because class is a reserved word in Java.
         */
        private String clazz;
        /**
         * A primitive int, so it reads 0 when never set rather than null.
         */
        private int count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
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

        public String getClazz() {
            return clazz;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
