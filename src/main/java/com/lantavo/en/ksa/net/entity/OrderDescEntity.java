/*
 * Parcelable order description holding a title, a fees string and a list of LabelValueEntity rows.
 * writeToParcel writes title, fees, then the list, and the Parcel constructor reads them back in
 * that same order. The two orders must stay matched, because a Parcel is read by position.
 */
package com.lantavo.en.ksa.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderDescEntity implements Parcelable {
    private String title;
    private String fees;
    private List<LabelValueEntity> list;

    public OrderDescEntity() {
    }

    // parcelable start
    protected OrderDescEntity(Parcel in) {
        title = in.readString();
        fees = in.readString();
        // LabelValueEntity must be Parcelable with a CREATOR for this to work. A list written as
        // null comes back as null, and a non-null list comes back as a new ArrayList.
        list = in.createTypedArrayList(LabelValueEntity.CREATOR);
    }

    public static final Creator<OrderDescEntity> CREATOR = new Creator<OrderDescEntity>() {
        @Override
        public OrderDescEntity createFromParcel(Parcel in) {
            return new OrderDescEntity(in);
        }

        @Override
        public OrderDescEntity[] newArray(int size) {
            return new OrderDescEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }
    // parcelable end

    public String getFees() {
        return fees;
    }

    public List<LabelValueEntity> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setList(List<LabelValueEntity> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fees);
        dest.writeTypedList(list);
    }

}
