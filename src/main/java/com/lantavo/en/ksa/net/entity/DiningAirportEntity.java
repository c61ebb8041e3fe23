/*
 * Room table t_dining_airport whose columns all come from fields inherited from AirportEntity.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_dining_airport")
public class DiningAirportEntity extends AirportEntity {

}
