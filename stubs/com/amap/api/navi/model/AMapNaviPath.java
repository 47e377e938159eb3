/*
 * Stand-in for AMap's planned route (com.amap.api.navi.model.AMapNaviPath): the points that the
 * AMapNavi stand-in's straight legs pass, the length in metres and the time in seconds.
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

    private final List<NaviLatLng> coords;

    private final int length;

    private final int time;

    public AMapNaviPath(List<NaviLatLng> coords, int length, int time) {
        this.coords = coords;
        this.length = length;
        this.time = time;
    }

    public List<NaviLatLng> getCoordList() {
        return this.coords;
    }

    public int getAllLength() {
        return this.length;
    }

    public int getAllTime() {
        return this.time;
    }
}
