/*
 * Stand-in for AMap's route guide (com.amap.api.navi.model.AMapNaviGuide): one leg of a route
 * planned by the AMapNavi stand-in, named by its heading, with its length in metres.
 */
package com.amap.api.navi.model;

public class AMapNaviGuide {

    private final String name;

    private final int length;

    public AMapNaviGuide(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getName() {
        return this.name;
    }

    public int getLength() {
        return this.length;
    }
}
