package cc.qx.melretor.http.bean;

/**
 * A POST body {data}, sent as the Gson JSON of this object.
 */
public class Req<T> {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
