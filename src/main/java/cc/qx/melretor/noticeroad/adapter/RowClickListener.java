/*
 * Handles taps on a row's delete area by passing the bound row position to the adapter's listener,
 * if one is set when the tap happens.
 */
package cc.qx.melretor.noticeroad.adapter;

import android.view.View;

/**
 * 行点击事件。
 */
final class RowClickListener implements View.OnClickListener {

    private final int position;

    final private NoticeRoadAdapter adapter;


    RowClickListener(NoticeRoadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (null != adapter.listener) {
            adapter.listener.onItemClick(position);
        }
    }
}
