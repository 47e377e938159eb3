/*
 * Starts MainActivity with a flag, a user and car extras and checks which screen each flag opens
 * and that the user is stored as the logged-in name. Every call to route starts the server and
 * service again before opening the screen and returns whatever is shown after pending work runs.
 */
package cn.melretor.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.bicycle.BicycleActivity;
import cc.qx.melretor.homepage.HomePageActivity;
import cc.qx.melretor.roadline.RoadLineActivity;
import cc.qx.melretor.util.PrefsUtils;
import cc.qx.melretor.wz.WzActivity;
import cc.qx.melretor.wz.WzDetailActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private Activity route(String flag, String user) {
		AppHost.startServer();
		AppHost.startService();
		Intent intent = new Intent(app, MainActivity.class).putExtra("flag", flag).putExtra("user", user);
		// The plate, frame number and engine number extras are used only by the "wzxq" route to
		// look the car up.
		AppHost.start(intent.putExtra("hphm", "浙A12345").putExtra("classno", "123456").putExtra("eno", "E10387"));
		return AppHost.run(0);
	}

	@Test
	public void eachFlagLogsTheUserInAndOpensItsScreen() {
		// A LinkedHashMap keeps the checks in order and accepts the null key, which stands for a
		// missing flag.
		Map<String, Class<? extends Activity>> flags = new LinkedHashMap<>();
		flags.put(null, HomePageActivity.class);
		flags.put("main", HomePageActivity.class);
		flags.put("zijia", RoadLineActivity.class);
		flags.put("bike", BicycleActivity.class);
		flags.put("wz", WzActivity.class);
		// An unknown flag falls back to the home page.
		flags.put("other", HomePageActivity.class);
		for (Map.Entry<String, Class<? extends Activity>> flag : flags.entrySet()) {
			assertEquals(flag.getKey(), flag.getValue(), route(flag.getKey(), "13800000001").getClass());
			assertEquals("13800000001", PrefsUtils.getString(app, "USERNAME", null));
		}
		// "test" leaves no screen shown at all.
		assertNull(route("test", "13800000001"));
	}

	@Test
	public void wzxqLooksTheCarUpAndOpensItsViolations() {
		Activity detail = route("wzxq", "13800000002");
		assertEquals(WzDetailActivity.class, detail.getClass());
		List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
		// The detail screen lists the plate first, then that car's violations from the server.
		assertEquals("浙A12345", texts.get(0));
		assertTrue(texts.contains("闯红灯"));
	}
}
