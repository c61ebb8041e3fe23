/*
 * Carries one AirportEntity in its own field and extends BaseResponseEntity without a type
 * argument; the airport stays null until set.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class DefaultAirportEntity extends BaseResponseEntity {

    private AirportEntity airport;

    public AirportEntity getAirport() {
        return airport;
    }

    public void setAirport(AirportEntity airport) {
        this.airport = airport;
    }
}
