/*
 * Response that wraps one UserInfoEntity in its own field, null until setUserInfo is called,
 * rather than as the base type's argument.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class UpdateUserInfoEntity extends BaseResponseEntity {
    
    /**
     * userInfo
     */
    
    private UserInfoEntity userInfo;
    
    public UserInfoEntity getUserInfo() {
        return userInfo;
    }
    
    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }
    
}
