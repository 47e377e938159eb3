package cc.qx.melretor.noticeroad.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 猜道路
 * component view holder
 */
final class GdNoticeRoadViewHolder
{
	/**
	 * item layout
	 */
	RelativeLayout itemLayout;
	
	/**
	 * name of road label
	 */
	TextView nameText;
	
	/**
	 * tag icon on the right
	 */
	RelativeLayout tagIcon;
	
	/**
	 * bottom divider
	 */
	RelativeLayout divider;
}
