/*
 * Stand-in for AMap's search SDK place (com.amap.api.services.core.PoiItem): one place found by
 * the PoiSearch stand-in, with its name as title and its address as snippet.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint point;

    private final String title;

    private final String snippet;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return this.point;
    }
}
