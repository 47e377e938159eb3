/*
 * Mutable holder for one status segment of a road, the element type of RoadStatus's list, carrying
 * a status string, direction, delay, speed and a list of NaviTrafficStatus pieces.
 */
package cc.qx.melretor.qginf.road;

import java.util.List;

public class MStatus {
	private String status;
	private int roadDir;
	private String delayTime;
	private List<NaviTrafficStatus> lstNaviTrafficStatus;
	private int speed;

	public String getDelayTime() {
		return delayTime;
	}

	public List<NaviTrafficStatus> getLstNaviTrafficStatus() {
		return lstNaviTrafficStatus;
	}

	/**
	 * roadDir and speed are primitive ints and read as 0 until set.
	 */
	public int getRoadDir() {
		return roadDir;
	}

	public int getSpeed() {
		return speed;
	}

	public String getStatus() {
		return status;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

	public void setLstNaviTrafficStatus(List<NaviTrafficStatus> lstNaviTrafficStatus) {
		this.lstNaviTrafficStatus = lstNaviTrafficStatus;
	}

	public void setRoadDir(int roadDir) {
		this.roadDir = roadDir;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
