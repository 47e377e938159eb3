/*
 * Mutable holder for a pushed road-condition message: road identity strings, a list of
 * NoticeMStatus arcs, two nullable speed thresholds and a boolean marker.
 */
package cc.qx.melretor.qginf.road;

import java.util.List;

/**
 * @ClassName: NoticeRoadStatus
 * @Description: 推送详细路况信息Json
 */
public class NoticeRoadStatus {
	/** 道路状态信息 */
	private List<NoticeMStatus> lstMStatus;
	/** 道路名字 */
	private String roadName;
	/** 道路别名 */
	private String roadOtherName;
	/** 道路code */
	private String roadCode;
	/** 慢速 */
	private Integer limitSpeed;
	/** 快速 */
	private Integer fastSpeed;
	/** true表示处理过 */
	private boolean flag;

	/**
	 * Integer, not int, so it is null until set and unboxing it to int before then throws
	 * NullPointerException.
	 */
	public Integer getFastSpeed() {
		return fastSpeed;
	}

	public Integer getLimitSpeed() {
		return limitSpeed;
	}

	public List<NoticeMStatus> getLstMStatus() {
		return lstMStatus;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public String getRoadName() {
		return roadName;
	}

	public String getRoadOtherName() {
		return roadOtherName;
	}

	/**
	 * Named in the JavaBeans boolean style, so introspection exposes it as the property flag; it
	 * starts false.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFastSpeed(Integer fastSpeed) {
		this.fastSpeed = fastSpeed;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setLimitSpeed(Integer limitSpeed) {
		this.limitSpeed = limitSpeed;
	}

	/**
	 * The list is stored by reference and no default is created, so getLstMStatus returns null
	 * until this is called.
	 */
	public void setLstMStatus(List<NoticeMStatus> lstMStatus) {
		this.lstMStatus = lstMStatus;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public void setRoadOtherName(String roadOtherName) {
		this.roadOtherName = roadOtherName;
	}
}
