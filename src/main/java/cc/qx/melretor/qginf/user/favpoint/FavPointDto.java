/*
 * Groups a user type, user name and city code with a list of FavPointItem entries, all exposed
 * through plain accessors.
 */
package cc.qx.melretor.qginf.user.favpoint;

import java.util.ArrayList;
import java.util.List;

public class FavPointDto {
	private String utype;
	
	private String userName;
	
	private String cityCode;
	
	private List<FavPointItem> fav;

	/**
	 * The constructor installs an empty ArrayList, so getFav returns a non-null list until setFav
	 * replaces it. setFav itself accepts null.
	 */
	public FavPointDto() {
		setFav(new ArrayList<FavPointItem>());
	}
	public String getCityCode() {
		return cityCode;
	}

	public List<FavPointItem> getFav() {
		return fav;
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

	public void setFav(List<FavPointItem> fav) {
		this.fav = fav;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}
	

}
