package cc.qx.melretor.qginf.user.favpoint;

/**
 * One favourite point: type 1 is home, 2 is company.
 */
public class FavPointItem {
	private int type;
	private Double lat;
	private Double lon;
	private String title;
	private String snippet;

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

	public int getType() {
		return type;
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

	public void setType(int type) {
		this.type = type;
	}
}
