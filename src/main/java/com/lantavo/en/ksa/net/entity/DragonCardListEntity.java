/*
 * Binds the generic base response type to a list of card entities.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class DragonCardListEntity extends BaseResponseEntity<List<DragonCardEntity>> {
}
