/*
 * Adds five strings to the base response type, each stored and returned unchanged through a plain
 * getter and setter.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DufrySsoEntity extends BaseResponseEntity {

    /**
     * appendHeaders is one String rather than a map, so any splitting into separate headers
     * happens outside this class. All five fields start as null.
     */
    private String appendHeaders;
    private String matchRedirectUrl;
    private String ssoImg;
    private String ssoUrl;
    /**
     * type is a free-form String; no set of allowed values is defined here.
     */
    private String type;

    public String getAppendHeaders() {
        return appendHeaders;
    }

    public String getMatchRedirectUrl() {
        return matchRedirectUrl;
    }

    public String getSsoImg() {
        return ssoImg;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public String getType() {
        return type;
    }

    public void setAppendHeaders(String appendHeaders) {
        this.appendHeaders = appendHeaders;
    }

    public void setMatchRedirectUrl(String matchRedirectUrl) {
        this.matchRedirectUrl = matchRedirectUrl;
    }

    public void setSsoImg(String ssoImg) {
        this.ssoImg = ssoImg;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
