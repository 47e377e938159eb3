package cc.qx.melretor.qginf.park;

/**
 * A car park as the parking screen shows it: the server's ParkResult plus the distance text from
 * my position.
 */
public class ParkInfo extends ParkResult {
	private String distance;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
