/*
 * Gson type token whose getType() gives TRes<List<RoadDto>>, used by RoadRequestTask to parse the
 * road alias list response.
 */
package cc.qx.melretor.noticeroad;

import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.qginf.road.AtRoadStatus;
import cc.qx.melretor.qginf.road.LatLng;
import cc.qx.melretor.qginf.road.MStatus;
import cc.qx.melretor.qginf.road.NaviTrafficStatus;
import cc.qx.melretor.qginf.road.NoticeMStatus;
import cc.qx.melretor.qginf.road.RoadStatus;

import java.util.List;

/**
 * Its messages come from RoadRequestTask.onPostExecute; every message other than a road status
 * with a non-null result is ignored.
 */
final class DetailRoadStatusHandler extends Handler {
	final NoticeRoadDetailActivity activity;

	DetailRoadStatusHandler(NoticeRoadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 1200001 is the request code RoadRequestTask uses for road status. That task's result is
		// an AtRoadStatus, whose road status is null when the request failed.
		if (msg.what == 1200001
				&& msg.obj != null) {
			// 拥堵状态
			AtRoadStatus atroadstatus = (AtRoadStatus) msg.obj;
			RoadStatus roadstatus = atroadstatus.getRoadStatus();
			List<MStatus> lstmstatus = roadstatus != null ? roadstatus.getLstMStatus() : null;
			// Without a status nothing is drawn, and the panel shows the road as stored.
			int size = lstmstatus != null ? lstmstatus.size() : 0;
			// All four lists are cleared first, so points from an earlier message never mix with
			// this one and an empty response leaves them empty.
			activity.dir1Statuses.clear();
			activity.dir1Points.clear();
			activity.dir2Statuses.clear();
			activity.dir2Points.clear();
			// Position decides direction: entry 0 fills the dir1 lists and entry 1 fills the dir2
			// lists; any further entries are ignored.
			if (size > 0) {
				MStatus mstatus = lstmstatus.get(0);
				if (mstatus != null) {
					// 更新
					List<NoticeMStatus> templst = activity.roadStatus
							.getLstMStatus();
					// Updates the activity's stored status in place, so showRoadStatus at the end
					// shows the new delay, status and speed. The size check skips the update when
					// the stored road has no directions.
					if (templst != null && templst.size() > 0) {
						templst.get(0).setDelayTime(mstatus.getDelayTime());
						templst.get(0).setStatus(mstatus.getStatus());
						templst.get(0).setSpeed(mstatus.getSpeed());
					}
					List<NaviTrafficStatus> lstnavitrafficstatus = mstatus
							.getLstNaviTrafficStatus();
					// 常规路况坐标
					if (lstnavitrafficstatus != null) {
						// Statuses are added as they come, nulls included, while points skip null
						// segments and null coordinates; the two lists therefore need not line up
						// one to one.
						activity.dir1Statuses.addAll(lstnavitrafficstatus);
						for (int j = 0; j < lstnavitrafficstatus.size(); j++) {
							NaviTrafficStatus navitrafficstatus = lstnavitrafficstatus
									.get(j);
							if (navitrafficstatus != null) {
								List<LatLng> coors = navitrafficstatus
										.getCoors();
								if (coors != null) {
									for (int k = 0; k < coors.size(); k++) {
										LatLng qglatlng = coors.get(k);
										if (qglatlng != null) {
											// Copies latitude and longitude into the AMap model
											// LatLng that the map drawing uses.
											com.amap.api.maps.model.LatLng amapLatLng = new com.amap.api.maps.model.LatLng(
													qglatlng.getLatitude(),
													qglatlng.getLongitude());
											activity.dir1Points
													.add(amapLatLng);
										}
									}
								}
							}
						}
					}
					// Called whenever entry 0 is non-null, even when it had no segments and the
					// lists are empty. Only direction one is drawn here; the dir2 lists are filled
					// below but not drawn in this method.
					activity.drawRoutes(activity.dir1Points,
							activity.dir1Statuses);
				}
				if (size >= 2) {
					mstatus = lstmstatus.get(1);
					if (mstatus != null) {
						// 更新
						List<NoticeMStatus> templst = activity.roadStatus
								.getLstMStatus();
						// Needs at least two stored directions, so a one-direction road keeps its
						// stored values for entry 1.
						if (templst != null && templst.size() >= 2) {
							templst.get(1).setDelayTime(mstatus.getDelayTime());
							templst.get(1).setStatus(mstatus.getStatus());
							templst.get(1).setSpeed(mstatus.getSpeed());
						}
						List<NaviTrafficStatus> lstnavitrafficstatus = mstatus
								.getLstNaviTrafficStatus();
						// 常规路况坐标
						if (lstnavitrafficstatus != null) {
							activity.dir2Statuses.addAll(lstnavitrafficstatus);
							for (int j = 0; j < lstnavitrafficstatus.size(); j++) {
								NaviTrafficStatus navitrafficstatus = lstnavitrafficstatus
										.get(j);
								if (navitrafficstatus != null) {
									List<LatLng> coors = navitrafficstatus
											.getCoors();
									if (coors != null) {
										for (int k = 0; k < coors.size(); k++) {
											LatLng qglatlng = coors.get(k);
											if (qglatlng != null) {
												com.amap.api.maps.model.LatLng amapLatLng = new com.amap.api.maps.model.LatLng(
														qglatlng.getLatitude(),
														qglatlng.getLongitude());
												activity.dir2Points
														.add(amapLatLng);
											}
										}
									}
								}
							}
						}
					}
				}

			}
			// Runs for every road status message with a result, even without a status, so the
			// panel always shows the stored road after any update above.
			activity.showRoadStatus(activity.roadStatus);
		}
	}
}
