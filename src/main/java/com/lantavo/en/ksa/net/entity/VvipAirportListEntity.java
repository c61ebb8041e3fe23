package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * 获取VVIP机场列表
 */
public class VvipAirportListEntity extends BaseResponseEntity<List<VvipAirportEntity>> {
}
