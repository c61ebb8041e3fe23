/*
 * Holds a response with a list of entitlement strings, a redirect type, a tips text and a uuid.
 * Each value is stored and returned as-is through plain getters and setters, with no checks.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * Notes : 查询权益结果列表
 */
public class VecsResultsListEntity extends BaseResponseEntity {
    /**
     * Null until set, and the getter returns this same list reference, so later changes to it show
     * through to every reader.
     */
    private List<String> entitlementList;
    private String redirect_type;
    private String tips;
    private String uuid;

    public List<String> getEntitlementList() {
        return entitlementList;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public String getTips() {
        return tips;
    }

    public String getUuid() {
        return uuid;
    }

    public void setEntitlementList(List<String> entitlementList) {
        this.entitlementList = entitlementList;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
