/*
 * Receives service messages for the commute route screen and writes the results into the
 * activity's fields and views. A favourites result (1100004) fills the home and company points,
 * and once home, company and current position are all set it asks the service for route strategy
 * 1. Each route result (80002) then fills the route 1, 2 or 3 lists, chosen by the service's
 * getStrategy(), and requests the next strategy. When no further request starts, it draws the
 * routes, selecting the one named by the saved RouteType. A failed request (80003) skips to the
 * next strategy, and the first location fix (80005) reloads the favourites.
 */
package cc.qx.melretor.roadline;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.qx.melretor.navi.NaviActivity;
import cc.qx.melretor.qginf.road.NaviGuide;
import cc.qx.melretor.qginf.road.NaviTrafficStatus;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointItem;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

// 事件处理器。
final class RoadLineHandler extends Handler {

	/**
	 * Shared with the activity: this handler reads its service, points and route lists and sets
	 * its views directly. The no-argument Handler constructor ties messages to the looper of the
	 * thread that built the handler.
	 */
	final RoadLineActivity activity;

	RoadLineHandler(RoadLineActivity roadLineActivity) {
		
		activity = roadLineActivity;
	}
	
	/**
	 * Dispatches on what. 1100004 applies favourites and starts the route requests. 80002 stores
	 * one route result and requests the next. 80003 skips a failed route. 80005, the first fix,
	 * loads the favourites again.
	 */
	@Override
	public final void handleMessage(Message message) {
		
		// obj is cast to FavPointDto without a type check. When obj is null the favourites part is
		// skipped, but the allNotNull check below still runs on whatever home, company and current
		// points were kept from earlier.
		if(message.what == 1100004) {

			// 收藏点结果
			if (message.obj != null) {

				// 当前位置作为导航起点
				if(activity.navService.getLastLocation() != null) {
					
					// currentPoi is replaced only when a last location exists; otherwise it keeps
					// its earlier value for allNotNull.
					PoiInfo pStart = new PoiInfo();
					// The position is read from the service again for each coordinate rather than
					// kept in a local.
					pStart.setLat(activity.navService.getLastLocation().getLatitude());
					pStart.setLon(activity.navService.getLastLocation().getLongitude());
					pStart.setTitle("当前位置");
					pStart.setSnippet("当前位置");

					// currentPoi is a separate copy of pStart, so the object persisted below and
					// the one the activity keeps do not share state.
					activity.currentPoi = new PoiInfo();
					activity.currentPoi.setLat(pStart.getLat());
					activity.currentPoi.setLon(pStart.getLon());
					activity.currentPoi.setTitle(pStart.getTitle());
					activity.currentPoi.setSnippet(pStart.getSnippet());

					// Stored under NaviStartPoint as "title|snippet|lat|lon".
					RoadLinePointStore.saveNaviStartPoint(activity, pStart);
			    }

				List<FavPointItem> fav = ((FavPointDto) message.obj).getFav();

			    // All four edit controls are hidden first, so only the types present in this list
			    // show theirs again. homePoi and companyPoi themselves are not cleared when a type
			    // is missing, so an earlier value still counts for allNotNull.
			    activity.homeEditDivider.setVisibility(View.GONE);
				activity.companyEditDivider.setVisibility(View.GONE);
				activity.homeEditButton.setVisibility(View.GONE);
				activity.companyEditButton.setVisibility(View.GONE);

				if (fav != null) {
					
					for (int i = 0; i < fav.size(); i++) {
					    
						FavPointItem item = fav.get(i);
						if (item != null) {
						    
							// Type 1 is handled as home and type 2 as company; other types are
							// ignored. If the list holds two items of one type, the later one
							// overwrites the earlier.
							if (item.getType() == 1) {
						
							    PoiInfo homePoi = new PoiInfo();
							    homePoi.setLat(item.getLat());
							    homePoi.setLon(item.getLon());
							    homePoi.setTitle(item.getTitle());
							    homePoi.setSnippet(item.getSnippet());
							    
							    // 获取家
							    activity.homePoi = new PoiInfo();
							    activity.homePoi.setLat(homePoi.getLat());
							    activity.homePoi.setLon(homePoi.getLon());
							    activity.homePoi.setTitle(homePoi.getTitle());
							    activity.homePoi.setSnippet(homePoi.getSnippet());
							    
							    String homeTitle = item.getTitle();
							    if (homeTitle != null) {

									// Titles longer than 10 characters are cut. A 12-character
									// title shows its first 10 characters plus "...", 13 in all. A
									// 10-character title is shown unchanged, and a null title
									// leaves the earlier text in place.
									if (homeTitle.length() > 10) {
										
										homeTitle = homeTitle.substring(0, 10) + "...";
									}
									activity.homeAddressText.setText(homeTitle);
							    }
								activity.homeEditButton.setVisibility(View.VISIBLE);
								activity.homeEditDivider.setVisibility(View.VISIBLE);
							
							} else if(item.getType() == 2) {

							    PoiInfo companyPoi = new PoiInfo();
							    companyPoi.setLat(item.getLat());
							    companyPoi.setLon(item.getLon());
							    companyPoi.setTitle(item.getTitle());
							    companyPoi.setSnippet(item.getSnippet());
							    
							    // 获取公司
							    activity.companyPoi = new PoiInfo();
							    activity.companyPoi.setLat(companyPoi.getLat());
							    activity.companyPoi.setLon(companyPoi.getLon());
							    activity.companyPoi.setTitle(companyPoi.getTitle());
							    activity.companyPoi.setSnippet(companyPoi.getSnippet());
					
							    String companyTitle = item.getTitle();
							    if (companyTitle != null) {
							    	
									if (companyTitle.length() > 10) {
									
										companyTitle = companyTitle.substring(0, 10) + "...";
									}
									activity.companyAddressText.setText(companyTitle);
							    }
							    activity.companyEditDivider.setVisibility(View.VISIBLE);
							    activity.companyEditButton.setVisibility(View.VISIBLE);
							}
						}
					}					
				}
			}
			
			// 导航条件
			if(RoadLineActivity.allNotNull(activity.homePoi, activity.companyPoi, activity.currentPoi)) {

			    // 路线显示和规划
		    	RoadLineActivity.updateCommuteDirection(activity, activity.routeAutoSelect);
		    	// startPoi and endPoi are read right after these calls, so they must be non-null
		    	// here, or the following lines throw.
		    	RoadLineActivity.showHomeCompanyMarkers(activity);
	
			    // 规划设置完成后
			    activity.layoutNormalMode();
			    activity.overlayLayer.setVisibility(View.GONE);

			    // 规划起点终点
			    double slat = activity.startPoi.getLat();
                double slon = activity.startPoi.getLon();
                // The start and end coordinates are kept as fields as well as in the lists, so
                // later messages can plan from the same pair.
                activity.naviStartLatLng = new NaviLatLng(slat, slon);
		    	
                double elat = activity.endPoi.getLat();
                double elon = activity.endPoi.getLon();
                activity.naviEndLatLng = new NaviLatLng(elat, elon); 
                
                // Each list is cleared and then given exactly one point. The 80002 and 80003
                // branches reuse these lists for the strategy 2 and 3 requests, so they must not
                // change until all three routes are done. Below, strategy 1 is requested first; if
                // it does not start, 2 and then 3 are tried, and the result handler continues from
                // whichever strategy started.
                activity.naviStartLatLngs.clear();
            	activity.naviEndLatLngs.clear();
            	activity.naviStartLatLngs.add(activity.naviStartLatLng);
		        activity.naviEndLatLngs.add(activity.naviEndLatLng);

		        // 进度显示
		        activity.showPlanningToast();
			    
		        // 路线规划
		        if(activity.navService.calculateRoute(activity.naviStartLatLngs, activity.naviEndLatLngs, 1, false)) {
		   
		        	// Nothing to do: wait for the result
				
		        } else if(activity.navService.calculateRoute(activity.naviStartLatLngs, activity.naviEndLatLngs, 2, false)) {
		    	 
		        	// Nothing to do: wait for the result
		        	
			    } else if(activity.navService.calculateRoute(activity.naviStartLatLngs, activity.naviEndLatLngs, 3, false)) {
		    	 
		        	// Nothing to do: wait for the result
			    }

                // 保存路线类型
                PrefsUtils.putString(activity, "NaviRouteType", RoadLinePointStore.loadRouteType(activity));
			} else {
				
				// 起始终点必填
				activity.layoutEditMode();
            	// Any of home, company or current position still null keeps the screen in edit
            	// mode with the overlay visible, and no route is requested.
            	activity.overlayLayer.setVisibility(View.VISIBLE);
			}
			
		} else if(message.what == 80002) {

			// 路线规划完毕后返回
			if(activity.navService != null) {
			
				// 导航模式：直接进入导航
				if(activity.navService.isRouteFlag()) {

					// When the route flag is set, no route lists are filled: the service is handed
					// to NaviActivity before that screen starts.
					NaviActivity.setService(activity.navService);
					AppUtil.startActivity(activity, NaviActivity.class);

				} else if(activity.navService.getStrategy() == 1){
	
				    //****************** 路线1集合包括经纬度集合和交通状况、方向提示 ****************//
				    activity.route1Points.clear();
					
					// 起终点之间的路线信息
		            int length = activity.navService.getNaviPath().getAllLength();
		            // Length is in meters and time in seconds. The average speed is km divided by
		            // hours, truncated: 12345 m in 900 s gives 12.345 / 0.25 = 49.38, stored as
		            // 49.
		            int time = activity.navService.getNaviPath().getAllTime();
		            // 平均车速计算（M/1000/(S/3600)=KM/H）
		            activity.route1AvgSpeed = (int)((length / (float)1000) / ((float)time / (float)3600));

		            if(length >= 1000) {
		            	
		            	// Rounds to one decimal place: 12345 m gives 12.345 * 10 + 0.5 = 123.95,
		            	// truncated to 123, shown as "12.3公里".
		            	int kmTenths = (int)(length / (float)1000 * (float) 10 + 0.5);
		            	activity.route1Value.setText(String.valueOf(kmTenths / 10.0f) + "公里");
		            	
		            } else {
		            	
		            	// Below 1000 m the length is shown as whole meters, e.g. "850米".
		            	activity.route1Value.setText(String.valueOf(length) + "米");
		            }
		            
		            // 预计时间值
		            if(time < 60) {
		            	
		            	activity.route1Unit.setText("<1分钟");
		            	
		            } else {
		            	
		            	// Whole minutes, truncated: 150 s gives 2 minutes. From 60 minutes on the
		            	// time is shown in hours instead.
		            	int min = time / 60;
		            	if(min >= 60) {
		            		
		            		// Rounds hours to one decimal place: 5400 s is 90 minutes, 90 / 60 *
		            		// 10 + 0.5 = 15.5, truncated to 15, shown as "1.5小时".
		            		int hourTenths = (int)(min / (float)60 * (float) 10 + 0.5);
			            	activity.route1Unit.setText(String.valueOf(hourTenths / 10.0f) + "小时"); 
			            	
		            	} else {
		            		
		            		activity.route1Unit.setText(String.valueOf(min) + "分钟");
		            	}
		            }
				    
		            // Path coordinates are converted in order into map LatLng points for drawing;
		            // a null list leaves route1Points empty after the clear above.
		            List<NaviLatLng> coordList = activity.navService.getNaviPath().getCoordList();	
				    if(coordList != null) {
						 
				    	for(int i0 = 0; i0 < coordList.size(); i0++) {
				    		
				    		 LatLng pLatlng = new LatLng(coordList.get(i0).getLatitude(), coordList.get(i0).getLongitude());
				    		 activity.route1Points.add(pLatlng);
				    	}
				    }
					
				    // Only each traffic segment's length and status are copied into the route's
				    // own traffic list.
				    activity.route1Traffic.clear();
		            List<AMapTrafficStatus> statusList = activity.navService.getTrafficStatuses();
					if(statusList != null) {
						
						for(int i1 = 0; i1 < statusList.size(); i1++) {
		    			 
		    			 NaviTrafficStatus trafficStatus = new NaviTrafficStatus();
		    			 trafficStatus.setM_Length(statusList.get(i1).getLength());
		    			 trafficStatus.setM_Status(statusList.get(i1).getStatus());
		    			 activity.route1Traffic.add(trafficStatus);
		               }  
					}
					
				    activity.route1Guides.clear();
					List<AMapNaviGuide> guideList = activity.navService.getNaviGuides();
					if(guideList != null) {
		               
						for(int i2 = 0; i2 < guideList.size(); i2++) {
		            	   
		            	   // Guides with a null or empty road name are dropped, so route1Guides
		            	   // can be shorter than the service's guide list.
		            	   if(guideList.get(i2) != null && guideList.get(i2).getName() != null && !("".equals(guideList.get(i2).getName()))) {
			            	   
		            		   NaviGuide naviGuide = new NaviGuide();
		            		   naviGuide.setLength(guideList.get(i2).getLength());
		            		   naviGuide.setRoadName(guideList.get(i2).getName());
		            		   activity.route1Guides.add(naviGuide); 
		            	   }
		               } 
					}
					
					// 计算规划路线2
		    		if(activity.navService.calculateRoute(activity.naviStartLatLngs, activity.naviEndLatLngs, 2, false)) {
		        	 
		    			// Nothing to do: wait for the result
			        	
					} else {
					
				        // With HnTag "0", route 1 is drawn here only when RouteType is "1"; for
				        // any other type nothing is drawn at this stage. With another HnTag, route
				        // 1 is drawn and selected, but the map is not zoomed to it.
				        if("0".equals(RoadLinePointStore.loadHnTag(activity))) {

				            if("1".equals(RoadLinePointStore.loadRouteType(activity))) {
				            	
				            	// 画路线1交通路况
					    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);

					    		RoadLineActivity.callShowRoadSummary(activity, activity.route1Guides, activity.route1AvgSpeed);
								
					    		// 路线1TAB激活	
								activity.highlightRoute1Tab();
								// Zooming to fit happens only in the HnTag "0" branches.
								activity.zoomToFit(activity.route1Points);
				            }
						} else {

							// 画路线交通路况
				    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);

				    		RoadLineActivity.callShowRoadSummary(activity, activity.route1Guides, activity.route1AvgSpeed);
							
				    		// 路线1TAB激活	
							activity.highlightRoute1Tab();
					    }
					}	
					
		    	} else if(activity.navService.getStrategy() == 2){

				    //****************** 路线2集合包括经纬度集合和交通状况、方向提示 ****************//
				    activity.route2Points.clear();

					// 起终点之间的路线信息
		            int length = activity.navService.getNaviPath().getAllLength();
		            int time = activity.navService.getNaviPath().getAllTime();
		            // Same calculation as for route 1, written to the route 2 fields. Route 1's
		            // lists, filled by the earlier result, are left as they are and drawn below.
		            activity.route2AvgSpeed = (int)((length / (float)1000) / ((float)time / (float)3600));

		            if(length >= 1000) {
		            	
		            	int kmTenths = (int)(length / (float)1000 * (float) 10 + 0.5);
		            	activity.route2Value.setText(String.valueOf(kmTenths / 10.0f) + "公里");
		            	
		            } else {
		            	
		            	activity.route2Value.setText(String.valueOf(length) + "米");
		            }

		            // 预计时间值
		            if(time < 60) {
		            	
		            	activity.route2Unit.setText("<1分钟");
		            	
		            } else {
		            	
		            	int min = time / 60;
		            	if(min >= 60) {
		            		
		            		int hourTenths = (int)(min / (float)60 * (float) 10 + 0.5);
			            	activity.route2Unit.setText(String.valueOf(hourTenths / 10.0f) + "小时");
		            	} else {
		            		
		            		activity.route2Unit.setText(String.valueOf(min) + "分钟");
		            	}
		            }
					
		            List<NaviLatLng> coordList = activity.navService.getNaviPath().getCoordList();	
				    if(coordList != null) {
						 
				    	for(int i0 = 0; i0 < coordList.size(); i0++) {
				    		
				    		 LatLng pLatlng = new LatLng(coordList.get(i0).getLatitude(), coordList.get(i0).getLongitude());
				    		 activity.route2Points.add(pLatlng);
				    	}
				    }
					
					activity.route2Traffic.clear();
		            List<AMapTrafficStatus> statusList = activity.navService.getTrafficStatuses();
					if(statusList != null) {
						
						for(int i1 = 0; i1 < statusList.size(); i1++) {
		    			 
		    			 NaviTrafficStatus trafficStatus = new NaviTrafficStatus();
		    			 trafficStatus.setM_Length(statusList.get(i1).getLength());
		    			 trafficStatus.setM_Status(statusList.get(i1).getStatus());
		    			 activity.route2Traffic.add(trafficStatus);
		               }  
					}
					
		            activity.route2Guides.clear();
					List<AMapNaviGuide> guideList = activity.navService.getNaviGuides();
					if(guideList != null) {
		               
						for(int i2 = 0; i2 < guideList.size(); i2++) {
		            	   
		            	   if(guideList.get(i2) != null && guideList.get(i2).getName() != null && !("".equals(guideList.get(i2).getName()))) {

		            		   NaviGuide naviGuide = new NaviGuide();
		            		   naviGuide.setLength(guideList.get(i2).getLength());
		            		   naviGuide.setRoadName(guideList.get(i2).getName());
		            		   activity.route2Guides.add(naviGuide); 
		            	   }
		               } 
					}
		    		
		    		// 计算第三条规划路线
		    		if(activity.navService.calculateRoute(activity.naviStartLatLngs, activity.naviEndLatLngs, 3, false)) {
			        	
		    			// Nothing to do: wait for the result

					} else {
						
						// The route that matches RouteType is drawn last, and only it gets the
						// guides, the tab highlight and the focus. The other routes are drawn and
						// then marked unselected. RouteType "3" has no route here, so route 1 is
						// selected.
						if("0".equals(RoadLinePointStore.loadHnTag(activity))) {
							
						    if("2".equals(RoadLinePointStore.loadRouteType(activity))) {

				        		// 画路线1交通路况
					    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);
				        		// The background call follows the traffic call, which marks route
				        		// 1 as unselected before route 2 is drawn over it.
				        		RoadLineActivity.callDrawRoute1Background(activity, activity.route1Points);

				        		// 画路线2交通路况
					    		RoadLineActivity.callDrawRoute2Traffic(activity, activity.route2Points, activity.route2Traffic);
				        		RoadLineActivity.callShowRoadSummary(activity, activity.route2Guides, activity.route2AvgSpeed);
								
				        		// 路线2TAB激活	
				        		activity.highlightRoute2Tab();
				        		activity.zoomToFit(activity.route2Points);
				            } else {

				        		// 画路线2交通路况
					    		RoadLineActivity.callDrawRoute2Traffic(activity, activity.route2Points, activity.route2Traffic);
				        		// Any RouteType other than "2", "3" included, draws route 2 first
				        		// as unselected and route 1 last as selected.
				        		RoadLineActivity.callDrawRoute2Background(activity, activity.route2Points);

				        		// 画路线1交通路况
					    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);
				        		RoadLineActivity.callShowRoadSummary(activity, activity.route1Guides, activity.route1AvgSpeed);
								
				        		// 路线1TAB激活	
				        		activity.highlightRoute1Tab();
				        		activity.zoomToFit(activity.route1Points);
				            }
							
						} else {

							// 画路线交通路况
				    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);

				    		RoadLineActivity.callShowRoadSummary(activity, activity.route1Guides, activity.route1AvgSpeed);
							
				    		// 路线1TAB激活	
							activity.highlightRoute1Tab();
					    }					
					}
					
				} else if(activity.navService.getStrategy() == 3){

				    //****************** 路线3集合包括经纬度集合和交通状况、方向提示 ****************//
				    activity.route3Points.clear();

					// 起终点之间的路线信息
		            int length = activity.navService.getNaviPath().getAllLength();
		            int time = activity.navService.getNaviPath().getAllTime();
		            // Same calculation as for routes 1 and 2, written to the route 3 fields;
		            // strategy 3 is the last, so no further request follows.
		            activity.route3AvgSpeed = (int)((length / (float)1000) / ((float)time / (float)3600));

		            if(length >= 1000) {
		            	
		            	int kmTenths = (int)(length / (float)1000 * (float) 10 + 0.5);
		            	activity.route3Value.setText(String.valueOf(kmTenths / 10.0f) + "公里");
		            	
		            } else {
		            	
		            	activity.route3Value.setText(String.valueOf(length) + "米");
		            }
		            
		            // 预计时间值
		            if(time < 60) {
		            	
		            	activity.route3Unit.setText("<1分钟");
		            	
		            } else {
		            	
		            	int min = time / 60;
		            	if(min >= 60) {
		            		
		            		int hourTenths = (int)(min / (float)60 * (float) 10 + 0.5);
			            	activity.route3Unit.setText(String.valueOf(hourTenths / 10.0f) + "小时"); 
		            	} else {
		            		
		            		activity.route3Unit.setText(String.valueOf(min) + "分钟");
		            	}
		            }
					
		            List<NaviLatLng> coordList = activity.navService.getNaviPath().getCoordList();	
				    if(coordList != null) {
						 
				    	for(int i0 = 0; i0 < coordList.size(); i0++) {
				    		
				    		 LatLng pLatlng = new LatLng(coordList.get(i0).getLatitude(), coordList.get(i0).getLongitude());
				    		 activity.route3Points.add(pLatlng);
				    	}
				    }
					
					activity.route3Traffic.clear();
		            List<AMapTrafficStatus> statusList = activity.navService.getTrafficStatuses();
					if(statusList != null) {
						
						for(int i1 = 0; i1 < statusList.size(); i1++) {
		    			 
		    			 NaviTrafficStatus trafficStatus = new NaviTrafficStatus();
		    			 trafficStatus.setM_Length(statusList.get(i1).getLength());
		    			 trafficStatus.setM_Status(statusList.get(i1).getStatus());
		    			 activity.route3Traffic.add(trafficStatus);
		               }  
					}
					
		            activity.route3Guides.clear();
					List<AMapNaviGuide> guideList = activity.navService.getNaviGuides();
					if(guideList != null) {
		               
						for(int i2 = 0; i2 < guideList.size(); i2++) {
		            	   
		            	   if(guideList.get(i2) != null && guideList.get(i2).getName() != null && !("".equals(guideList.get(i2).getName()))) {

		            		   NaviGuide naviGuide = new NaviGuide();
		            		   naviGuide.setLength(guideList.get(i2).getLength());
		            		   naviGuide.setRoadName(guideList.get(i2).getName());
		            		   activity.route3Guides.add(naviGuide); 
		            	   }
		               } 
					}

    				// All three lists are filled by now. With HnTag "0", RouteType "1", "2" or "3"
    				// chooses the selected route, and any other value draws nothing. With another
    				// HnTag only route 1 is drawn.
    				if("0".equals(RoadLinePointStore.loadHnTag(activity))) {

			            // The two unselected routes each get traffic and then background, and the
			            // selected route is drawn last with traffic only, followed by its summary,
			            // tab and zoom.
			            if("3".equals(RoadLinePointStore.loadRouteType(activity))) {

			            	// 画路线1交通路况
				    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);
			        		RoadLineActivity.callDrawRoute1Background(activity, activity.route1Points);
			        		
			        		// 画路线2交通路况
				    		RoadLineActivity.callDrawRoute2Traffic(activity, activity.route2Points, activity.route2Traffic);
			        		RoadLineActivity.callDrawRoute2Background(activity, activity.route2Points);
			        		
			        		// 画路线3交通路况
				    		activity.drawRoute3Traffic(activity.route3Points, activity.route3Traffic);
			        		RoadLineActivity.callShowRoadSummary(activity, activity.route3Guides, activity.route3AvgSpeed);
							
			        		// 路线3TAB激活	
			        		activity.highlightRoute3Tab();
			        		activity.zoomToFit(activity.route3Points);
			            } else if("2".equals(RoadLinePointStore.loadRouteType(activity))) {

			            	// 画路线1交通路况
				    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);
			        		RoadLineActivity.callDrawRoute1Background(activity, activity.route1Points);
			        		
			        		// 画路线3交通路况
				    		activity.drawRoute3Traffic(activity.route3Points, activity.route3Traffic);
			        		// Route 3 gets its background through the activity's own method, while
			        		// routes 1 and 2 use the static calls on RoadLineActivity.
			        		activity.drawRoute3Background(activity.route3Points);

			        		// 画路线2交通路况
				    		RoadLineActivity.callDrawRoute2Traffic(activity, activity.route2Points, activity.route2Traffic);
			        		RoadLineActivity.callShowRoadSummary(activity, activity.route2Guides, activity.route2AvgSpeed);
							
			        		// 路线2TAB激活	
			        		activity.highlightRoute2Tab();
			        		activity.zoomToFit(activity.route2Points);
			            } else if("1".equals(RoadLinePointStore.loadRouteType(activity))) {

			            	// 画路线2交通路况
				    		RoadLineActivity.callDrawRoute2Traffic(activity, activity.route2Points, activity.route2Traffic);
			        		RoadLineActivity.callDrawRoute2Background(activity, activity.route2Points);
			        		
			        		// 画路线3交通路况
				    		activity.drawRoute3Traffic(activity.route3Points, activity.route3Traffic);
			        		activity.drawRoute3Background(activity.route3Points);

			        		// 画路线1交通路况
				    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);
			        		RoadLineActivity.callShowRoadSummary(activity, activity.route1Guides, activity.route1AvgSpeed);
							
			        		// 路线1TAB激活	
			        		activity.highlightRoute1Tab();
			        		activity.zoomToFit(activity.route1Points);
			            }			
					} else {
						
						// 画路线交通路况
			    		activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);

			    		RoadLineActivity.callShowRoadSummary(activity, activity.route1Guides, activity.route1AvgSpeed);
						
			    		// 路线1TAB激活	
						activity.highlightRoute1Tab();
				    }
				} 
			}
			
		} else if(message.what == 80005) {

			// 首次定位后重新加载收藏点。The service keeps this handler until that fix, so a screen
			// already left by then plans nothing.
			if(!activity.isFinishing()) {
				// A finishing activity skips the reload, so no favourites result and no new
				// planning follow from this fix.
				activity.loadFavPoints();
			}

		} else if(message.what == 80003) {

			// A failed request moves on to the next route index without checking whether that call
			// started. After route 3 fails, routes 1 and 2 are drawn as when route 3 cannot start.
			if(activity.navService != null) {
				
				// In navigation mode a failure only shows a message; no other strategy is
				// requested.
				if(activity.navService.isRouteFlag()) {

					activity.navService.showMessage("路径计算失败，请检查网络或输入地址信息是否正确");
					
			    } else if(activity.navService.getStrategy() == 1){
			    	
			    	// 计算规划路线2
		    		activity.navService.calculateRoute(activity.naviStartLatLngs, activity.naviEndLatLngs, 2, false);
			    		
		    	} else if(activity.navService.getStrategy() == 2){

		    		// 计算第三条规划路线
		    		activity.navService.calculateRoute(activity.naviStartLatLngs, activity.naviEndLatLngs, 3, false);

		    	} else if(activity.navService.getStrategy() == 3){

		    		// The saved route type picks the route drawn last and selected.
		    		if("2".equals(RoadLinePointStore.loadRouteType(activity))) {

		    			// Route 3 is never drawn in this branch, and HnTag is not checked.
		    			// RouteType "3", like "1", falls to the else branch and selects route 1.
		    			activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);
		    			RoadLineActivity.callDrawRoute1Background(activity, activity.route1Points);
		    			RoadLineActivity.callDrawRoute2Traffic(activity, activity.route2Points, activity.route2Traffic);
		    			RoadLineActivity.callShowRoadSummary(activity, activity.route2Guides, activity.route2AvgSpeed);
		    			activity.highlightRoute2Tab();
		    			activity.zoomToFit(activity.route2Points);
		    		} else {

		    			RoadLineActivity.callDrawRoute2Traffic(activity, activity.route2Points, activity.route2Traffic);
		    			RoadLineActivity.callDrawRoute2Background(activity, activity.route2Points);
		    			activity.drawRoute1Traffic(activity.route1Points, activity.route1Traffic);
		    			RoadLineActivity.callShowRoadSummary(activity, activity.route1Guides, activity.route1AvgSpeed);
		    			activity.highlightRoute1Tab();
		    			activity.zoomToFit(activity.route1Points);
		    		}
			    } 
			}
		}
	}
}
