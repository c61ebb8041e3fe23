/*
 * Keeps one meet-and-greet booking draft as a single object stored under the key
 * "MeetGreetDataInfo", so separate steps can fill it in piece by piece. Every setter does a
 * read-modify-write: it decodes the stored object, creates an empty one when nothing is stored,
 * changes one field and writes the whole object back through save. Getters decode the object again
 * on each call and return null when nothing is stored, except getNotes. No copy is held in a field
 * here, so each get and set costs a storage read, and clear drops the whole draft at once.
 */
package com.lantavo.en.ksa.cache;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.entity.MeetGreetDataInfo;
import com.lantavo.en.ksa.entity.MeetGreetDataInfo.PassengerEntity;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity.FlightResultBean.FlightInfo;
import com.lantavo.en.ksa.net.entity.ServiceDetailEntity.DetailBean;

public class MeetGreetCache {
    public static void clear() {
        MMKVManager.removeKey("MeetGreetDataInfo");
    }

    public static AirportEntity getAirportEntity() {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        if (meetGreetDataInfo != null) {
            return meetGreetDataInfo.getAirportEntity();
        }
        return null;
    }

    public static FlightInfo getFlight() {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        if (meetGreetDataInfo != null) {
            return meetGreetDataInfo.getFlight();
        }
        return null;
    }

    /**
     * Every getter and setter goes through this single decode, with null as the default when the
     * key is absent.
     */
    public static MeetGreetDataInfo getMeetGreetDataInfo() {
        return MMKVManager.decodeObjectWithDefault("MeetGreetDataInfo", MeetGreetDataInfo.class, null);
    }

    /**
     * Falls back to an empty string rather than null only when no draft is stored, so callers can
     * use the result as text in that case; a value from a stored draft is passed through
     * unchanged.
     */
    public static String getNotes() {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        if (meetGreetDataInfo != null) {
            return meetGreetDataInfo.getNotes();
        }
        return "";
    }

    public static PassengerEntity getPassengerEntity() {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        if (meetGreetDataInfo != null) {
            return meetGreetDataInfo.getPassengerEntity();
        }
        return null;
    }

    public static DetailBean getProductDetail() {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        if (meetGreetDataInfo != null) {
            return meetGreetDataInfo.getProductDetail();
        }
        return null;
    }

    public static void setAirportEntity(AirportEntity airportEntity) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        // Reusing the stored object keeps fields set by earlier calls, and the new-object fallback
        // lets any setter be the first call on an empty store without a null dereference.
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setAirportEntity(airportEntity);
        save(meetGreetDataInfo2);
    }

    public static void setFlightDate(String flightDate) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setFlightDate(flightDate);
        save(meetGreetDataInfo2);
    }

    public static void setFlight(FlightInfo flight) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setFlight(flight);
        save(meetGreetDataInfo2);
    }

    public static void setFlightTime(String flightTime) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setFlightTime(flightTime);
        save(meetGreetDataInfo2);
    }

    /**
     * Replaces the stored draft as a whole, so passing a fresh object discards every field set
     * earlier; to change a single field, use the matching setter.
     */
    public static void save(MeetGreetDataInfo meetGreetDataInfo) {
        MMKVManager.encode("MeetGreetDataInfo", meetGreetDataInfo);
    }

    public static void setNotes(String notes) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setNotes(notes);
        save(meetGreetDataInfo2);
    }

    public static void setNumOfPassenger(int numOfPassenger) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setNumOfPassenger(numOfPassenger);
        save(meetGreetDataInfo2);
    }

    public static void setPassengerEntity(PassengerEntity passengerEntity) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setPassengerEntity(passengerEntity);
        save(meetGreetDataInfo2);
    }

    public static void setProductDetail(DetailBean detailBean) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setProductDetail(detailBean);
        save(meetGreetDataInfo2);
    }

    public static void setServiceType(String serviceType) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setServiceType(serviceType);
        save(meetGreetDataInfo2);
    }

    public static void setUnitPrice(String unitPrice) {
        MeetGreetDataInfo meetGreetDataInfo = getMeetGreetDataInfo();
        MeetGreetDataInfo meetGreetDataInfo2 = meetGreetDataInfo == null ? new MeetGreetDataInfo() : meetGreetDataInfo;
        meetGreetDataInfo2.setUnitPrice(unitPrice);
        save(meetGreetDataInfo2);
    }
}
