package cc.qx.melretor.qginf.road;

/**
 * A road end point as RoadTemp holds it.
 */
public class LngLat {
	private double lng;
	private double lat;
}
