/*
 * Runs on the Looper of the thread that creates it and turns message codes into actions on
 * BicycleActivity, reading and writing that activity's fields directly. 10006 carries the fetched
 * station list, 10005 starts walking route planning, 10001 sends a location query for the current
 * point, 80002 and 80003 end a route calculation with navigation or a spoken failure, 10004
 * applies a chosen PoiInfo, and 80005 moves to the current location; other codes are ignored.
 */
package cc.qx.melretor.bicycle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.qx.melretor.navi.NaviActivity;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.util.AppUtil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * 消息处理
 */
final class BicycleActivityHandler extends Handler {
	
	final BicycleActivity activity;

	BicycleActivityHandler(BicycleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		if (msg.what == 10006) {
			
			activity.hideProgress();
			if(msg.obj!=null) {
				// BicycleFetchTask posts null when the request fails or the result code is not
				// 000000, so only a non-null list reaches showBicycles; the progress is hidden
				// either way.
				List<BicycleDto> bicycles = (List<BicycleDto>)msg.obj;
				activity.showBicycles(bicycles);
			}

		} else if(msg.what == 10005) {
			
			// 开始步行路径规划
			if(activity.locationService != null) {
				activity.showProgress("开始步行路径规划...");
				// A false return means no route calculation was started, so the progress shown
				// just above is hidden again and a toast tells the user.
				if(!activity.locationService.calculateWalkRoute(activity.startPoint, activity.endPoint)){
					activity.hideProgress();
					AppUtil.showToast(activity, "无法进行步行导航");
				}
			}
			
		} else if(msg.what == 10001) {
			
			// With no current point only the progress is hidden, and sendLocationQuery is skipped.
			if(activity.currentPoint != null) {
				activity.sendLocationQuery(activity.currentPoint);
			}else{
				activity.hideProgress();
			}
			
		} else if(msg.what == 80002){
			
			activity.hideProgress();
			if(activity.locationService != null) {
				NaviActivity.setService(activity.locationService);
				AppUtil.startActivity(activity, NaviActivity.class);
			}

		} else if(msg.what == 80003) {
			
			activity.hideProgress();
			if(activity.locationService != null) {
				activity.locationService.speak("路径规划失败，请检查网络或起点终点是否正确");
			}
			
		} else if(msg.what == 10004) {
			
			PoiInfo poiInfo = (PoiInfo)msg.obj;
			if(poiInfo != null) {
				
				// Two separate point objects are built from the same coordinates, and both are set
				// before searchBicycles runs.
				activity.currentPoint = new LatLonPoint(poiInfo.getLat(), poiInfo.getLon());
				activity.lastSearchPoint = new LatLonPoint(poiInfo.getLat(), poiInfo.getLon());
				
				activity.moveCameraTo(new LatLng(poiInfo.getLat(), poiInfo.getLon()), activity.getZoom(), activity.getTilt(), 0.0F);
				
				// 保存历史搜索记录
				SearchHistory.saveSearchHistory(activity, poiInfo);
				
				// 地点查询
				activity.searchBicycles();
				
				// 隐藏搜索面板并清空输入
				activity.historyPanel.setVisibility(View.GONE);
				activity.poiPanel.setVisibility(View.GONE);
				activity.searchEdit.setText("");
				activity.hideInput(activity.searchEdit);
				
			}
			
		} else if(msg.what == 80005) {
			
			activity.moveToCurrentLocation();
			
		}
	}
}
