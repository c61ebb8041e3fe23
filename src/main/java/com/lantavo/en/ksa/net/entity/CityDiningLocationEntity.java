/*
 * Wraps the location list in a one-field object, each Location being a single text entry; the
 * wrapper's list stays null until set.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

/**
 * The places where a city dining offer can be used.
 */
public class CityDiningLocationEntity {
    private List<Location> list;

    public List<Location> getList() {
        return list;
    }

    public void setList(List<Location> list) {
        this.list = list;
    }

    public static class Location {
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
