/*
 * Checks the home screen under Robolectric. Each test starts the app's service and opens the home
 * activity through AppHost with a GPS fix. It then either reads the grid's texts, tile positions
 * and stored city code, or taps every tile and comes back with back. openHome is called once per
 * tile, so each tap starts from a freshly opened home screen.
 */
package cc.qx.melretor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.bicycle.BicycleActivity;
import cc.qx.melretor.noticeroad.NoticeRoadActivity;
import cc.qx.melretor.parking.ParkActivity;
import cc.qx.melretor.roadline.RoadLineActivity;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.PrefsUtils;
import cc.qx.melretor.web.WebActivity;
import cc.qx.melretor.wz.WzSearchActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private HomePageActivity openHome() {
		AppHost.start(new Intent(app, HomePageActivity.class));
		// The fix is set after the start and before AppHost.run, so it is there while the screen
		// runs. The cast takes the activity that run returns to be the home activity.
		AppHost.setGpsFix(36.7069, 119.1618);
		return (HomePageActivity) AppHost.run(1000);
	}

	@Test
	public void homePageShowsItsGridAndBindsTheServiceWhichLocates() {
		MelreTorService service = AppHost.startService();
		HomePageActivity home = openHome();

		assertEquals(Arrays.asList("交通宝", "上下班", "道路", "停车位", "自行车", "查违章", "微公交", "航班", "长途汽车", "火车"),
				AppHost.texts(home.getWindow().getDecorView()));
		// The home activity must hold the very service instance started above, not another one.
		assertSame(service, home.service);
		// Each of the nine tiles has a cell of its own, wholly on the screen.
		Set<String> cells = new HashSet<>();
		// The ids step by 4 from 1000001005 to 1000001037, which gives (1037 - 1005) / 4 + 1 = 9
		// tiles. Set.add returns false for a position already taken, so two tiles at one spot fail
		// the test.
		for (int id = 1000001005; id <= 1000001037; id += 4) {
			View tile = home.findViewById(id);
			int[] at = new int[2];
			tile.getLocationInWindow(at);
			assertTrue(cells.add(at[0] + "," + at[1]));
			// Each tile's right and bottom edges must lie within 720 by 1280.
			assertTrue(at[0] + tile.getWidth() <= 720 && at[1] + tile.getHeight() <= 1280);
		}
		// The city code must already be stored by the time openHome has returned.
		assertEquals("0536", PrefsUtils.getString(app, "SelectCityCode", null));
	}

	@Test
	public void eachTileOpensItsScreenWhoseBackReturnsHome() {
		MelreTorService service = AppHost.startService();
		// LinkedHashMap keeps the taps in insertion order. The three web tiles share one target
		// class, so their screens are told apart by the first text they show.
		Map<String, Class<? extends Activity>> tiles = new LinkedHashMap<>();
		tiles.put("上下班", RoadLineActivity.class);
		tiles.put("道路", NoticeRoadActivity.class);
		tiles.put("停车位", ParkActivity.class);
		tiles.put("自行车", BicycleActivity.class);
		tiles.put("查违章", WzSearchActivity.class);
		tiles.put("航班", WebActivity.class);
		tiles.put("长途汽车", WebActivity.class);
		tiles.put("火车", WebActivity.class);
		for (Map.Entry<String, Class<? extends Activity>> tile : tiles.entrySet()) {
			openHome();
			Activity screen = AppHost.tap(tile.getKey());
			assertEquals(tile.getKey(), tile.getValue(), screen.getClass());
			if (screen instanceof WebActivity) {
				assertEquals(tile.getKey(), AppHost.texts(screen.getWindow().getDecorView()).get(0));
			}
			assertEquals(tile.getKey(), HomePageActivity.class, AppHost.back().getClass());
		}
		openHome();
		// This tile starts nothing: the home screen stays in front and only a toast appears.
		assertEquals(HomePageActivity.class, AppHost.tap("微公交").getClass());
		assertEquals("建设中,敬请期待!", ShadowToast.getTextOfLatestToast());
		// The screens the tiles open keep the same service in static fields, read here by
		// reflection.
		assertSame(service, ReflectionHelpers.getStaticField(ParkActivity.class, "locationService"));
		assertSame(service, ReflectionHelpers.getStaticField(NoticeRoadActivity.class, "service"));
	}
}
