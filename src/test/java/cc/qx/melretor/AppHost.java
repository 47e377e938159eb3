package cc.qx.melretor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import cc.qx.melretor.service.MelreTorService;

import backend.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The host's part of running the app under Robolectric, shared by the tests and the launcher:
 * the stand-in server, the emulated GPS fix and the service binding.
 */
public final class AppHost {

	/** The action with which the screens bind and start MelreTorService. */
	public static final String SERVICE_ACTION = "cc.qx.melretor.service.MelreTorService";

	private AppHost() {
	}

	/**
	 * Gives the emulated GPS a fix: the location manager hands it to the listeners on the GPS
	 * provider and keeps it as the last known fix.
	 */
	public static void setGpsFix(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
	}

	/**
	 * Creates MelreTorService as Android would and answers the screens' bind intent with it.
	 */
	public static MelreTorService startService() {
		Application app = RuntimeEnvironment.getApplication();
		MelreTorService service = Robolectric.setupService(MelreTorService.class);
		Intent intent = new Intent(SERVICE_ACTION);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, MelreTorService.class), service.onBind(intent));
		return service;
	}

	/**
	 * Robolectric refuses every implicit service intent, while Android refuses them only in apps
	 * that target SDK 21 or later. The app targets 19 and binds its service by action, so the host
	 * lets such intents through as Android does. robolectric.properties registers this shadow.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class TargetSdkContextImpl extends ShadowContextImpl {

		@Override
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
					>= Build.VERSION_CODES.LOLLIPOP) {
				super.validateServiceIntent(service);
			}
		}
	}

	/**
	 * Starts the stand-in backend server in-process, once per JVM, on the port that the property
	 * melretor.server.port gives (a free one by default), and points melretor.server at it. The
	 * property is the mark, since each Robolectric sandbox loads its own copy of this class. An
	 * address already set is kept. Returns the server's base URL.
	 */
	public static synchronized String startServer() {
		String url = System.getProperty("melretor.server");
		if (url == null) {
			try {
				url = BackendServer.start(Integer.getInteger("melretor.server.port", 0)).url();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("melretor.server", url);
		}
		return url;
	}
}
