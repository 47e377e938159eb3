/*
 * Gson type token whose getType() gives TRes<String>, used by RoadRequestTask for the 1200007
 * POST.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.http.bean.TRes;

import com.google.gson.reflect.TypeToken;

final class StringResponseType extends TypeToken<TRes<String>> {
	final RoadRequestTask task;

	StringResponseType(RoadRequestTask task) {
		this.task = task;
	}
}
