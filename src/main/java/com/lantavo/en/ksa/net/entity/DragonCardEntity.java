/*
 * Holds one card record as mutable fields, mostly strings, with a getter and setter per field, a
 * completeness check, and equals, hashCode and toString that each cover all 44 fields. An instance
 * starts either as a content row from the no-argument constructor or as a placeholder row when
 * true is passed to the boolean constructor. Setters then fill it field by field. isCardValid
 * reads five string fields, so it only returns true after all five hold non-empty text. Because
 * equality and the hash depend on every field, any setter call can change both.
 */
package com.lantavo.en.ksa.net.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Every field is a String, boolean or int, so default Java serialization covers the whole object
 * without custom hooks.
 */
public class DragonCardEntity implements Serializable {
    /**
     * The strings from here down to qrNote, leaving out the boolean pointDetail, start as the
     * empty string. A new instance therefore returns "" rather than null from their getters. A
     * setter given null replaces that default, and the getter then returns null.
     */
    private String dragoncode = "";
    private String chineseName = "";
    private String englishName = "";
    private String agentName = "";
    private String status = "";
    private String statusText = "";
    private String pointnum = "";
    private String qrcode = "";
    private String validDate = "";
    private String activetime = "";
    private boolean pointDetail;
    private String tips = "";
    private String balancetype = "";
    private String isTopUp = "";
    private String limitCard = "";
    private String cardPlan = "";
    private String visitDesc = "";
    private String guestVisitPoint = "";
    private String startValidDate = "";
    private String endValidDate = "";
    private String add_visit_note = "";
    private String card_detail_note = "";
    private String use_note = "";
    private String qrNote = "";
    /**
     * The strings from here down to bankLogoThumbnails have no initializer and start as null.
     * Unlike the fields above, they need a null check before use when no setter has run.
     */
    private String pointComplimentary;
    private String pointComplimentaryNote;
    private String pointPaid;
    private String complimentarypoint;
    private String complimentary_visit_note;
    private String buyPoint;
    private String l4Detail;
    private String l4Detail2;
    private boolean showQrCode;
    private String showQrNote;
    private String agentId;
    private String supportLang;
    private String bankLogo;
    private String pointPaidNote;
    private String bankLogoThumbnails;
    /**
     * Explicitly false, the same as the language default; the is prefix makes its accessor pair
     * isB2B() and setB2B() rather than a get and set form.
     */
    private boolean isB2B = false;

    /**
     * isExpired and point keep the defaults false and 0 until set. point is an int held apart from
     * the string pointnum, and only pointnum takes part in isCardValid.
     */
    private boolean isExpired;
    /**
     * A String despite the is prefix, so it starts null and its accessors are getIsSelected and
     * setIsSelected, not a boolean getter.
     */
    private String isSelected;
    private int point;
    /**
     * False by default, meaning an item with content; true marks an empty placeholder item. It is
     * set by the boolean constructor or setNullItem and read through getNullItem.
     */
    private boolean nullItem = false;// 不设置该属性时为有内容的项，设置后为空内容的项

    public String getActivetime() {
        return activetime;
    }

    public String getAdd_visit_note() {
        return add_visit_note;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getBalancetype() {
        return balancetype;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankLogoThumbnails() {
        return bankLogoThumbnails;
    }

    public String getBuyPoint() {
        return buyPoint;
    }

    public String getCardPlan() {
        return cardPlan;
    }

    public String getCard_detail_note() {
        return card_detail_note;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getComplimentary_visit_note() {
        return complimentary_visit_note;
    }

    public String getComplimentarypoint() {
        return complimentarypoint;
    }

    public String getDragoncode() {
        return dragoncode;
    }

    public String getEndValidDate() {
        return endValidDate;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getGuestVisitPoint() {
        return guestVisitPoint;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public String getIsTopUp() {
        return isTopUp;
    }

    public String getL4Detail() {
        return l4Detail;
    }

    public String getL4Detail2() {
        return l4Detail2;
    }

    public String getLimitCard() {
        return limitCard;
    }

    /**
     * Uses a get prefix on a boolean, the only boolean accessor in this class without an is
     * prefix, so look for it under this name.
     */
    public boolean getNullItem() {
        return nullItem;
    }

    /**
     * Returns 0 when setPoint was never called; it has no link to the value of pointnum.
     */
    public int getPoint() {
        return point;
    }

    public String getPointComplimentary() {
        return pointComplimentary;
    }

    public String getPointComplimentaryNote() {
        return pointComplimentaryNote;
    }

    public String getPointPaid() {
        return pointPaid;
    }

    public String getPointPaidNote() {
        return pointPaidNote;
    }

    public String getPointnum() {
        return pointnum;
    }

    public String getQrNote() {
        return qrNote;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getShowQrNote() {
        return showQrNote;
    }

    public String getStartValidDate() {
        return startValidDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getSupportLang() {
        return supportLang;
    }

    public String getTips() {
        return tips;
    }

    public String getUse_note() {
        return use_note;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getVisitDesc() {
        return visitDesc;
    }

    public boolean isB2B() {
        return isB2B;
    }

    /**
     * Returns true only when dragoncode, englishName, validDate, qrcode and pointnum are all
     * non-empty. They are checked in that order, and the check stops at the first failure.
     * TextUtils.isEmpty treats null and a zero-length string alike and does not trim, so a value
     * of one space passes. For example, with dragoncode "A1", englishName "B" and validDate "",
     * the third check returns false and qrcode is never read. A default-built instance fails at
     * the first check because dragoncode starts as "". Other fields, the int point and the boolean
     * flags play no part.
     */
    public boolean isCardValid() {
        if (TextUtils.isEmpty(dragoncode))
            return false;
        if (TextUtils.isEmpty(englishName))
            return false;
        if (TextUtils.isEmpty(validDate))
            return false;
        if (TextUtils.isEmpty(qrcode))
            return false;
        if (TextUtils.isEmpty(pointnum))
            return false;
        return true;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isPointDetail() {
        return pointDetail;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    /**
     * Each setter stores its argument as given, with no trimming, validation or null check. Since
     * equals and hashCode read every field, changing an instance that is already a HashMap key or
     * HashSet element leaves it filed under its old hash, where lookups no longer find it.
     */
    public void setActivetime(String activetime) {
        this.activetime = activetime;
    }

    public void setAdd_visit_note(String add_visit_note) {
        this.add_visit_note = add_visit_note;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    /**
     * Named setB2B, not setIsB2B, to pair with the isB2B() getter; it writes the isB2B field.
     */
    public void setB2B(boolean b2B) {
        isB2B = b2B;
    }

    public void setBalancetype(String balancetype) {
        this.balancetype = balancetype;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankLogoThumbnails(String bankLogoThumbnails) {
        this.bankLogoThumbnails = bankLogoThumbnails;
    }

    public void setBuyPoint(String buyPoint) {
        this.buyPoint = buyPoint;
    }

    public void setCardPlan(String cardPlan) {
        this.cardPlan = cardPlan;
    }

    public void setCard_detail_note(String card_detail_note) {
        this.card_detail_note = card_detail_note;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setComplimentary_visit_note(String complimentary_visit_note) {
        this.complimentary_visit_note = complimentary_visit_note;
    }

    public void setComplimentarypoint(String complimentarypoint) {
        this.complimentarypoint = complimentarypoint;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public void setEndValidDate(String endValidDate) {
        this.endValidDate = endValidDate;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    /**
     * Writes the isExpired field and is named to pair with isExpired().
     */
    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setGuestVisitPoint(String guestVisitPoint) {
        this.guestVisitPoint = guestVisitPoint;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsTopUp(String isTopUp) {
        this.isTopUp = isTopUp;
    }

    public void setL4Detail(String l4Detail) {
        this.l4Detail = l4Detail;
    }

    public void setL4Detail2(String l4Detail2) {
        this.l4Detail2 = l4Detail2;
    }

    public void setLimitCard(String limitCard) {
        this.limitCard = limitCard;
    }

    /**
     * Switches an existing instance between content and placeholder without building a new one;
     * the new value also changes equals and hashCode.
     */
    public void setNullItem(boolean nullItem) {
        this.nullItem = nullItem;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointComplimentary(String pointComplimentary) {
        this.pointComplimentary = pointComplimentary;
    }

    public void setPointComplimentaryNote(String pointComplimentaryNote) {
        this.pointComplimentaryNote = pointComplimentaryNote;
    }

    public void setPointDetail(boolean pointDetail) {
        this.pointDetail = pointDetail;
    }

    public void setPointPaid(String pointPaid) {
        this.pointPaid = pointPaid;
    }

    public void setPointPaidNote(String pointPaidNote) {
        this.pointPaidNote = pointPaidNote;
    }

    public void setPointnum(String pointnum) {
        this.pointnum = pointnum;
    }

    public void setQrNote(String qrNote) {
        this.qrNote = qrNote;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setShowQrCode(boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public void setShowQrNote(String showQrNote) {
        this.showQrNote = showQrNote;
    }

    public void setStartValidDate(String startValidDate) {
        this.startValidDate = startValidDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setSupportLang(String supportLang) {
        this.supportLang = supportLang;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUse_note(String use_note) {
        this.use_note = use_note;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setVisitDesc(String visitDesc) {
        this.visitDesc = visitDesc;

    }

    /**
     * Leaves nullItem false, giving a content item whose fields hold the declared defaults: "" for
     * the first block of strings, null for the rest, and false and 0 for the primitives.
     */
    public DragonCardEntity() {
    }

    /**
     * Passing true builds a placeholder. Every other field keeps its default, so isCardValid on it
     * returns false because dragoncode is still "". Passing false gives the same state as the
     * no-argument constructor.
     */
    public DragonCardEntity(boolean nullItem) {
        this.nullItem = nullItem;
    }

    /**
     * Prints every field as name=value in declaration order, with strings inside single quotes and
     * the booleans and int bare. String concatenation turns a null field into the text null, so a
     * null field prints as 'null', the same as the four-letter string null. An empty field prints
     * as ''.
     */
    @Override
    public String toString() {
        return "DragonCardEntity{" +
                "dragoncode='" + dragoncode + '\'' +
                ", chineseName='" + chineseName + '\'' +
                ", englishName='" + englishName + '\'' +
                ", agentName='" + agentName + '\'' +
                ", status='" + status + '\'' +
                ", statusText='" + statusText + '\'' +
                ", pointnum='" + pointnum + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", validDate='" + validDate + '\'' +
                ", activetime='" + activetime + '\'' +
                ", pointDetail=" + pointDetail +
                ", tips='" + tips + '\'' +
                ", balancetype='" + balancetype + '\'' +
                ", isTopUp='" + isTopUp + '\'' +
                ", limitCard='" + limitCard + '\'' +
                ", cardPlan='" + cardPlan + '\'' +
                ", visitDesc='" + visitDesc + '\'' +
                ", guestVisitPoint='" + guestVisitPoint + '\'' +
                ", startValidDate='" + startValidDate + '\'' +
                ", endValidDate='" + endValidDate + '\'' +
                ", add_visit_note='" + add_visit_note + '\'' +
                ", card_detail_note='" + card_detail_note + '\'' +
                ", use_note='" + use_note + '\'' +
                ", qrNote='" + qrNote + '\'' +
                ", pointComplimentary='" + pointComplimentary + '\'' +
                ", pointComplimentaryNote='" + pointComplimentaryNote + '\'' +
                ", pointPaid='" + pointPaid + '\'' +
                ", complimentarypoint='" + complimentarypoint + '\'' +
                ", complimentary_visit_note='" + complimentary_visit_note + '\'' +
                ", buyPoint='" + buyPoint + '\'' +
                ", l4Detail='" + l4Detail + '\'' +
                ", l4Detail2='" + l4Detail2 + '\'' +
                ", showQrCode=" + showQrCode +
                ", showQrNote='" + showQrNote + '\'' +
                ", agentId='" + agentId + '\'' +
                ", supportLang='" + supportLang + '\'' +
                ", bankLogo='" + bankLogo + '\'' +
                ", pointPaidNote='" + pointPaidNote + '\'' +
                ", bankLogoThumbnails='" + bankLogoThumbnails + '\'' +
                ", isB2B=" + isB2B +
                ", isExpired=" + isExpired +
                ", isSelected='" + isSelected + '\'' +
                ", point=" + point +
                ", nullItem=" + nullItem +
                '}';
    }

    /**
     * Returns true at once for the same reference, and false for null or another runtime class, so
     * an instance of a subclass never equals one of this class. It then compares the six primitive
     * fields with == before the 38 strings, so cheap mismatches end the check early.
     * Objects.equals treats two nulls as equal but null and "" as different: a default instance
     * and one after setDragoncode(null) are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DragonCardEntity that = (DragonCardEntity) o;
        return pointDetail == that.pointDetail && showQrCode == that.showQrCode && isB2B == that.isB2B && isExpired == that.isExpired && point == that.point && nullItem == that.nullItem &&
                Objects.equals(dragoncode, that.dragoncode) &&
                Objects.equals(chineseName, that.chineseName) && Objects.equals(englishName, that.englishName) && Objects.equals(agentName, that.agentName) &&
                Objects.equals(status, that.status) && Objects.equals(statusText, that.statusText) && Objects.equals(pointnum, that.pointnum) &&
                Objects.equals(qrcode, that.qrcode) && Objects.equals(validDate, that.validDate) && Objects.equals(activetime, that.activetime) &&
                Objects.equals(tips, that.tips) && Objects.equals(balancetype, that.balancetype) && Objects.equals(isTopUp, that.isTopUp) &&
                Objects.equals(limitCard, that.limitCard) && Objects.equals(cardPlan, that.cardPlan) && Objects.equals(visitDesc, that.visitDesc) &&
                Objects.equals(guestVisitPoint, that.guestVisitPoint) && Objects.equals(startValidDate, that.startValidDate) && Objects.equals(endValidDate, that.endValidDate) &&
                Objects.equals(add_visit_note, that.add_visit_note) && Objects.equals(card_detail_note, that.card_detail_note) && Objects.equals(use_note, that.use_note) &&
                Objects.equals(qrNote, that.qrNote) && Objects.equals(pointComplimentary, that.pointComplimentary) && Objects.equals(pointComplimentaryNote, that.pointComplimentaryNote) &&
                Objects.equals(pointPaid, that.pointPaid) && Objects.equals(complimentarypoint, that.complimentarypoint) && Objects.equals(complimentary_visit_note, that.complimentary_visit_note) &&
                Objects.equals(buyPoint, that.buyPoint) && Objects.equals(l4Detail, that.l4Detail) && Objects.equals(l4Detail2, that.l4Detail2) && Objects.equals(showQrNote, that.showQrNote) &&
                Objects.equals(agentId, that.agentId) && Objects.equals(supportLang, that.supportLang) && Objects.equals(bankLogo, that.bankLogo) && Objects.equals(pointPaidNote, that.pointPaidNote) &&
                Objects.equals(bankLogoThumbnails, that.bankLogoThumbnails) && Objects.equals(isSelected, that.isSelected);
    }

    /**
     * Hashes exactly the 44 fields that equals compares, so equal instances always give equal
     * hashes. Objects.hash boxes the booleans and the int into an array and counts a null field as
     * 0. The result changes after any setter call.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dragoncode, chineseName, englishName, agentName, status, statusText, pointnum, qrcode, validDate, activetime, pointDetail, tips, balancetype, isTopUp, limitCard, cardPlan, visitDesc, guestVisitPoint, startValidDate, endValidDate, add_visit_note, card_detail_note, use_note, qrNote, pointComplimentary, pointComplimentaryNote, pointPaid, complimentarypoint, complimentary_visit_note, buyPoint, l4Detail, l4Detail2, showQrCode, showQrNote, agentId, supportLang, bankLogo, pointPaidNote, bankLogoThumbnails, isB2B, isExpired, isSelected, point, nullItem);
    }
}
