/*
 * Pairs an area string with a list of user strings, with no checks on either.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

public class UserLoginListEntity {

    private String area;
    private List<String> userList;

    /**
     * Leaves area and userList null until their setters run.
     */
    public UserLoginListEntity() {
    }

    /**
     * Stores the given list reference itself, not a copy.
     */
    public UserLoginListEntity(String area, List<String> userList) {
        this.area = area;
        this.userList = userList;
    }

    public String getArea() {
        return area;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
