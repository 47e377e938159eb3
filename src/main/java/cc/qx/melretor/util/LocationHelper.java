package cc.qx.melretor.util;

import android.content.Context;
import android.location.GpsStatus;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

/**
 * The service's device location: the location proxy while it locates, the last fix, and whether
 * the stored address may change. The service fills and reads the fields itself.
 */
public class LocationHelper {

	/** The service, which takes the fixes as the location listener. */
	public Context context;

	/** Set while locating; null once stopped. */
	public LocationManagerProxy locationManager = null;

	/** Registered with the proxy when set. */
	public GpsStatus.Listener gpsStatusListener = null;

	public AMapLocation lastLocation = null;

	/** While true, fixes leave the stored address, city and coordinates as they are. */
	public boolean addressLocked = false;

	public LocationHelper(Context context) {
		this.context = context;
	}

	/**
	 * Stops the location updates, so that the next startLocating asks for them again.
	 */
	public void stop() {
		if (locationManager != null) {
			locationManager.destroy();
			locationManager = null;
		}
	}
}
