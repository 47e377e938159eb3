/*
 * Stand-in for AMap's navigation view listener (com.amap.api.navi.AMapNaviViewListener): what the
 * user does on the AMapNaviView stand-in.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {

    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);
}
