/*
 * Drives UserInf's login as the splash does, and checks the one message it posts to a main-looper
 * handler and the user name it stores. The first test runs against the running backend; the second
 * runs against an address where nothing listens.
 */
package cc.qx.melretor.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import backend.BackendServer;
import cc.qx.melretor.AppHost;
import cc.qx.melretor.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the looper recycles the original message once handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};

	/** Logs the user in as the splash does, and runs the main looper until the handler is told the result. */
	private Message login(String user) throws InterruptedException {
		new UserInf(user, context, handler);
		// Polls for up to 30 s. Each round idles the main looper so that posted results are
		// delivered, then sleeps 10 ms to let the request thread work. Exactly one message is
		// required afterwards.
		for (long end = System.currentTimeMillis() + 30000; messages.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	@Test
	public void loginStoresTheUserAndTellsSuccess() throws Exception {
		AppHost.startServer();
		Message msg = login("13800000000");
		assertEquals(40001, msg.what);
		assertEquals(1, msg.obj);
		assertEquals("13800000000", PrefsUtils.getString(context, "USERNAME", null));
	}

	@Test
	public void loginAgainstAStoppedServerStoresZeroAndTellsFailure() throws Exception {
		String shared = System.getProperty("melretor.server");
		// Starting on port 0 and stopping at once gives the URL of a server that no longer
		// answers. The shared property is saved first and put back in finally, so later tests
		// reach the running backend.
		BackendServer stopped = BackendServer.start(0);
		stopped.stop();
		System.setProperty("melretor.server", stopped.url());
		try {
			Message msg = login("13800000000");
			assertEquals(40001, msg.what);
			assertEquals(2, msg.obj);
			assertEquals("0", PrefsUtils.getString(context, "USERNAME", null));
		} finally {
			if (shared == null) {
				System.clearProperty("melretor.server");
			} else {
				System.setProperty("melretor.server", shared);
			}
		}
	}
}
