/*
 * Binds the bicycle route screen to the local service. On connect it stores the binder and service
 * on the activity, starts locating and navigation GPS, and sends route outcomes to uiHandler. It
 * then configures the map and finally loads favourite points.
 */
package cc.qx.melretor.bicycle.roadline;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cc.qx.melretor.service.MelreTorService;

final class BicycleRoadLineServiceConnection implements ServiceConnection {
	
	final BicycleRoadLineActivity activity;
	
	BicycleRoadLineServiceConnection(BicycleRoadLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceCallback = (MelreTorService.LocalBinder) service;
		activity.qxService = activity.serviceCallback.getService();

		activity.qxService.startLocating();

		activity.qxService.startNaviGps();
		
		// 设置路径规划结果回调handler
		activity.qxService.setRouteHandler(activity.uiHandler);
		
		activity.qxService.setVoiceEnabled(false);
		
		activity.setLocationSource(activity.qxService);
		
		//活动状态
	    activity.enableMyLocation("cur_tag");
		activity.registerMapListeners();
		activity.setTrafficEnabled(false);
		
        activity.resetTilt();
        
        // Runs last, once the service and map are ready.
        activity.loadFavPoints();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {

	}

}
