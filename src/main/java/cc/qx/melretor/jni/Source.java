/*
 * Declares string-returning functions implemented in the native library source100.
 */
package cc.qx.melretor.jni;

/**
 * 由 native 库 source100 提供的字符串
 */
public class Source {
	
	/**
	 * Only method taking arguments, two strings; the others take none.
	 */
	public static native String getVerifystring(String randomstring, String data);

	public static native String roadRoadstatus();
	public static native String roadGdroads();
	public static native String roadRoadinter();

	public static native String userAnonymous();
	public static native String userFavroad();
	public static native String userFavpoint();
	
	public static native String roadAlias();
	public static native String bicycle();
	public static native String wzParams();
	public static native String wzQuery();
	
	static {
		// Runs once when the class is initialized, so the library is loaded before any native
		// method here can be called.
		System.loadLibrary("source100");
	}
}
