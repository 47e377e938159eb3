package cc.qx.melretor.qginf.park;

/**
 * A car park's position, both values as strings.
 */
public class LOC {
	private String lat;
	private String lon;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
