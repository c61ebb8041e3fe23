/*
 * Implements the home item interface with fixed answers: item type 16 and span size 2 on every
 * call.
 */
package com.lantavo.en.ksa.net.entity;

import com.lantavo.en.ksa.entity.HomeMultipleEntity;

public class EmptyEntity implements HomeMultipleEntity {

    @Override
    public int getItemType() {
        return 16;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

}
