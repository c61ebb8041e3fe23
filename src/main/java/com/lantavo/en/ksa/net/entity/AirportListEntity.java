/*
 * Response wrapper whose payload is a list of AirportEntity records.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class AirportListEntity extends BaseResponseEntity<List<AirportEntity>> {
}
