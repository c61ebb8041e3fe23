/*
 * Login result holding a goHome flag, an agentId string and a nested UserInfoEntity. goHome reads
 * false and the other two read null until set.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class LoginUserInfoEntity extends BaseResponseEntity {

    private boolean goHome;
    private UserInfoEntity user;
    private String agentId;

    public String getAgentId() {
        return agentId;
    }

    public UserInfoEntity getUser() {
        return user;
    }

    public boolean isGoHome() {
        return goHome;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }
}
