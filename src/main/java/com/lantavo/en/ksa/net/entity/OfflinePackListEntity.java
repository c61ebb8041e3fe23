/*
 * Response type whose payload is a list of OfflinePackEntity items.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class OfflinePackListEntity extends BaseResponseEntity<List<OfflinePackEntity>> {
}
