/*
 * Stand-in for AMap's navigation position (com.amap.api.navi.model.AMapNaviLocation): where the
 * AMapNavi stand-in's emulated guidance has got to. The app reads none of it.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {

    public final NaviLatLng coord;

    public AMapNaviLocation(NaviLatLng coord) {
        this.coord = coord;
    }
}
