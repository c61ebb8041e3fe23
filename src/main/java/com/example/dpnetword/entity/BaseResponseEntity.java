/*
 * Serializable envelope for server responses. EntityHandler builds it with fastjson, or reuses it
 * when the parsed type is already this class. The shown callback code reads only state, note and
 * needLogin; the other fields are plain bean properties.
 */
package com.example.dpnetword.entity;

import java.io.Serializable;

public class BaseResponseEntity<T> implements Serializable {

    /**
     * Plain bean nested in the envelope; it implements Serializable so that a serialized envelope
     * can include it.
     */
    public static class ActionInfo implements Serializable {
        private String url;

        private boolean close;

        private String type;

        private String downloadUrl;

        private String param;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getParam() {
            return param;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ActionInfo{"
                    + "url='" + url + '\''
                    + ", close=" + close
                    + ", type='" + type + '\''
                    + ", downloadUrl='" + downloadUrl + '\''
                    + ", param='" + param + '\''
                    + '}';
        }
    }

    private String key;

    private String noteType;

    private String errorCode;

    /**
     * data, payload, result and list all share type T; when parseEntity parses the raw class, T
     * carries no type information, so these fields are filled without a target type.
     */
    private T data;

    private T payload;

    /**
     * A primitive long, so a missing value reads as 0.
     */
    private long timestamp;

    private T result;

    private T list;

    /**
     * EntityHandler treats "11" as success; any other value leads to onBusinessError or to login
     * handling.
     */
    private String state;

    /**
     * Shown as a toast on non-success paths and passed to onBusinessError, with null replaced by
     * "".
     */
    private String note;

    private String msg;

    private ActionInfo action;

    /**
     * A primitive boolean, so a response without this field reads as false and never triggers
     * onLoginRequired.
     */
    private boolean needLogin;

    private String code;

    public ActionInfo getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getKey() {
        return key;
    }

    public T getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }
    public String getNote() {
        return note;
    }

    public String getNoteType() {
        return noteType;
    }

    public T getPayload() {
        return payload;
    }

    public T getResult() {
        return result;
    }

    public String getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setAction(ActionInfo action) {
        this.action = action;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(T list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Prints every field, including the nested action through ActionInfo.toString.
     */
    @Override
    public String toString() {
        return "BaseResponseEntity{"
                + "key='" + key + '\''
                + ", noteType='" + noteType + '\''
                + ", errorCode='" + errorCode + '\''
                + ", data=" + data
                + ", payload=" + payload
                + ", timestamp=" + timestamp
                + ", result=" + result
                + ", list=" + list
                + ", state='" + state + '\''
                + ", note='" + note + '\''
                + ", msg='" + msg + '\''
                + ", action=" + action
                + ", needLogin=" + needLogin
                + ", code='" + code + '\''
                + '}';
    }
}
