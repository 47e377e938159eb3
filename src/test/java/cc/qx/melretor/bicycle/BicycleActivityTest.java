/*
 * Drives BicycleActivity against the in-process server through AppHost. Each test starts with a
 * user name stored, the service bound, a GPS fix given, and the first station search around it
 * already shown as markers. The tests synthesise one-finger touches on the map view, using screen
 * points worked out from the visible bounds, or click views directly, then check the markers, the
 * station card, the last search point and the started navigation. idleUntil and idleFor are shared
 * with the route planner's test.
 */
package cc.qx.melretor.bicycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.navi.NaviActivity;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class BicycleActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private MelreTorService service;
	private BicycleActivity screen;

	/** Runs the main looper until the condition holds, while the app's background tasks run. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	public static void idleFor(long ms) {
		// Advances the looper clock by ms and runs everything due; idleFor(0) runs only what is
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private List<String> stations() {
		List<String> names = new ArrayList<>();
		// Titles come in the map's own marker order, and the assertions compare lists, so order
		// matters.
		for (Marker m : screen.getAMap().getMarkers()) {
			names.add(m.getTitle());
		}
		return names;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Single-pointer event with down time equal to event time and no meta state.
		screen.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Screen point of a map point, from the visible bounds (a small span is near enough linear). */
	private float[] toScreen(LatLng p) {
		LatLngBounds b = screen.getAMap().getProjection().getVisibleRegion().latLngBounds;
		View v = screen.mapView;
		// Linear interpolation inside the visible bounds. x is measured from the west edge and y
		// from the north edge, because screen y grows downward. For example, a point at the
		// bounds' centre longitude maps to width / 2.
		return new float[] {
				(float) ((p.longitude - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude) * v.getWidth()),
				(float) ((b.northeast.latitude - p.latitude) / (b.northeast.latitude - b.southwest.latitude) * v.getHeight()) };
	}

	/** Drags the ground with one finger so that the map centre ends at the given point. */
	private void dragCentreTo(double lat, double lng) {
		// Moving the finger by (centre - target) moves the ground the same way, which brings the
		// target under the centre. If the target is at x=100 and the centre at 180, the finger
		// goes from 180 to 260 = 2*180-100.
		float[] at = toScreen(new LatLng(lat, lng));
		float cx = screen.mapView.getWidth() / 2F, cy = screen.mapView.getHeight() / 2F;
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		touch(MotionEvent.ACTION_MOVE, 2 * cx - at[0], 2 * cy - at[1]);
		touch(MotionEvent.ACTION_UP, 2 * cx - at[0], 2 * cy - at[1]);
	}

	private void tap(Marker marker) {
		float[] at = toScreen(marker.getPosition());
		// The touch is lifted above the marker's position by half its icon's bitmap height.
		float y = at[1] - marker.getIcon().getBitmap().getHeight() / 2F;
		touch(MotionEvent.ACTION_DOWN, at[0], y);
		touch(MotionEvent.ACTION_UP, at[0], y);
	}

	@Before
	public void openWithAFix() throws Exception {
		AppHost.startServer();
		// The user name must be stored before the screen and service read it.
		PrefsUtils.putString(app, "USERNAME", "13800000000");
		service = AppHost.startService();
		screen = Robolectric.buildActivity(BicycleActivity.class).setup().get();
		// Runs what setup posted before the fix exists.
		idleFor(0);
		AppHost.setGpsFix(36.7075, 119.1625);
		// Waits for the first station search around the fix to put its markers on the map.
		idleUntil(() -> !stations().isEmpty());
		// The locate button brings the camera to the fix.
		screen.findViewById(1000022010).performClick();
	}

	@Test
	public void firstFixShowsTheStationsNearMe() {
		// These two titles are expected in exactly this order.
		assertEquals(Arrays.asList("人民广场", "东风街北海路口"), stations());
		assertEquals("人民广场", text(1000021002));
	}

	@Test
	public void onlyADragOf600mOrMoreSearchesAgainAroundTheNewCentre() throws Exception {
		// 0.0045° of longitude at latitude 36.7 is 0.0045 × 111.3 km × cos 36.7° ≈ 0.40 km, below
		// 600 m, so the search point below must stay exactly at the fix.
		dragCentreTo(36.7075, 119.1625 - 0.0045); // about 400 m west
		idleFor(2000);
		assertEquals(36.7075, screen.lastSearchPoint.getLatitude(), 0);
		assertEquals(119.1625, screen.lastSearchPoint.getLongitude(), 0);

		// The shift is 0.0115° north-south (≈1.28 km) and 0.0215° east-west (≈1.92 km), so about
		// 2.3 km in all.
		dragCentreTo(36.6960, 119.1410); // about 2.3 km from the fix
		idleFor(1000);
		LatLonPoint searched = screen.lastSearchPoint;
		// The tolerance allows for the centre reached by the drag being only approximate under the
		// linear projection.
		assertEquals(36.6960, searched.getLatitude(), 1e-4);
		assertEquals(119.1410, searched.getLongitude(), 1e-4);
		// The markers are replaced by the one station found around the new centre.
		idleUntil(() -> stations().equals(Arrays.asList("火车站")));
	}

	@Test
	public void tappingAMarkerShowsItsCardWithBikesToBorrowAndDocksToReturn() {
		// The second marker, which the next asserts expect to be the second station.
		tap(screen.getAMap().getMarkers().get(1));
		assertEquals("东风街北海路口", text(1000021002));
		assertEquals("东风街与北海路交叉口", text(1000021009));
		// The two counts sum to the capacity of 20.
		assertEquals("17", text(1000021006)); // capacity 20
		assertEquals("3", text(1000021008));
	}

	@Test
	public void walkThereOpensNavigationToTheStation() throws Exception {
		screen.findViewById(1000021010).performClick();
		// Navigation starts only after background work, so the test waits for a started activity.
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(NaviActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		List<com.amap.api.navi.model.NaviLatLng> path = service.getNaviPath().getCoordList();
		// The walking path must end at the station's coordinates.
		assertEquals(36.7060, path.get(path.size() - 1).getLatitude(), 1e-9);
		assertEquals(119.1620, path.get(path.size() - 1).getLongitude(), 1e-9);
	}

	@Test
	public void placeSearchCentresThereSearchesStationsAndKeepsAClearableHistory() throws Exception {
		screen.searchEdit.setText("富华游乐园");
		// Typing starts a place search, and the panel shows once results arrive.
		idleUntil(() -> screen.poiPanel.getVisibility() == View.VISIBLE);
		ListView rows = screen.findViewById(1000022013);
		// getView builds a fresh row; clicking its inner view selects the first place found.
		rows.getAdapter().getView(0, null, rows).findViewById(1000003002).performClick();
		idleFor(0);
		LatLng centre = screen.getAMap().getCameraPosition().target;
		// The camera is expected to move exactly to the chosen place.
		assertEquals(36.6960, centre.latitude, 1e-9);
		assertEquals(119.1410, centre.longitude, 1e-9);
		idleUntil(() -> stations().equals(Arrays.asList("火车站")));

		// A place whose name and address hold a comma and a bar is kept whole, and once.
		PoiInfo gate = new PoiInfo();
		gate.setTitle("人民广场,东门");
		gate.setSnippet("东风街|胜利街口");
		gate.setLat(36.7075);
		gate.setLon(119.1625);
		SearchHistory.saveSearchHistory(screen, gate);
		// Saved twice, yet it counts once: the history below holds this place and the one chosen
		// above.
		SearchHistory.saveSearchHistory(screen, gate);
		screen.searchEdit.performClick();
		assertEquals(View.VISIBLE, screen.historyPanel.getVisibility());
		ListView history = screen.findViewById(1000022017);
		assertEquals(2, history.getAdapter().getCount());
		// Newest entry first; the name's ASCII comma comes back as a full-width comma.
		assertEquals("人民广场，东门", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(1000003005)).getText().toString());
		assertEquals("富华游乐园停车场", ((TextView) history.getAdapter().getView(1, null, history)
				.findViewById(1000003005)).getText().toString());
		// Clearing the history leaves nothing to show, so the panel stays hidden on the next
		// click.
		screen.findViewById(1000022018).performClick();
		screen.searchEdit.performClick();
		assertEquals(View.GONE, screen.historyPanel.getVisibility());
	}
}
