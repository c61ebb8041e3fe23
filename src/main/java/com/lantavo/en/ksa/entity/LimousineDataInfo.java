/*
 * Mutable, Serializable holder for a limousine booking's inputs: place and coordinates, date and
 * time, train or flight, city and district, passenger contact details and distance choices. Each
 * value is read and written through plain getters and setters, with no validation or derived
 * values. address, date, time and trainNo start as empty strings, type starts at 1, the distance
 * fields start at 0.0 and false, and the other fields start as null. The airport entity is the
 * only field created on demand. Serializing an instance also serializes every non-null object it
 * references, and each of those must itself be Serializable or writeObject throws
 * NotSerializableException.
 */
package com.lantavo.en.ksa.entity;

import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CityAreaEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;

import java.io.Serializable;

public class LimousineDataInfo implements Serializable {

    private String country;//国家编号
    private String name;
    /**
     * getType returns 1 until setType is called. No range of values is checked.
     */
    private int type = 1;
    private String cityName;
    private String cityCode;
    private String iataCode;//相关代码
    private String longitude;//经度
    private String latitude;//纬度
    /**
     * Starting these at "" means a fresh instance returns "" rather than null, but the setters
     * still accept null.
     */
    private String address = "";//将送达地
    private String date = "";
    private String time = "";
    private String trainNo = "";
    private CityAreaEntity.CityBean city;
    private CityAreaEntity.CityBean.AreaBean district;
    private PassengerDetail mPassengerDetail;
    private AirportEntity airportEntity;
    //用车类型
    private String orderType;
    //当前选择距离
    private double currentDistance;
    //最大距离是否可用：
    private boolean maxDistanceAvailable;

    public String getAddress() {
        return address;
    }

    /**
     * On the first call this creates and keeps an empty AirportEntity, so callers never get null
     * and changes made to the returned object stay in this holder. Later calls return that same
     * instance.
     */
    public AirportEntity getAirportEntity() {
        if (null == airportEntity) {
            airportEntity = new AirportEntity();
        }
        return airportEntity;
    }

    public CityAreaEntity.CityBean getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountry() {
        return country;
    }

    public double getCurrentDistance() {
        return currentDistance;
    }

    public String getDate() {
        return date;
    }

    public CityAreaEntity.CityBean.AreaBean getDistrict() {
        return district;
    }

    /**
     * needTime and flight are declared partway down the class but are ordinary fields. Both stay
     * null until set.
     */
    private String needTime;//需要时间
    private FlightInfoEntity.FlightResultBean.FlightInfo flight;

    public FlightInfoEntity.FlightResultBean.FlightInfo getFlight() {
        return flight;
    }

    public String getIataCode() {
        return iataCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNeedTime() {
        return needTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public PassengerDetail getPassengerDetail() {
        return mPassengerDetail;
    }

    public String getTime() {
        return time;
    }

    private String uuid;

    /**
     * 火车号
     */
    public String getTrainNo() {
        return trainNo;
    }

    /**
     * 获取类别
     */
    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isMaxDistanceAvailable() {
        return maxDistanceAvailable;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Passing null clears the stored entity, and the next getAirportEntity call then creates a
     * fresh empty one.
     */
    public void setAirportEntity(AirportEntity airportEntity) {
        this.airportEntity = airportEntity;
    }

    public void setCity(CityAreaEntity.CityBean city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentDistance(double currentDistance) {
        this.currentDistance = currentDistance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistrict(CityAreaEntity.CityBean.AreaBean district) {
        this.district = district;
    }

    public void setFlight(FlightInfoEntity.FlightResultBean.FlightInfo flight) {
        this.flight = flight;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMaxDistanceAvailable(boolean maxDistanceAvailable) {
        this.maxDistanceAvailable = maxDistanceAvailable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedTime(String needTime) {
        this.needTime = needTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Stores the given reference itself, so later changes to that PassengerDetail show through
     * getPassengerDetail.
     */
    public void setPassengerDetail(PassengerDetail detail) {
        mPassengerDetail = detail;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    /**
     * 设置类别
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 旅客信息
     */
    public static class PassengerDetail implements Serializable {

        /**
         * All PassengerDetail fields are null until set. flightNo here is a separate string from
         * the outer flight object, and nothing keeps the two in step.
         */
        private String fullName;
        private String email;
        private String countryCode;
        private String mobileNum;
        private String flightNo;
        private String note;

        public String getCountryCode() {
            return countryCode;
        }

        public String getEmail() {
            return email;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobileNum() {
            return mobileNum;
        }

        public String getNote() {
            return note;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
