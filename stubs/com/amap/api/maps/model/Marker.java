package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Stand-in for AMap's Marker: a live handle on a marker that the map keeps. Removing it twice is
 * harmless.
 */
public final class Marker {

    private final AMap map;

    private final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }
}
