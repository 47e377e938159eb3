package cc.qx.melretor.bicycle;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.bicycle.BicycleDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Yields the same type as BicycleListTypeToken, TRes<List<BicycleDto>>.
 */
final class BicycleListTypeTokenAlt extends TypeToken<TRes<List<BicycleDto>>>{
	final BicycleFetchTask task;

	BicycleListTypeTokenAlt(BicycleFetchTask task) {
    	this.task = task;
    }
}
