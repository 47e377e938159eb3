/*
 * Mutable holder for one traffic piece inside an MStatus: a list of LatLng points plus an int
 * length and an int status, both 0 until set.
 */
package cc.qx.melretor.qginf.road;

import java.util.List;

public class NaviTrafficStatus {
	private List<LatLng> coors;
	private int m_Length;
	private int m_Status;

	public List<LatLng> getCoors() {
		return coors;
	}

	public int getM_Length() {
		return m_Length;
	}

	public int getM_Status() {
		return m_Status;
	}

	public void setCoors(List<LatLng> coors) {
		this.coors = coors;
	}

	public void setM_Length(int m_Length) {
		this.m_Length = m_Length;
	}

	public void setM_Status(int m_Status) {
		this.m_Status = m_Status;
	}
}
