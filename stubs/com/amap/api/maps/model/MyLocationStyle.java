package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle. The map draws the icon at my location; the accuracy circle
 * is not drawn, so its colours and width are accepted and not kept.
 */
public final class MyLocationStyle {

    private BitmapDescriptor icon;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }
}
