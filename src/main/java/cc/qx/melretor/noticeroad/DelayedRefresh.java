/*
 * Runnable that, when run, sends message 1200010 to the activity's handler, the code
 * RoadStatusHandler answers by ending the pull-down refresh.
 */
package cc.qx.melretor.noticeroad;

/**
 * 延时刷新模型
 */
final class DelayedRefresh implements Runnable {

	/**
	 * 所属Activity对象
	 */
	final NoticeRoadActivity activity;

	/**
	 * 延时刷新模型构造函数
	 * @param noticeRoadActivity
	 */
	DelayedRefresh(NoticeRoadActivity noticeRoadActivity) {
		activity = noticeRoadActivity;
	}

	@Override
	public final void run() {
		activity.handler.obtainMessage(1200010, null).sendToTarget();
	}
}
