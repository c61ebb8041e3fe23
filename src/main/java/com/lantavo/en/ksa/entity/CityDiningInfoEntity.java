/*
 * Room row class that flattens the country, state and city tree into one record per city, so every
 * row repeats its country and state names and ids beside its own city. Room maps each private
 * field to a column through its getter and setter pair. Serializable lets a whole row be written
 * with Java serialization.
 */
package com.lantavo.en.ksa.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One city of the city dining areas with its state and country, a row of t_citydining_info. A
 * country or state list index is set only on the first row of its group; the queries filter on
 * language and membershipIdentity.
 */
@Entity(tableName = "t_citydining_info")
public class CityDiningInfoEntity implements Serializable {
    /**
     * A boxed Long, so a new row can leave it null; with autoGenerate, Room treats a null key as
     * unset and assigns one on insert, while a non-null id is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String countryName;
    private String countryId;
    private String stateName;
    private String stateId;
    /**
     * Kept as text like every other column, so any sorting on it in a query compares strings, not
     * numbers.
     */
    private String stateListIndex;
    private String cityName;
    private String cityId;
    private String countryListIndex;
    /**
     * A row saved with a null language is never matched by an SQL equality filter on this column,
     * because null never equals any value.
     */
    private String language;
    /**
     * The same null rule as language holds here: a row saved without this value drops out of any
     * query that compares it with a given value.
     */
    private String membershipIdentity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateListIndex() {
        return stateListIndex;
    }

    public void setStateListIndex(String stateListIndex) {
        this.stateListIndex = stateListIndex;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountryListIndex() {
        return countryListIndex;
    }

    public void setCountryListIndex(String countryListIndex) {
        this.countryListIndex = countryListIndex;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMembershipIdentity() {
        return membershipIdentity;
    }

    public void setMembershipIdentity(String membershipIdentity) {
        this.membershipIdentity = membershipIdentity;
    }
}
