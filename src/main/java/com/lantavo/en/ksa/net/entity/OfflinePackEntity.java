/*
 * Describes one offline pack with an id, a path, a param string, an MD5 string and a file length.
 * It is Serializable and does no checks on any of these values.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;

public class OfflinePackEntity implements Serializable {

    /**
     * The length is a double, not a long, and reads 0.0 when never set; no unit is fixed here.
     */
    private double fileLength;
    private String id;
    private String md5Str;
    private String param;
    private String path;

    public double getFileLength() {
        return fileLength;
    }

    public String getId() {
        return id;
    }

    public String getMd5Str() {
        return md5Str;
    }

    public String getParam() {
        return param;
    }

    public String getPath() {
        return path;
    }

    public void setFileLength(double fileLength) {
        this.fileLength = fileLength;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
