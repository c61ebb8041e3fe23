/*
 * Outer class that only groups Brand, a payment card brand that can be passed between Android
 * components as a Parcelable. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them. CREATOR is the hook the platform uses to rebuild one Brand or an
 * array of them.
 */
package com.lantavo.en.ksa.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder of the card brands offered for payment.
 */
public class BrandEntity {
    public static class Brand implements Parcelable {
        private String cardBrand;
        private String title;
        private String logo;
        private boolean defaultBrand;

        public Brand() {
        }

        /**
         * This must read in exactly the write order, three strings and then one byte; reordering
         * either side shifts every later field.
         */
        protected Brand(Parcel in) {
            cardBrand = in.readString();
            title = in.readString();
            logo = in.readString();
            // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
            defaultBrand = in.readByte() != 0;
        }

        /**
         * Parcelable requires a public static field with exactly this name; the platform looks it
         * up by reflection when it unparcels.
         */
        public static final Creator<Brand> CREATOR = new Creator<Brand>() {
            @Override
            public Brand createFromParcel(Parcel in) {
                return new Brand(in);
            }

            @Override
            public Brand[] newArray(int size) {
                return new Brand[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardBrand);
            dest.writeString(title);
            dest.writeString(logo);
            dest.writeByte((byte) (defaultBrand ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        public String getCardBrand() {
            return cardBrand;
        }

        public void setCardBrand(String cardBrand) {
            this.cardBrand = cardBrand;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public boolean isDefaultBrand() {
            return defaultBrand;
        }

        public void setDefaultBrand(boolean defaultBrand) {
            this.defaultBrand = defaultBrand;
        }
    }
}
