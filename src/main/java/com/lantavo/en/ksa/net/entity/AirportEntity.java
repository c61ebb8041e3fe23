/*
 * Holds one airport or city record as parsed from JSON and as shown in multi-type list adapters,
 * with Room annotations so a subclass can store it as a table row. The static factories each fill
 * a different subset of fields and leave the rest at their empty-string or zero defaults. The
 * paired name fields (city and cityName, country and countryName) fill each other in when read, so
 * either JSON key is enough. Equality switches between Object identity and an IATA-code match
 * depending on the public listContains flag, and a "longtitude" JSON key is mapped onto the same
 * longitude field.
 */
package com.lantavo.en.ksa.net.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.locale.ApiUrls;

import java.io.Serializable;
import java.util.Objects;

public class AirportEntity implements Serializable, Cloneable, MultiItemEntity {
    @PrimaryKey
    private long id;
    private String name = "";
    private String iataCode = "";
    private String cityName = "";
    private long cityId;
    private String countryName = "";
    private long countryid;
    /**
     * Taken from ApiUrls.currentLanguage() when the object is constructed, so a record keeps the
     * language that was current then unless setLanguage replaces it.
     */
    private String language = ApiUrls.currentLanguage();
    private String city = "";
    private String country = "";
    private String airportCode = "";
    private String code = "";
    private int type = 0;
    private int abroad = 0;
    private String initial = "";
    private String cityCode = "";
    private String timeZone = "";
    private String longitude = "";
    private String latitude = "";
    private String sid = "";
    private String stateId = "";
    private String stateName = "";
    private String keyWord = "";
    /**
     * Unlike the other string fields this one has no default and stays null until set.
     */
    private String iso2;
    @Ignore
    private String title;
    // 为true时equals只比较iataCode
    @Ignore
    public boolean listContains;
    /**
     * Returned by getItemType to the multi-item adapter; every instance starts with 354 until
     * setItemType changes it.
     */
    @Ignore
    private int itemType = 354;

    /**
     * Fills id, names, ids, type and the three state fields; airport code, coordinates, time zone
     * and the rest keep their defaults.
     */
    public static AirportEntity newCommonInstance(long id, String name, String iataCode, String cityName, long cityId, String countryName, long countryid, int type, String sid, String stateId, String stateName) {
        AirportEntity vo = new AirportEntity();
        vo.setId(id);
        vo.setName(name);
        vo.setIataCode(iataCode);
        vo.setCityName(cityName);
        vo.setCityId(cityId);
        vo.setCountryName(countryName);
        vo.setCountryid(countryid);
        vo.setType(type);
        vo.setSid(sid);
        vo.setStateId(stateId);
        vo.setStateName(stateName);
        return vo;
    }

    /**
     * The only factory that sets code; it also fills time zone, initial and coordinates.
     * airportCode comes before countryid here, whereas newSpaInstance takes it after type, so
     * positional arguments must follow each factory's own order.
     */
    public static AirportEntity newLimoInstance(long id, String name, String iataCode, String cityName, long cityId, String countryName, String airportCode, long countryid, int abroad, String cityCode, String timeZone, int type, String code, String initial, String longtitude, String latitude) {
        AirportEntity vo = new AirportEntity();
        vo.setId(id);
        vo.setName(name);
        vo.setIataCode(iataCode);
        vo.setCityName(cityName);
        vo.setCityId(cityId);
        vo.setCountryName(countryName);
        vo.setAirportCode(airportCode);
        vo.setCountryid(countryid);
        vo.setAbroad(abroad);
        vo.setCityCode(cityCode);
        vo.setTimeZone(timeZone);
        vo.setType(type);
        vo.setCode(code);
        vo.setInitial(initial);
        vo.setLongitude(longtitude);
        vo.setLatitude(latitude);
        return vo;
    }

    /**
     * Sets coordinates and airportCode, but not city code, time zone, initial, code or the state
     * fields, which stay empty.
     */
    public static AirportEntity newSpaInstance(long id, String name, String iataCode, String cityName, long cityId, String countryName, long countryid, int type, String airportCode, int abroad, String longtitude, String latitude) {
        AirportEntity vo = new AirportEntity();
        vo.setId(id);
        vo.setName(name);
        vo.setIataCode(iataCode);
        vo.setCityName(cityName);
        vo.setCityId(cityId);
        vo.setCountryName(countryName);
        vo.setCountryid(countryid);
        vo.setType(type);
        vo.setAirportCode(airportCode);
        vo.setAbroad(abroad);
        vo.setLongitude(longtitude);
        vo.setLatitude(latitude);
        return vo;
    }


    /**
     * Same leading parameters as newLimoInstance but without code or coordinates, which stay at
     * their empty-string defaults.
     */
    public static AirportEntity newVvipInstance(long id, String name, String iataCode, String cityName, long cityId, String countryName, String airportCode, long countryid, int abroad, String cityCode, String timeZone, int type, String initial) {
        AirportEntity vo = new AirportEntity();
        vo.setId(id);
        vo.setName(name);
        vo.setIataCode(iataCode);
        vo.setCityName(cityName);
        vo.setCityId(cityId);
        vo.setCountryName(countryName);
        vo.setAirportCode(airportCode);
        vo.setCountryid(countryid);
        vo.setAbroad(abroad);
        vo.setCityCode(cityCode);
        vo.setTimeZone(timeZone);
        vo.setType(type);
        vo.setInitial(initial);
        return vo;
    }

    /**
     * Shallow copy via Object.clone: every field is a primitive or a String, so the copy shares
     * the same immutable strings and later setters on one object do not touch the other. The catch
     * branch would return null, but Object.clone does not throw for a class that implements
     * Cloneable, as this one does.
     */
    @Override
    public AirportEntity clone() {
        AirportEntity obj = null;
        try {
            obj = (AirportEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * name为空时，表示为空行，返回false
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null like an empty string, so a null name also counts as a
        // blank row.
        return !TextUtils.isEmpty(name);
    }

    public int getAbroad() {
        return abroad;
    }

    public String getAirportCode() {
        return airportCode;
    }

    /**
     * When city is null or empty it is filled from cityName and the getter stores that value, so
     * later reads keep it even if cityName changes. Example: city "" and cityName "Jeddah" returns
     * "Jeddah" and leaves city set to "Jeddah".
     */
    public String getCity() {
        if (TextUtils.isEmpty(city)) {
            city = cityName;
        }
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public long getCityId() {
        return cityId;
    }

    /**
     * Mirror of getCity: an empty cityName is filled from city and written back, so a record
     * parsed with only one of the two keys answers both getters.
     */
    public String getCityName() {
        if (TextUtils.isEmpty(cityName)) {
            cityName = city;
        }
        return cityName;
    }

    /**
     * Same write-back fallback as getCity, copying countryName into an empty country.
     */
    public String getCountry() {
        if (TextUtils.isEmpty(country)) {
            country = countryName;
        }
        return country;
    }

    /**
     * Same write-back fallback, copying country into an empty countryName; if both are empty the
     * result is whatever country holds, possibly null.
     */
    public String getCountryName() {
        if (TextUtils.isEmpty(countryName)) {
            countryName = country;
        }
        return countryName;
    }

    public long getCountryid() {
        return countryid;
    }

    public String getIataCode() {
        return iataCode;
    }

    public long getId() {
        return id;
    }

    public String getInitial() {
        return initial;
    }

    public String getIso2() {
        return iso2;
    }
    
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    // 兼容
    @JSONField(name = "longtitude")
    public String getLongtitude() {
        // Exposes the same longitude value under the JSON key "longtitude" as well, so serialized
        // output carries both keys with one value.
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * With listContains false this is Object identity; with it true, any AirportEntity with the
     * same non-null IATA code matches. Only the receiver's flag is read, and ArrayList.contains
     * and indexOf call equals on the object being searched for, so the flag must be set on that
     * object.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (listContains && obj instanceof AirportEntity) {
            // A null IATA code on the receiver never matches, not even another null code.
            return getIataCode() != null && getIataCode().equals(((AirportEntity) obj).getIataCode());
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Hashes every field, including title, itemType and the listContains flag itself, so changing
     * any of them changes the hash of an instance already stored.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, iataCode, cityId, countryid, cityName, countryName, language, city, country, airportCode, code, type, abroad, initial, cityCode, timeZone, longitude, latitude, sid, stateId, stateName, keyWord, iso2, title, listContains, itemType);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryid(long countryid) {
        this.countryid = countryid;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * setLongitude and setLongtitude write the same field, so either JSON key fills longitude.
     */
    public void setLongitude(String longtitude) {
        this.longitude = longtitude;
    }

    // 兼容
    @JSONField(name = "longtitude")
    public void setLongtitude(String longtitude) {
        this.longitude = longtitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Calls getCountryName and getCityName, so printing a record can trigger their write-back
        // fallbacks.
        return "[ " + "AirportEntity : " + "id= " + getId() + ", name = " + getName() + ", iataCode = " + getIataCode() + ", countryName = " + getCountryName() + ", cityName = " + getCityName() + ", cityId = " + getCityId() + ", code = " + getCode() + " ]";
    }
}
