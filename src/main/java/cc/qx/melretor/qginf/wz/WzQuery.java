/*
 * Wraps a reason string and a resultcode string with a nested WzResult. AtWzQuery holds one of
 * these, and result stays null until setResult is called.
 */
package cc.qx.melretor.qginf.wz;

public class WzQuery {
	private String reason;
	
	private String resultcode;
	
	private WzResult result;

	public String getReason() {
		return reason;
	}

	public WzResult getResult() {
		return result;
	}

	public String getResultcode() {
		return resultcode;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setResult(WzResult result) {
		this.result = result;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}
}
