/*
 * Mutable holder pairing an AMap RegeocodeQuery with four road strings for area, center, id and
 * name, all kept as plain text.
 */
package cc.qx.melretor.qginf.road;

import com.amap.api.services.geocoder.RegeocodeQuery;

public class GdNoticeRoad {
	private RegeocodeQuery query;
	private String roadarea;
	private String roadcenter;
	private String roadid;
	private String roadname;

	/**
	 * Returns the same RegeocodeQuery instance that was set, so changes a caller makes to it are
	 * seen through this object too.
	 */
	public RegeocodeQuery getQuery() {
		return query;
	}

	public String getRoadarea() {
		return roadarea;
	}

	public String getRoadcenter() {
		return roadcenter;
	}

	public String getRoadid() {
		return roadid;
	}

	public String getRoadname() {
		return roadname;
	}

	public void setQuery(RegeocodeQuery query) {
		this.query = query;
	}

	public void setRoadarea(String roadarea) {
		this.roadarea = roadarea;
	}

	public void setRoadcenter(String roadcenter) {
		this.roadcenter = roadcenter;
	}

	public void setRoadid(String roadid) {
		this.roadid = roadid;
	}

	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}
}
