/*
 * Response for a failed payment that adds whether a password is needed and a note about it, read
 * through isNeedPwd and getPwd_note.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class PaymentFailedEntity extends BaseResponseEntity {
    private boolean needPwd;
    private String pwd_note;

    public String getPwd_note() {
        return pwd_note;
    }

    public boolean isNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public void setPwd_note(String pwd_note) {
        this.pwd_note = pwd_note;
    }

}
