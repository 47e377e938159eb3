/*
 * Reads and writes string values in one private preferences file.
 */
package cc.qx.melretor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string preferences, all in one file.
 */
public final class PrefsUtils {

	private static final String FILE = "melretor";

	private PrefsUtils() {
	}

	private static SharedPreferences prefs(Context ctx) {
		// The application context opens the same file whatever context the caller passes.
		return ctx.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void putString(Context ctx, String key, String value) {
		// commit writes synchronously, so the value is stored when putString returns; its boolean
		// result is ignored.
		prefs(ctx).edit().putString(key, value).commit();
	}
}
