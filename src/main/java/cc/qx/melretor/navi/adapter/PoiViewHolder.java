/*
 * Caches one plain POI row's views so that a recycled row is refilled, not rebuilt.
 */
package cc.qx.melretor.navi.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class PoiViewHolder {

	RelativeLayout itemLayout;			// POI显示行
	
	RelativeLayout divider;				// 分隔线
	
	TextView titleView;					// 标题名称
	
	TextView snippetView;				// 摘要描述

}
