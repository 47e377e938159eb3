package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings. The stand-in map draws no buttons or scale bar, so the
 * settings are accepted and do nothing.
 */
public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
