/*
 * Drives the bicycle route screen from incoming Message codes. It applies station availability,
 * panel toggles, view-mode switches, route-planning outcomes and favourite points to fields of the
 * owning activity. The activity's int addressFlag works as a small state machine. 10008 and 10009
 * jump it to 3 and 4, and 10007 moves 0 to 1 and 1 to 2, while 3 and 4 keep their value. 80002
 * reads the flag to decide whether a finished path is walk leg A (current position to start
 * station) or ride leg B (start to end station). Routes are requested with
 * qxService.calculateWalkRoute, and their outcomes are handled later under 80002 and 80003. Start
 * and end stations and low-count thresholds are re-read from RoadLinePointStore each time they are
 * needed.
 */
package cc.qx.melretor.bicycle.roadline;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.qx.melretor.navi.NaviActivity;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.qginf.sysbean.PoiInfoId;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointItem;
import cc.qx.melretor.roadline.RoadLinePointStore;
import cc.qx.melretor.util.AppUtil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

/**
 * Uses the looper of the thread that constructs it, so messages are handled one at a time, in
 * order, on that thread. It keeps no state of its own beyond the activity reference.
 */
final class BicycleRoadLineHandler extends Handler {
	
	/**
	 * Every value the handler reads or changes lives in this activity's fields.
	 */
	final BicycleRoadLineActivity activity;
	
	BicycleRoadLineHandler(BicycleRoadLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		//======================================================
		//             站点可借可还信息
		//======================================================
		if (msg.what == 10011) {
			// msg.obj must be a List of BicycleDto. A null obj is ignored and null entries are
			// skipped.
			if (msg.obj != null) {
				List<BicycleDto> bicycleList = (List<BicycleDto>) msg.obj;
				
				for (int i = 0; i < bicycleList.size(); i++) {
					BicycleDto dto = bicycleList.get(i);
					
					if (dto != null) {
						//起点站点
						PoiInfoId startPoint = RoadLinePointStore.loadBicycleStartPoint(activity);
						// Stations are matched by id, so a station that is both start and end
						// fills both rows. Capacity and availbike are numeric strings, and
						// Integer.valueOf throws NumberFormatException on anything else. Example:
						// capacity "20" and availbike "3" give 出发点可借3/可还17.
						if (startPoint != null && startPoint.getId().equals(dto.getId())) {
							activity.startAddressText.setText("出发点可借" + dto.getAvailbike() + "/可还" + (Integer.valueOf(dto.getCapacity()) - Integer.valueOf(dto.getAvailbike())));					
							//低数量提醒开关
							String switchFlag = RoadLinePointStore.loadLowNumFlag(activity);
							// Reminders run only when the stored flag is exactly "1" and the user
							// has not closed the info panel (isDeleteNum).
							if ("1".equals(switchFlag)) {
								if (!activity.isDeleteNum) {
									//可借低提醒数量
									String kjLow = RoadLinePointStore.loadKjLowNum(activity);
									//可还低提醒数量
									String khLow = RoadLinePointStore.loadKhLowNum(activity);
									
									// With kjLow "5", 3 bikes is below 5 and a badge is shown.
									// With khLow "5", 17 free docks is not below 5, so there is no
									// second call.
									boolean flagkj = Integer.valueOf(dto.getAvailbike()) < Integer.valueOf(kjLow);
									if (flagkj) {
										activity.noticePanel.showBadge();
									}
									
									// Both tests may fire, so showBadge can run twice for
									// one station.
									boolean flagkh = Integer.valueOf(dto.getCapacity()) - Integer.valueOf(dto.getAvailbike()) < Integer.valueOf(khLow);
									if (flagkh) {
										activity.noticePanel.showBadge();
									}
								}
							}				
						}
						
						//终点站点
						PoiInfoId endPoint = RoadLinePointStore.loadBicycleEndPoint(activity);
						// Same rules as the start row, applied to the destination text.
						if (endPoint != null && endPoint.getId().equals(dto.getId())) {
							activity.endAddressText.setText("目的地可借" + dto.getAvailbike() + "/可还" + (Integer.valueOf(dto.getCapacity()) - Integer.valueOf(dto.getAvailbike())));
														
							//低数量提醒开关
							String switchFlag = RoadLinePointStore.loadLowNumFlag(activity);
							if ("1".equals(switchFlag)) {
								if (!activity.isDeleteNum) {
									//可借低提醒数量
									String kjLow = RoadLinePointStore.loadKjLowNum(activity);
									//可还低提醒数量
									String khLow = RoadLinePointStore.loadKhLowNum(activity);
									
									boolean flagkj = Integer.valueOf(dto.getAvailbike()) < Integer.valueOf(kjLow);
									if (flagkj) {
										activity.noticePanel.showBadge();
									}
									
									boolean flagkh = Integer.valueOf(dto.getCapacity()) - Integer.valueOf(dto.getAvailbike()) < Integer.valueOf(khLow);
									if (flagkh) {
										activity.noticePanel.showBadge();
									}
								}
							}
						}
					}
				}
			}
		} else if (msg.what == 10010) {
			//更新可借可还信息栏的显示
			// Each tap toggles the panel. Closing it sets isDeleteNum, the same flag that skips
			// the low-count checks.
			activity.isDeleteNum = activity.isInfoPanelVisible();
			if (activity.isDeleteNum) {
				activity.bottomInfoPanel.setVisibility(View.GONE);
			} else {
				activity.bottomInfoPanel.setVisibility(View.VISIBLE);
			}
		} else if (msg.what == 10008) {
			//======================================================
			//             详细站点规划线路
			//======================================================
			//根据步行导航显示界面，更改目的地和出发地
			activity.addressFlag = 3;
			activity.showHomeAndCompanyMarkers();
			activity.bottomInfoPanel.setVisibility(View.GONE);
			
			activity.bottomBar.removeAllViews();
			activity.bottomBar.addView(activity.bicycleCard);			
		} else if (msg.what == 10009) {
			//根据站点坐车线路详情，更改目的地和出发地
			activity.addressFlag = 4;
			activity.showRoutePanel();
			activity.bottomInfoPanel.setVisibility(View.GONE);
			
			activity.bottomBar.removeAllViews();
			activity.bottomBar.addView(activity.bicycleCard);
			//======================================================
			//             视图切换
			//======================================================
		} else if (msg.what == 10007) {
			// From state 0 the flag is set to 1 before the request, so the later 80002 result is
			// stored as walk leg A.
			if (activity.addressFlag == 0) {
				activity.addressFlag = 1;
				// 计算从当前位置到出发点的步行路径
				if (activity.qxService != null) {					
					// The flag is cleared before each request so that the 80002 result is drawn on
					// this screen instead of being handed to NaviActivity.
					activity.qxService.clearRouteFlag();
					PoiInfo start = RoadLinePointStore.loadBicycleStartPoint(activity);
					
					// Without a current position (set under 1100004) or a saved start station, no
					// route is requested, but the route panel still opens.
					if (activity.currentPoi != null && start != null) {
						NaviLatLng startNaviLatlng = new NaviLatLng(activity.currentPoi.getLat(), activity.currentPoi.getLon());
						NaviLatLng endNaviLatlng = new NaviLatLng(start.getLat(), start.getLon());
						boolean success = activity.qxService.calculateWalkRoute(startNaviLatlng, endNaviLatlng);
						if (!success) {
							// On a failed request only the progress indicator is hidden. The start
							// marker is still drawn.
							activity.hideProgress();                             
							AppUtil.showToast(activity, "无法进行路径规划");
						}
						//计算时间，距离
						activity.drawStartBicycleMarker();
					}
				}
				activity.showRoutePanel();
			} else if (activity.addressFlag == 1) {
				// The flag becomes 2 before the request, so the result is stored as ride leg B.
				activity.addressFlag = 2;
				activity.routePanel.setVisibility(View.GONE);
				activity.bottomBar.removeAllViews();
				activity.bottomBar.addView(activity.noticePanel);
				
				// The notice is emptied first and stays empty if either station is missing.
				activity.noticePanel.showNotice("", "");
				//更新地址信息 start
				if (activity.qxService != null) {					
					activity.qxService.clearRouteFlag();
					PoiInfo start = RoadLinePointStore.loadBicycleStartPoint(activity);
					PoiInfo end = RoadLinePointStore.loadBicycleEndPoint(activity);
					if (start != null && end != null) {
						NaviLatLng startNaviLatlng = new NaviLatLng(start.getLat(), start.getLon());
						NaviLatLng endNaviLatlng = new NaviLatLng(end.getLat(), end.getLon());
						boolean success = activity.qxService.calculateWalkRoute(startNaviLatlng, endNaviLatlng);
						if (!success) {
							activity.hideProgress();                             
							AppUtil.showToast(activity, "无法进行路径规划");
						}										
						//计算时间，距离
						activity.drawEndBicycleMarker();
						activity.clearRouteLines();
						// This shows the walkLength and rideLength kept from earlier results. They
						// change only under 80002, which rewrites this notice when the new ride
						// result arrives. Example: walk 300 and ride 1200 show 总长度1500米.
						activity.noticePanel.showNotice(start.getTitle() + "-" + end.getTitle(), 
								"总长度"+String.valueOf(activity.walkLength + activity.rideLength) + "米 ," +
								"步行至起点"+String.valueOf(activity.walkLength) + "米," +
								"起点至终点骑行"+String.valueOf(activity.rideLength) + "米");
					}
				}
				//更新地址信息 end
				activity.refreshRouteView();
			} else if (activity.addressFlag == 3) {
				//计算从当前位置到出发点的步行路径
				if (activity.qxService != null) {					
					// State 3 keeps its flag here. Its walk result under 80002 moves the flag on
					// to 4 and requests the ride leg there.
					activity.qxService.clearRouteFlag();
					PoiInfo start = RoadLinePointStore.loadBicycleStartPoint(activity);
					
					if (activity.currentPoi != null && start != null) {
						NaviLatLng startNaviLatlng = new NaviLatLng(activity.currentPoi.getLat(), activity.currentPoi.getLon());
						NaviLatLng endNaviLatlng = new NaviLatLng(start.getLat(), start.getLon());
						boolean success = activity.qxService.calculateWalkRoute(startNaviLatlng, endNaviLatlng);
						if (!success) {
							activity.hideProgress();                             
							AppUtil.showToast(activity, "无法进行路径规划");
						}
						//计算时间，距离
						activity.drawStartBicycleMarker();
					}
				}
				activity.refreshRouteView();
			} else if (activity.addressFlag == 4) {
				// State 4 repeats the ride request of state 1 without changing the flag, so each
				// further tap recomputes the same start-to-end leg.
				activity.routePanel.setVisibility(View.GONE);
				activity.bottomBar.removeAllViews();
				activity.bottomBar.addView(activity.noticePanel);
				
				activity.noticePanel.showNotice("", "");
				//更新地址信息 start
				if (activity.qxService != null) {					
					activity.qxService.clearRouteFlag();
					PoiInfo start = RoadLinePointStore.loadBicycleStartPoint(activity);
					PoiInfo end = RoadLinePointStore.loadBicycleEndPoint(activity);
					if (start != null && end != null) {
						NaviLatLng startNaviLatlng = new NaviLatLng(start.getLat(), start.getLon());
						NaviLatLng endNaviLatlng = new NaviLatLng(end.getLat(), end.getLon());
						boolean success = activity.qxService.calculateWalkRoute(startNaviLatlng, endNaviLatlng);
						if (!success) {
							activity.hideProgress();                             
							AppUtil.showToast(activity, "无法进行路径规划");
						}												
						//计算时间，距离
						activity.drawEndBicycleMarker();
						activity.clearRouteLines();
						activity.noticePanel.showNotice(start.getTitle() + "-" + end.getTitle(), 
								"总长度"+String.valueOf(activity.walkLength + activity.rideLength) + "米 ," +
								"步行至起点"+String.valueOf(activity.walkLength) + "米," +
								"起点至终点骑行"+String.valueOf(activity.rideLength) + "米");
					}
				}
				//更新地址信息 end
				activity.refreshRouteView();
			}
		} else if (msg.what == 80002) {
			//======================================================
			//                   路径规划成功
			//======================================================
			if (activity.qxService != null) {
				// When the route flag is set, the service is handed to NaviActivity through its
				// static setter and that activity is started. The path is not drawn on this
				// screen.
				if (activity.qxService.isRouteFlag()) {
					NaviActivity.setService(activity.qxService);
                    AppUtil.startActivity(activity, NaviActivity.class);
				} else if (activity.addressFlag == 1) {//计算的是当前位置到起点的路径					
					activity.clearRouteLines();	
					//获取到起点的步行规划路径
					activity.routePointsA.clear();
					// The path's total length becomes walkLength, and its NaviLatLng points are
					// converted to map LatLng for leg A. A null coordinate list leaves
					// routePointsA empty, but drawRouteA still runs.
					List<NaviLatLng> queryCoordList = activity.qxService.getNaviPath().getCoordList();
					activity.walkLength = activity.qxService.getNaviPath().getAllLength();
					if (queryCoordList != null) {
						for (int i = 0; i < queryCoordList.size(); i++) {
							LatLng gpsRemPosition = new LatLng(queryCoordList.get(i).getLatitude(), queryCoordList.get(i).getLongitude());
							activity.routePointsA.add(gpsRemPosition);	
						}
					}
					activity.drawRouteA(activity.routePointsA);
				} else if (activity.addressFlag == 2 || activity.addressFlag == 4) {					
					activity.clearRouteLines();	
					//获取起点到终点的骑行规划路径
					activity.routePointsB.clear();
					// Same conversion for ride leg B. The total length becomes rideLength, which
					// the notice below adds to the last walkLength.
					List<NaviLatLng> queryCoordList = activity.qxService.getNaviPath().getCoordList();
					activity.rideLength = activity.qxService.getNaviPath().getAllLength();
					if (queryCoordList != null) {
						for (int i = 0; i < queryCoordList.size(); i++) {
							LatLng gpsRemPosition = new LatLng(queryCoordList.get(i).getLatitude(), queryCoordList.get(i).getLongitude());
							activity.routePointsB.add(gpsRemPosition);	
						}
					}
					activity.drawRouteB(activity.routePointsB);
					
					//更新路名和路程信息
					PoiInfo start = RoadLinePointStore.loadBicycleStartPoint(activity);
					PoiInfo end = RoadLinePointStore.loadBicycleEndPoint(activity);
					
					// Example: a walk of 300 plus a ride of 1200 shows 总长度1500米, 步行至起点300米,
					// 起点至终点骑行1200米.
					if (activity.noticePanel != null && end != null && start != null) {
						activity.noticePanel.showNotice(start.getTitle() + "-" + end.getTitle(),
								"总长度"+String.valueOf(activity.walkLength + activity.rideLength) + "米 ," +
								"步行至起点"+String.valueOf(activity.walkLength) + "米," +
								"起点至终点骑行"+String.valueOf(activity.rideLength) + "米");
					}					
				} else if (activity.addressFlag == 3) {
					activity.clearRouteLines();	
					//获取到起点的步行规划路径
					activity.routePointsA.clear();
					// Leg A is drawn first, then this branch moves straight on to the ride leg
					// without another tap.
					List<NaviLatLng> queryCoordList = activity.qxService.getNaviPath().getCoordList();
					activity.walkLength = activity.qxService.getNaviPath().getAllLength();
					if (queryCoordList != null) {
						for (int i = 0; i < queryCoordList.size(); i++) {
							LatLng gpsRemPosition = new LatLng(queryCoordList.get(i).getLatitude(), queryCoordList.get(i).getLongitude());
							activity.routePointsA.add(gpsRemPosition);	
						}
					}
					activity.drawRouteA(activity.routePointsA);
					
					//切换到起点-终点显示方式
					activity.addressFlag = 4;
					// The flag is switched to 4 before the ride request, so its success message
					// takes the 2-or-4 branch and is drawn as leg B.
					activity.routePanel.setVisibility(View.GONE);
					activity.bottomBar.removeAllViews();
					activity.bottomBar.addView(activity.noticePanel);
					
					activity.noticePanel.showNotice("", "");
					//更新地址信息 start
					if (activity.qxService != null) {					
						// clearRouteFlag leaves navi mode, so the ride's result is drawn here and
						// does not open navigation.
						activity.qxService.clearRouteFlag();
						PoiInfo startLocal = RoadLinePointStore.loadBicycleStartPoint(activity);
						PoiInfo endLocal = RoadLinePointStore.loadBicycleEndPoint(activity);
						if (startLocal != null && endLocal != null) {
							NaviLatLng startNaviLatlng = new NaviLatLng(startLocal.getLat(), startLocal.getLon());
							NaviLatLng endNaviLatlng = new NaviLatLng(endLocal.getLat(), endLocal.getLon());
							boolean success = activity.qxService.calculateWalkRoute(startNaviLatlng, endNaviLatlng);
							if (!success) {
								activity.hideProgress();                             
								AppUtil.showToast(activity, "无法进行路径规划");
							}										
							//计算时间，距离
							activity.drawEndBicycleMarker();
							activity.clearRouteLines();
							activity.noticePanel.showNotice(startLocal.getTitle() + "-" + endLocal.getTitle(), 
									"总长度"+String.valueOf(activity.walkLength + activity.rideLength) + "米 ," +
									"步行至起点"+String.valueOf(activity.walkLength) + "米," +
									"起点至终点骑行"+String.valueOf(activity.rideLength) + "米");
						}
					}					
				}
			}            
			//路径规划失败提示
		} else if (msg.what == 80003) {
			if (activity.qxService != null) {
				// With the route flag clear, failure is shown as a toast. Otherwise the service
				// shows its own message.
				if (!activity.qxService.isRouteFlag()) {
					AppUtil.showToast(activity, "路径规划失败");
				} else {
					activity.qxService.showMessage("路径计算失败，请检查网络或输入地址信息是否正确");	
				}
			}
			//绘制地图站点
		} else if (msg.what == 10006) {
			// Progress is hidden even when no list arrived. The untyped list is passed straight to
			// showBicycles.
			activity.hideProgress();
			if (msg.obj != null) {
				List bicycleList = (List) msg.obj;
				activity.showBicycles(bicycleList);
			}
		} else if (msg.what == 1100004) {
			// Requires qxService to be set, since it is dereferenced here. currentPoi is replaced
			// only when the service has a last fix.
			if (msg.obj != null) {
				//设置当前位置
				if (activity.qxService.getLastLocation() != null) {
					PoiInfo poi = new PoiInfo();
					poi.setLat(activity.qxService.getLastLocation().getLatitude());
					poi.setLon(activity.qxService.getLastLocation().getLongitude());
					poi.setTitle("当前位置");
					poi.setSnippet("当前位置");
					activity.currentPoi = new PoiInfo();
					activity.currentPoi.setLat(poi.getLat());
					activity.currentPoi.setLon(poi.getLon());
					activity.currentPoi.setTitle(poi.getTitle());
					activity.currentPoi.setSnippet(poi.getSnippet());
				}
				
				FavPointDto dto = (FavPointDto)msg.obj;

				List<FavPointItem> fav = dto.getFav();

				//初始化不显示
				activity.startDivider.setVisibility(View.GONE);
				activity.endDivider.setVisibility(View.GONE);
				activity.editEndButton.setVisibility(View.GONE);
				activity.editStartButton.setVisibility(View.GONE);
				
				if (fav != null) {
					
					for (int i = 0; i < fav.size(); i++) {
						FavPointItem f = fav.get(i);
						if (f != null) {
							// Type 1 fills homePoi and the home row, and type 2 fills companyPoi
							// and the company row. Other types are ignored, and a later entry of
							// the same type overwrites an earlier one.
							if (f.getType() == 1) {
								PoiInfo poi = new PoiInfo();
								poi.setLat(f.getLat());
								poi.setLon(f.getLon());
								poi.setTitle(f.getTitle());
								poi.setSnippet(f.getSnippet());
								activity.homePoi = new PoiInfo();
								activity.homePoi.setLat(poi.getLat());
								activity.homePoi.setLon(poi.getLon());
								activity.homePoi.setTitle(poi.getTitle());
								activity.homePoi.setSnippet(poi.getSnippet());
								String addressH = f.getTitle();
								if (addressH != null) {
									// Titles longer than 10 chars are cut: a 14-char title shows
									// its first 10 chars followed by "...". A null title leaves
									// the old text in place.
									if (addressH.length() > 10)
										addressH = addressH.substring(0, 10) + "...";
									
									activity.homeAddressText.setText(addressH);
								}
								
								// A home entry reveals the home row's pen and divider, a company
								// entry the company row's.
								activity.editStartButton.setVisibility(View.VISIBLE);
								activity.startDivider.setVisibility(View.VISIBLE);								
							} else if (f.getType() == 2) {
								PoiInfo poi = new PoiInfo();
								poi.setLat(f.getLat());
								poi.setLon(f.getLon());
								poi.setTitle(f.getTitle());
								poi.setSnippet(f.getSnippet());
								activity.companyPoi = new PoiInfo();
								activity.companyPoi.setLat(poi.getLat());
								activity.companyPoi.setLon(poi.getLon());
								activity.companyPoi.setTitle(poi.getTitle());
								activity.companyPoi.setSnippet(poi.getSnippet());
								String addressC = f.getTitle();
								if (addressC != null) {
									if (addressC.length() > 10)
										addressC = addressC.substring(0, 10) + "...";
									activity.companyAddressText.setText(addressC);
								}
								
								activity.endDivider.setVisibility(View.VISIBLE);
								activity.editEndButton.setVisibility(View.VISIBLE);
								
							}
							
						}
					}
				}
			}
			
			// This runs on every 1100004 message, even with a null obj, using whatever home,
			// company and current points the activity already holds.
			if (BicycleRoadLineActivity.allPointsSet(activity.homePoi, activity.companyPoi, activity.currentPoi)) {
				//当前位置，自宅，公司的信息全部存在，直接设置动作状态信息
				activity.showExpandedLayout();
				activity.showHomeAndCompanyMarkers();		
			} else {
				activity.showCompactLayout();
			}
		}
	}
}
