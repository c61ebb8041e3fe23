/*
 * Plain bean holding a list of nested FlightInfoEntity flight info entries, with a getter and
 * setter and no other logic.
 */
package com.lantavo.en.ksa.entity;

import com.lantavo.en.ksa.net.entity.FlightInfoEntity;

import java.util.List;

public class RecentlyFlightInfo {
    private List<FlightInfoEntity.FlightResultBean.FlightInfo> list;

    public List<FlightInfoEntity.FlightResultBean.FlightInfo> getList() {
        return list;
    }

    public void setList(List<FlightInfoEntity.FlightResultBean.FlightInfo> list) {
        this.list = list;
    }
}
