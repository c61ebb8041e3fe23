/*
 * Registration result holding six strings: an email note, a success note, a general note, a state,
 * a key and a uuid. It extends no base response and implements Serializable, so it can be passed
 * whole as an Intent extra. Every field starts null and keeps whatever its setter gives it.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;

public class RegisterEntity implements Serializable {

    private String emailNote;
    private String key;
    private String note;
    private String state;
    private String successNote;
    private String uuid;

    public String getEmailNote() {
        return emailNote;
    }

    public String getKey() {
        return key;
    }

    public String getNote() {
        return note;
    }

    public String getState() {
        return state;
    }

    public String getSuccessNote() {
        return successNote;
    }

    public String getUuid() {
        return uuid;
    }

    public void setEmailNote(String emailNote) {
        this.emailNote = emailNote;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccessNote(String successNote) {
        this.successNote = successNote;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
