/*
 * Serializable bean with a state string, an updated string and a cacheList map of string keys to
 * string values. Each has a plain getter and setter, and all three start as null.
 */
package com.lantavo.en.ksa.entity;

import java.io.Serializable;
import java.util.Map;

public class WebviewCacheListInfo implements Serializable {

    private String state;
    private String updated;
    private Map<String, String> cacheList;

    public Map<String, String> getCacheList() {
        return cacheList;
    }

    public String getState() {
        return state;
    }

    public String getUpdated() {
        return updated;
    }

    public void setCacheList(Map<String, String> cacheList) {
        this.cacheList = cacheList;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

}
