/*
 * Passes the clicked position from the WzAdapter listener to the static WzActivity.removeCar,
 * together with the activity this listener was built with.
 */
package cc.qx.melretor.wz;

import cc.qx.melretor.wz.adapter.WzAdapter;

final class WzActivityItemListener implements WzAdapter.ItemClickListener {

    final WzActivity activity;

    WzActivityItemListener(final WzActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final int position) {
        WzActivity.removeCar(activity, position);
    }
}
