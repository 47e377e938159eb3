/*
 * Pairs a user name with a list of CarbarnItem entries through plain accessors. The list reference
 * is stored and returned as given, and it starts null.
 */
package cc.qx.melretor.qginf.user.carbarn;

import java.util.List;

public class Carbarn {
	private String userName;
	
	private List<CarbarnItem> listCarbarn;

	public List<CarbarnItem> getListCarbarn() {
		return listCarbarn;
	}

	public String getUserName() {
		return userName;
	}

	public void setListCarbarn(List<CarbarnItem> listCarbarn) {
		this.listCarbarn = listCarbarn;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
