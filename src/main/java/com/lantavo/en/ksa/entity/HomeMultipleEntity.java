/*
 * Home list items report a view-type code and a column span through the adapter library's
 * MultiItemEntity contract.
 */
package com.lantavo.en.ksa.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface HomeMultipleEntity extends MultiItemEntity {

    int ITEM_TYPE_DEALS = 0x04;
    int ITEM_TYPE_FLIGHT = 0x05;
    int ITEM_TYPE_DISCOUNTS = 0x06;
    int ITEM_TYPE_PRODUCT = 0x07;
    int ITEM_TYPE_SERVICE = 0x08;
    int ITEM_TYPE_NET_ERROR = 0x09;
    /**
     * 0x10 is 16, not 10, so the type codes jump from 9 to 16.
     */
    int ITEM_TYPE_DATA_EMPTY = 0x10;

    int DEFAULT_SPAN_SIZE = 0x02;
    int DISCOUNT_SPAN_SIZE = 0x01;

    int getSpanSize();
}
