/*
 * Gson type token whose getType() gives TRes<RoadStatus>, used by RoadRequestTask for request
 * 1200001.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.road.RoadStatus;

import com.google.gson.reflect.TypeToken;

final class RoadStatusResponseType extends TypeToken<TRes<RoadStatus>> {
	final RoadRequestTask	task;

	RoadStatusResponseType(RoadRequestTask task) {
		this.task = task;
	}
}
