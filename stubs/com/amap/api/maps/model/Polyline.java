package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * Stand-in for AMap's Polyline: a live handle on a line that the map keeps. Removing it twice is
 * harmless.
 */
public final class Polyline {

    private final AMap map;

    private final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public void remove() {
        map.remove(this);
    }
}
