package cc.qx.melretor.sqlitedb.bean;

/**
 * bean for alias
 * 
 * 
 */
public class LAlias {

	/** aliasinfo */
	private String aliasinfo;

	/** citycode */
	private String citycode;

	/** datetime */
	private String datetime;

	/**
	 * @return aliasinfo
	 */
	public String getAliasinfo() {
		// Holds one alias row without id and username; fields start null and no setter checks its
		// value.
		return aliasinfo;
	}

	/**
	 * @return citycode
	 */
	public String getCitycode() {
		return citycode;
	}

	/**
	 * @return datetime
	 */
	public String getDatetime() {
		return datetime;
	}

	/**
	 * @param aliasinfo
	 */
	public void setAliasinfo(String aliasinfo) {
		this.aliasinfo = aliasinfo;
	}

	/**
	 * @param citycode
	 */
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	/**
	 * @param datetime
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
