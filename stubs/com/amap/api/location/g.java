package com.amap.api.location;

import android.location.GpsStatus;

/**
 * Stand-in for the AMap location SDK's class g: d's GPS status listener, which hands each event
 * with the current satellite status to d.
 */
public class g implements GpsStatus.Listener {

    private final d owner;

    g(d owner) {
        this.owner = owner;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        owner.a(event, owner.a.getGpsStatus(null));
    }
}
