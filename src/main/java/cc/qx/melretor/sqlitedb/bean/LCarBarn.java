package cc.qx.melretor.sqlitedb.bean;

/**
 * bean for carbarn
 * 
 * 
 */
public class LCarBarn {

	/** carbarninfo */
	private String carbarninfo;

	/**
	 * @return the carbarninfo
	 */
	public String getCarbarninfo() {
		// Only the info text; CarBarnDao adds id and username.
		return carbarninfo;
	}

	/**
	 * @param carbarninfo
	 */
	public void setCarbarninfo(String carbarninfo) {
		this.carbarninfo = carbarninfo;
	}

}
