/*
 * Touch listener that passes a touch on to the activity's list view when the raw screen point lies
 * inside that list's on-screen rectangle, edges included, and otherwise ignores it.
 */
package cc.qx.melretor.noticeroad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 路况列表点击项相应
 */
final class ListTouchForwarder implements View.OnTouchListener {

	/**
	 * 所属Activity对象
	 */
	final NoticeRoadActivity activity;

	/**
	 * 路况列表点击项相应构造函数
	 * @param noticeRoadActivity
	 */
	ListTouchForwarder(NoticeRoadActivity noticeRoadActivity) {
		activity = noticeRoadActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		int[] location = new int[2];
		activity.listView.getLocationOnScreen(location);
		int width = activity.listView.getWidth();
		int height = activity.listView.getHeight();
		int right = location[0] + width;
		int bottom = location[1] + height;
		
		// 触摸点落在列表范围内时转发事件
		if(right >= rawX && location[0] <= rawX && bottom >= rawY && location[1] <= rawY) {
			activity.listView.onTouchEvent(event);
		}
		// Returning false leaves the event unconsumed, so the view this listener is attached to
		// still handles it as well.
		return false;
	}
}
