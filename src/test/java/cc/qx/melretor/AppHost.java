package cc.qx.melretor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import cc.qx.melretor.service.MelreTorService;

/**
 * The host's part of running the app under Robolectric, shared by the tests and the launcher:
 * the stand-in server, the emulated GPS fix and the service binding, and the activity stack that
 * Android keeps (Robolectric only records the screens that the app starts).
 */
public final class AppHost {

	/** The action with which the screens bind and start MelreTorService. */
	public static final String SERVICE_ACTION = "cc.qx.melretor.service.MelreTorService";

	/** The screens started since {@link #start}, bottom first. */
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** The emulated GPS's fix, or null before one is given. */
	private static Location fix;

	private AppHost() {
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

	/**
	 * Gives the emulated GPS a fix: the location manager hands it to the listeners on the GPS
	 * provider and keeps it as the last known fix. While {@link #run} runs, the GPS reports it again
	 * once a second, as a device does.
	 */
	public static void setGpsFix(double latitude, double longitude) {
		fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(10);
		reportFix();
	}

	private static void reportFix() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(new Location(fix));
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
	 * Starts the app at the screen that the intent names, on a new stack and with no GPS fix yet,
	 * and returns it shown.
	 */
	public static Activity start(Intent intent) {
		stack.clear();
		fix = null;
		launch(intent);
		return shown();
	}

	/** The screen on top, or null once every screen has finished. */
	public static Activity shown() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper for at least the given clock time and then until the background tasks
	 * and the looper are quiet (30 s at most), opening each screen that the app starts and closing
	 * each one that finishes, as Android would. Returns the screen now shown.
	 */
	public static Activity run(long millis) {
		long deadline = System.currentTimeMillis() + 30000;
		for (long clock = 0;; clock += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (fix != null && clock % 1000 == 0) {
				reportFix();
			}
			boolean changed = follow();
			if (clock >= millis && !changed && quiet() || System.currentTimeMillis() > deadline) {
				return shown();
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return shown();
			}
		}
	}

	/** Taps the clickable view that holds the shown text on the screen on top, then runs the looper. */
	public static Activity tap(String text) {
		View view = find(shown().getWindow().getDecorView(), text);
		if (view == null) {
			throw new IllegalArgumentException("no \"" + text + "\" on " + shown().getClass().getName());
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		return run(0);
	}

	/** Presses the back key on the screen on top, then runs the looper. */
	public static Activity back() {
		Activity screen = shown();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(0);
	}

	/** The texts shown in the view and its children, in drawing order; a web page's is its address. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			texts.add(((WebView) view).getUrl());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the screens started and closes the ones finished since the last call; true if any. */
	private static boolean follow() {
		boolean changed = false;
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			launch(intent);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				close(i);
				changed = true;
			}
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private static void launch(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			return; // no screen answers an intent that names none
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i) {
						close(stack.size() - 1);
					}
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** Destroys the screen at index i; the one under it comes back when it was on top. */
	private static void close(int i) {
		ActivityController<? extends Activity> controller = stack.remove(i);
		if (i == stack.size()) {
			controller.pause().stop();
			if (!stack.isEmpty() && !shown().isFinishing()) {
				stack.get(i - 1).restart().resume();
			}
		}
		controller.destroy();
	}

	/**
	 * True when no AsyncTask is running or waiting and the main looper has nothing due. A task
	 * started with execute() holds the serial executor's active slot from its start until it has
	 * posted its result, even while the pool's thread has not yet picked it up.
	 */
	private static boolean quiet() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		synchronized (AsyncTask.SERIAL_EXECUTOR) {
			if (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null) {
				return false;
			}
		}
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle()
				&& shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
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
	 * Robolectric refuses the GpsStatus listeners above SDK 30 whatever the app targets, while
	 * Android refuses them only in apps that target SDK 31 or later. The app targets 19 and its
	 * location engine listens to the GPS status, so the host takes them as Android does (the emulated
	 * GPS sends no status).
	 * robolectric.properties registers this shadow.
	 */
	@Implements(LocationManager.class)
	public static class TargetSdkLocationManager extends ShadowLocationManager {

		@Implementation
		@Override
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			return true;
		}

		@Implementation
		@Override
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		}
	}
}
