/*
 * Describes one spa voucher as both a response type and a list item for a multi-type adapter,
 * holding six string fields from issuer to remaining service.
 */
package com.lantavo.en.ksa.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.dpnetword.entity.BaseResponseEntity;

public class SpaVoucherEntity extends BaseResponseEntity implements MultiItemEntity {

    /**
     * Capitalised field name; setIssuer writes it directly since its lowercase parameter does not
     * shadow it.
     */
    private String Issuer;
    private String dpid;
    private String expiry;
    private String service;
    private String serviceRemain;
    private String type;

    public String getDpid() {
        return dpid;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIssuer() {
        return Issuer;
    }

    // adapter view type of a spa voucher item
    @Override
    public int getItemType() {
        // A fixed constant, so every voucher reports the same item type and gets the same layout
        // from a multi-type adapter.
        return 364;
    }

    public String getService() {
        return service;
    }

    public String getServiceRemain() {
        return serviceRemain;
    }

    public String getType() {
        return type;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIssuer(String issuer) {
        Issuer = issuer;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceRemain(String serviceRemain) {
        this.serviceRemain = serviceRemain;
    }

    public void setType(String type) {
        this.type = type;
    }
}
