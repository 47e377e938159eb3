package cc.qx.melretor.sqlitedb.bean;

/**
 * bean for points
 * 
 * 
 */
public class LPoints {

	/** pointsinfo */
	private String pointsinfo;

	/** citycode */
	private String citycode;

	/** datetime */
	private String datetime;

	/**
	 * @return pointsinfo
	 */
	public String getPointsinfo() {
		// Holds the pointsinfo, citycode and datetime of one points row; fields start null and are
		// stored as given.
		return pointsinfo;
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
	 * @param pointsinfo
	 */
	public void setPointsinfo(String pointsinfo) {
		this.pointsinfo = pointsinfo;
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
