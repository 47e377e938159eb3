/*
 * Mutable holder for a road's length, its fx string, its gradient and its list of RoadDir
 * directions.
 */
package cc.qx.melretor.qginf.road;

import java.util.ArrayList;
import java.util.List;

public class RoadCondition {
	private int roadLen;
	private String fx;
	private double gradient;
	/**
	 * Starts as an empty ArrayList so callers can add directions without a null check;
	 * setLstRoadDir can still replace it with null.
	 */
	private List<RoadDir> lstRoadDir = new ArrayList<RoadDir>();

	public String getFx() {
		return fx;
	}

	public double getGradient() {
		return gradient;
	}

	public List<RoadDir> getLstRoadDir() {
		return lstRoadDir;
	}

	public int getRoadLen() {
		return roadLen;
	}

	public void setFx(String fx) {
		this.fx = fx;
	}

	public void setGradient(double gradient) {
		this.gradient = gradient;
	}

	public void setLstRoadDir(List<RoadDir> lstRoadDir) {
		this.lstRoadDir = lstRoadDir;
	}

	public void setRoadLen(int roadLen) {
		this.roadLen = roadLen;
	}
}
