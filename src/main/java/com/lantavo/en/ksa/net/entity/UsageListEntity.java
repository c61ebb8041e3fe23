/*
 * Response holding a list of usage records, each UsageEntity describing one use with airport name,
 * date, codes, an image, person count and points. Records are plain data, and nothing here sorts,
 * filters or totals them.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class UsageListEntity extends BaseResponseEntity {

    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<UsageEntity> recordList;

    public List<UsageEntity> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<UsageEntity> recordList) {
        this.recordList = recordList;
    }

    /**
     * Implements Serializable with only String and long fields, so one record can be passed whole
     * through Java serialization.
     */
    public static class UsageEntity implements Serializable {

        private String airportName;
        /**
         * Kept as a string; no date parsing or format check happens here.
         */
        private String date;
        private String dragoncode;
        private long id;
        private String image;
        /**
         * Held as a string, not a number, and returned exactly as stored.
         */
        private String no;
        /**
         * personCount and point are longs that read 0 when absent, so a record with a real zero
         * and one missing the field look the same.
         */
        private long personCount;
        private long point;
        private String restroomName;

        public String getAirportName() {
            return airportName;
        }

        public String getDate() {
            return date;
        }

        public String getDragoncode() {
            return dragoncode;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getNo() {
            return no;
        }

        public long getPersonCount() {
            return personCount;
        }

        public long getPoint() {
            return point;
        }

        public String getRestroomName() {
            return restroomName;
        }

        public void setAirportName(String airportName) {
            this.airportName = airportName;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDragoncode(String dragoncode) {
            this.dragoncode = dragoncode;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public void setPersonCount(long personCount) {
            this.personCount = personCount;
        }

        public void setPoint(long point) {
            this.point = point;
        }

        public void setRestroomName(String restroomName) {
            this.restroomName = restroomName;
        }
    }
}
