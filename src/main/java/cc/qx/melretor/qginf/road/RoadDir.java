/*
 * Mutable holder for one direction of a road: start and end points, their names, a points string,
 * and boxed length and direction values; RoadCondition and RoadDto keep lists of these.
 */
package cc.qx.melretor.qginf.road;

public class RoadDir {
	private String roadDirS;
	private String roadDirE;
	private String roadDirSName;
	private String roadDirEName;
	private String roadDirPoints;
	private Integer roadLen;
	private Integer roadDir;

	/**
	 * Integer rather than int, so an unset direction or length is null, not 0, and must be checked
	 * before unboxing.
	 */
	public Integer getRoadDir() {
		return roadDir;
	}

	public String getRoadDirE() {
		return roadDirE;
	}

	public String getRoadDirEName() {
		return roadDirEName;
	}

	/**
	 * The points are one string; this class does no splitting into coordinates.
	 */
	public String getRoadDirPoints() {
		return roadDirPoints;
	}

	public String getRoadDirS() {
		return roadDirS;
	}

	public String getRoadDirSName() {
		return roadDirSName;
	}

	public Integer getRoadLen() {
		return roadLen;
	}

	public void setRoadDir(Integer roadDir) {
		this.roadDir = roadDir;
	}

	public void setRoadDirE(String roadDirE) {
		this.roadDirE = roadDirE;
	}

	public void setRoadDirEName(String roadDirEName) {
		this.roadDirEName = roadDirEName;
	}

	public void setRoadDirPoints(String roadDirPoints) {
		this.roadDirPoints = roadDirPoints;
	}

	public void setRoadDirS(String roadDirS) {
		this.roadDirS = roadDirS;
	}

	public void setRoadDirSName(String roadDirSName) {
		this.roadDirSName = roadDirSName;
	}

	public void setRoadLen(Integer roadLen) {
		this.roadLen = roadLen;
	}
}
