/*
 * Records, per token, the usernames that have logged in, stored as a UserLoginListEntity under
 * "UserLoginListEntity" followed by the token. addUserLogin appends to the stored list or creates
 * a new one, then writes it back. getLastUser returns the most recently appended name, and falls
 * back to the given user when nothing is stored or the list is empty.
 */
package com.lantavo.en.ksa.cache;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.net.entity.UserLoginListEntity;

import java.util.ArrayList;
import java.util.List;

public class UserLoginListCache {
    public static String getLastUser(String token, String user) {
        UserLoginListEntity userLoginList = getUserLoginList(token);
        if (userLoginList != null) {
            List<String> userList = userLoginList.getUserList();
            // The last element is the latest because addUserLogin appends at the end; duplicates
            // are kept, so a repeated login appears again at the end.
            if (userList != null && userList.size() > 0)
                return userList.get(userList.size() - 1);
        }
        return user;
    }

    public static UserLoginListEntity getUserLoginList(String token) {
        UserLoginListEntity listEntity = null;
        try {
            listEntity = MMKVManager.decodeObjectWithDefault("UserLoginListEntity" + token,
                    UserLoginListEntity.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listEntity;
    }

    private static void saveUserLoginList(String token,
                                          UserLoginListEntity userLoginList) {
        MMKVManager.encode("UserLoginListEntity" + token, userLoginList);
    }

    public static void addUserLogin(String token, String username) {
        UserLoginListEntity userLoginList = getUserLoginList(token);
        if (userLoginList != null) {
            // Appends in place on the decoded list; the whole entity is then written back below.
            userLoginList.getUserList().add(username);
        } else {
            List<String> userList = new ArrayList<>();
            userList.add(username);
            userLoginList = new UserLoginListEntity(token, userList);
        }
        saveUserLoginList(token, userLoginList);
    }
}
