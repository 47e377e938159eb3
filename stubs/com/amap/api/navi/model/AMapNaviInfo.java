/*
 * Stand-in for AMap's older guidance state (com.amap.api.navi.model.AMapNaviInfo). The app only
 * names it as a listener parameter, so it has no members.
 */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
