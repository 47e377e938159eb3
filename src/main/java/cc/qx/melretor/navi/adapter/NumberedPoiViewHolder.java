/*
 * Holds one numbered POI row's views so that getView can refill a recycled row without rebuilding
 * it.
 */
package cc.qx.melretor.navi.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class NumberedPoiViewHolder {

	RelativeLayout itemLayout;			// POI显示行
	RelativeLayout divider;				// 分隔线
	TextView indexView;					// 序号
	RelativeLayout tagView;				// 选择标志
	TextView titleView;					// 标题名称
	TextView snippetView;				// 摘要描述

}
