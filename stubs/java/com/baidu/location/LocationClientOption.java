// Stand-in for the Baidu location SDK (not served): how a LocationClient locates; a scan span under 1000 ms means once.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only the scan span is kept in this stub.
     */
    private int scanSpan;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        scanSpan = other.scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
