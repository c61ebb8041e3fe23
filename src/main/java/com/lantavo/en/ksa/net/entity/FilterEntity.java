/*
 * Pairs a filter title with its list of TagEntity values, both given at construction.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no no-arg constructor, every instance gets both values up front; serializing it also needs
 * each TagEntity to be serializable.
 */
public class FilterEntity implements Serializable {
    private String title;
    private List<TagEntity> valueList;

    public FilterEntity(String title, List<TagEntity> valueList) {
        this.title = title;
        this.valueList = valueList;
    }

    public String getTitle() {
        return title;
    }

    public List<TagEntity> getValueList() {
        return valueList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValueList(List<TagEntity> valueList) {
        this.valueList = valueList;
    }
}
