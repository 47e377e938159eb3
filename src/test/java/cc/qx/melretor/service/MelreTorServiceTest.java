/*
 * Tests MelreTorService bound the way the screens bind it. Setup starts the service through
 * AppHost, binds it with an intent and drains the looper so the LocalBinder connection delivers
 * the instance. One recorder Handler fills every handler slot the service offers, so each test
 * compares the ordered list of message codes it collected. The tests cover GPS fixes flowing into
 * prefs and the map listener, drive routes for each strategy and for failure, and spoken prompts
 * that depend on the voice switch.
 */
package cc.qx.melretor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.LocationSource;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class MelreTorServiceTest {

	private static final NaviLatLng PEOPLES_SQUARE = new NaviLatLng(36.7075, 119.1625);

	private static final NaviLatLng WEIFANG_STATION = new NaviLatLng(36.7115, 119.1022);

	/**
	 * Codes in arrival order from whichever service handler fired; cleared between route requests.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();

	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	private Application app;

	private MelreTorService service;

	@Before
	public void bindAsTheScreensDo() {
		app = RuntimeEnvironment.getApplication();
		AppHost.startService();
		// A one-element array lets the anonymous connection hand the service out of the callback.
		final MelreTorService[] bound = new MelreTorService[1];
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				bound[0] = ((MelreTorService.LocalBinder) binder).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(AppHost.SERVICE_ACTION);
		app.startService(intent);
		assertTrue(app.bindService(intent, connection, Context.BIND_AUTO_CREATE));
		// Drains the looper so onServiceConnected runs and fills the array before it is read.
		idle();
		service = bound[0];
	}

	@Test
	public void gpsFixWritesCityAndTellsReadyHandlerOnceAndFeedsMap() {
		final List<Location> mapFixes = new ArrayList<Location>();
		service.activate(new LocationSource.OnLocationChangedListener() {
			@Override
			public void onLocationChanged(Location location) {
				mapFixes.add(location);
			}
		});
		service.setLocationReadyHandler(recorder);
		service.setCityChangeHandler(recorder);
		service.startLocating();

		AppHost.setGpsFix(36.7075, 119.1625);
		// Three seconds with no movement let the service repeat the first fix as its "lbs" report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppHost.setGpsFix(36.7090, 119.1585);
		idle();

		assertEquals("0536", PrefsUtils.getString(app, "SelectCityCode", ""));
		assertEquals("潍坊", PrefsUtils.getString(app, "SelectCityName", ""));
		// Holds the most recent fix, written without trailing zeros.
		assertEquals("36.709,119.1585", PrefsUtils.getString(app, "CityLatLng", ""));
		// 80005 once for the first fix; 80004 once, as the city moves off the default 0571.
		assertEquals(Arrays.asList(80005, 80004), messages);
		// The first fix, the "lbs" report of it after 3 s standing still, and the moved one.
		assertEquals(3, mapFixes.size());
		assertEquals(mapFixes.get(0).getLatitude(), mapFixes.get(1).getLatitude(), 0);
		// The map listener receives the very Location object that the service keeps as its last
		// one.
		assertSame(service.getLastLocation(), mapFixes.get(2));
	}

	@Test
	public void driveRouteEachStrategyReportsPathThroughPointsOrFailure() {
		service.setRouteHandler(recorder);
		service.startNaviGps();
		List<NaviLatLng> from = Arrays.asList(PEOPLES_SQUARE);
		List<NaviLatLng> to = Arrays.asList(WEIFANG_STATION);
		for (int strategy = 1; strategy <= 3; strategy++) {
			messages.clear();
			// Strategies 1 to 3 are accepted, each answering 80002 with a path from start to end.
			assertTrue(service.calculateRoute(from, to, strategy, false));
			idle();
			assertEquals(Arrays.asList(80002), messages);
			assertEquals(strategy, service.getStrategy());
			assertEquals(Arrays.asList(PEOPLES_SQUARE, WEIFANG_STATION),
					service.getNaviPath().getCoordList());
			int length = service.getNaviPath().getAllLength();
			// 5394 m, which the commute screen rounds to 5.4 km.
			assertEquals(5394, length);
			int traffic = 0;
			for (AMapTrafficStatus status : service.getTrafficStatuses()) {
				traffic += status.getLength();
			}
			// The traffic stretches together cover the whole path, to within 5 m.
			assertTrue(Math.abs(traffic - length) <= 5);
		}
		// A strategy outside 1 to 3 is refused at once.
		assertFalse(service.calculateRoute(from, to, 4, false));

		messages.clear();
		// A destination at (0, 0) has no road, so the request is accepted but then answers 80003
		// and leaves no path.
		assertTrue(service.calculateDefaultDriveRoute(from, Arrays.asList(new NaviLatLng(0, 0))));
		idle();
		assertEquals(Arrays.asList(80003), messages);
		assertNull(service.getNaviPath());
	}

	@Test
	public void navigationPromptsReachTtsOnlyWhileVoiceIsOn() {
		service.startNaviGps();
		// A short walk south, about 386 m, matching the first prompt below.
		assertTrue(service.calculateWalkRoute(PEOPLES_SQUARE, new NaviLatLng(36.7041, 119.1634)));
		idle();

		service.setVoiceEnabled(true);
		AMapNavi.getInstance(app).startNavi(AMapNavi.GPSNaviMode);
		// An hour of simulated time lets the navigation reach arrival.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		List<String> spoken = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TtsService")) {
			spoken.add(item.msg);
		}
		assertEquals(Arrays.asList("向南行驶386米", "到达目的地"), spoken);

		service.setVoiceEnabled(false);
		AMapNavi.getInstance(app).startNavi(AMapNavi.GPSNaviMode);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		// The log still holds only the two earlier prompts, so the second run with voice off spoke
		// nothing.
		assertEquals(2, ShadowLog.getLogsForTag("TtsService").size());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
