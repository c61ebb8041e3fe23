/*
 * Holds the result of a version check: a new version name, a url and an update flag, each passed
 * through unchanged on top of the shared base response.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

/**
 * Notes : 检查APP新版本
 */

public class VersionEntity extends BaseResponseEntity {
    private String newVersion;
    private String url;
    /**
     * A primitive, so it reads false whenever it was never set.
     */
    private boolean update;

    public String getNewVersion() {
        return newVersion;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
