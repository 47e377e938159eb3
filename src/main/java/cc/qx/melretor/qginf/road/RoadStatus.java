/*
 * Serializable holder for a road's city code, road code, name, int length and its list of MStatus
 * segments; AtRoadStatus wraps one of these.
 */
package cc.qx.melretor.qginf.road;

import java.io.Serializable;
import java.util.List;

public class RoadStatus implements Serializable {
	/**
	 * Fixed so serialized instances keep the same class identifier; changing it makes previously
	 * serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3997651029405651753L;

	private String cityCode;
	private String roadCode;
	private String roadName;
	private int length;
	private List<MStatus> lstMStatus;

	public String getCityCode() {
		return cityCode;
	}

	public int getLength() {
		return length;
	}

	public List<MStatus> getLstMStatus() {
		return lstMStatus;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLstMStatus(List<MStatus> lstMStatus) {
		this.lstMStatus = lstMStatus;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
}
