package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;

/**
 * 将AirportEntity信息缓存进Spa数据表
 */
@Entity(tableName = "t_spa_airport")
public class SpaAirportEntity extends AirportEntity {
}
