/*
 * Runs the commute screen end to end under Robolectric. Each test saves home and company
 * favourites through FavPointManager, gets the shared service from AppHost, and gives it a GPS
 * fix. It then opens RoadLineActivity and drains the main looper so that route planning, drawing
 * and screen changes finish before the asserts. A screen reached by a click is built from the
 * intent its predecessor recorded (startNext), so a flow such as commute screen, search and back
 * runs within one test. State that steps share lives in the service (strategy, last path), in
 * RoadLinePointStore (direction flag, chosen route) and in the favourites table or server.
 */
package cc.qx.melretor.roadline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.NaviLatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.navi.NaviActivity;
import cc.qx.melretor.navi.NaviSearchActivity;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointItem;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.sqlitedb.PointsDao;
import cc.qx.melretor.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class RoadLineActivityTest {

	/** Home at the People's Square and company at the station, in Weifang (0536). */
	static final double[] HOME = {36.7075, 119.1625};
	/**
	 * About 0.06 degrees of longitude west of HOME at nearly the same latitude, which the routes
	 * report as 5.4 km heading west.
	 */
	static final double[] COMPANY = {36.7120, 119.1020};

	/**
	 * Shared by FavPointManager, PointsDao and the prefs calls so they all see the same storage.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private MelreTorService service;

	@Before
	public void serviceRuns() {
		// Each test gets the running service before doing anything else, so the helpers below can
		// drive locating and read strategy and path from it.
		service = AppHost.startService();
	}

	/** The home page has started the service locating, and it has a fix near home. */
	private void locatedNearHome() {
		service.startLocating();
		fixNearHome();
	}

	private static void fixNearHome() {
		// Offsets the fix by 0.0005 degrees north and west of HOME, which is about 55 m by 45 m.
		// That puts it roughly 71 m from home, as the go-home test asserts.
		AppHost.setGpsFix(HOME[0] + 0.0005, HOME[1] - 0.0005);
		// Drains the looper so the fix reaches the service's listeners before the caller
		// continues.
		idle();
	}

	@Test
	public void commuteScreenPlansThreeRoutesToWorkFromNearHome() {
		// Type 1 marks home and type 2 marks company, as the server check in the next test
		// confirms for type 1.
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		// Started cold, as by MainActivity's flag "zijia": routes wait for the first fix.
		RoadLineActivity.setReturnActivity(null);
		RoadLineActivity activity = open();
		// With no fix yet, the setup overlay still covers the screen.
		assertEquals(View.VISIBLE, activity.overlayLayer.getVisibility());
		fixNearHome();

		assertEquals(View.GONE, activity.overlayLayer.getVisibility());
		// Flag "2" is the to-work direction; directionAt shows that "2" makes the company the end
		// point.
		assertEquals("2", RoadLinePointStore.loadAddressFlag(activity));
		// The three routes are requested with strategies in turn, and 3 is the last one asked for.
		assertEquals(3, service.getStrategy());
		// Index 1 of the coordinate list is the destination, since a path's list runs from start
		// to end.
		assertEquals(COMPANY[1], service.getNaviPath().getCoordList().get(1).getLongitude(), 1e-9);
		for (TextView value : new TextView[] {activity.route1Value, activity.route2Value,
				activity.route3Value}) {
			// All three strategies yield the same 5394 m here, so each tab shows 5.4 km.
			assertEquals("5.4公里", value.getText().toString());
		}
		assertTrue(activity.route1Unit.getText().toString().matches("\\d+分钟"));
		assertEquals("向西行驶", text(activity, 1000016030));
		assertTrue(text(activity, 1000016031).matches("平均速度:\\d+公里/小时"));
		// Routes 2 and 3 under their white wash, then route 1 on top: base, traffic, arrows.
		List<Integer> colours = colours(activity);
		assertEquals(2, Collections.frequency(colours, RoadLineActivity.routeColors[5]));
		// Position of route 1's last routeColors[4] line; it must come after the last wash line,
		// so route 1 is drawn on top.
		int last = colours.lastIndexOf(RoadLineActivity.routeColors[4]);
		assertTrue(last > colours.lastIndexOf(RoadLineActivity.routeColors[5]));
		// subList skips the final polyline and checks the lines drawn after route 1's base for a
		// routeColors[2] line.
		assertTrue(colours.subList(last + 1, colours.size() - 1).contains(RoadLineActivity.routeColors[2]));
		assertEquals(2, activity.aMap.getMarkers().size());
	}

	@Test
	public void homeSetFromTheSetupOverlayIsSavedHereAndOnTheServerAndPlanned() throws Exception {
		String user = logIn();
		// Only the company is saved here, so the screen opens on the setup overlay, which asks for
		// a home.
		locatedNearHome();
		saveFavourites(item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();
		assertEquals(View.VISIBLE, activity.overlayLayer.getVisibility());

		activity.findViewById(1000016052).performClick();
		NaviSearchActivity search = startNext(activity, NaviSearchActivity.class);
		ListView nearby = (ListView) search.findViewById(1000017011);
		// Picks the first nearby place around the fix; for this fix it is the car park named
		// below.
		nearby.getChildAt(0).findViewById(1000018001).performClick();
		RoadLineActivity back = startNext(search, RoadLineActivity.class);

		assertEquals("人民广场地下停车场", back.homeAddressText.getText().toString());
		assertEquals(View.VISIBLE, back.homeEditButton.getVisibility());
		assertEquals(View.GONE, back.overlayLayer.getVisibility());
		assertEquals("5.4公里", back.route1Value.getText().toString());
		FavPointDto served = fetch(user);
		// The server's list keeps the company first and appends the new home, with type 1 and
		// HOME's longitude, as the second entry.
		assertEquals(2, served.getFav().size());
		assertEquals(1, served.getFav().get(1).getType());
		assertEquals(HOME[1], served.getFav().get(1).getLon(), 1e-9);
	}

	@Test
	public void placeSearchShowsNumberedPlacesNearbyAndKeywordResultsOfTheCity() {
		logIn();
		locatedNearHome();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();
		activity.findViewById(1000016064).performClick();
		NaviSearchActivity search = startNext(activity, NaviSearchActivity.class);

		List<Marker> markers = search.aMap.getMarkers();
		// The seven markers match the seven rows of the nearby list, one per place.
		assertEquals(7, markers.size());
		assertEquals("人民广场地下停车场", markers.get(0).getTitle());
		ListView nearby = (ListView) search.findViewById(1000017011);
		assertEquals(7, nearby.getAdapter().getCount());
		// Rows are numbered from 1, so the second row reads "2.".
		assertEquals("2.", ((TextView) nearby.getChildAt(1).findViewById(1000018003)).getText().toString());

		((TextView) search.findViewById(1000017009)).setText("停车场");
		// Drains the looper so the keyword search triggered by the text change completes.
		idle();
		ListView tips = (ListView) search.findViewById(1000017013);
		assertEquals(View.VISIBLE, search.findViewById(1000017012).getVisibility());
		assertEquals(6, tips.getAdapter().getCount());
		((TextView) search.findViewById(1000017009)).setText("");
		idle();
		// Clearing the keyword hides the tips list and brings the nearby list back.
		assertEquals(View.GONE, search.findViewById(1000017012).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(1000017010).getVisibility());

		((TextView) search.findViewById(1000017009)).setText("十笏园");
		idle();
		assertEquals(2, tips.getAdapter().getCount());
		// Tapping the second tip returns to the commute screen with that place filled in as the
		// company address.
		tips.getChildAt(1).findViewById(1000017001).performClick();
		RoadLineActivity back = startNext(search, RoadLineActivity.class);
		assertEquals("十笏园", back.companyAddressText.getText().toString());
	}

	@Test
	public void favouritesComeFromTheLocalTableElseFromTheServerAndSavingWritesBoth() throws Exception {
		String user = logIn();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		// A null handler is enough here, because only the local load and save are used and neither
		// posts an answer.
		FavPointManager manager = new FavPointManager(app, null);
		assertEquals("潍坊站", manager.loadFavPoint("0536").getFav().get(1).getTitle());

		// Without the local copy the points come back from the server, and are kept again.
		new PointsDao(app).savePoints(null, user);
		// With the local copy removed, the load finds nothing until the server's answer is kept
		// again.
		assertNull(manager.loadFavPoint("0536"));
		FavPointDto served = fetch(user);
		assertEquals("潍坊站", served.getFav().get(1).getTitle());
		assertEquals(COMPANY[0], served.getFav().get(1).getLat(), 1e-9);
		// The fetch above stored the server's points locally, so the same load now succeeds.
		assertEquals("人民广场", manager.loadFavPoint("0536").getFav().get(0).getTitle());
	}

	@Test
	public void switchingToGoHomePlansAgainTheOtherWay() {
		locatedNearHome();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();

		// Switches the commute direction, which plans all three routes again toward home.
		activity.findViewById(1000016035).performClick();
		idle();

		assertEquals("1", RoadLinePointStore.loadAddressFlag(activity));
		assertEquals(HOME[1], activity.naviEndLatLng.getLongitude(), 1e-9);
		assertEquals(HOME[1], service.getNaviPath().getCoordList().get(1).getLongitude(), 1e-9);
		assertEquals(3, service.getStrategy());
		// The fix lies about 71 m from HOME (55 m north and 45 m east), so the tab shows metres
		// instead of kilometres.
		assertEquals("71米", activity.route1Value.getText().toString());
		// The old lines are gone: three routes of one stretch each, two of them washed out.
		assertEquals(3 * 3 + 2, activity.aMap.getPolylines().size());
	}

	@Test
	public void chosenRouteIsHighlightedDrawnOnTopAndRemembered() {
		locatedNearHome();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();

		activity.findViewById(1000016016).performClick();
		assertEquals("2", RoadLinePointStore.loadNaviRouteType(activity));
		// The chosen route's tab takes the highlight colour, while the others turn grey.
		assertEquals(Color.rgb(255, 69, 0), activity.route2Value.getCurrentTextColor());
		assertEquals(Color.rgb(153, 153, 153), activity.route1Value.getCurrentTextColor());
		List<Integer> colours = colours(activity);
		assertEquals(2, Collections.frequency(colours, RoadLineActivity.routeColors[5]));
		assertTrue(colours.lastIndexOf(RoadLineActivity.routeColors[4])
				> colours.lastIndexOf(RoadLineActivity.routeColors[5]));

		// The three routes share one line here; a tap on it picks the first.
		View map = activity.mapView;
		// All three routes run through the map centre here, so a tap there lands on their shared
		// line.
		float x = map.getWidth() / 2F;
		float y = map.getHeight() / 2F;
		// A down event followed by an up event 10 ms later at the same point makes a tap, not a
		// drag.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("1", RoadLinePointStore.loadNaviRouteType(activity));
		assertEquals(Color.rgb(255, 69, 0), activity.route1Value.getCurrentTextColor());

		activity.findViewById(1000016021).performClick();
		// A freshly opened screen reads the stored choice and highlights route 3 without any
		// click.
		RoadLineActivity again = open();
		assertEquals(Color.rgb(255, 69, 0), again.route3Value.getCurrentTextColor());
	}

	@Test
	public void navigationRunsTheChosenRouteWithSpokenPromptsAndBackLeaves() {
		locatedNearHome();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();
		activity.findViewById(1000016016).performClick();

		activity.findViewById(1000016032).performClick();
		idle();
		// Starting navigation asks again for the chosen route's strategy, 2.
		assertEquals(2, service.getStrategy());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NaviActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<NaviActivity> navi = Robolectric.buildActivity(NaviActivity.class, intent).setup();
		// An hour of simulated time lets the navigation run to arrival and log every spoken
		// prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		assertEquals(Arrays.asList("向西行驶5.4公里", "到达目的地"), spoken());

		navi.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(navi.get().isFinishing());
		// Driving the controller through destroy produces the exit prompt that follows the back
		// key.
		navi.pause().stop().destroy();
		assertEquals(Arrays.asList("向西行驶5.4公里", "到达目的地", "退出导航"), spoken());
	}

	@Test
	public void locateMovesTheCameraToTheLastFix() {
		locatedNearHome();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();
		LatLng fix = new LatLng(service.getLastLocation().getLatitude(),
				service.getLastLocation().getLongitude());
		// Before the click, the camera frames the routes and sits more than 0.01 degrees of
		// longitude from the fix.
		assertTrue(Math.abs(activity.aMap.getCameraPosition().target.longitude - fix.longitude) > 0.01);

		activity.findViewById(1000016037).performClick();

		assertEquals(fix.latitude, activity.aMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(fix.longitude, activity.aMap.getCameraPosition().target.longitude, 1e-9);
	}

	@Test
	public void directionByDistanceToHomeOrCompanyElseByHour() {
		locatedNearHome();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();
		// directionAt changes the default time zone, so it is restored in finally for later tests.
		TimeZone zone = TimeZone.getDefault();
		try {
			// 0.005 degrees east of the company means near the company, so the direction is home
			// even at 8 in the morning.
			activity.currentPoi.setLon(COMPANY[1] + 0.005);
			assertEquals("1", directionAt(activity, 8));
			assertEquals("人民广场", activity.endPoi.getTitle());
			// 0.01 degrees west of HOME is about 0.9 km from home and 4.5 km from the company, so
			// the direction is work even at 20.
			activity.currentPoi.setLon(HOME[1] - 0.01);
			assertEquals("2", directionAt(activity, 20));
			assertEquals("潍坊站", activity.endPoi.getTitle());
			// About 3 km from both: mornings go to work, afternoons home.
			activity.currentPoi.setLon((HOME[1] + COMPANY[1]) / 2);
			assertEquals("2", directionAt(activity, 6));
			assertEquals("1", directionAt(activity, 18));
			assertEquals("人民广场", activity.endPoi.getTitle());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void tabShowsDistanceInMetresOrKilometresAndTimeInMinutesOrHours() {
		locatedNearHome();
		RoadLineActivity activity = open();
		List<NaviLatLng> start = Arrays.asList(new NaviLatLng(HOME[0], HOME[1]));
		// Each case gives a destination and the two texts expected on route 1's tab.
		String[][] cases = {
				// destination, the tab's two texts
				{"36.7075", "119.1635", "89米", "<1分钟"},
				{"36.7120", "119.1020", "5.4公里", "13分钟"},
				{"36.0671", "120.3826", "130.4公里", "4.7小时"}};
		for (String[] c : cases) {
			service.calculateRoute(start, Arrays.asList(new NaviLatLng(Double.valueOf(c[0]),
					Double.valueOf(c[1]))), 1, false);
			// Drains the looper so the route result reaches the screen before its tab is read.
			idle();
			assertEquals(c[2], activity.route1Value.getText().toString());
			assertEquals(c[3], activity.route1Unit.getText().toString());
		}
	}

	@Test
	public void failedRouteRequestsTryTheNextStrategyAndNavigationSaysSo() {
		locatedNearHome();
		// A company beyond the area that the roads cover.
		saveFavourites(item(1, "人民广场", HOME), item(2, "远方", new double[] {60, 119.1}));
		RoadLineActivity activity = open();

		assertEquals(3, service.getStrategy());
		assertNull(service.getNaviPath());
		assertEquals("", activity.route1Value.getText().toString());
		assertEquals(0, activity.aMap.getPolylines().size());

		activity.findViewById(1000016032).performClick();
		idle();
		// Without a path, starting navigation shows this toast and starts no screen.
		assertEquals("路径计算失败，请检查网络或输入地址信息是否正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aThirdRouteThatFailsLeavesTheFirstTwoDrawn() {
		// Locating starts without a fix, so planning only begins once the fix arrives after
		// open().
		service.startLocating();
		saveFavourites(item(1, "人民广场", HOME), item(2, "潍坊站", COMPANY));
		RoadLineActivity activity = open();
		AppHost.setGpsFix(HOME[0] + 0.0005, HOME[1] - 0.0005);
		// Runs queued tasks one at a time until route 2 has been requested, capped at 100 steps so
		// that the loop cannot spin forever.
		for (int i = 0; i < 100 && service.getStrategy() != 2; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Route 2 is under way; route 3 is then asked for to a point beyond the roads.
		activity.naviEndLatLngs.set(0, new NaviLatLng(60, 119.1));
		idle();

		assertEquals(3, service.getStrategy());
		assertEquals("", activity.route3Value.getText().toString());
		List<Integer> colours = colours(activity);
		// Only route 2 is washed out, because route 3 never drew.
		assertEquals(1, Collections.frequency(colours, RoadLineActivity.routeColors[5]));
		assertTrue(colours.lastIndexOf(RoadLineActivity.routeColors[4])
				> colours.lastIndexOf(RoadLineActivity.routeColors[5]));
		// Route 1 stays the highlighted choice when route 3 fails.
		assertEquals(Color.rgb(255, 69, 0), activity.route1Value.getCurrentTextColor());
	}

	/** Lets the screen pick the direction at the given local hour; returns AddressFlag. */
	private static String directionAt(RoadLineActivity activity, int hour) {
		// Finds the zone offset that makes the local hour equal the wanted one. For example,
		// wanting 6 at 20 UTC gives floorMod(-14, 24) = 10, so GMT+10 is used.
		int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
		// Offsets above 12 are written as negative zones. For example, an offset of 20 becomes
		// GMT-4, which keeps the zone ID within the usual range.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
		RoadLineActivity.updateCommuteDirection(activity, true);
		return RoadLinePointStore.loadAddressFlag(activity);
	}

	/** A user whom the server knows, as after the splash's login. */
	private String logIn() {
		AppHost.startServer();
		// A fresh name in each test keeps server records from one test out of another.
		String user = "u" + System.nanoTime();
		// The favourites code reads this pref to know which user to save and fetch for.
		PrefsUtils.putString(app, "USERNAME", user);
		return user;
	}

	/** The user's favourites as the server answers them, once the uploads are through. */
	private FavPointDto fetch(String user) throws InterruptedException {
		final List<Message> answers = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copies the message, because the looper recycles the original once handleMessage
				// returns.
				answers.add(Message.obtain(msg));
			}
		};
		new FavPointManager(app, handler).fetchFavPoints("0536");
		// The answer needs real time to arrive, so the loop alternates draining the looper with
		// short sleeps, giving up after 30 s.
		for (long end = System.currentTimeMillis() + 30000; answers.isEmpty()
				&& System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(10);
		}
		// Only the first answer is used; its what code and its FavPointDto payload are checked.
		assertEquals(1100004, answers.get(0).what);
		return (FavPointDto) answers.get(0).obj;
	}

	private static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// Drains pending work first so the click's startActivity has been recorded.
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the next screen from the recorded intent so that its extras reach it.
		T next = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return next;
	}

	/**
	 * Returns the colours in the order getPolylines gives them; the tests treat a later index as
	 * drawn on top.
	 */
	private static List<Integer> colours(RoadLineActivity activity) {
		List<Integer> colours = new ArrayList<Integer>();
		for (Polyline line : activity.aMap.getPolylines()) {
			colours.add(line.getColor());
		}
		return colours;
	}

	private static String text(RoadLineActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		// ShadowLog keeps every entry for the test, so the list grows with each prompt and is
		// never cleared here.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TtsService")) {
			texts.add(item.msg);
		}
		return texts;
	}

	private RoadLineActivity open() {
		// Built without an intent, as when the screen is opened from the home page.
		RoadLineActivity activity = Robolectric.buildActivity(RoadLineActivity.class).setup().get();
		idle();
		return activity;
	}

	private void saveFavourites(FavPointItem... items) {
		FavPointDto dto = new FavPointDto();
		dto.setCityCode("0536");
		dto.setUtype("3");
		List<FavPointItem> fav = new ArrayList<FavPointItem>();
		for (FavPointItem item : items) {
			fav.add(item);
		}
		dto.setFav(fav);
		// When a user is logged in, this save also reaches the server, as the favourites test
		// shows by fetching it back.
		new FavPointManager(app, null).saveFavPoint(dto, "0536");
	}

	private static FavPointItem item(int type, String title, double[] at) {
		FavPointItem item = new FavPointItem();
		item.setType(type);
		item.setTitle(title);
		// The snippet repeats the title.
		item.setSnippet(title);
		item.setLat(at[0]);
		item.setLon(at[1]);
		return item;
	}

	private static void idle() {
		// Runs only tasks that are already due; delayed ones need idleFor to advance the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
