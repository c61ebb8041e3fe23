/*
 * Room row in t_common_airport using AirportEntity's non-@Ignore fields as columns.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_common_airport")
public class CommonAirportEntity extends AirportEntity {
}
