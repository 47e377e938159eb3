/*
 * Polls for bicycles near the stored bicycle start point and reposts itself on the activity's
 * uiHandler on every run. With a start point saved it queries and waits 60 000 ms; without one it
 * retries after 5 000 ms.
 */
package cc.qx.melretor.bicycle.roadline;

import cc.qx.melretor.qginf.sysbean.PoiInfoId;
import cc.qx.melretor.roadline.RoadLinePointStore;

final class StartStationRefreshTask implements java.lang.Runnable {

    final BicycleRoadLineActivity activity;

    StartStationRefreshTask(BicycleRoadLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PoiInfoId bicycleStart = RoadLinePointStore.loadBicycleStartPoint(this.activity);
        if (bicycleStart != null) {
            this.activity.queryNearbyBicycles(bicycleStart.getLat().doubleValue(), bicycleStart.getLon().doubleValue());
            this.activity.uiHandler.postDelayed(this, 60 * 1000);
        } else {
            this.activity.uiHandler.postDelayed(this, 5 * 1000);
        }
    }
}
