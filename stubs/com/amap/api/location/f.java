package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stand-in for the AMap location SDK's class f: the GPS listener that d registers at the
 * caller's interval and distance. It hands each fix, and the provider's changes, to the caller's
 * AMapLocationListener.
 */
public class f implements LocationListener {

    private final d owner;

    f(d owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.e.a(location);
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (owner.e.listener != null) {
            owner.e.listener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (owner.e.listener != null) {
            owner.e.listener.onProviderDisabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (owner.e.listener != null) {
            owner.e.listener.onStatusChanged(provider, status, extras);
        }
    }
}
