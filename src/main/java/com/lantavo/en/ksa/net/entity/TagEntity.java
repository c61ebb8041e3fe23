/*
 * A tag whose value is fixed once built while selected can change; no equals is defined, so two
 * tags with the same value are still different objects.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;

/**
 * One selectable filter tag; Serializable because FilterEntity is.
 */
public class TagEntity implements Serializable {
    /**
     * No setter, so changing a tag's text means building a new tag.
     */
    private String value;
    private boolean selected;

    public TagEntity(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
