package cc.qx.melretor;

/**
 * The host's part of running the app under Robolectric, shared by the tests and the launcher:
 * the stand-in server, the emulated GPS fix and the service binding.
 */
public final class AppHost {

	private AppHost() {
	}
}
