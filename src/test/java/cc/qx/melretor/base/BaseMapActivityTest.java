/*
 * Checks that a map screen built on DeviceActivity opens its camera at the city stored in
 * preferences at zoom 14, and dismisses its loading dialog once the main looper has run. It also
 * checks that the screen listens to two sensors while resumed and lets go of both on pause.
 */
package cc.qx.melretor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cc.qx.melretor.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseMapActivityTest {

	/** A map screen set up as the app's screens do it: loading dialog on, map as the content. */
	public static class MapScreen extends DeviceActivity {
		@Override
		public void onCreate(Bundle bundle) {
			// Set before super.onCreate, so the flag is already in place when the base class's
			// onCreate runs.
			showLoadingDialog = true;
			super.onCreate(bundle);
			// The content is set after super.onCreate has returned, and uses the base class's
			// mapView.
			setContentView(mapView);
		}
	}

	@Test
	public void mapStartsAtStoredCityClosesItsDialogOnceLaidOutAndTracksHeadingWhileResumed() {
		Context app = RuntimeEnvironment.getApplication();
		// Stored as "lat,lng" text; the camera asserts below expect exactly these two numbers
		// back.
		PrefsUtils.putString(app, "CityLatLng", "36.7069,119.1618");
		ActivityController<MapScreen> controller = Robolectric.buildActivity(MapScreen.class).setup();
		// Runs what setup posted to the main looper; the dialog is expected to be dismissed only
		// after this.
		shadowOf(Looper.getMainLooper()).idle();

		MapScreen screen = controller.get();
		assertEquals(36.7069, screen.aMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(119.1618, screen.aMap.getCameraPosition().target.longitude, 1e-9);
		assertEquals(14F, screen.getZoom(), 0F);
		// The latest dialog is the loading dialog that showLoadingDialog asked for.
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Two listeners are registered while resumed, and pause must remove both.
		assertEquals(2, shadowOf(sensors).getListeners().size());
		controller.pause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
