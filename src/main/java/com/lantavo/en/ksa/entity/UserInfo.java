/*
 * Serializable data holder for a user account: identity and contact fields, names, a birthdate,
 * several service-related strings, a session id and a payment public key. Each field has a plain
 * getter and setter with no validation or conversion. It relies on default Java serialization, so
 * every field declared here is part of the serialized form.
 */
package com.lantavo.en.ksa.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Every value except the boolean is kept as a String, including birthdate and sex, so any
     * parsing or formatting is left to callers.
     */
    private String username;
    private String password;
    private String userId;
    private String email;
    private String phone;
    /**
     * realPhone starts as an empty string rather than null, as do areaCode and agentId, so their
     * getters return "" on a fresh instance. The other String fields start as null.
     */
    private String realPhone = "";
    private String phoneEx;
    private String head;
    private String realName;
    private String firstName;
    private String lastName;
    private String sex;
    private String dragoncode;
    private String lounge;
    private String restaurant;
    private String spa;
    private String birthdate;
    private boolean islogin;
    private String userType;
    private String showMyAccount;
    private String sessionId;
    private String mobilePhone;
    private String areaCode = "";// 地区代码
    private String agentId = "";
    private String otherphone;
    // 支付公钥
    private String paymentPubKey;

    public String getAgentId() {
        return agentId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getDragoncode() {
        return dragoncode;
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

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getOtherphone() {
        return otherphone;
    }

    public String getPassword() {
        return password;
    }

    public String getPaymentPubKey() {
        return paymentPubKey;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneEx() {
        return phoneEx;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealPhone() {
        return realPhone;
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

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters store the value as given. Passing null here, or to setAreaCode or setRealPhone,
     * replaces the empty-string default, and the getter then returns null.
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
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

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOtherphone(String otherphone) {
        this.otherphone = otherphone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentPubKey(String paymentPubKey) {
        this.paymentPubKey = paymentPubKey;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneEx(String phoneEx) {
        this.phoneEx = phoneEx;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
