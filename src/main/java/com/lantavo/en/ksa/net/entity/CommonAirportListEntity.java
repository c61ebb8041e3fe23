/*
 * Response wrapper whose payload is a list of common-airport rows.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class CommonAirportListEntity extends BaseResponseEntity<List<CommonAirportEntity>> {
}
