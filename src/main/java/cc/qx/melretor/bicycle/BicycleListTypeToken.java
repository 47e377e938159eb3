/*
 * Gson TypeToken subclass whose getType yields TRes<List<BicycleDto>> for parsing the fetch
 * response; it keeps the creating task.
 */
package cc.qx.melretor.bicycle;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.bicycle.BicycleDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class BicycleListTypeToken extends TypeToken<TRes<List<BicycleDto>>>{
	final BicycleFetchTask task;

	BicycleListTypeToken(BicycleFetchTask task) {
    	this.task = task;
    }
}
