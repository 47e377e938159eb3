/*
 * Mutable holder pairing start and end LngLat points with an int length and a double gradient,
 * both 0 until set.
 */
package cc.qx.melretor.qginf.road;

public class RoadTemp {
	private LngLat roadDirS;
	private LngLat roadDirE;
	private int roadLen;
	private double gradient;

	public double getGradient() {
		return gradient;
	}

	/**
	 * Returns the stored LngLat reference, so it is null until setRoadDirE is called.
	 */
	public LngLat getRoadDirE() {
		return roadDirE;
	}

	public LngLat getRoadDirS() {
		return roadDirS;
	}

	public int getRoadLen() {
		return roadLen;
	}

	public void setGradient(double gradient) {
		this.gradient = gradient;
	}

	public void setRoadDirE(LngLat roadDirE) {
		this.roadDirE = roadDirE;
	}

	public void setRoadDirS(LngLat roadDirS) {
		this.roadDirS = roadDirS;
	}

	public void setRoadLen(int roadLen) {
		this.roadLen = roadLen;
	}
}
