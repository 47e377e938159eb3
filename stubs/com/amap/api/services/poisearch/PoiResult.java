/*
 * Stand-in for AMap's search result (com.amap.api.services.poisearch.PoiResult): the query that
 * was asked and the page of places that the PoiSearch stand-in found for it.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final PoiSearch.Query query;

    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return this.query;
    }

    public ArrayList<PoiItem> getPois() {
        return this.pois;
    }
}
