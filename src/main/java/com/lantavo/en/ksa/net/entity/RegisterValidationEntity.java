/*
 * Response that stores its own noteType, overriding the base class getter and setter so that reads
 * and writes go to this field.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class RegisterValidationEntity extends BaseResponseEntity {
    private String noteType;

    @Override
    public String getNoteType() {
        return noteType;
    }

    @Override
    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }
}
