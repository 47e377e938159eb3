/*
 * Runnable posted with a delay by ParkActivity after a map pan: it requests a parking search, then
 * records the current map center as the last search point.
 */
package cc.qx.melretor.parking;

import com.amap.api.services.core.LatLonPoint;

final class LocationSyncTask implements Runnable {
	final ParkActivity activity;

	LocationSyncTask(ParkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.requestParkSearch();
		activity.ptSearch = new LatLonPoint(
				activity.ptCur.getLatitude(), activity.ptCur.getLongitude());
	}
}
