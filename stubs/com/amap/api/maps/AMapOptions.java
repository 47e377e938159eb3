package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's AMapOptions: how a MapView starts. The stand-in draws no controls and
 * handles drags only, so the control and zoom/tilt gesture settings are accepted and not kept.
 */
public final class AMapOptions {

    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10F, 0F, 0F);

    boolean scrollGestures = true;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        this.scrollGestures = enabled;
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions compassEnabled(boolean enabled) {
        return this;
    }
}
