package cc.qx.melretor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.bicycle.BicycleActivity;
import cc.qx.melretor.noticeroad.NoticeRoadActivity;
import cc.qx.melretor.parking.ParkActivity;
import cc.qx.melretor.roadline.RoadLineActivity;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.PrefsUtils;
import cc.qx.melretor.wz.WzSearchActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private HomePageActivity openHome() {
		AppHost.start(new Intent(app, HomePageActivity.class));
		AppHost.setGpsFix(36.7069, 119.1618);
		return (HomePageActivity) AppHost.run(1000);
	}

	@Test
	public void homePageShowsItsGridAndBindsTheServiceWhichLocates() {
		MelreTorService service = AppHost.startService();
		HomePageActivity home = openHome();

		assertEquals(Arrays.asList("交通宝", "上下班", "道路", "停车位", "自行车", "查违章"),
				AppHost.texts(home.getWindow().getDecorView()));
		assertSame(service, home.service);
		assertEquals("0536", PrefsUtils.getString(app, "SelectCityCode", null));
	}

	@Test
	public void eachTileOpensItsScreenWhoseBackReturnsHome() {
		MelreTorService service = AppHost.startService();
		Map<String, Class<? extends Activity>> tiles = new LinkedHashMap<>();
		tiles.put("上下班", RoadLineActivity.class);
		tiles.put("道路", NoticeRoadActivity.class);
		tiles.put("停车位", ParkActivity.class);
		tiles.put("自行车", BicycleActivity.class);
		tiles.put("查违章", WzSearchActivity.class);
		for (Map.Entry<String, Class<? extends Activity>> tile : tiles.entrySet()) {
			openHome();
			assertEquals(tile.getKey(), tile.getValue(), AppHost.tap(tile.getKey()).getClass());
			assertEquals(tile.getKey(), HomePageActivity.class, AppHost.back().getClass());
		}
		assertSame(service, ReflectionHelpers.getStaticField(ParkActivity.class, "locationService"));
		assertSame(service, ReflectionHelpers.getStaticField(NoticeRoadActivity.class, "service"));
	}
}
