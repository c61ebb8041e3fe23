/*
 * Holds one user's profile and session data as twenty String fields, and Serializable lets the
 * whole object go through Java serialization. Only agentId has a default; every other field is
 * null until its setter runs, and no getter derives a value from another field.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoEntity implements Serializable {

    /**
     * Starts as an empty string, so getAgentId() returns "" rather than null until a value is set;
     * setAgentId(null) still stores null.
     */
    private String agentId = "";
    private String deviceToken;
    private String email;
    private String firstName;
    private String head;
    private String lastName;
    /**
     * lounge, restaurant and spa are stored as text with no conversion, so any check on them
     * compares strings.
     */
    private String lounge;
    private String paymentPubKey;
    private String phone;
    /**
     * realname is kept apart from firstName and lastName and is never built from them here.
     */
    private String realname;
    private String restaurant;
    private String sessionId;
    private String sex;
    /**
     * A String, not a boolean; its value is returned exactly as stored.
     */
    private String showMyAccount;
    private String spa;
    /**
     * One string, not a list; any splitting into parts happens outside this class.
     */
    private String supportLangs;
    private String userId;
    /**
     * userType and userTypeText are set separately, so nothing here keeps the text in step with
     * the type.
     */
    private String userType;
    private String userTypeText;
    /**
     * username is a separate field from userId and realname; changing one leaves the others as
     * they were.
     */
    private String username;

    public String getAgentId() {
        return agentId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHead() {
        return head;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLounge() {
        return lounge;
    }

    public String getPaymentPubKey() {
        return paymentPubKey;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSex() {
        return sex;
    }

    public String getShowMyAccount() {
        return showMyAccount;
    }

    public String getSpa() {
        return spa;
    }

    public String getSupportLangs() {
        return supportLangs;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeText() {
        return userTypeText;
    }

    public String getUsername() {
        return username;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLounge(String lounge) {
        this.lounge = lounge;
    }

    public void setPaymentPubKey(String paymentPubKey) {
        this.paymentPubKey = paymentPubKey;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowMyAccount(String showMyAccount) {
        this.showMyAccount = showMyAccount;
    }

    public void setSpa(String spa) {
        this.spa = spa;
    }

    public void setSupportLangs(String supportLangs) {
        this.supportLangs = supportLangs;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserTypeText(String userTypeText) {
        this.userTypeText = userTypeText;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
