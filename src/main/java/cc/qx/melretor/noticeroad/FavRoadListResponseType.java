/*
 * Gson type token whose getType() gives TRes<List<RoadDto>>, used by RoadRequestTask for request
 * 1200009's road list.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.road.RoadDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FavRoadListResponseType extends TypeToken<TRes<List<RoadDto>>> {
	final RoadRequestTask	task;

	FavRoadListResponseType(RoadRequestTask task) {
		this.task = task;
	}
}
