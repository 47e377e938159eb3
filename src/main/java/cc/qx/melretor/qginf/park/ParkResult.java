/*
 * Mutable holder for one ParkResult entry: a LOC value, six strings and two int counts, each set
 * and read through plain accessors with no checks.
 */
package cc.qx.melretor.qginf.park;

public class ParkResult {
	private LOC loc;
	private String zt;
	private String ccmc;
	private String ccdz;
	private int kcw;
	private int zcw;
	private String wstcjg;
	private String bttcjg;

	public String getBttcjg() {
		return bttcjg;
	}

	public String getCcdz() {
		return ccdz;
	}

	public String getCcmc() {
		return ccmc;
	}

	/**
	 * kcw and zcw are primitive ints, so a value that was never set reads as 0 and cannot be told
	 * apart from a real zero.
	 */
	public int getKcw() {
		return kcw;
	}

	public LOC getLoc() {
		return loc;
	}

	public String getWstcjg() {
		return wstcjg;
	}

	public int getZcw() {
		return zcw;
	}

	public String getZt() {
		return zt;
	}

	public void setBttcjg(String bttcjg) {
		this.bttcjg = bttcjg;
	}

	public void setCcdz(String ccdz) {
		this.ccdz = ccdz;
	}

	public void setCcmc(String ccmc) {
		this.ccmc = ccmc;
	}

	public void setKcw(int kcw) {
		this.kcw = kcw;
	}

	public void setLoc(LOC loc) {
		this.loc = loc;
	}

	public void setWstcjg(String wstcjg) {
		this.wstcjg = wstcjg;
	}

	public void setZcw(int zcw) {
		this.zcw = zcw;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}
}
