/*
 * Serializable wrapper around one list of string-to-string maps. The list is null until set, and
 * the setter keeps the caller's list itself.
 */
package com.lantavo.en.ksa.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RecentlyAirportInfo implements Serializable {
    private List<HashMap<String, String>> listAirport;

    public List<HashMap<String, String>> getListAirport() {
        return listAirport;
    }

    public void setListAirport(List<HashMap<String, String>> listAirport) {
        this.listAirport = listAirport;
    }
}
