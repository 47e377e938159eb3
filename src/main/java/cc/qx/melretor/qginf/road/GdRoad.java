/*
 * Mutable holder for one road record: id, type, name, citycode and center as strings, plus an
 * array of polyline strings.
 */
package cc.qx.melretor.qginf.road;

public class GdRoad {
	private String id;
	private String[] polylines;
	private String type;
	private String name;
	private String citycode;
	private String center;

	public String getCenter() {
		return center;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the array itself, not a copy, so writing into it changes this object's polylines; it
	 * is null until setPolylines is called.
	 */
	public String[] getPolylines() {
		return polylines;
	}

	public String getType() {
		return type;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPolylines(String[] polylines) {
		this.polylines = polylines;
	}

	public void setType(String type) {
		this.type = type;
	}
}
