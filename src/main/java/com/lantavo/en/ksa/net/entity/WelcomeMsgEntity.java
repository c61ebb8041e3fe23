/*
 * Groups what one welcome message needs: a location, an airport, a push configuration record, a
 * push time and a user id. It is Serializable, so serializing an instance throws
 * NotSerializableException if any non-null field holds an object that is not Serializable.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;

public class WelcomeMsgEntity implements Serializable {
    private LocationEntity location;
    private AirportEntity airportEntity;
    private PushConfigEntity.DataBean configDataBean;
    /**
     * A primitive long, so it is zero until set and cannot mark a missing time.
     */
    private long pushTime;
    private String userId;

    public AirportEntity getAirportEntity() {
        return airportEntity;
    }

    public PushConfigEntity.DataBean getConfigDataBean() {
        return configDataBean;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAirportEntity(AirportEntity airportEntity) {
        this.airportEntity = airportEntity;
    }

    public void setConfigDataBean(PushConfigEntity.DataBean configDataBean) {
        this.configDataBean = configDataBean;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
