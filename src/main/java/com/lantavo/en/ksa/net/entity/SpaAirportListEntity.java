package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * SPA 查询机场全部返回类
 */
public class SpaAirportListEntity extends BaseResponseEntity<List<SpaAirportEntity>> {

}
