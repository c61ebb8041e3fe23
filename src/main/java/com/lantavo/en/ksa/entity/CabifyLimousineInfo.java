/*
 * Serializable form state for a limousine booking, holding the pickup address, date, time, flight
 * or train details, airport and city area between screens. The type defaults to 1 and the address,
 * date, time and train number start as empty strings. The flight, city, district, uuid and needed
 * time start as null. The airport is created on first read.
 */
package com.lantavo.en.ksa.entity;

import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CityAreaEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;

import java.io.Serializable;

public class CabifyLimousineInfo implements Serializable {

    /**
     * Starts at 1 until a caller sets another value.
     */
    private int type = 1;
    private String address = "";

    private String date = "";
    private String time = "";
    private String trainNo = "";

    /**
     * Serialization only succeeds if these entity types are themselves Serializable.
     */
    private FlightInfoEntity.FlightResultBean.FlightInfo flight;
    private AirportEntity airportEntity;
    private CityAreaEntity.CityBean.AreaBean district;
    private CityAreaEntity.CityBean city;

    private String uuid;
    /**
     * Primitive field, so it reads 0.0 until set.
     */
    private double currentDistance;
    private String needTime;

    public String getAddress() {
        return address;
    }

    public AirportEntity getAirportEntity() {
        // Lazily created so callers never receive null, and after setAirportEntity(null) the next
        // read creates a fresh empty entity.
        if (airportEntity == null) {
            airportEntity = new AirportEntity();
        }
        return airportEntity;
    }

    public CityAreaEntity.CityBean getCity() {
        return city;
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

    public FlightInfoEntity.FlightResultBean.FlightInfo getFlight() {
        return flight;
    }

    public String getNeedTime() {
        return needTime;
    }

    public String getTime() {
        return time;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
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

    public void setNeedTime(String needTime) {
        this.needTime = needTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
