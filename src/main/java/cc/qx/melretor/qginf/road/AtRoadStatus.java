/*
 * Mutable holder that attaches one RoadStatus to a road name, a road code and a datetime kept as
 * an unparsed string; the nested RoadStatus is stored by reference.
 */
package cc.qx.melretor.qginf.road;

public class AtRoadStatus {
	private String recRoadName;
	private String recRoadCode;
	private String datetime;
	private RoadStatus roadStatus;

	/**
	 * Returned exactly as stored; no date format is enforced on the string.
	 */
	public String getDatetime() {
		return datetime;
	}

	public String getRecRoadCode() {
		return recRoadCode;
	}

	public String getRecRoadName() {
		return recRoadName;
	}

	public RoadStatus getRoadStatus() {
		return roadStatus;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setRecRoadCode(String recRoadCode) {
		this.recRoadCode = recRoadCode;
	}

	public void setRecRoadName(String recRoadName) {
		this.recRoadName = recRoadName;
	}

	public void setRoadStatus(RoadStatus roadStatus) {
		this.roadStatus = roadStatus;
	}
}
