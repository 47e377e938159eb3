/*
 * Stand-in for AMap's navigation listener (com.amap.api.navi.AMapNaviListener): what the AMapNavi
 * stand-in tells about route planning and guidance, on the main looper.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int naviType);

    void onTrafficStatusUpdate();

    void onLocationChange(AMapNaviLocation location);

    void onGetNavigationText(int type, String text);

    void onEndEmulatorNavi();

    void onArriveDestination();

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onArrivedWayPoint(int wayPointIndex);

    void onGpsOpenStatus(boolean enabled);

    void onNaviInfoUpdated(AMapNaviInfo naviInfo);

    void onNaviInfoUpdate(NaviInfo naviInfo);
}
