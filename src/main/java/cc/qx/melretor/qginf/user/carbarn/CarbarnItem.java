/*
 * Plain holder of four string fields: an address and three other number fields. Each is read and
 * written through its own getter and setter with no checks, so any of them may be null.
 */
package cc.qx.melretor.qginf.user.carbarn;

public class CarbarnItem {
	private String address;
	private String carfiveno;
	private String carengineno;
	private String carpartno;
	
	public String getAddress() {
		return address;
	}
	public String getCarengineno() {
		return carengineno;
	}
	public String getCarfiveno() {
		return carfiveno;
	}
	public String getCarpartno() {
		return carpartno;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCarengineno(String carengineno) {
		this.carengineno = carengineno;
	}
	public void setCarfiveno(String carfiveno) {
		this.carfiveno = carfiveno;
	}
	public void setCarpartno(String carpartno) {
		this.carpartno = carpartno;
	}
	

}
