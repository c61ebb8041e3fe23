/*
 * Holds one voucher's details: a remaining service count, expiry and service text, a code string,
 * a terms text and a QR code string. It is a plain bean rather than a base response, and its
 * single fastjson annotation renames one key.
 */
package com.lantavo.en.ksa.net.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取电子卡券详情接口
 */

public class VoucherDetail {
    /**
     * A primitive int, so it is zero when the data leaves it out.
     */
    private int serviceRemain;
    private String expiry;
    private String service;
    private String dragoncode;
    /**
     * fastjson reads and writes this field under the JSON key t&c instead of tips, so renaming the
     * Java field leaves the wire name unchanged.
     */
    @JSONField(name = "t&c")
    private String tips;
    private String qrCode;

    public String getDragoncode() {
        return dragoncode;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getService() {
        return service;
    }

    public int getServiceRemain() {
        return serviceRemain;
    }

    public String getTips() {
        return tips;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceRemain(int serviceRemain) {
        this.serviceRemain = serviceRemain;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
