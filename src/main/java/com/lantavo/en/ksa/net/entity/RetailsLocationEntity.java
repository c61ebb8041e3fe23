/*
 * Response holding a state and a list of ListBean entries, each describing one retail location.
 * Each entry has strings for name, code, logo, terminal, region, boarding and nearest gate,
 * business hours, inspection, discount, rule, publicity, location guide and travel type. Every
 * string starts null; the only non-string field is the view flag, which starts false. ListBean
 * implements Serializable, so a single entry can go into an Intent extra or Bundle, while the
 * outer response cannot.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;
import java.util.List;

public class RetailsLocationEntity {

    private String state;

    /**
     * Null until set, so iterating over the list of a fresh instance throws NullPointerException.
     */
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    /**
     * Returns the held list itself rather than a copy, so changes through it affect this response.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class ListBean implements Serializable {

        private String boardingGate;
        private String businessHours;
        private String code;
        /**
         * Discount is kept as text, so any numeric use needs parsing by the caller.
         */
        private String discount;
        private String inspection;
        private String locationGuide;
        private String logoImg;
        private String name;
        private String nearestGate;
        private String publicity;
        private String region;
        private String rule;
        private String terminal;
        private String travelType;
        /**
         * The only field in ListBean with a stated default; it stays false until setView changes
         * it and is not tied to any other field here.
         */
        private boolean view = false;

        public String getBoardingGate() {
            return boardingGate;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public String getCode() {
            return code;
        }

        public String getDiscount() {
            return discount;
        }

        public String getInspection() {
            return inspection;
        }

        public String getLocationGuide() {
            return locationGuide;
        }

        public String getLogoImg() {
            return logoImg;
        }

        public String getName() {
            return name;
        }

        public String getNearestGate() {
            return nearestGate;
        }

        public String getPublicity() {
            return publicity;
        }

        public String getRegion() {
            return region;
        }

        public String getRule() {
            return rule;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getTravelType() {
            return travelType;
        }

        public boolean isView() {
            return view;
        }

        public void setBoardingGate(String boardingGate) {
            this.boardingGate = boardingGate;
        }

        public void setBusinessHours(String businessHours) {
            this.businessHours = businessHours;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public void setLocationGuide(String locationGuide) {
            this.locationGuide = locationGuide;
        }

        public void setLogoImg(String logoImg) {
            this.logoImg = logoImg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNearestGate(String nearestGate) {
            this.nearestGate = nearestGate;
        }

        public void setPublicity(String publicity) {
            this.publicity = publicity;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setTravelType(String travelType) {
            this.travelType = travelType;
        }

        public void setView(boolean view) {
            this.view = view;
        }
    }
}
