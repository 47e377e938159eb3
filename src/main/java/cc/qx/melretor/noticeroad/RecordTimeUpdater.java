/*
 * Self-rescheduling task that shows how long ago road status was recorded, comparing the
 * "RoadStatusRecTime" preference with the current time and posting itself again on the activity
 * handler every 10 seconds.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

/**
 * 修改入库路况信息时间
 */
final class RecordTimeUpdater implements Runnable {

	/**
	 * 所属Activity对象
	 */
	final NoticeRoadActivity activity;

	/**
	 * 修改入库路况信息时间构造函数
	 * @param noticeRoadActivity
	 */
	RecordTimeUpdater(NoticeRoadActivity noticeRoadActivity) {
		activity = noticeRoadActivity;
	}

	@Override
	public final void run() {
		String time = PrefsUtils.getString(activity, "RoadStatusRecTime", "0");
		long intertime = AppUtil.secondsBetween(time, AppUtil.getCurrentTime());

		if(activity.updateTimeView != null) {
			if(intertime < 180) {  // 3分钟内
				activity.updateTimeView.setText("刚刚");
			} else if(intertime < 3600) {  // 1小时内
				// Integer division truncates, so 3599 seconds shows 59 minutes and 7200 seconds
				// shows 2 hours.
				int min = (int)(intertime / 60);
				activity.updateTimeView.setText(min + "分钟之前");
			} else if(intertime < 3600 * 24) { // 1天内
				int hour = (int)(intertime / 3600);
				activity.updateTimeView.setText(hour + "小时之前");
			} else {
				int day = (int)(intertime / 3600 / 24);
				activity.updateTimeView.setText(day + "天之前");
			}
		}
		
		// Reposted even when updateTimeView is null, so the loop keeps going whether or not there
		// is a view to update.
		activity.handler.postDelayed(this, 10000);
	}
}
