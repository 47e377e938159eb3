/*
 * Handles messages for the WzActivity car list. Message 3000001 carries a list position: the
 * chosen car's plate and its data are cached in preferences, then WzDetailActivity is started.
 * Message 3000000 carries a fetched AtWzQuery, whose totals and detail are copied onto the list
 * entry with the same plate.
 */
package cc.qx.melretor.wz;

import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

final class WzActivityHandler extends Handler {

    final WzActivity activity;

    WzActivityHandler(final WzActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 3000001) {    //点击车辆条目
            if (msg.obj != null) {
                int position = ((Integer) msg.obj).intValue();
                int size = activity.carList.size();

                // A position outside 0..size-1, or a null entry at that position, is ignored, so a
                // click index that no longer matches the list opens nothing.
                if (position >= 0 && position < size
                        && activity.carList.get(position) != null) {
                    PrefsUtils.putString(activity, "WzDetailCarno", activity.carList
                            .get(position).getCarno());
                    WzDetailLauncher.openDetail(activity, activity.carList
                            .get(position));
                    // Here the target is WzActivity, where the search screen's handler passes
                    // WzSearchActivity instead.
                    WzDetailActivity.setTargetClass(WzActivity.class);
                    AppUtil.startActivity(activity, WzDetailActivity.class);
                }
            }
        } else if (msg.what == 3000000) {
            // Progress is hidden whether or not a result arrived; a null obj, which WzQueryTask
            // posts when the request fails, leaves the list unchanged.
            activity.hideProgress();
            if (msg.obj != null) {
                AtWzQuery carWz = (AtWzQuery) msg.obj;
                for (int i = 0; i < activity.carList.size(); i++) {
                    AtWzQuery carQuery = activity.carList.get(i);
                    // Only the first entry with a matching plate is updated, the adapter is
                    // rebound once, and the loop stops.
                    if (carQuery.getCarno().equals(carWz.getCarno())) {
                        carQuery.setWzfk(carWz.getWzfk());
                        carQuery.setWzkf(carWz.getWzkf());
                        carQuery.setWznum(carWz.getWznum());
                        carQuery.setWzQuery(carWz.getWzQuery());
                        activity.bindAdapter();
                        break;
                    }
                }

            }
        }
    }
}
