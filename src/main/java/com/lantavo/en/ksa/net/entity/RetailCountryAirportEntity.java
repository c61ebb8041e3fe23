/*
 * Pairs a country name with its list of airports and a flag for showing that list. equals returns
 * true for a String equal to the country name, and any other object falls back to identity
 * comparison. toString returns the name, so widgets that display objects by toString show the
 * country.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;
import java.util.Objects;

public class RetailCountryAirportEntity {
    private String countryName;
    private boolean showAirportList;
    private List<AirportEntity> mAirportEntities;


    @Override
    public boolean equals(Object obj) {
        // Compares the stored name with the given String; this throws NullPointerException while
        // countryName is null.
        if (obj instanceof String) {
            return getCountryName().equals(obj);
        }
        return super.equals(obj);
    }

    public List<AirportEntity> getAirportEntities() {
        return mAirportEntities;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryName, mAirportEntities, showAirportList);
    }

    public boolean isShowAirportList() {
        return showAirportList;
    }

    public void setAirportEntities(List<AirportEntity> airportEntities) {
        mAirportEntities = airportEntities;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setShowAirportList(boolean showAirportList) {
        this.showAirportList = showAirportList;
    }

    @Override
    public String toString() {
        return countryName;
    }
}
