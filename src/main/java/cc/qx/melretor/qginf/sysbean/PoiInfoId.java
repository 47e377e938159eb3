package cc.qx.melretor.qginf.sysbean;

/**
 * A place that is also a bicycle station: id is the station's id.
 */
public class PoiInfoId extends PoiInfo {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
