package cc.qx.melretor.sqlitedb.bean;

/**
 * bean for noticeroad
 * 
 * 
 */
public class LNoticeRoad {

	/** noticeroadinfo */
	private String noticeRoadinfo;

	/** citycode */
	private String citycode;

	/** datetime */
	private String datetime;

	/**
	 * @return noticeroadinfo
	 */
	public String getNoticeRoadinfo() {
		// Stored in the noticeroadinfo column; the field keeps a capital R, the column does not.
		// Fields start null and are stored unchecked.
		return noticeRoadinfo;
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
	 * @param noticeRoadinfo
	 */
	public void setNoticeRoadinfo(String noticeRoadinfo) {
		this.noticeRoadinfo = noticeRoadinfo;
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
