/*
 * Home list item with no data of its own; every instance reports item type 9 and span size 2.
 */
package com.lantavo.en.ksa.net.entity;

import com.lantavo.en.ksa.entity.HomeMultipleEntity;

public class InternetEntity implements HomeMultipleEntity {

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

}
