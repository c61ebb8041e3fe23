/*
 * Airport list response with its own error code, note, state and success flag and a data list of
 * AirportEntity; it does not extend the shared base response.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

public class RetailsAirportsEntity {

    private String errorCode;
    private String note;
    private String state;
    private boolean success;
    private List<AirportEntity> data;

    public List<AirportEntity> getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the note String typed as Object, so callers must cast it or call toString to use it
     * as text.
     */
    public Object getNote() {
        return note;
    }

    public String getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<AirportEntity> data) {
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


}
