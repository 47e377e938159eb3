/*
 * Gson type token whose getType() gives TRes<RoadDto>, used by RoadRequestTask for request
 * 1200000.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.road.RoadDto;

import com.google.gson.reflect.TypeToken;

final class RoadDtoResponseType extends TypeToken<TRes<RoadDto>> {
	final RoadRequestTask task;

	RoadDtoResponseType(RoadRequestTask task) {
		this.task = task;
	}
}
