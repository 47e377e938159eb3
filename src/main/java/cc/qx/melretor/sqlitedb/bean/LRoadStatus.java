package cc.qx.melretor.sqlitedb.bean;

/**
 * bean for roadstatus
 * 
 * 
 */
public class LRoadStatus {

	/** roadcode */
	private String roadcode;

	/** roadname */
	private String roadname;

	/** roadstatusinfo */
	private String roadstatusinfo;

	/** citycode */
	private String citycode;

	/** datetime */
	private String datetime;

	/**
	 * @return roadcode
	 */
	public String getRoadcode() {
		// Mirrors the roadstatus columns except id and username; fields start null. roadcode
		// together with username is the key SqliteManager.deleteRoadStatus deletes by.
		return roadcode;
	}

	/**
	 * @return roadname
	 */
	public String getRoadname() {
		return roadname;
	}

	/**
	 * @return roadstatusinfo
	 */
	public String getRoadstatusinfo() {
		return roadstatusinfo;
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
	 * @param roadcode
	 */
	public void setRoadcode(String roadcode) {
		this.roadcode = roadcode;
	}

	/**
	 * @param roadname
	 */
	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}

	/**
	 * @param roadstatusinfo
	 */
	public void setRoadstatusinfo(String roadstatusinfo) {
		this.roadstatusinfo = roadstatusinfo;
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
