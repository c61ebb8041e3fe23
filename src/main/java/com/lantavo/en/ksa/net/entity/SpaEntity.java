/*
 * Holds a list of Spa entries, each a record of one spa with location, hours, rating, discount and
 * voucher text. Only the nested Spa implements Serializable; the outer SpaEntity does not, so Java
 * serialization applies to single Spa items, not to the wrapper. Three fields start with non-null
 * text defaults while the other String fields start null.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;
import java.util.List;

public class SpaEntity {
    /**
     * Null until setList is called, and the stored list is the caller's own reference.
     */
    private List<Spa> list;

    public List<Spa> getList() {
        return list;
    }

    public void setList(List<Spa> list) {
        this.list = list;
    }

    /**
     * Every field is a String or a long, so as a Serializable type a whole Spa can be written with
     * Java serialization.
     */
    public static class Spa implements Serializable {
        private String boardinggate;
        private String businesshours;
        private String clazz;
        private String code;
        /**
         * Defaults to "0" rather than null, so getDiscount() returns digit text even when no
         * discount was set; any numeric use must parse it.
         */
        private String discount = "0";
        private String discountNote;
        /**
         * A primitive long that reads 0 when unset, so an unset id can't be told from a real id of
         * 0.
         */
        private long id;
        private String imgUrl;
        private String inspection;
        private String lang;
        private String location;
        private String name;
        private String reviews;
        /**
         * Defaults to "5"; a Spa built without setStar reports "5", and only setStar replaces it,
         * including with null.
         */
        private String star = "5";
        private String terminal;
        /**
         * Defaults to "0" like discount, and is likewise held as text, not a number.
         */
        private String voucher = "0";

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

        public String getDiscount() {
            return discount;
        }

        public String getDiscountNote() {
            return discountNote;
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

        public String getLang() {
            return lang;
        }

        public String getLocation() {
            return location;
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

        public String getVoucher() {
            return voucher;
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

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscountNote(String discountNote) {
            this.discountNote = discountNote;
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

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLocation(String location) {
            this.location = location;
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

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }
    }
}
