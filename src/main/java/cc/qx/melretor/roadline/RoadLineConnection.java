package cc.qx.melretor.roadline;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cc.qx.melretor.service.MelreTorService;

// 建立服务连接。
final class RoadLineConnection implements ServiceConnection {

	final RoadLineActivity activity;

	RoadLineConnection(RoadLineActivity roadLineActivity) {
		
		activity = roadLineActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		
		activity.serviceCallback = (MelreTorService.LocalBinder) binder;
		// navService is assigned first because the calls below, and the handler, read
		// activity.navService. The route handler is registered before favourites are loaded.
		activity.navService = activity.serviceCallback.getService();
		
		// 开启定位
		activity.navService.startLocating();
		
		// 开启卫星定位
        activity.navService.startNaviGps();
        
	    // 设置路线回调处理器
		activity.navService.setRouteHandler(activity.handler);
		// Without a fix yet (a cold start), the first one loads the favourites again, as routes
		// start from the current position.
		if (activity.navService.getLastLocation() == null)
			activity.navService.setLocationReadyHandler(activity.handler);
        
        activity.navService.setVoiceEnabled(false);
		
		activity.setLocationSource(activity.navService);
        
		// 标记
		activity.enableMyLocation("cur_tag");

		// 初始化接口
		RoadLineActivity.enableMapClick(activity);

		activity.setTrafficEnabled(false);

		activity.resetTilt();
		
		// 加载收藏点
		activity.loadFavPoints();
	}

	/**
	 * Disconnect leaves navService and serviceCallback set.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {}
}
