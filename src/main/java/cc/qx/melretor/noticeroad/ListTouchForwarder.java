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
		int[] param = new int[2];
		activity.listView.getLocationOnScreen(param);
		int mwidth = activity.listView.getWidth();
		int mHeight = activity.listView.getHeight();
		// Right and bottom edges of the list, in the same screen coordinates as getRawX/getRawY.
		int xWidth = param[0] + mwidth;
		int xHeight = param[1] + mHeight;
		
		// 触摸点落在列表范围内时转发事件
		if(xWidth >= rawX && param[0] <= rawX && xHeight >= rawY && param[1] <= rawY) {
			activity.listView.onTouchEvent(event);
		}
		// Returning false lets the touched view also handle the event. The list only receives a
		// copy when the touch falls inside its bounds.
		return false;
	}
}
