/*
 * Room table t_limo_airport, storing only the fields inherited from AirportEntity.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_limo_airport")
public class LimoAirportEntity extends AirportEntity {

    public LimoAirportEntity() {
    }

}
