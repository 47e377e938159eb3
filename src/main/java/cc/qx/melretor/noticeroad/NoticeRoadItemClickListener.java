/*
 * Opens the detail screen for a tapped road: the selected NoticeRoadStatus is stored as JSON under
 * the "SelectRoadStatus" preference, then the detail activity is given the class to return to and
 * the shared service before it is started.
 */
package cc.qx.melretor.noticeroad;

import android.view.View;
import android.widget.AdapterView;

import cc.qx.melretor.qginf.road.NoticeRoadStatus;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

/**
 * 路况推送列表条目选择响应事件
 */
final class NoticeRoadItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 所属Activity对象
	 */
	final NoticeRoadActivity activity;

	/**
	 * 路况推送列表条目选择响应事件类构造函数
	 * @param noticeRoadActivity
	 */
	NoticeRoadItemClickListener(NoticeRoadActivity noticeRoadActivity) {
		activity = noticeRoadActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Out-of-range positions do nothing; a null entry still opens the detail screen, with "0"
		// stored instead of JSON.
		if(position >= 0 && position < activity.roadList.size()) {
			NoticeRoadStatus status = activity.roadList.get(position);
			if(status != null) {
				PrefsUtils.putString(activity, "SelectRoadStatus", AppUtil.toJson(status));
			} else {
				PrefsUtils.putString(activity, "SelectRoadStatus", "0");
			}
			NoticeRoadDetailActivity.setBackClass(NoticeRoadActivity.class);
			NoticeRoadDetailActivity.setService(NoticeRoadActivity.service);
			AppUtil.startActivity(activity, NoticeRoadDetailActivity.class);
		}
	}
}
