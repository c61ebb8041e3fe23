/*
 * Single-field response holder; url is null when the key is absent.
 */
package com.lantavo.en.ksa.net.entity;

/**
 * Response that carries one page address in "url".
 */
public class UrlEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
