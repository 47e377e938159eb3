package cc.qx.melretor;

import backend.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The host's part of running the app under Robolectric, shared by the tests and the launcher:
 * the stand-in server, the emulated GPS fix and the service binding.
 */
public final class AppHost {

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
}
