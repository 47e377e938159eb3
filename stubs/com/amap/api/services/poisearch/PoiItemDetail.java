/*
 * Stand-in for AMap's place detail (com.amap.api.services.poisearch.PoiItemDetail). The app only
 * names it in its listener and starts no detail search, so it has no members.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
