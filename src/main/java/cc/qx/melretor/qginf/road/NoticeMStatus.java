/*
 * Mutable holder for one arc of road condition, listed inside NoticeRoadStatus; it keeps direction
 * endpoints and their names as strings beside int length, direction and speed.
 */
package cc.qx.melretor.qginf.road;

/**
 * @ClassName: NoticeMStatus
 * @Description: 道路弧线路况
 */
public class NoticeMStatus {
	/** 状态 */
	private String status;
	/** 方向(0:无或未知；1：双向；2：单向) */
	private int roadDir;
	/** 路长 */
	private int len;
	/** 延迟(单位秒) */
	private String delayTime;
	/** 方向坐标点(起始) */
	private String roadDirS;
	/** 方向坐标点(结束) */
	private String roadDirE;
	/** 方向坐标点(起始道路名) */
	private String roadDirSName;
	/** 方向坐标点(结束道路名) */
	private String roadDirEName;
	/** 速度 */
	private int speed;

	/**
	 * The delay is kept as a string, so the caller must parse any number of seconds, and null
	 * means it was never set.
	 */
	public String getDelayTime() {
		return delayTime;
	}

	public int getLen() {
		return len;
	}

	/**
	 * Reads 0 when never set, which is the value the field's comment gives for none or unknown.
	 */
	public int getRoadDir() {
		return roadDir;
	}

	public String getRoadDirE() {
		return roadDirE;
	}

	public String getRoadDirEName() {
		return roadDirEName;
	}

	/**
	 * Start and end points are stored as raw strings; this class checks no coordinate format.
	 */
	public String getRoadDirS() {
		return roadDirS;
	}

	public String getRoadDirSName() {
		return roadDirSName;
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

	public void setLen(int len) {
		this.len = len;
	}

	public void setRoadDir(int roadDir) {
		this.roadDir = roadDir;
	}

	public void setRoadDirE(String roadDirE) {
		this.roadDirE = roadDirE;
	}

	public void setRoadDirEName(String roadDirEName) {
		this.roadDirEName = roadDirEName;
	}

	public void setRoadDirS(String roadDirS) {
		this.roadDirS = roadDirS;
	}

	public void setRoadDirSName(String roadDirSName) {
		this.roadDirSName = roadDirSName;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
