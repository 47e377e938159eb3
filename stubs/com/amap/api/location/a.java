package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's class a, the state of one LocationManagerProxy that
 * com.amap.api.location.d reports into: whether GPS is on, when satellites last gave a fix, and
 * the listener that gets each fix as an AMapLocation.
 */
public class a {

    /** Stand-in for a.a_2, which d keeps as its G-sensor listener; no sensor is used here. */
    public static class a_2 {
    }

    /** SystemClock.elapsedRealtime() when three or more satellites were last used in a fix. */
    long i;

    boolean gps = false;

    AMapLocationListener listener;

    void b(boolean gps) {
        this.gps = gps;
    }

    void a(Location fix) {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(fix));
        }
    }
}
