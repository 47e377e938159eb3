/*
 * Starts station queries for the stored user; results reach the given handler as message 10006
 * from BicycleFetchTask.
 */
package cc.qx.melretor.bicycle;

import android.content.Context;
import android.os.Handler;

import cc.qx.melretor.base.UserPrefs;

/**
 * 租车点查询API
 */
public final class BicycleRequester {
	
	public Context context = null;
	public Handler handler = null;
	
	public BicycleRequester(final Context context, final Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * 查询租车点
	 * @param location 位置字段
	 */
	public final void queryBicycles(final String location){
		// A missing username or the value "0" means no task is started and no message is posted.
		if(UserPrefs.getUsername(context)!=null && !"0".equals(UserPrefs.getUsername(context))) {
			new BicycleFetchTask(10006, handler, context).execute(UserPrefs.getUsername(context), location);
		}
	}

}
