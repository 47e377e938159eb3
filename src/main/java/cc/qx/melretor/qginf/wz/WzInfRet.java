/*
 * Holds four string fields, carno, wzfk, wzkf and wznum, each with a plain getter and setter and
 * no checks. All four start null and hold whatever the caller last set.
 */
package cc.qx.melretor.qginf.wz;

public class WzInfRet {
	private String carno;
	
	private String wzfk;
	
	private String wzkf;
	
	private String wznum;

	public String getCarno() {
		return carno;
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
