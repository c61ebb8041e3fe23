package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;

/**
 * Notes : VVIP机场
 */
@Entity(tableName = "t_vvip_airport")
public class VvipAirportEntity extends AirportEntity {
}
