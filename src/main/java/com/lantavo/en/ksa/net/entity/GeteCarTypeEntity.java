/*
 * Types a car-type quote response in which DataBean carries a uuid and a list of CarTypesBean
 * offers. Each offer has a class, a name, price text, passenger and luggage limits, timing,
 * distance, currency, a picture address and tips. CarTypesBean also implements Android Parcelable,
 * so one offer can travel in an Intent or Bundle. writeToParcel flattens fourteen fields, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.lantavo.en.ksa.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * The generic argument makes the base class carry one DataBean rather than a list.
 */
public class GeteCarTypeEntity extends BaseResponseEntity<GeteCarTypeEntity.DataBean> {
    /**
     * Only the offers inside it are Parcelable; DataBean itself is a plain holder.
     */
    public static class DataBean {

        /**
         * carTypes : [{"productClass":"ECONOME","maxLuggage":2,"name":"sedan","price":"16.24 USD/km","maxPassenger":3,"productType":"G","transferTime":"30min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne1.png","eligibleTips":""},{"productClass":"ECONOME","maxLuggage":0,"name":"SUV","price":"16.24 USD/km","maxPassenger":3,"productType":"G","transferTime":"35min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne12.png","eligibleTips":""},{"productClass":"ECONOME","maxLuggage":0,"name":"MPV (HYBRID)","price":"16.24 USD/km","maxPassenger":5,"productType":"G","transferTime":"40min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne1.png","eligibleTips":""},{"productClass":"COMFORT","maxLuggage":3,"name":"sedan","price":"43.32 USD/km","maxPassenger":3,"productType":"G","transferTime":"45min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne11.png","eligibleTips":""},{"productClass":"STANDARDCAR","maxLuggage":3,"name":"sedan","price":"27.08 USD/km","maxPassenger":4,"productType":"G","transferTime":"50min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne1.png","eligibleTips":""},{"productClass":"VAN","maxLuggage":8,"name":"Van","price":"81.24 USD/km","maxPassenger":6,"productType":"G","transferTime":"55min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne10.png","eligibleTips":""},{"productClass":"Motorcycle","maxLuggage":0,"name":"Motorcycle","price":"5.4133333333333 USD/km","maxPassenger":1,"productType":"G","transferTime":"1min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne4.png","eligibleTips":""},{"productClass":"TAXI","maxLuggage":3,"name":"sedan","price":"81.24 USD/km","maxPassenger":4,"productType":"G","transferTime":"9min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne22.png","eligibleTips":""},{"productClass":"TAXI","maxLuggage":0,"name":"Motorcycle","price":"5.4133333333333 USD/km","maxPassenger":1,"productType":"G","transferTime":"3min","distance":"3km","currency":"USD","pictureUrl":"https://transfer.example/limghcdn/car/ne4.png","eligibleTips":""}]
         * uuid : f24d99f9facf4ec0be98e9dbbe1398ce
         */

        private String uuid;
        /**
         * The sample holds nine offers whose class and name repeat in different pairs, so neither
         * name nor productClass alone singles out an offer.
         */
        private List<CarTypesBean> carTypes;

        public List<CarTypesBean> getCarTypes() {
            return carTypes;
        }

        public String getUuid() {
            return uuid;
        }

        public void setCarTypes(List<CarTypesBean> carTypes) {
            this.carTypes = carTypes;
        }

        /**
         * GeteDistanceEntity and GeteOrderEntity also carry a uuid, and the GeteOrderEntity sample
         * holds this sample's value.
         */
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * The fields listed in the sample come first. etlEligible, productId and remark follow
         * CREATOR and are not in the sample, but they are still written to and read from the
         * Parcel.
         */
        public static class CarTypesBean implements android.os.Parcelable {
            /**
             * productClass : ECONOME
             * maxLuggage : 2
             * name : sedan
             * price : 16.24 USD/km
             * maxPassenger : 3
             * productType : G
             * transferTime : 30min
             * distance : 3km
             * currency : USD
             * pictureUrl : https://transfer.example/limghcdn/car/ne1.png
             * eligibleTips :
             */

            private String productClass;
            /**
             * 0 appears in several sample offers, and an int left unset is also 0, so the two
             * cannot be told apart.
             */
            private int maxLuggage;
            private String name;
            /**
             * Text that holds the amount and its unit together, as in the sample, so it has to be
             * parsed before any arithmetic.
             */
            private String price;
            private int maxPassenger;
            private String productType;
            /**
             * transferTime and distance are also text with a unit suffix in the sample.
             */
            private String transferTime;
            private String distance;
            private String currency;
            private String pictureUrl;
            private String eligibleTips;
            /**
             * Android finds this field by its exact name CREATOR; it must stay public static final
             * or unparcelling fails.
             */
            public static final Parcelable.Creator<CarTypesBean> CREATOR = new Parcelable.Creator<CarTypesBean>() {
                @Override
                public CarTypesBean createFromParcel(Parcel source) {
                    // Delegates to the Parcel constructor, which reads the fields in write order.
                    return new CarTypesBean(source);
                }

                @Override
                public CarTypesBean[] newArray(int size) {
                    // Returns an array of nulls for the platform to fill; size may be 0.
                    return new CarTypesBean[size];
                }
            };
            private boolean etlEligible;
            private String productId;
            private String remark;

            /**
             * Declaring the Parcel constructor removes the implicit no-arg one, so this keeps
             * plain construction available.
             */
            public CarTypesBean() {
            }

            /**
             * Reads are positional: currency, distance, the etlEligible byte, maxLuggage,
             * maxPassenger, name, pictureUrl, price, productClass, productId, productType,
             * transferTime, eligibleTips, remark. Adding, removing or moving a field here without
             * the same change in writeToParcel shifts every later read onto the wrong value.
             */
            protected CarTypesBean(Parcel in) {
                this.currency = in.readString();
                this.distance = in.readString();
                // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
                this.etlEligible = in.readByte() != 0;
                this.maxLuggage = in.readInt();
                this.maxPassenger = in.readInt();
                this.name = in.readString();
                this.pictureUrl = in.readString();
                this.price = in.readString();
                this.productClass = in.readString();
                this.productId = in.readString();
                this.productType = in.readString();
                this.transferTime = in.readString();
                this.eligibleTips = in.readString();
                this.remark = in.readString();
            }

            public String getCurrency() {
                return currency;
            }

            public String getDistance() {
                return distance;
            }

            public String getEligibleTips() {
                return eligibleTips;
            }

            public int getMaxLuggage() {
                return maxLuggage;
            }

            public int getMaxPassenger() {
                return maxPassenger;
            }

            public String getName() {
                return name;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getProductClass() {
                return productClass;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductType() {
                return productType;
            }

            public String getRemark() {
                return remark;
            }

            public String getTransferTime() {
                return transferTime;
            }

            public boolean isEtlEligible() {
                return etlEligible;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setEligibleTips(String eligibleTips) {
                this.eligibleTips = eligibleTips;
            }

            public void setEtlEligible(boolean etlEligible) {
                this.etlEligible = etlEligible;
            }

            public void setMaxLuggage(int maxLuggage) {
                this.maxLuggage = maxLuggage;
            }

            public void setMaxPassenger(int maxPassenger) {
                this.maxPassenger = maxPassenger;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProductClass(String productClass) {
                this.productClass = productClass;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setProductType(String productType) {
                this.productType = productType;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setTransferTime(String transferTime) {
                this.transferTime = transferTime;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors; every field written is a string,
                // an int or a byte.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written in the exact order the Parcel constructor reads; writeString accepts
                // null, and readString returns it as null.
                dest.writeString(this.currency);
                dest.writeString(this.distance);
                // The flag is stored as one byte, 1 for true and 0 for false.
                dest.writeByte(this.etlEligible ? (byte) 1 : (byte) 0);
                dest.writeInt(this.maxLuggage);
                dest.writeInt(this.maxPassenger);
                dest.writeString(this.name);
                dest.writeString(this.pictureUrl);
                dest.writeString(this.price);
                dest.writeString(this.productClass);
                dest.writeString(this.productId);
                dest.writeString(this.productType);
                dest.writeString(this.transferTime);
                dest.writeString(this.eligibleTips);
                dest.writeString(this.remark);
            }
        }
    }
}
