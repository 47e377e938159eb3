package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's AMapLocationListener: an Android LocationListener that also takes each fix
 * as an AMapLocation.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
