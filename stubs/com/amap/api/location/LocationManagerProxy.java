package com.amap.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's LocationManagerProxy (a device): it locates with Android's LocationManager
 * through com.amap.api.location.d, which listens to the GPS provider with the caller's interval
 * and distance. An "lbs" request is served as network location is: a fix at each interval, moved
 * or not. There are no cell towers or Wi-Fi here, so that fix is the device's last known one.
 * Each call of getInstance makes a proxy of its own, which destroy() ends.
 */
public class LocationManagerProxy {

    private final LocationManager manager;

    private final a state = new a();

    private final d gps;

    private final List<GpsStatus.Listener> statusListeners = new ArrayList<GpsStatus.Listener>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable network;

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
        if ("lbs".equals(provider)) {
            handler.removeCallbacks(network);
            network = new Runnable() {
                @Override
                public void run() {
                    Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (fix != null) {
                        fix.setProvider("lbs");
                        state.a(fix);
                    }
                    handler.postDelayed(this, minTime);
                }
            };
            handler.postDelayed(network, minTime);
        }
    }

    /** Stops the updates and the GPS status listeners. */
    public void destroy() {
        handler.removeCallbacks(network);
        gps.b();
        for (GpsStatus.Listener listener : statusListeners) {
            manager.removeGpsStatusListener(listener);
        }
        statusListeners.clear();
        state.listener = null;
    }
}
