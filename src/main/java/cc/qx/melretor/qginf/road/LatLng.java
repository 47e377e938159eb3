package cc.qx.melretor.qginf.road;

/**
 * A point as the server sends it in road coordinates.
 */
public class LatLng {
	private double latitude;
	private double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
