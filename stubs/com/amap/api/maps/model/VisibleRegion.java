package com.amap.api.maps.model;

/**
 * Stand-in for AMap's VisibleRegion: the area that the map view shows.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
