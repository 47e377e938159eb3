/*
 * Wires BicycleActivity to the bound service once it connects: takes the service from the binder,
 * starts locating and navigation GPS, registers the activity's handler for route and
 * location-ready messages, enables voice and makes the service the map's location source before
 * map listeners and view settings are applied.
 */
package cc.qx.melretor.bicycle;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cc.qx.melretor.service.MelreTorService;

/**
 * 服务连接回调
 */
final class BicycleServiceConnection implements ServiceConnection {
	
	final BicycleActivity activity;
	
	BicycleServiceConnection(BicycleActivity activity){
		this.activity = activity;
	}
	
	// 服务连接成功
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		
		activity.serviceCallback = (MelreTorService.LocalBinder) service;
		activity.locationService = activity.serviceCallback.getService();
		activity.locationService.startLocating();
		
		// Stopping first makes an already running navigation GPS session start over.
		activity.locationService.stopNaviGps();
		activity.locationService.startNaviGps();
		
		// 设置回调处理器
		activity.locationService.setRouteHandler(activity.handler);
		activity.locationService.setLocationReadyHandler(activity.handler);
		activity.locationService.setVoiceEnabled(true);
		activity.setLocationSource(activity.locationService);
		activity.enableLocationWithDefaultIcon();
		
		BicycleActivity.registerMapListeners(activity); // 初始化
		activity.setTrafficEnabled(false);
		
		activity.resetTilt();
	}

	// 服务连接断开
	@Override
	public final void onServiceDisconnected(ComponentName name) {}
	
}
