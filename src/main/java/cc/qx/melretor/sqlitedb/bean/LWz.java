package cc.qx.melretor.sqlitedb.bean;

/**
 * bean for wz
 * 
 * 
 */
public class LWz {

	/** wzinfo */
	private String wzinfo;

	/** carno */
	private String carno;

	/** datetime */
	private String datetime;

	/** wzkf */
	private String wzkf;

	/** wzfk */
	private String wzfk;

	/** wznum */
	private String wznum;

	/**
	 * @return wzinfo
	 */
	public String getWzinfo() {
		// Mirrors the wz columns except id and username; fields start null and are stored
		// unchecked.
		return wzinfo;
	}

	/**
	 * @return carno
	 */
	public String getCarno() {
		return carno;
	}

	/**
	 * @return datetime
	 */
	public String getDatetime() {
		return datetime;
	}

	/**
	 * @return wzkf
	 */
	public String getWzkf() {
		return wzkf;
	}

	/**
	 * @return wzfk
	 */
	public String getWzfk() {
		return wzfk;
	}

	/**
	 * @return wznum
	 */
	public String getWznum() {
		return wznum;
	}

	/**
	 * @param wzinfo
	 */
	public void setWzinfo(String wzinfo) {
		this.wzinfo = wzinfo;
	}

	/**
	 * @param carno
	 */
	public void setCarno(String carno) {
		this.carno = carno;
	}

	/**
	 * @param datetime
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * @param wzkf
	 */
	public void setWzkf(String wzkf) {
		// wzkf and wzfk are separate columns; WzDao maps each by name, so keep each getter, setter
		// and column matched.
		this.wzkf = wzkf;
	}

	/**
	 * @param wzfk
	 */
	public void setWzfk(String wzfk) {
		this.wzfk = wzfk;
	}

	/**
	 * @param wznum
	 */
	public void setWznum(String wznum) {
		this.wznum = wznum;
	}
}
