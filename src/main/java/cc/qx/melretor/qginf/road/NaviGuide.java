package cc.qx.melretor.qginf.road;

/**
 * One road of a route: its name, its length in metres and its place in the driving order.
 */
public class NaviGuide {
	private String roadName;
	private int length;
	private int index;

	public int getIndex() {
		return index;
	}

	public int getLength() {
		return length;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
}
