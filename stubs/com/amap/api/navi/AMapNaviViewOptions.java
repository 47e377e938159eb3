/*
 * Stand-in for AMap's navigation view options (com.amap.api.navi.AMapNaviViewOptions). The
 * AMapNaviView stand-in draws no map and replans nothing, so these settings change nothing.
 */
package com.amap.api.navi;

public class AMapNaviViewOptions {

    public void setSettingMenuEnabled(boolean enabled) {
    }

    public void setNaviNight(boolean night) {
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
    }

    public void setScreenAlwaysBright(boolean bright) {
    }

    public void setNaviViewTopic(int topic) {
    }

    public void setTrafficLine(boolean enabled) {
    }
}
