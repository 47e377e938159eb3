/*
 * Caches a record row's content block and its six text views, so rebinding needs no view lookups.
 */
package cc.qx.melretor.wz.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class WzDataViewHolder
{
    RelativeLayout root;

    TextView dateView;
    TextView timeView;
    TextView moneyView;
    TextView fenView;
    TextView actView;
    TextView areaView;

}
