/*
 * Holds one list row's child views so a reused row can be refilled without rebuilding.
 */
package cc.qx.melretor.parking.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder
{
  TextView addressView;
  RelativeLayout divider;
  RelativeLayout endIcon;
  RelativeLayout row;
  RelativeLayout startIcon;
  TextView titleView;
}
