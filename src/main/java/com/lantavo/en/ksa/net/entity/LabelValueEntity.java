/*
 * Holds one display pair that can be sent through a Parcel or through Java serialization. Parcel
 * writing goes through writeToParcel, and reading goes through CREATOR and the Parcel constructor.
 * Both handle label first and value second, so the two sides must keep the same order.
 */
package com.lantavo.en.ksa.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One label and value row, e.g. {"label":"Service Type","value":"TAXI"}; Parcelable for OrderDescEntity.
 */
public class LabelValueEntity implements Parcelable, Serializable {
    private String label;
    private String value;

    public LabelValueEntity() {
    }

    public LabelValueEntity(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Reads in the order writeToParcel wrote; swapping either side exchanges the two strings
     * without any error.
     */
    protected LabelValueEntity(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    public static final Creator<LabelValueEntity> CREATOR = new Creator<LabelValueEntity>() {
        @Override
        public LabelValueEntity createFromParcel(Parcel in) {
            return new LabelValueEntity(in);
        }

        @Override
        public LabelValueEntity[] newArray(int size) {
            return new LabelValueEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
