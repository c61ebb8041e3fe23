/*
 * Response whose data is a list of PaymentCard items, each holding a card id, last four digits,
 * image URL and card type as strings. PaymentCard can travel in an Android Bundle or Intent either
 * as Serializable or as Parcelable, where CREATOR rebuilds cards from a Parcel.
 */
package com.lantavo.en.ksa.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class PaymentCardEntity extends BaseResponseEntity<List<PaymentCardEntity.PaymentCard>> {
    public static class PaymentCard implements Serializable, Parcelable {

        private String id;
        private String last4;
        private String imgUrl;
        private String cardType;

        public static final Creator<PaymentCard> CREATOR = new Creator<PaymentCard>() {
            @Override
            public PaymentCard createFromParcel(Parcel source) {
                return new PaymentCard(source);
            }

            @Override
            public PaymentCard[] newArray(int size) {
                return new PaymentCard[size];
            }
        };

        public PaymentCard() {
        }

        /**
         * Reads the strings in the order id, imgUrl, last4, cardType, which must match the write
         * order in writeToParcel, or values land in the wrong fields.
         */
        protected PaymentCard(Parcel in) {
            this.id = in.readString();
            this.imgUrl = in.readString();
            this.last4 = in.readString();
            this.cardType = in.readString();
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getCardType() {
            return cardType;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLast4() {
            return last4;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLast4(String last4) {
            this.last4 = last4;
        }

        /**
         * Writes all four fields as strings; a null field is written as null and read back as null
         * by the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.imgUrl);
            dest.writeString(this.last4);
            dest.writeString(this.cardType);
        }
    }
}
