/*
 * Carries the start-up switches that say which feature icons and access options are on, as eleven
 * booleans next to the inherited response fields. Lounge and dining start true and every other
 * switch starts false, so a key missing from the JSON leaves that default in place. equals and
 * hashCode both cover all eleven switches and no inherited field, giving two responses a value
 * comparison.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.annotation.Nullable;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.Objects;

public class BootUpEntity extends BaseResponseEntity {

    // 机场候车厅图标
    private boolean loungeIcon = true;

    // 订餐图标
    private boolean diningIcon = true;

    // 接送机图标
    private boolean limousineIcon = false;

    // 同城用餐图标
    private boolean cityDiningIcon = false;

    // SPA图标
    private boolean spaIcon = false;

    // VVIP图标
    private boolean vvipIcon = false;

    /**
     * Defaults to false and is compared and hashed together with the icon switches.
     */
    private boolean redeemAccess = false;

    private boolean retailIcon = false;

    /**
     * These three have no initializer and take Java's false default, the same as the explicit ones
     * above.
     */
    private boolean vimorcIcon;
    private boolean singleBuy;
    private boolean memberAccess;

    /**
     * Compares the same eleven switches that hashCode uses; the order of the checks does not
     * change the result.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof BootUpEntity) {
            BootUpEntity areaEntity = (BootUpEntity) obj;
            return areaEntity.diningIcon == diningIcon
                    && areaEntity.loungeIcon == loungeIcon && areaEntity.limousineIcon == limousineIcon
                    && areaEntity.vvipIcon == vvipIcon && areaEntity.cityDiningIcon == cityDiningIcon
                    && areaEntity.spaIcon == spaIcon
                    && areaEntity.retailIcon == retailIcon && areaEntity.vimorcIcon == vimorcIcon
                    && areaEntity.singleBuy == singleBuy && areaEntity.memberAccess == memberAccess
                    && areaEntity.redeemAccess == redeemAccess;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Lists the fields in a different order from equals, which still keeps the two consistent
        // because both cover the same set of fields.
        return Objects.hash(memberAccess, singleBuy, loungeIcon, diningIcon, limousineIcon, cityDiningIcon, spaIcon, vvipIcon, redeemAccess, retailIcon, vimorcIcon);
    }

    /**
     * Boolean accessors use the is- prefix, so the JSON library maps each to the property named
     * after its field.
     */
    public boolean isCityDiningIcon() {
        return cityDiningIcon;
    }

    public boolean isDiningIcon() {
        return diningIcon;
    }

    public boolean isLimousineIcon() {
        return limousineIcon;
    }

    public boolean isLoungeIcon() {
        return loungeIcon;
    }

    public boolean isMemberAccess() {
        return memberAccess;
    }

    public boolean isRedeemAccess() {
        return redeemAccess;
    }

    public boolean isRetailIcon() {
        return retailIcon;
    }

    public boolean isSingleBuy() {
        return singleBuy;
    }

    public boolean isSpaIcon() {
        return spaIcon;
    }

    public boolean isVimorcIcon() {
        return vimorcIcon;
    }

    public boolean isVvipIcon() {
        return vvipIcon;
    }

    public void setCityDiningIcon(boolean cityDiningIcon) {
        this.cityDiningIcon = cityDiningIcon;
    }

    public void setDiningIcon(boolean diningIcon) {
        this.diningIcon = diningIcon;
    }

    public void setLimousineIcon(boolean limousineIcon) {
        this.limousineIcon = limousineIcon;
    }

    public void setLoungeIcon(boolean loungeIcon) {
        this.loungeIcon = loungeIcon;
    }

    public void setMemberAccess(boolean memberAccess) {
        this.memberAccess = memberAccess;
    }

    public void setRedeemAccess(boolean redeemAccess) {
        this.redeemAccess = redeemAccess;
    }

    public void setRetailIcon(boolean retailIcon) {
        this.retailIcon = retailIcon;
    }

    public void setSingleBuy(boolean singleBuy) {
        this.singleBuy = singleBuy;
    }

    public void setSpaIcon(boolean spaIcon) {
        this.spaIcon = spaIcon;
    }

    public void setVimorcIcon(boolean vimorcIcon) {
        this.vimorcIcon = vimorcIcon;
    }

    public void setVvipIcon(boolean vvipIcon) {
        this.vvipIcon = vvipIcon;
    }
}
