/*
 * Stand-in for AMap's guidance state (com.amap.api.navi.model.NaviInfo): the current leg and what
 * is left of the route during the AMapNavi stand-in's emulated guidance. The app reads none of it;
 * the AMapNaviView stand-in shows it.
 */
package com.amap.api.navi.model;

public class NaviInfo {

    public final String roadName;

    public final int remainingLength;

    public final int remainingTime;

    public NaviInfo(String roadName, int remainingLength, int remainingTime) {
        this.roadName = roadName;
        this.remainingLength = remainingLength;
        this.remainingTime = remainingTime;
    }
}
