package cc.qx.melretor.qginf.wz;

/**
 * One violation; every field is a string, date as yyyy-MM-dd HH:mm:ss.
 */
public class WzData {
	private String date;
	private String area;
	private String act;
	private String fen;
	private String money;

	public String getAct() {
		return act;
	}

	public String getArea() {
		return area;
	}

	public String getDate() {
		return date;
	}

	public String getFen() {
		return fen;
	}

	public String getMoney() {
		return money;
	}
}
