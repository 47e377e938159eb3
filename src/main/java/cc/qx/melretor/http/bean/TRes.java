package cc.qx.melretor.http.bean;

/**
 * The server's answer {resultCode, resultMsg, data}; resultCode "000000" means success.
 */
public class TRes<T> extends Res {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
