/*
 * Room table t_lounge_airport, storing only the fields inherited from AirportEntity.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_lounge_airport")
public class LoungeAirportEntity extends AirportEntity {

    public LoungeAirportEntity() {
    }

}
