/*
 * Runs a nearby search at the activity's current centerPoint and records that point as
 * lastCenterPoint for the next drag check.
 */
package cc.qx.melretor.navi;

import com.amap.api.services.core.LatLonPoint;

final class RecenterTask implements Runnable {
	final NaviSearchActivity activity;

	RecenterTask(NaviSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.searchNearby(activity.centerPoint.getLatitude(),
				activity.centerPoint.getLongitude());
		activity.lastCenterPoint = new LatLonPoint(
				activity.centerPoint.getLatitude(),
				activity.centerPoint.getLongitude());
	}
}
