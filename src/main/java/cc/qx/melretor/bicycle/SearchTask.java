/*
 * Runnable that onTouch posts after a pan. It starts a station search, then stores the current
 * centre as lastSearchPoint.
 */
package cc.qx.melretor.bicycle;

import com.amap.api.services.core.LatLonPoint;

final class SearchTask implements Runnable {

    final BicycleActivity activity;

    SearchTask(final BicycleActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.searchBicycles();
        this.activity.lastSearchPoint = new LatLonPoint(this.activity.currentPoint
                .getLatitude(), this.activity.currentPoint.getLongitude());
    }

}
