/*
 * Groups a list of LabelValueEntity items under an optional title; the one-argument constructor
 * leaves title null. Neither field has a default, so data is whatever list the caller passed,
 * including null.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

public class CommonLabelValueEntity {

    private String title;

    private List<LabelValueEntity> data;

    public CommonLabelValueEntity(String title, List<LabelValueEntity> data) {
        this.title = title;
        this.data = data;
    }

    public CommonLabelValueEntity(List<LabelValueEntity> data) {
        this.data = data;
    }

    public List<LabelValueEntity> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<LabelValueEntity> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
