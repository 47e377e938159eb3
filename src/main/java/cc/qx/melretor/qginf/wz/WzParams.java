/*
 * Stores a city name, city code and abbr string together with four int settings: engine, engineno,
 * classa and classno. All are read and written through plain accessors without validation.
 */
package cc.qx.melretor.qginf.wz;

public class WzParams {
	private String cityName;
	
	private String cityCode;
	
	private String abbr;
	
	/**
	 * engine, engineno, classa and classno are primitive int, so an unset value reads as 0 rather
	 * than null. A stored 0 therefore cannot be told apart from a field that was never set.
	 */
	private int engine;
	
	private int engineno;
	
	private int classa;
	
	private int classno;

	public String getAbbr() {
		return abbr;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public int getClassa() {
		return classa;
	}

	public int getClassno() {
		return classno;
	}

	public int getEngine() {
		return engine;
	}

	public int getEngineno() {
		return engineno;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setClassa(int classa) {
		this.classa = classa;
	}

	public void setClassno(int classno) {
		this.classno = classno;
	}

	public void setEngine(int engine) {
		this.engine = engine;
	}

	public void setEngineno(int engineno) {
		this.engineno = engineno;
	}
}
