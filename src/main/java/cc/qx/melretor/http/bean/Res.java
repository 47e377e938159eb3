/*
 * Holds a reply's result code and message together with four further string fields, each reached
 * through its own getter and setter; no logic beyond storing values.
 */
package cc.qx.melretor.http.bean;

/**
 * 请求返回数据类
 * 
 */
public class Res {
	/**
	 * Protected, so subclasses and classes in this package can read the code and message directly.
	 */
	protected String resultCode;
	protected String resultMsg;
	
	private String verifystring;
	private String randomstring;
	private String username;
	private String utype;
	
	public Res() {
	}

	/**
	 * Leaves resultMsg and the other four fields null.
	 */
	public Res(String code) {
		this.resultCode = code;
	}

	public Res(String code, String msg) {
		this.resultCode = code;
		this.resultMsg = msg;
	}

	public String getRandomstring() {
		return randomstring;
	}


	public String getResultCode() {
		return resultCode;
	}


	public String getResultMsg() {
		return resultMsg;
	}


	public String getUsername() {
		return username;
	}


	public String getUtype() {
		return utype;
	}


	public String getVerifystring() {
		return verifystring;
	}


	public void setRandomstring(String randomstring) {
		this.randomstring = randomstring;
	}


	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}


	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}


	public void setUsername(String username) {
		this.username = username;
	}


	public void setUtype(String utype) {
		this.utype = utype;
	}


	public void setVerifystring(String verifystring) {
		this.verifystring = verifystring;
	}

	
}
