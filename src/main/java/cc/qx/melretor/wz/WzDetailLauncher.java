/*
 * Stores the violation data for the detail screen in preferences under "WzDetail", as the
 * AtWzQuery's JSON or as the string "0" when none is given; callers start the detail screen
 * themselves.
 */
package cc.qx.melretor.wz;

import android.content.Context;

import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

public final class WzDetailLauncher {
    private WzDetailLauncher() {
    }

    public static void openDetail(Context context, AtWzQuery wzQuery) {
        if (wzQuery != null) {
            PrefsUtils.putString(context, "WzDetail", AppUtil.toJson(wzQuery));
        } else {
            PrefsUtils.putString(context, "WzDetail", "0");
        }
    }
}
