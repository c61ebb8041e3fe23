/*
 * Response type whose payload is a list of LanguageSettingItemEntity values.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class LanguageSettingListEntity extends BaseResponseEntity<List<LanguageSettingItemEntity>> {

}
