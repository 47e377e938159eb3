/*
 * Drives GPS tracking on a LocationManager. a(long, float) registers the GpsStatus listener g and
 * two "gps" LocationListeners on the context's main looper, and b() removes all three. a(int,
 * GpsStatus) handles status events. It stamps e.i with the elapsed-realtime clock when at least
 * three satellites are in the fix, and it calls e.b(false) when GPS stops.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

public class d {

  Context f;

  public LocationManager a = null;

  a.a_2 d;

  a e;

  LocationListener b = new e(this);

  LocationListener c = new f(this);

  private final GpsStatus.Listener g = new g(this);

  d(Context mContext, LocationManager mLocationManager,
      a.a_2 mGSensorListener, a mAMapLocationLogManager) {
    f = mContext;
    a = mLocationManager;
    e = mAMapLocationLogManager;
    d = mGSensorListener;
  }

  void a(final long minTime, final float minDistance) {
    try {
      Looper looper = null;
      looper = f.getMainLooper();
      if (Looper.myLooper() == null) {
        Looper.prepare();
      }
      a.addGpsStatusListener(g);
      // Listener c uses the caller's interval and distance, while b is fixed at 5000 ms and 0 m.
      a.requestLocationUpdates("gps", minTime, minDistance, c, looper);
      a.requestLocationUpdates("gps", 5000, 0, b, looper);
    } catch (final Throwable e) {
      e.printStackTrace();
    }
  }

  void a() {

  }

  void b() {
    if (c != null) {
      a.removeUpdates(c);
    }
    if (g != null) {
      a.removeGpsStatusListener(g);
    }
    if (b != null) {
      a.removeUpdates(b);
    }
  }

  void a(final int i, final GpsStatus gpsStatus) {
    if (i == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
      final int count = gpsStatus.getMaxSatellites();
      final Iterator<GpsSatellite> it = gpsStatus.getSatellites().iterator();
      int status = 0;
      // count satellites used in the current fix
      while (it.hasNext() && status <= count) {
        final GpsSatellite oGpsSatellite = it.next();
        if (oGpsSatellite.usedInFix()) {
          status++;
        }
      }
      if (status >= 3) {
        e.i = SystemClock.elapsedRealtime();
      }
    } else if (i == GpsStatus.GPS_EVENT_STARTED) {
       
    } else if (i == GpsStatus.GPS_EVENT_STOPPED) {
      e.b(false);
    }
  }
}
