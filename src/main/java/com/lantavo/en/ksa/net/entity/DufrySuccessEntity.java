/*
 * Adds a tier change to the base response type: from and to tier strings, which are null until
 * set, and an upgrade flag that defaults to false.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DufrySuccessEntity extends BaseResponseEntity {

    private String fromMemberTier;
    private String toMemberTier;
    /**
     * Set on its own, so nothing here checks that the two tier strings differ when it is true.
     */
    private boolean memberUpgraded;

    public String getFromMemberTier() {
        return fromMemberTier;
    }

    public String getToMemberTier() {
        return toMemberTier;
    }

    public boolean isMemberUpgraded() {
        return memberUpgraded;
    }

    public void setFromMemberTier(String fromMemberTier) {
        this.fromMemberTier = fromMemberTier;
    }

    public void setMemberUpgraded(boolean memberUpgraded) {
        this.memberUpgraded = memberUpgraded;
    }

    public void setToMemberTier(String toMemberTier) {
        this.toMemberTier = toMemberTier;
    }
}
