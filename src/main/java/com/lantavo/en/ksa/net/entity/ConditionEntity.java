/*
 * Pairs a title with a list of string values in a plain mutable Serializable holder. The
 * constructor and setters keep the given list reference as it is and do not copy it.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;
import java.util.List;

public class ConditionEntity implements Serializable {
    private String       title;
    private List<String> valueList;

    public ConditionEntity() {
    }

    public ConditionEntity(String title, List<String> valueList) {
        this.title = title;
        this.valueList = valueList;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }
}
