package cc.qx.melretor.qginf.sysbean;

/**
 * A place: title, snippet (address) and position. lat and lon are boxed and read as null when
 * never set.
 */
public class PoiInfo {
	private String title;
	private String snippet;
	private Double lat;
	private Double lon;

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
