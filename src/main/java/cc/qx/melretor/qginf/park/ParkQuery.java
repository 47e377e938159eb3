/*
 * Mutable holder pairing an int total with a list of ParkResult entries; nothing here ties total
 * to the list's size.
 */
package cc.qx.melretor.qginf.park;

import java.util.List;

public class ParkQuery {
	private int total;
	private List<ParkResult> result;

	public List<ParkResult> getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}

	public void setResult(List<ParkResult> result) {
		this.result = result;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
