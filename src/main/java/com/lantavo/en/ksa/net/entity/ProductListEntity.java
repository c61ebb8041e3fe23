/*
 * Response whose data is a list of ProductEntity items, with an sid and a type string beside the
 * list. Each ProductEntity describes one product through text fields such as name, hours,
 * terminal, gate, star rating and discount flags, and acts as a row in a multi-type list adapter
 * through getItemType. There are two ways to copy one: newInstance(ProductEntity) rebuilds it from
 * the fifteen fields the long factory takes, while clone copies every field and then clears title.
 * Both copies are shallow, but each field is a String or a long, so copies share no mutable state.
 */
package com.lantavo.en.ksa.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * description 产品列表
 */

public class ProductListEntity extends BaseResponseEntity<List<ProductListEntity.ProductEntity>> {

    /**
     * These top-level sid and type values sit beside the list data and are separate from each
     * item's own type field.
     */
    private String sid;
    private String type;

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ProductEntity implements Serializable, MultiItemEntity, Cloneable {

        private long id;
        private String name;
        private String businesshours;
        private String reviews;
        private String terminal;
        /**
         * star defaults to "4", and flashsupport, freesupport, freediscount and couponsupport
         * default to empty strings; every other field starts as null or zero.
         */
        private String star = "4";
        private String code;
        private String boardinggate;
        private String inspection;
        private String imgUrl;
        private String flashdiscount;
        private String flashsupport = "";
        private String freesupport = "";
        private String freediscount = "";
        private String couponsupport = "";

        /**
         * clazz, type and title are not parameters of newInstance, so only their setters change
         * them, and they stay null in factory-built products.
         */
        private String clazz;
        private String type;
        private String title;

        /**
         * Builds a product by calling each setter with the matching argument; a null argument
         * replaces any field default, so a null star gives null rather than "4".
         */
        public static ProductEntity newInstance(
                long id, String name, String businesshours, String reviews, String terminal, String star, String code, String boardinggate,
                String inspection, String imgUrl, String flashdiscount, String flashsupport, String freesupport, String freediscount, String couponsupport
        ) {
            ProductEntity entity = new ProductEntity();

            entity.setId(id);
            entity.setName(name);
            entity.setBusinesshours(businesshours);
            entity.setReviews(reviews);
            entity.setTerminal(terminal);
            entity.setStar(star);
            entity.setCode(code);
            entity.setBoardinggate(boardinggate);
            entity.setInspection(inspection);
            entity.setImgUrl(imgUrl);
            entity.setFlashdiscount(flashdiscount);
            entity.setFlashsupport(flashsupport);
            entity.setFreesupport(freesupport);
            entity.setFreediscount(freediscount);
            entity.setCouponsupport(couponsupport);

            return entity;
        }

        /**
         * Copies a product through the long factory, so the copy has null clazz, type and title,
         * unlike clone, which keeps clazz and type; a null argument throws NullPointerException at
         * the first getter.
         */
        public static ProductEntity newInstance(ProductEntity entity) {
            return newInstance(
                    entity.getId(),
                    entity.getName(),
                    entity.getBusinesshours(),
                    entity.getReviews(),
                    entity.getTerminal(),
                    entity.getStar(),
                    entity.getCode(),
                    entity.getBoardinggate(),
                    entity.getInspection(),
                    entity.getImgUrl(),
                    entity.getFlashdiscount(),
                    entity.getFlashsupport(),
                    entity.getFreesupport(),
                    entity.getFreediscount(),
                    entity.getCouponsupport()
            );
        }

        /**
         * Copies every field via Object.clone, which is allowed because the class implements
         * Cloneable, then sets the copy's title to null while the original keeps its own title.
         */
        @Override
        public ProductEntity clone() {
            ProductEntity clone = null;
            try {
                clone = (ProductEntity) super.clone();
                clone.setTitle(null);
            } catch (CloneNotSupportedException e) {
                // Reached only if the class did not implement Cloneable, in which case the trace
                // is printed and null is returned.
                e.printStackTrace();
            }
            return clone;
        }

        public String getBoardinggate() {
            return boardinggate;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public String getClazz() {
            return clazz;
        }

        public String getCode() {
            return code;
        }

        public String getCouponsupport() {
            return couponsupport;
        }

        public String getFlashdiscount() {
            return flashdiscount;
        }

        public String getFlashsupport() {
            return flashsupport;
        }

        public String getFreediscount() {
            return freediscount;
        }

        public String getFreesupport() {
            return freesupport;
        }

        public long getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInspection() {
            return inspection;
        }

        /**
         * Every product reports the same fixed view type, so a multi-item adapter that reads
         * getItemType treats all products as one kind of row.
         */
        @Override
        public int getItemType() {
            return 354;
        }

        public String getName() {
            return name;
        }

        public String getReviews() {
            return reviews;
        }

        public String getStar() {
            return star;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setBoardinggate(String boardinggate) {
            this.boardinggate = boardinggate;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCouponsupport(String couponsupport) {
            this.couponsupport = couponsupport;
        }

        public void setFlashdiscount(String flashdiscount) {
            this.flashdiscount = flashdiscount;
        }

        public void setFlashsupport(String flashsupport) {
            this.flashsupport = flashsupport;
        }

        public void setFreediscount(String freediscount) {
            this.freediscount = freediscount;
        }

        public void setFreesupport(String freesupport) {
            this.freesupport = freesupport;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReviews(String reviews) {
            this.reviews = reviews;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
