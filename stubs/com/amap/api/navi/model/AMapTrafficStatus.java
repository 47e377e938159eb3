/*
 * Stand-in for AMap's traffic status (com.amap.api.navi.model.AMapTrafficStatus): the status of a
 * stretch of a route (0 unknown, 1 clear, 2 slow, 3 jammed) and its length in metres.
 */
package com.amap.api.navi.model;

public class AMapTrafficStatus {

    private final int status;

    private final int length;

    public AMapTrafficStatus(int status, int length) {
        this.status = status;
        this.length = length;
    }

    public int getStatus() {
        return this.status;
    }

    public int getLength() {
        return this.length;
    }
}
