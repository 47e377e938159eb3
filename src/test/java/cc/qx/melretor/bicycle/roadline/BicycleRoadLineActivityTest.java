/*
 * Tests BicycleRoadLineActivity, which plans a walk to a bike station and a ride to another. Setup
 * starts the service locating with a GPS fix, saves home and company favourite points, opens the
 * screen and waits until a start station is stored. Tests act through clicks and by posting
 * messages straight to the screen's uiHandler. They then check what RoadLinePointStore holds, the
 * route lengths and polylines, and the counts and low-count badge shown in the notice and bottom
 * panels.
 */
package cc.qx.melretor.bicycle.roadline;

import static cc.qx.melretor.bicycle.BicycleActivityTest.idleFor;
import static cc.qx.melretor.bicycle.BicycleActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointItem;
import cc.qx.melretor.roadline.FavPointManager;
import cc.qx.melretor.roadline.RoadLinePointStore;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.PrefsUtils;
import cc.qx.melretor.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class BicycleRoadLineActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private BicycleRoadLineActivity screen;

	/**
	 * The title doubles as the snippet; setup uses type 1 for home and type 2 for company.
	 */
	private static FavPointItem fav(int type, String title, double lat, double lon) {
		FavPointItem item = new FavPointItem();
		item.setType(type);
		item.setTitle(title);
		item.setSnippet(title);
		item.setLat(lat);
		item.setLon(lon);
		return item;
	}

	private static BicycleDto station(String id, String name, double lat, double lng, int capacity, int availbike) {
		// Gson reads the unquoted names and single-quoted values, so every number arrives as text.
		// For example, station("B", "近站", 36.708, 119.163, 20, 5) gives capacity '20' and
		// availbike '5'.
		return new Gson().fromJson("{id:'" + id + "',name:'" + name + "',address:'" + name + "',lat:'" + lat
				+ "',lng:'" + lng + "',capacity:'" + capacity + "',availbike:'" + availbike + "'}", BicycleDto.class);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// Runs what the click posted to the main looper.
		idleFor(0);
	}

	/** The service located, home and company saved as the search screen saves them, the planner opened. */
	@Before
	public void open() throws Exception {
		AppHost.startServer();
		PrefsUtils.putString(app, "USERNAME", "13800000000");
		MelreTorService service = AppHost.startService();
		// Locating starts before the fix is given, so the fix reaches the service's listener.
		service.startLocating();
		AppHost.setGpsFix(36.7075, 119.1625);
		idleFor(0);
		FavPointDto favs = new FavPointDto();
		favs.getFav().addAll(Arrays.asList(fav(1, "家", 36.7210, 119.1500), fav(2, "公司", 36.6970, 119.1380)));
		new FavPointManager(app, null).saveFavPoint(favs, "0536");
		screen = Robolectric.buildActivity(BicycleRoadLineActivity.class).setup().get();
		// The screen stores its start station only after its background search, so the test waits
		// for that.
		idleUntil(() -> RoadLinePointStore.loadBicycleStartPoint(app) != null);
	}

	@Test
	public void plansAWalkToTheNearestStationThenARideAndPollsTheirCounts() throws Exception {
		assertEquals(View.GONE, screen.findViewById(1000027020).getVisibility());
		assertEquals("人民广场", RoadLinePointStore.loadBicycleStartPoint(app).getTitle());
		// The card's button label before a start is chosen.
		assertEquals("设为出发点", text(screen.bicycleCard, 1000029013));

		// The first click on the card's button makes the shown station the start; the end station
		// and walk route follow in the background.
		screen.bicycleCard.findViewById(1000029012).performClick();
		idleUntil(() -> RoadLinePointStore.loadBicycleEndPoint(app) != null && screen.walkLength > 0);
		// The stored address flag decides which favourite the end station was looked up near. The
		// test expects "1" to give the station near home, and anything else the one near the
		// company.
		boolean home = "1".equals(RoadLinePointStore.loadAddressFlag(app));
		String end = home ? "东风街北海路口" : "火车站";
		assertEquals(end, RoadLinePointStore.loadBicycleEndPoint(app).getTitle());
		assertEquals("设为目的地", text(screen.bicycleCard, 1000029013));
		// The walk route must end at the start station's coordinates.
		LatLng walkEnd = screen.routePointsA.get(screen.routePointsA.size() - 1);
		assertEquals(36.7060, walkEnd.latitude, 1e-9);
		assertEquals(119.1620, walkEnd.longitude, 1e-9);

		// The second click on the card's button plans the ride.
		screen.bicycleCard.findViewById(1000029012).performClick();
		idleUntil(() -> screen.rideLength > 0);
		assertEquals(2, screen.getAMap().getPolylines().size()); // the ride, base and texture
		assertEquals("人民广场-" + end, text(screen.noticePanel, 1000030002));
		// The expected text is built from the lengths themselves, so this checks the format and
		// that the total is walk plus ride.
		assertEquals("总长度" + (screen.walkLength + screen.rideLength) + "米 ,步行至起点" + screen.walkLength
				+ "米,起点至终点骑行" + screen.rideLength + "米", text(screen.noticePanel, 1000030005));

		// Advances the clock 7 s for the polled counts, then waits until both count texts are
		// filled.
		idleFor(7000);
		idleUntil(() -> screen.endAddressText.length() > 0 && screen.startAddressText.length() > 0);
		assertEquals("出发点可借9/可还21", screen.startAddressText.getText().toString());
		// Each pair sums to that station's capacity: 9+21 at the start, and 17+3 or 25+15 at the
		// end.
		assertEquals(home ? "目的地可借17/可还3" : "目的地可借25/可还15", screen.endAddressText.getText().toString());
	}

	@Test
	public void picksTheStationNearestTheReferencePointWhateverTheListOrder() {
		// The far station comes first, so list order cannot pick it. Relative to the fix given in
		// setup, B is about 70 m away and A about 1.7 km.
		screen.uiHandler.obtainMessage(10006, Arrays.asList(station("A", "远站", 36.7200, 119.1520, 20, 5),
				station("B", "近站", 36.7080, 119.1630, 20, 5))).sendToTarget();
		idleFor(0);
		assertEquals("B", RoadLinePointStore.loadBicycleStartPoint(app).getId());
		assertEquals("近站", text(screen.bicycleCard, 1000029002));
	}

	@Test
	public void lowCountNoticeRisesBelowTheThresholdsUnlessTheCountsPanelIsClosed() {
		View badge = screen.noticePanel.findViewById(1000030004);
		String id = RoadLinePointStore.loadBicycleStartPoint(app).getId();
		// Thresholds 3 and 3 by default: 3 to borrow and 17 to return are not below them.
		screen.uiHandler.obtainMessage(10011, Arrays.asList(station(id, "人民广场", 36.706, 119.162, 20, 3))).sendToTarget();
		// With availbike 3 and capacity 20, the counts are 3 to borrow and 17 to return.
		idleFor(0);
		assertEquals("出发点可借3/可还17", screen.startAddressText.getText().toString());
		assertEquals(View.GONE, badge.getVisibility());
		// After this click, 3 bikes to borrow is below the threshold of 4, so the same counts
		// raise the badge.
		click(1000027048); // borrow threshold up to 4
		screen.uiHandler.obtainMessage(10011, Arrays.asList(station(id, "人民广场", 36.706, 119.162, 20, 3))).sendToTarget();
		idleFor(0);
		assertEquals(View.VISIBLE, badge.getVisibility());

		// The notice button clears the badge and opens the counts; again, it closes them, and
		// while closed no notice rises: here 2 docks to return, below 3.
		screen.noticePanel.findViewById(1000030003).performClick();
		idleFor(0);
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(View.VISIBLE, screen.bottomInfoPanel.getVisibility());
		screen.noticePanel.findViewById(1000030003).performClick();
		idleFor(0);
		assertEquals(View.GONE, screen.bottomInfoPanel.getVisibility());
		// availbike 18 leaves 20 - 18 = 2 docks, below 3, but the counts panel is closed.
		screen.uiHandler.obtainMessage(10011, Arrays.asList(station(id, "人民广场", 36.706, 119.162, 20, 18))).sendToTarget();
		idleFor(0);
		assertEquals(View.GONE, badge.getVisibility());
		// Reopens the counts, so the same message now raises the badge.
		screen.noticePanel.findViewById(1000030003).performClick();
		screen.uiHandler.obtainMessage(10011, Arrays.asList(station(id, "人民广场", 36.706, 119.162, 20, 18))).sendToTarget();
		idleFor(0);
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void rentalRecordsOpenTheRecordsPageForTheUser() {
		// The started intent is only recorded by Robolectric and is checked here without AppHost.
		click(1000027006);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The records page is built by hand from the recorded intent.
		WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		WebView web = page.findViewById(1000002003);
		// The page address must end with the stored user name as its last path segment.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/13800000000"));
		assertEquals("租车记录", text(page.getWindow().getDecorView(), 1000000004));
	}
}
