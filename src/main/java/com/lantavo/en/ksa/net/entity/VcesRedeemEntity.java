/*
 * Response whose payload is a list of strings, with an explicit empty constructor.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class VcesRedeemEntity extends BaseResponseEntity<List<String>> {
    
    public VcesRedeemEntity() {
    }
}
