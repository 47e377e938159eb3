/*
 * Stand-in for AMap's navigation point (com.amap.api.navi.model.NaviLatLng): a latitude and a
 * longitude in degrees.
 */
package com.amap.api.navi.model;

public class NaviLatLng {

    private final double latitude;

    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }
}
