/*
 * Binds BaseResponseEntity's payload type to a list of AppAreaEntity and adds nothing else.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class CountryAppAreaListEntity extends BaseResponseEntity<List<AppAreaEntity>> {

}
