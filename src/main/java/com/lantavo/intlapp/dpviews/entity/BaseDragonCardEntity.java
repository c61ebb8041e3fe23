/*
 * Holds one card record as protected string fields plus an expired flag, with getters and setters,
 * and is Serializable so instances can be passed whole. Each string field starts as the empty
 * string, so getters return non-null values unless a setter was given null. equals and hashCode
 * both cover all eight fields, so two instances with the same values act as the same key in maps
 * and sets.
 */
package com.lantavo.intlapp.dpviews.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 卡号信息实体
 */
public class BaseDragonCardEntity implements Serializable {

    protected boolean isExpired = false;//是否过期

    protected String cardPlan = "";//卡种
    protected String dragoncode = "";//卡号
    protected String englishName = "";//卡姓名
    protected String validDate = "";//有效期
    protected String limitCard = "";//额度

    protected String pointnum = "";//里程

    protected String bankLogo = "";//银行卡背景图

    /**
     * Uses instanceof rather than a class check, so a subclass instance equals a base instance
     * whose eight fields match; Objects.equals treats two null fields as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseDragonCardEntity)) return false;
        BaseDragonCardEntity that = (BaseDragonCardEntity) o;
        return isExpired == that.isExpired &&
                Objects.equals(cardPlan, that.cardPlan) &&
                Objects.equals(dragoncode, that.dragoncode) &&
                Objects.equals(englishName, that.englishName) &&
                Objects.equals(validDate, that.validDate) &&
                Objects.equals(limitCard, that.limitCard) &&
                Objects.equals(pointnum, that.pointnum) &&
                Objects.equals(bankLogo, that.bankLogo);
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getCardPlan() {
        return cardPlan;
    }

    public String getDragoncode() {
        return dragoncode;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getLimitCard() {
        return limitCard;
    }

    public String getPointnum() {
        return pointnum;
    }

    public String getValidDate() {
        return validDate;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals; a field added to one must be added to the other,
        // or equal objects could hash differently.
        return Objects.hash(isExpired, cardPlan, dragoncode, englishName, validDate, limitCard, pointnum, bankLogo);
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setCardPlan(String cardPlan) {
        this.cardPlan = cardPlan;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    /**
     * Writes the protected isExpired field, which shares its name with the getter.
     */
    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setLimitCard(String limitCard) {
        this.limitCard = limitCard;
    }

    public void setPointnum(String pointnum) {
        this.pointnum = pointnum;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
