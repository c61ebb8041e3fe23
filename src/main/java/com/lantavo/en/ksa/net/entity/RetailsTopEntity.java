/*
 * Carries a response with its own envelope fields (data, errorCode, note, success, state) instead
 * of extending the shared base response type, and nests DataBean holding two integer counts. Each
 * field is set and read through a plain getter and setter with no checks.
 */
package com.lantavo.en.ksa.net.entity;

public class RetailsTopEntity {

    /**
     * Stays null until setData is called, so callers of getData() must check for null before
     * reading the counts.
     */
    private DataBean data;
    private String errorCode;
    private String note;
    /**
     * A primitive boolean, so an instance never given a value reports isSuccess() as false rather
     * than null.
     */
    private boolean success;
    private String state;

    public DataBean getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getNote() {
        return note;
    }

    public String getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {

        /**
         * Both counts are primitive ints and read 0 when never set, which can't be told apart from
         * a real zero.
         */
        private int airtportCount;
        private int offerCount;

        public int getAirtportCount() {
            return airtportCount;
        }

        public int getOfferCount() {
            return offerCount;
        }

        public void setAirtportCount(int airtportCount) {
            this.airtportCount = airtportCount;
        }

        public void setOfferCount(int offerCount) {
            this.offerCount = offerCount;
        }
    }
}
