/*
 * Gson type token whose getType() gives TRes<List<GdRoad>>, used by RoadRequestTask for request
 * 1200003's keyword search.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.road.GdRoad;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class GdRoadListResponseType extends TypeToken<TRes<List<GdRoad>>> {
	final RoadRequestTask task;

	GdRoadListResponseType(RoadRequestTask task) {
		this.task = task;
	}
}
