/*
 * Response holding a list of SpaVoucherEntity items together with defaultIdentity, a price string
 * and a spaRedeem flag.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class SpaVoucherListEntity extends BaseResponseEntity {

    private String defaultIdentity;
    private String price;
    /**
     * Each element is itself a SpaVoucherEntity, so its getItemType() can drive a multi-type
     * adapter directly; null until set.
     */
    private List<SpaVoucherEntity> spaVoucherList;
    /**
     * Primitive boolean, false when never set.
     */
    private boolean spaRedeem;


    public String getDefaultIdentity() {
        return defaultIdentity;
    }

    public String getPrice() {
        return price;
    }

    public List<SpaVoucherEntity> getSpaVoucherList() {
        return spaVoucherList;
    }

    public boolean isSpaRedeem() {
        return spaRedeem;
    }

    public void setDefaultIdentity(String defaultIdentity) {
        this.defaultIdentity = defaultIdentity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpaRedeem(boolean spaRedeem) {
        this.spaRedeem = spaRedeem;
    }

    public void setSpaVoucherList(List<SpaVoucherEntity> spaVoucherList) {
        this.spaVoucherList = spaVoucherList;
    }
}
