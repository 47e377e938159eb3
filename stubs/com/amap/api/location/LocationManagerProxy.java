package com.amap.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's LocationManagerProxy (a device): it locates with Android's LocationManager
 * through com.amap.api.location.d, which listens to the GPS provider. There is no network
 * location here, so an "lbs" request is served by GPS as well, once GPS is enabled. Each call of
 * getInstance makes a proxy of its own, which destroy() ends.
 */
public class LocationManagerProxy {

    private final LocationManager manager;

    private final a state = new a();

    private final d gps;

    private final List<GpsStatus.Listener> statusListeners = new ArrayList<GpsStatus.Listener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps = new d(context, manager, null, state);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void addGpsStatusListener(GpsStatus.Listener listener) {
        manager.addGpsStatusListener(listener);
        statusListeners.add(listener);
    }

    public void setGpsEnable(boolean enable) {
        state.b(enable);
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        state.listener = listener;
        if (state.gps || LocationManager.GPS_PROVIDER.equals(provider)) {
            gps.a(minTime, minDistance);
        }
    }

    /** Stops the updates and the GPS status listeners. */
    public void destroy() {
        gps.b();
        for (GpsStatus.Listener listener : statusListeners) {
            manager.removeGpsStatusListener(listener);
        }
        statusListeners.clear();
        state.listener = null;
    }
}
