/*
 * Adds nothing to the base response and gives it no data type.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class ResponseCodeEntity extends BaseResponseEntity {
}
