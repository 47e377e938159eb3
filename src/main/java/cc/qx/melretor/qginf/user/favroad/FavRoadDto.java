/*
 * Groups a user type, user name and city code with a list of FavRoadItem entries through plain
 * accessors.
 */
package cc.qx.melretor.qginf.user.favroad;

import java.util.List;

public class FavRoadDto {
	private String utype;

	private String userName;
	
	private String cityCode;
	
	/**
	 * Unlike FavPointDto, no constructor fills this list, so getRoadFav returns null until
	 * setRoadFav is called.
	 */
	private List<FavRoadItem> roadFav;

	public String getCityCode() {
		return cityCode;
	}

	public List<FavRoadItem> getRoadFav() {
		return roadFav;
	}

	public String getUserName() {
		return userName;
	}

	public String getUtype() {
		return utype;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setRoadFav(List<FavRoadItem> roadFav) {
		this.roadFav = roadFav;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}
}
