/*
 * Types an order response holding the same label/value groups as GeteOrderEntity's details
 * counterpart: two transfer-detail lists and passenger rows with a title. It also carries PubInfo,
 * notes, a terms path and a uuid, but no driver, status, pay type or cancel flag.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class GeteOrderEntity extends BaseResponseEntity<GeteOrderEntity.DataBean> {

    public static class DataBean {
        /**
         * passengerDetailTitle : Passengers Details
         * pubInfo : {"isVipUser":false,"vipLevel":"","vipTag":0}
         * notes : Please pay attention to driver information from 48hr before departure
         * transferDetailTwo : [{"label":"出发时间","value":"MONDAY,24 Aprile,2023"},{"label":"航班号","value":"SV0105"},{"label":"出发点","value":"ARN Airport,Head East,Green G,4"},{"label":"目的地","value":"VDA Airport,Head East,Green G,4"}]
         * transferDetailOne : [{"label":"车型","value":"TAXI"},{"label":"ETL号码","value":"1323"}]
         * passengerDetail : [{"label":"乘客1"},{"label":"Name"},{"label":"Contact Phone"},{"label":"Email"},{"label":"passport"}]
         * termsUrl : /termsOfTransfer/termsInfo
         * uuid : f24d99f9facf4ec0be98e9dbbe1398ce
         */

        private String passengerDetailTitle;
        private PubInfo pubInfo;
        private String notes;
        /**
         * The sample value is a path with no scheme or host, so it has to be joined to a base
         * address before it can be opened.
         */
        private String termsUrl;
        /**
         * The sample value is the same uuid shown in the GeteCarTypeEntity sample.
         */
        private String uuid;
        /**
         * This sample's labels are Chinese, while the order-details sample uses English for the
         * same rows, so label text is whatever the server sends and is no fixed key to match on.
         */
        private List<LabelValueEntity> transferDetailTwo;
        private List<LabelValueEntity> transferDetailOne;
        /**
         * Entries may hold a label alone, as in the sample, and the list is null until set.
         */
        private List<LabelValueEntity> passengerDetail;

        public String getNotes() {
            return notes;
        }

        public List<LabelValueEntity> getPassengerDetail() {
            return passengerDetail;
        }

        public String getPassengerDetailTitle() {
            return passengerDetailTitle;
        }

        public PubInfo getPubInfo() {
            return pubInfo;
        }

        public String getTermsUrl() {
            return termsUrl;
        }

        public List<LabelValueEntity> getTransferDetailOne() {
            return transferDetailOne;
        }

        public List<LabelValueEntity> getTransferDetailTwo() {
            return transferDetailTwo;
        }

        public String getUuid() {
            return uuid;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setPassengerDetail(List<LabelValueEntity> passengerDetail) {
            this.passengerDetail = passengerDetail;
        }

        public void setPassengerDetailTitle(String passengerDetailTitle) {
            this.passengerDetailTitle = passengerDetailTitle;
        }

        public void setPubInfo(PubInfo pubInfo) {
            this.pubInfo = pubInfo;
        }

        public void setTermsUrl(String termsUrl) {
            this.termsUrl = termsUrl;
        }

        public void setTransferDetailOne(List<LabelValueEntity> transferDetailOne) {
            this.transferDetailOne = transferDetailOne;
        }

        public void setTransferDetailTwo(List<LabelValueEntity> transferDetailTwo) {
            this.transferDetailTwo = transferDetailTwo;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
