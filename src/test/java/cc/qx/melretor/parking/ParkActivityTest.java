/*
 * Opens the car-park screen the way the home tile does, with the app's service locating at a fixed
 * GPS point. It then checks the markers and the card, the place search and its history, panning
 * the map, and the drive to a car park. Helpers turn map coordinates into touch points on the map
 * view, send touches there, and run the main looper for set times.
 */
package cc.qx.melretor.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.navi.NaviActivity;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {

	/** In Weifang, beside the Taihua car park: the nearest car parks are not in the data's order. */
	private static final double LAT = 36.7055, LON = 119.1660;

	private Application app;

	private MelreTorService service;

	private ParkActivity park;

	@Before
	public void openFromHomeTile() {
		app = RuntimeEnvironment.getApplication();
		service = AppHost.startService();
		// What the home page's service connection does once bound.
		service.startLocating();
		service.startNaviGps();
		// The first fix lies 0.0002 degrees north of LAT, about 22 m away. Three seconds of idling
		// let the service take it in.
		AppHost.setGpsFix(LAT + 0.0002, LON);
		idleFor(3000);
		// The back test expects this plain Activity to be started when the screen is left.
		ParkActivity.setTargetClass(Activity.class);
		ParkActivity.setLocationService(service);
		// startActivity only records the intent. The controller is built from that intent and
		// created here, and started only after the next fix.
		AppUtil.startActivity(app, ParkActivity.class);
		ActivityController<ParkActivity> screen = Robolectric.buildActivity(ParkActivity.class,
				shadowOf(app).getNextStartedActivity()).create();
		// The GPS reports again, 20 m on, while the map loads; the map shows it as my location.
		AppHost.setGpsFix(LAT, LON);
		park = screen.start().postCreate(null).resume().visible().get();
	}

	@Test
	public void nearbyCarParksShowNearestFirstWithTheFirstOnTheCard() {
		// The titles come in order of distance from LAT, LON.
		assertEquals(Arrays.asList("泰华城停车场", "人民广场地下停车场", "中百大厦停车场"), markerTitles());
		// For this car park the card gives the distance from LAT, LON in whole metres.
		assertCard("泰华城停车场", "奎文区胜利东街泰华城", "" + metresTo(36.7052, 119.1668) + "米");
	}

	@Test
	public void panningFarSearchesAroundTheNewCentre() {
		// Toward the Fuhua amusement park, 2.5 km south-west.
		dragMapTo(new LatLng(36.6960, 119.1410));
		// Waiting 1100 ms lets the search that follows a pan run.
		idleFor(1100);
		assertEquals(Arrays.asList("富华游乐园停车场"), markerTitles());
		assertCard("富华游乐园停车场", "奎文区北海路富华游乐园南门", "2公里");
	}

	@Test
	public void placeSearchPicksAPlaceSearchesAroundItAndKeepsItInTheHistory() {
		// Setting the text starts the place search, and idling lets its results fill the panel;
		// row 1 holds exactly the typed name.
		park.edtSearch.setText("潍坊站");
		idle();
		ListView results = (ListView) park.findViewById(1000006013);
		assertEquals(View.VISIBLE, park.rlResultPanel.getVisibility());
		View row = row(results, 1);
		assertEquals("潍坊站", ((TextView) row.findViewById(1000003005)).getText().toString());
		row.performClick();
		idle();

		assertEquals(View.GONE, park.rlResultPanel.getVisibility());
		assertEquals(Arrays.asList("潍坊站停车场", "十笏园停车场"), markerTitles());
		// The camera centres on the picked place, whose latitude of 36.712 is also what the
		// history keeps.
		assertEquals(36.7120, park.aMap.getCameraPosition().target.latitude, 1e-9);
		park.edtSearch.performClick();
		idle();
		assertEquals(View.VISIBLE, park.rlHistoryPanel.getVisibility());
		assertEquals("潍坊站", ((TextView) row((ListView) park.findViewById(1000006017), 0)
				.findViewById(1000003005)).getText().toString());
	}

	@Test
	public void aPhoneStandingStillHasItsFixOnAScreenOpenedLater() {
		// The phone stays where it is and the car parks are opened again: only the location's
		// reports at its interval bring the fix to the new map.
		park.finish();
		AppUtil.startActivity(app, ParkActivity.class);
		park = Robolectric.buildActivity(ParkActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// Four seconds of idling pass with no new fix being set.
		idleFor(4000);
		pick("潍坊站", 1);
		// Dividing the long metre count by 1000 drops the fraction, so for example 2760 m is shown
		// as 2 kilometres.
		assertCard("潍坊站停车场", "潍城区北宫西街潍坊站", metresTo(36.7115, 119.1022) / 1000 + "公里");
	}

	@Test
	public void tappingAMarkerShowsItsCarParkOnTheCard() {
		// Index 2 is the third marker. The two fields checked after the card show the same fixed
		// text.
		tapMarker(park.aMap.getMarkers().get(2));
		assertCard("中百大厦停车场", "奎文区东风东街中百大厦北侧", "" + metresTo(36.7088, 119.1590) + "米");
		assertEquals("未知", text(1000004003));
		assertEquals("未知", text(1000004006));
	}

	@Test
	public void naviButtonPlansADriveToTheCarParkAndOpensNavigation() {
		tapMarker(park.aMap.getMarkers().get(1));
		// The navigation button plans the drive through the service. The planned path must end at
		// latitude 36.7075.
		park.findViewById(1000004008).performClick();
		idle();
		assertEquals(NaviActivity.class.getName(),
				shadowOf(park).getNextStartedActivity().getComponent().getClassName());
		List<NaviLatLng> path = service.getNaviPath().getCoordList();
		assertEquals(36.7075, path.get(path.size() - 1).getLatitude(), 1e-9);
	}

	@Test
	public void locateMovesToTheLastFixAndBackClosesTheListThenLeaves() {
		// The map is dragged away first, so that the locate button has a move to undo.
		dragMapTo(new LatLng(36.6960, 119.1410));
		park.findViewById(1000006010).performClick();
		assertEquals(LAT, park.aMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(LON, park.aMap.getCameraPosition().target.longitude, 1e-9);

		park.edtSearch.setText("潍坊站");
		idle();
		// Back first closes the open result panel without leaving. Only the second press starts
		// the target class set in setup.
		park.findViewById(1000006003).performClick();
		assertEquals(View.GONE, park.rlResultPanel.getVisibility());
		assertNull(shadowOf(park).getNextStartedActivity());
		park.findViewById(1000006003).performClick();
		assertEquals(Activity.class.getName(),
				shadowOf(park).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyAPanOfAtLeast600MetresSearchesAgainAndANewTouchCancelsIt() {
		List<Marker> before = park.aMap.getMarkers();
		// About 450 m west: no new search.
		dragMapTo(new LatLng(LAT, LON - 0.005));
		idleFor(1100);
		assertEquals(before, park.aMap.getMarkers());
		// 1.1 km from where it last searched, but the finger comes down again within the second.
		dragMapTo(new LatLng(LAT, LON - 0.0123));
		// Pressing down again before the delayed search fires holds it off: two seconds pass with
		// the old markers. The search only runs 1100 ms after the finger lifts.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		idleFor(2000);
		assertEquals(before, park.aMap.getMarkers());
		touch(MotionEvent.ACTION_UP, 10, 10);
		idleFor(1100);
		assertEquals(Arrays.asList("中百大厦停车场", "人民广场地下停车场"), markerTitles());
	}

	@Test
	public void historyHoldsEachPlaceOnceNewestFirstAndClears() {
		pick("潍坊站", 1);
		pick("十笏园", 1);
		pick("潍坊站", 1);
		// Each entry is title|snippet|lat|lon, and entries are joined by commas, newest first.
		// Picking the first place again moves it to the front instead of adding it twice.
		assertEquals("潍坊站|潍城区北宫西街|36.712|119.102,十笏园|潍城区胡家牌坊街|36.711|119.097",
				PrefsUtils.getString(app, "ParkSearchHisRecords", "0"));
		// A place whose name and address hold a comma and a bar is kept whole, and once.
		PoiInfo gate = new PoiInfo();
		gate.setTitle("人民广场,东门");
		gate.setSnippet("东风街|胜利街口");
		gate.setLat(36.7075);
		gate.setLon(119.1625);
		// Saved twice, this place still counts once, so the three rows are the two picked places
		// and this one. Its comma is shown as a full-width comma.
		SearchHistory.saveRecord(app, gate);
		SearchHistory.saveRecord(app, gate);
		park.edtSearch.performClick();
		idle();
		ListView history = (ListView) park.findViewById(1000006017);
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("人民广场，东门", ((TextView) row(history, 0).findViewById(1000003005)).getText().toString());

		// Clearing hides the panel. With nothing kept, a later tap on the search field does not
		// open it again.
		park.findViewById(1000006018).performClick();
		assertEquals(View.GONE, park.rlHistoryPanel.getVisibility());
		park.edtSearch.performClick();
		assertEquals(View.GONE, park.rlHistoryPanel.getVisibility());
	}

	@Test
	public void aPlaceWithNoCarParksNearKeepsTheLastOnesAndSaysSo() {
		List<Marker> before = park.aMap.getMarkers();
		// Index 0 picks the first result. After the toast, the markers must be the very list seen
		// before.
		pick("潍坊学院", 0);
		assertEquals("找不到周边停车位", ShadowToast.getTextOfLatestToast());
		assertEquals(before, park.aMap.getMarkers());
	}

	private void pick(String words, int index) {
		park.edtSearch.setText(words);
		idle();
		row((ListView) park.findViewById(1000006013), index).performClick();
		idle();
	}

	private List<String> markerTitles() {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : park.aMap.getMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	private void assertCard(String name, String address, String distance) {
		assertEquals(name, text(1000004002));
		assertEquals(address, text(1000004007));
		assertEquals(distance, text(1000004005));
	}

	private String text(int id) {
		return ((TextView) park.findViewById(id)).getText().toString();
	}

	private static long metresTo(double lat, double lon) {
		// Rounded metres from LAT, LON, the fix the map shows, to match what the card displays.
		return Math.round(AppUtil.calculateDistance(LAT, LON, lat, lon));
	}

	/** The clickable part of a row as the list shows it. */
	private static View row(ListView list, int index) {
		return list.getChildAt(index).findViewById(1000003002);
	}

	private float[] screenPoint(LatLng point) {
		// Maps linearly across the visible bounds: longitude left to right over the width, and
		// latitude top down over the height, since north is up. A point at the centre of the
		// bounds gives half the width and half the height.
		LatLngBounds shown = park.aMap.getProjection().getVisibleRegion().latLngBounds;
		return new float[] {
				(float) (park.mapView.getWidth() * (point.longitude - shown.southwest.longitude)
						/ (shown.northeast.longitude - shown.southwest.longitude)),
				(float) (park.mapView.getHeight() * (shown.northeast.latitude - point.latitude)
						/ (shown.northeast.latitude - shown.southwest.latitude)) };
	}

	private void tapMarker(Marker marker) {
		float[] at = screenPoint(marker.getPosition());
		touch(MotionEvent.ACTION_DOWN, at[0], at[1] - 3);
		touch(MotionEvent.ACTION_UP, at[0], at[1] - 3);
		idle();
	}

	/** Drags the ground so that centre comes to the middle of the map. */
	private void dragMapTo(LatLng centre) {
		float[] at = screenPoint(centre);
		float midX = park.mapView.getWidth() / 2F, midY = park.mapView.getHeight() / 2F;
		// The finger goes down on the target, moves halfway to the middle, and lifts at the
		// middle. The ground follows the finger, so the target ends up centred.
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_MOVE, (at[0] + midX) / 2, (at[1] + midY) / 2);
		touch(MotionEvent.ACTION_UP, midX, midY);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		park.mapView.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
