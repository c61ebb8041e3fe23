/*
 * Carries a discount reply: a number, barcode and QR code values each paired with an image string,
 * an optional DragonCardEntity, a tips text and a goToMemberShip flag. Fields are plain mutable
 * state with no checks, so every String may be null and the flag is false until set.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DiscountEntity extends BaseResponseEntity {

    /**
     * Each code value and its image string are separate fields; nothing here keeps a code and its
     * image consistent.
     */
    private String          barCode;
    private String          barCodeImg;
    private DragonCardEntity dragonCard;
    /**
     * Primitive, so false when never set.
     */
    private boolean         goToMemberShip;
    private String          number;
    private String          qrCode;
    private String          qrCodeImg;
    private String          tips;

    public String getBarCode() {
        return barCode;
    }

    public String getBarCodeImg() {
        return barCodeImg;
    }

    public DragonCardEntity getDragonCard() {
        return dragonCard;
    }

    public String getNumber() {
        return number;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public String getTips() {
        return tips;
    }

    public boolean isGoToMemberShip() {
        return goToMemberShip;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBarCodeImg(String barCodeImg) {
        this.barCodeImg = barCodeImg;
    }

    public void setDragonCard(DragonCardEntity dragonCard) {
        this.dragonCard = dragonCard;
    }

    public void setGoToMemberShip(boolean goToMemberShip) {
        this.goToMemberShip = goToMemberShip;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
