/*
 * Describes one road entry by city code, code, name, other name, length and a favRoad value, plus
 * a list of RoadDir objects. All of these are stored through plain accessors without validation.
 */
package cc.qx.melretor.qginf.user.favroad;

import cc.qx.melretor.qginf.road.RoadDir;

import java.util.List;

public class FavRoadItem {
	private String cityCode;
	
	private String code;
	
	private String name;
	
	private String otherName;
	
	/**
	 * roadLen and favRoad are Integer rather than int, so they can be null when unset. Unboxing
	 * either into an int then throws NullPointerException.
	 */
	private Integer roadLen;
	
	private Integer favRoad;
	
	/**
	 * The setter stores the caller's list reference directly, so later changes to that list show
	 * through getLstRoadDir.
	 */
	private List<RoadDir> lstRoadDir;

	public String getCityCode() {
		return cityCode;
	}

	public String getCode() {
		return code;
	}

	public Integer getFavRoad() {
		return favRoad;
	}
	
	public List<RoadDir> getLstRoadDir() {
		return lstRoadDir;
	}

	public String getName() {
		return name;
	}

	public String getOtherName() {
		return otherName;
	}

	public Integer getRoadLen() {
		return roadLen;
	}
	
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFavRoad(Integer favRoad) {
		this.favRoad = favRoad;
	}

	public void setLstRoadDir(List<RoadDir> lstRoadDir) {
		this.lstRoadDir = lstRoadDir;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setRoadLen(Integer roadLen) {
		this.roadLen = roadLen;
	}
}
