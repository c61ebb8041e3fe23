/*
 * Binds BaseResponseEntity's payload type to a list of DiningAirportEntity rows.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class DiningAirportListEntity extends BaseResponseEntity<List<DiningAirportEntity>> {

}
