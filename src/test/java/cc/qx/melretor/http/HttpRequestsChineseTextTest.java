/*
 * Sends a request carrying a Chinese plate number through HttpRequests to the backend, and checks
 * that the Chinese city name in the typed reply decodes intact.
 */
package cc.qx.melretor.http;

import static org.junit.Assert.assertEquals;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.jni.Source;
import cc.qx.melretor.qginf.wz.WzParams;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric, as every caller of Source is: the JVM binds source100 to one class loader. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestsChineseTextTest {

	@Test
	public void chineseTextGoesToTheServerAndComesBackUnbroken() {
		AppHost.startServer();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("username", "13800000000");
		params.put("utype", "3");
		params.put("randomstring", "r1");
		// The verify string is built from the same user name and random string sent alongside it.
		params.put("verifystring", Source.getVerifystring("13800000000", "r1"));
		params.put("prehphm", "鲁G54321");
		// The trailing "?" is where HttpRequests appends the encoded parameters.
		TRes<WzParams> res = HttpRequests.getForObject(Source.wzParams() + "?", params,
				new TypeToken<TRes<WzParams>>() {}.getType());
		assertEquals("000000", res.getResultCode());
		assertEquals("潍坊", res.getData().getCityName());
	}
}
