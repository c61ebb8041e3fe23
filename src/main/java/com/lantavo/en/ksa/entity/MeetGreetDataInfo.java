/*
 * Mutable, Serializable holder for a booking's pickup address and time, city and district, airport
 * and arrival flight, passenger count and contact, notes, flight date and time, unit price,
 * service type, product detail and chosen car type. Values are set one at a time and read back
 * unchanged, with no validation or derived values. Only address and pickupTime start as empty
 * strings. Other references start null and numOfPassenger starts at 0.
 */
package com.lantavo.en.ksa.entity;

import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CityAreaEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.net.entity.ServiceDetailEntity;

import java.io.Serializable;

public class MeetGreetDataInfo implements Serializable {
    private String address = "";
    private String pickupTime = "";
    private CityAreaEntity.CityBean city;
    private CityAreaEntity.CityBean.AreaBean district;
    /**
     * Unlike LimousineDataInfo.getAirportEntity, this getter creates nothing, so it returns null
     * until setAirportEntity is called.
     */
    private AirportEntity airportEntity;
    //抵达航班信息
    private FlightInfoEntity.FlightResultBean.FlightInfo flight;
    //乘机人数
    private int numOfPassenger;
    //乘机人信息
    private PassengerEntity passengerEntity;
    //出行备注
    private String notes;

    //航班日期
    private String flightDate;
    //航班时间
    private String flightTime;
    //单价
    private String unitPrice;
    //服务类型
    private String serviceType;
    //服务详情
    private ServiceDetailEntity.DetailBean productDetail;
    //选择车辆类型
    private LimousineCarTypeEntity limousineCarTypeEntity;
    /**
     * Stored separately from airportEntity. Setting one does not change the other.
     */
    private AirportEntity defaultAirportEntity;

    public String getAddress() {
        return address;
    }

    public AirportEntity getAirportEntity() {
        return airportEntity;
    }

    public CityAreaEntity.CityBean getCity() {
        return city;
    }

    public AirportEntity getDefaultAirportEntity() {
        return defaultAirportEntity;
    }

    public CityAreaEntity.CityBean.AreaBean getDistrict() {
        return district;
    }

    public FlightInfoEntity.FlightResultBean.FlightInfo getFlight() {
        return flight;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public LimousineCarTypeEntity getLimousineCarTypeEntity() {
        return limousineCarTypeEntity;
    }

    public String getNotes() {
        return notes;
    }

    public int getNumOfPassenger() {
        return numOfPassenger;
    }

    public PassengerEntity getPassengerEntity() {
        return passengerEntity;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public ServiceDetailEntity.DetailBean getProductDetail() {
        return productDetail;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAirportEntity(AirportEntity airportEntity) {
        this.airportEntity = airportEntity;
    }

    public void setCity(CityAreaEntity.CityBean city) {
        this.city = city;
    }

    public void setDefaultAirportEntity(AirportEntity defaultAirportEntity) {
        this.defaultAirportEntity = defaultAirportEntity;
    }

    public void setDistrict(CityAreaEntity.CityBean.AreaBean district) {
        this.district = district;
    }

    public void setFlight(FlightInfoEntity.FlightResultBean.FlightInfo flight) {
        this.flight = flight;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
    }

    public void setLimousineCarTypeEntity(LimousineCarTypeEntity limousineCarTypeEntity) {
        this.limousineCarTypeEntity = limousineCarTypeEntity;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNumOfPassenger(int numOfPassenger) {
        this.numOfPassenger = numOfPassenger;
    }

    /**
     * Stores the reference itself, so later edits to that PassengerEntity are visible here.
     */
    public void setPassengerEntity(PassengerEntity passengerEntity) {
        this.passengerEntity = passengerEntity;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setProductDetail(ServiceDetailEntity.DetailBean productDetail) {
        this.productDetail = productDetail;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public static class LimousineCarTypeEntity implements Serializable {
    }

    /**
     * Holds only fullName, email, countyCode and mobileNumber, all null until set. Unlike
     * LimousineDataInfo.PassengerDetail it has no flight number or note, so the trip note lives in
     * the outer notes field.
     */
    public static class PassengerEntity implements Serializable {
        private String fullName;
        private String email;
        private String countyCode;
        private String mobileNumber;

        public String getCountyCode() {
            return countyCode;
        }

        public String getEmail() {
            return email;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }
    }
}
