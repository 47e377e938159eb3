package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's CameraUpdate: a change of the camera. A part left null keeps its current
 * value.
 */
public final class CameraUpdate {

    private final LatLng target;

    private final Float zoom;

    private final Float tilt;

    private final Float bearing;

    CameraUpdate(LatLng target, Float zoom, Float tilt, Float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return new CameraPosition(target != null ? target : camera.target,
                zoom != null ? zoom : camera.zoom,
                tilt != null ? tilt : camera.tilt,
                bearing != null ? bearing : camera.bearing);
    }
}
