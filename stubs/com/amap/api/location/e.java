package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stand-in for the AMap location SDK's class e: the GPS listener that d registers every 5 s. It
 * keeps the GPS engine running between the caller's updates and follows the provider being
 * switched on and off.
 */
public class e implements LocationListener {

    private final d owner;

    e(d owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        owner.e.b(true);
    }

    @Override
    public void onProviderDisabled(String provider) {
        owner.e.b(false);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
