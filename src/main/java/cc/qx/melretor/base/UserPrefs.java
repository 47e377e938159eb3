/*
 * Reads the stored username and selected city code through PrefsUtils, passing "0" and "0571" as
 * defaults; BaseActivity treats "0" as no user.
 */
package cc.qx.melretor.base;

import android.content.Context;

import cc.qx.melretor.util.PrefsUtils;

public final class UserPrefs {
	public static String getUsername(Context ctx) {
		return PrefsUtils.getString(ctx,"USERNAME","0");
	}

	public static String getSelectedCityCode(Context ctx) {
		return PrefsUtils.getString(ctx, "SelectCityCode", "0571");
	}
}
