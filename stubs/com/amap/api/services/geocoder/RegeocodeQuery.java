/*
 * Stand-in for AMap's reverse-geocoding query (com.amap.api.services.geocoder.RegeocodeQuery).
 * The app only names the type, so it has no members.
 */
package com.amap.api.services.geocoder;

public class RegeocodeQuery {
}
