package cc.qx.melretor.util;

import cc.qx.melretor.qginf.road.LatLng;

/**
 * Map positions as the server's road coordinates.
 */
public final class GeoUtils {

	private GeoUtils() {
	}

	/** The same point as the project's LatLng; the server takes map coordinates unchanged. */
	public static LatLng convertToRoadLatLng(double lat, double lng) {
		return new LatLng(lat, lng);
	}
}
