/*
 * changeTilt, changeBearing and newLatLngZoom fill only the camera parts they name.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's CameraUpdateFactory.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position.target, position.zoom, position.tilt, position.bearing);
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate(null, null, null, bearing);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(null, null, tilt, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, null, null);
    }
}
