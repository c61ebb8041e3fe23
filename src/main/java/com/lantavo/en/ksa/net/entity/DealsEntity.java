/*
 * Wraps a list of HomeIndexEntity.InnerData deals as one home item of fixed type 4 that spans 2.
 */
package com.lantavo.en.ksa.net.entity;

import com.lantavo.en.ksa.entity.HomeMultipleEntity;

import java.util.List;

public class DealsEntity implements HomeMultipleEntity {

    private List<HomeIndexEntity.InnerData> deals;

    public DealsEntity(List<HomeIndexEntity.InnerData> deals) {
        this.deals = deals;
    }

    public List<HomeIndexEntity.InnerData> getDeals() {
        return deals;
    }

    /**
     * Same value for every instance, even when the list is null or empty.
     */
    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
