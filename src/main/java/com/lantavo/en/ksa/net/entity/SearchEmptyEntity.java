/*
 * Immutable placeholder row: title and item type are fixed when it is built, and getItemType lets
 * a multi-type adapter choose the empty layout.
 */
package com.lantavo.en.ksa.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Placeholder row shown in a search list when nothing matches.
 */
public class SearchEmptyEntity implements MultiItemEntity {
    private final String title;
    /**
     * Chosen by the caller, so it must match the type the adapter registered for the empty layout.
     */
    private final int itemType;

    public SearchEmptyEntity(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
