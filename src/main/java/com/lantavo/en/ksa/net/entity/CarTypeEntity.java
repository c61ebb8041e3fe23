/*
 * Holds a car type response: a uuid string and a list of car options. Unlike CarListEntity, the
 * nested CarList fields have no defaults, so any key missing from the response leaves its field
 * null.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class CarTypeEntity extends BaseResponseEntity {

    private List<CarList> carList;
    /**
     * Kept as plain text; nothing here checks its format.
     */
    private String uuid;

    public List<CarList> getCarList() {
        return carList;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCarList(List<CarList> carList) {
        this.carList = carList;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static class CarList implements Serializable {
        private String carId;
        /**
         * The underscore is kept in the field and both accessors, so the bean property is car_type
         * rather than carType.
         */
        private String car_type;
        private String description;
        private String iconSelected;
        private String iconUnSelected;
        /**
         * Passenger count and price arrive as strings, not numbers.
         */
        private String passengers;
        private String price;

        public String getCarId() {
            return carId;
        }

        public String getCar_type() {
            return car_type;
        }

        public String getDescription() {
            return description;
        }

        public String getIconSelected() {
            return iconSelected;
        }

        public String getIconUnSelected() {
            return iconUnSelected;
        }

        public String getPassengers() {
            return passengers;
        }

        public String getPrice() {
            return price;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIconSelected(String iconSelected) {
            this.iconSelected = iconSelected;
        }

        public void setIconUnSelected(String iconUnSelected) {
            this.iconUnSelected = iconUnSelected;
        }

        public void setPassengers(String passengers) {
            this.passengers = passengers;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
