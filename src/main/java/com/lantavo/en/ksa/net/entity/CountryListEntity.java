/*
 * Describes a response whose payload is a list of DataBean groups, each tagging a list of
 * CountryItem rows with a firstWord string. CountryItem is also a Room entity stored in table
 * t_country_phone, so the same class serves both as reply data and as a stored row. The class adds
 * its own success flag beside what BaseResponseEntity provides.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lantavo.en.ksa.locale.ApiUrls;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class CountryListEntity extends BaseResponseEntity<List<CountryListEntity.DataBean>> {
    /**
     * Primitive, so false until set.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        private String                   firstWord;
        private List<CountryItem> countryList;

        public List<CountryItem> getCountryList() {
            return countryList;
        }

        public String getFirstWord() {
            return firstWord;
        }

        public void setCountryList(List<CountryItem> countryList) {
            this.countryList = countryList;
        }

        public void setFirstWord(String firstWord) {
            this.firstWord = firstWord;
        }

        /**
         * Room builds a column from each field and reaches the private fields through these
         * getters and setters, so renaming or dropping a pair changes the table schema.
         */
        @Entity(tableName = "t_country_phone")
        public static class CountryItem {
            /**
             * The id alone is the key, so two items sharing an id cannot both be stored as
             * separate rows.
             */
            @PrimaryKey
            private int    id;
            private String code;
            private String firstWord;
            private String lang;
            private String name;
            private String telabbr;
            private int    position;
            /**
             * Filled from ApiUrls.currentLanguage() when the object is constructed, so each item
             * records the language that was current at creation. A setter call overwrites it,
             * including one Room makes when loading a row.
             */
            private String language = ApiUrls.currentLanguage();

            public String getCode() {
                return code;
            }

            public String getFirstWord() {
                return firstWord;
            }

            public int getId() {
                return id;
            }

            public String getLang() {
                return lang;
            }

            public String getLanguage() {
                return language;
            }

            public String getName() {
                return name;
            }

            public int getPosition() {
                return position;
            }

            public String getTelabbr() {
                return telabbr;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setFirstWord(String firstWord) {
                this.firstWord = firstWord;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setTelabbr(String telabbr) {
                this.telabbr = telabbr;
            }
        }
    }
}
