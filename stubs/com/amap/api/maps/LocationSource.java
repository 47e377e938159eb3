package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource: what feeds the map's my-location layer. The map activates
 * it when my location is enabled and takes each location pushed into the listener.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
