/*
 * Serializable value object holding a code together with its discount, validity and terms strings,
 * as the field comments describe. It can be built empty and filled through setters, or built with
 * all four values at once.
 */
package com.lantavo.en.ksa.entity;

import java.io.Serializable;

public class WicodeData implements Serializable {
    private String discount; // 折扣率
    private String code;// 唯一码
    private String validity;// 有效期
    private String t_c;// 条款


    public WicodeData() {
    }

    /**
     * Arguments are taken in field order: discount, code, validity, then t_c.
     */
    public WicodeData(String discount, String code, String validity, String t_c) {
        this.discount = discount;
        this.code = code;
        this.validity = validity;
        this.t_c = t_c;
    }

    public String getCode() {
        return code;
    }

    public String getDiscount() {
        return discount;
    }

    public String getT_c() {
        return t_c;
    }

    public String getValidity() {
        return validity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setT_c(String t_c) {
        this.t_c = t_c;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public String toString() {
        // Builds a debug string that quotes each field. A null field prints as null inside the
        // quotes, for example discount='null'.
        return "WicodeData{" +
                "discount='" + discount + '\'' +
                ", code='" + code + '\'' +
                ", validity='" + validity + '\'' +
                ", t_c='" + t_c + '\'' +
                '}';
    }

}
