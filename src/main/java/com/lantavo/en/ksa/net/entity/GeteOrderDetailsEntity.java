/*
 * Types the response for one order's details, grouped into LabelValueEntity rows: a single status
 * row, two transfer-detail lists, passenger rows, and a DriverBean with its own title and rows.
 * Plain strings hold the notes and their title, the passenger section title, payType, tips and
 * noDriverNote, and a boolean holds canCancel. PubInfo and LabelValueEntity are the same types
 * GeteOrderEntity uses.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class GeteOrderDetailsEntity extends BaseResponseEntity<GeteOrderDetailsEntity.DataBean> {

    public static class DataBean {
        /**
         * driver : {"list":[{"label":"Driver Phone"},{"label":"Car Plate Number"},{"value":"Ghadi Car","label":"Car Model"}],"title":"Driver Details"}
         * status : {"value":"丰盛的骄阳","label":"status"}
         * transferDetailTwo : [{"value":"MONDAY,24 Aprile,2023","label":"Departure Date"},{"value":"SV0105","label":"Flight Number"},{"value":"ARN Airport,Head East,Green G,4","label":"Departure Point"},{"value":"VDA Airport,Head East,Green G,4","label":"Destination"}]
         * passengerDetail : [{"label":"Passenger 1"},{"label":"Name"},{"label":"Contact Phone"},{"label":"Email"},{"label":"passport"}]
         * passengerDetailTitle : Passenger Details
         * notes : Please pay attention to driver information from 48hr before departure
         * pubInfo : {"vipTag":2,"vipLevel":"3","isVipUser":false}
         * notesTitle : Notes
         * payType : Pay directly to driver
         * transferDetailOne : [{"value":"TAXI","label":"Service Type"},{"value":"1323","label":"ETA Number"}]
         */

        private DriverBean driver;
        /**
         * One row rather than a list; in the sample it holds both a label and a value.
         */
        private LabelValueEntity status;
        private String notes;
        private String notesTitle;
        private String passengerDetailTitle;
        private PubInfo pubInfo;
        private String payType;
        /**
         * tips, noDriverNote and canCancel do not appear in the sample, so they keep their Java
         * defaults unless something sets them.
         */
        private String tips;
        private String noDriverNote;
        /**
         * A primitive, so it is never null and reads false until set.
         */
        private boolean canCancel;
        /**
         * transferDetailOne and transferDetailTwo are separate groups; the sample puts service
         * type and a number in One, and date, flight and the two points in Two.
         */
        private List<LabelValueEntity> transferDetailTwo;
        /**
         * In the sample several rows carry only a label, so a row's value can be absent and
         * callers should not assume it.
         */
        private List<LabelValueEntity> passengerDetail;
        private List<LabelValueEntity> transferDetailOne;

        public DriverBean getDriver() {
            return driver;
        }

        public String getNoDriverNote() {
            return noDriverNote;
        }

        public String getNotes() {
            return notes;
        }

        public String getNotesTitle() {
            return notesTitle;
        }

        public List<LabelValueEntity> getPassengerDetail() {
            return passengerDetail;
        }

        public String getPassengerDetailTitle() {
            return passengerDetailTitle;
        }

        public String getPayType() {
            return payType;
        }

        public PubInfo getPubInfo() {
            return pubInfo;
        }

        public LabelValueEntity getStatus() {
            return status;
        }

        public String getTips() {
            return tips;
        }

        public List<LabelValueEntity> getTransferDetailOne() {
            return transferDetailOne;
        }

        public List<LabelValueEntity> getTransferDetailTwo() {
            return transferDetailTwo;
        }

        public boolean isCanCancel() {
            return canCancel;
        }

        public void setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
        }

        public void setDriver(DriverBean driver) {
            this.driver = driver;
        }

        public void setNoDriverNote(String noDriverNote) {
            this.noDriverNote = noDriverNote;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setNotesTitle(String notesTitle) {
            this.notesTitle = notesTitle;
        }

        public void setPassengerDetail(List<LabelValueEntity> passengerDetail) {
            this.passengerDetail = passengerDetail;
        }

        public void setPassengerDetailTitle(String passengerDetailTitle) {
            this.passengerDetailTitle = passengerDetailTitle;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPubInfo(PubInfo pubInfo) {
            this.pubInfo = pubInfo;
        }

        public void setStatus(LabelValueEntity status) {
            this.status = status;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTransferDetailOne(List<LabelValueEntity> transferDetailOne) {
            this.transferDetailOne = transferDetailOne;
        }

        public void setTransferDetailTwo(List<LabelValueEntity> transferDetailTwo) {
            this.transferDetailTwo = transferDetailTwo;
        }

        /**
         * A heading plus rows. In the sample only the car-model row has a value, while the phone
         * and plate rows have labels alone.
         */
        public static class DriverBean {
            /**
             * list : [{"label":"Driver Phone"},{"label":"Car Plate Number"},{"value":"Ghadi Car","label":"Car Model"}]
             * title : Driver Details
             */

            private String title;
            /**
             * Null until set, like every list in this file.
             */
            private List<LabelValueEntity> list;

            public List<LabelValueEntity> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }

            public void setList(List<LabelValueEntity> list) {
                this.list = list;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
