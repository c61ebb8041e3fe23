/*
 * Event object sent over the bus: msg names the event, while data and obj carry an optional string
 * or object payload set after construction. map and reqType have no setters here and show up only
 * in toString, so they stay null and 0 unless code in the same package assigns them.
 */
package com.lantavo.intlapp.utils.eventbus;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class MsgEvent {
    HashMap<String, String> map;
    int reqType;
    String msg;
    String data;
    private Object obj;

    public MsgEvent() {
    }

    public MsgEvent(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    @NonNull
    @Override
    public String toString() {
        return "[ MsgEvent: msg = " + msg + ", data = " + data + ", map = " + map + ", obj = " + obj + ", reqType = " + reqType + " ]";
    }
}
