/*
 * Carries the same four string fields as WzInfRet plus a nested WzQuery, all exposed through plain
 * getters and setters.
 */
package cc.qx.melretor.qginf.wz;

public class AtWzQuery {
	private String carno;
	
	private String wzfk;
	
	private String wzkf;
	
	private String wznum;
	
	/**
	 * This reference is null until setWzQuery is called, so code reading getWzQuery().getResult()
	 * must check it first.
	 */
	private WzQuery wzQuery;

	public String getCarno() {
		return carno;
	}

	public WzQuery getWzQuery() {
		return wzQuery;
	}

	public String getWzfk() {
		return wzfk;
	}
	public String getWzkf() {
		return wzkf;
	}

	public String getWznum() {
		return wznum;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setWzQuery(WzQuery wzQuery) {
		this.wzQuery = wzQuery;
	}
	public void setWzfk(String wzfk) {
		this.wzfk = wzfk;
	}
	public void setWzkf(String wzkf) {
		this.wzkf = wzkf;
	}
	public void setWznum(String wznum) {
		this.wznum = wznum;
	}
	
}
