package cc.qx.melretor.qginf.user.favpoint;

import cc.qx.melretor.qginf.sysbean.PoiInfo;

/**
 * One favourite point: type 1 is home, 2 is company.
 */
public class FavPointItem extends PoiInfo {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
