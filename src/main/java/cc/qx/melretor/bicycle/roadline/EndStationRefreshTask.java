/*
 * Polls for bicycles near the stored bicycle end point and reposts itself on the activity's
 * uiHandler on every run. With an end point saved it queries and waits 50 000 ms; without one it
 * retries after 6 000 ms.
 */
package cc.qx.melretor.bicycle.roadline;

import cc.qx.melretor.qginf.sysbean.PoiInfoId;
import cc.qx.melretor.roadline.RoadLinePointStore;

final class EndStationRefreshTask implements java.lang.Runnable {

    final BicycleRoadLineActivity activity;

    EndStationRefreshTask(BicycleRoadLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PoiInfoId bicycleEnd = RoadLinePointStore.loadBicycleEndPoint(this.activity);
        if (bicycleEnd != null) {
            this.activity.queryNearbyBicycles(bicycleEnd.getLat().doubleValue(), bicycleEnd.getLon().doubleValue());
            this.activity.uiHandler.postDelayed(this, 50 * 1000);
        } else {
            this.activity.uiHandler.postDelayed(this, 6 * 1000);
        }
    }
}
