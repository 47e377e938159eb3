/*
 * Holds province, city, hphm and hpzl strings together with a list of WzData. It is the innermost
 * level, reached through AtWzQuery, then WzQuery, then WzResult.
 */
package cc.qx.melretor.qginf.wz;

import java.util.List;

public class WzResult {
	
	private String province;
	
	private String city;
	
	private String hphm;
	
	private String hpzl;
	
	/**
	 * The list is stored as passed and starts null, because no empty default is created here.
	 */
	private List<WzData> lists;

	public String getCity() {
		return city;
	}

	public String getHphm() {
		return hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public List<WzData> getLists() {
		return lists;
	}

	public String getProvince() {
		return province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public void setLists(List<WzData> lists) {
		this.lists = lists;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
