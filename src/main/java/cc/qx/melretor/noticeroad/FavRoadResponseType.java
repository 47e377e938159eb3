/*
 * Gson type token whose getType() gives TRes<FavRoadDto>, used by RoadRequestTask for request
 * 1200006's response.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.user.favroad.FavRoadDto;

import com.google.gson.reflect.TypeToken;

final class FavRoadResponseType extends TypeToken<TRes<FavRoadDto>> {
	final RoadRequestTask	task;

	FavRoadResponseType(RoadRequestTask task) {
		this.task = task;
	}
}
