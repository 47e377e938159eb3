/*
 * Pull-to-refresh container. initView inserts the header as child 0 and hides it with a negative
 * top margin, so the content must already be the last child. onInterceptTouchEvent claims a
 * downward drag once the content is at its top. onTouchEvent then moves the header by half the
 * drag and flips arrow and text at the header's trigger distance, and a release past that distance
 * calls startRefresh. refreshing stays true, blocking new pulls, until the owner calls
 * onRefreshComplete.
 */
package cc.qx.melretor.noticeroad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器：头部视图藏在顶部，内容（一个ScrollView）滚到顶端时向下拉动露出头部，
 * 拉过头部给出的距离后松开即刷新。
 */
public class PullDownScrollView extends LinearLayout {

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener listener = null;
	private RefreshHeader header = null;
	private int headerHeight = 0;
	/**
	 * Raw Y of the press; every drag distance dy is measured from it.
	 */
	private float startY;
	private boolean pulling = false;
	private boolean overTrigger = false;
	private boolean refreshing = false;

	public PullDownScrollView(Context context) {
		super(context);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setHeader(RefreshHeader header) {
		this.header = header;
	}

	/**
	 * 把头部放在内容之上并隐藏，然后做首次加载
	 */
	public void initView() {
		if (header != null) {
			View headerView = header.getHeaderView();
			// Read from the layout params, so the header view must carry a fixed pixel height
			// before initView.
			headerHeight = headerView.getLayoutParams().height;
			addView(headerView, 0);
			setHeaderOffset(0);
		}
		// Runs even without a header, so the listener gets its first load at once.
		startRefresh();
	}

	/**
	 * 刷新结束：收起头部，恢复箭头和提示
	 */
	public void onRefreshComplete(String lastUpdateText) {
		refreshing = false;
		if (header != null) {
			setHeaderOffset(0);
			header.stopArrowAnimation();
			header.setProgressVisibility(View.GONE);
			header.setArrowVisibility(View.VISIBLE);
			header.setRefreshText("下拉刷新");
			header.setLastUpdateText(lastUpdateText);
			// lastUpdateText must not be null, since its length is read; an empty string hides the
			// last-update line.
			header.setLastUpdateVisibility(lastUpdateText.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			View content = getChildAt(getChildCount() - 1);
			float dy = ev.getRawY() - startY;
			// 内容已在顶端时向下的拖动归本容器处理
			if (dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& content != null && !content.canScrollVertically(-1)) {
				pulling = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header == null || refreshing) {
			return false;
		}
		float dy = ev.getRawY() - startY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			pulling = true;
			// The int cast applies before the halving: a drag of 101.6 px becomes 101, then 50 px
			// of header.
			setHeaderOffset((int) Math.max(dy, 0) / 2);
			header.setArrowVisibility(View.VISIBLE);
			boolean over = dy >= header.getTriggerDistance();
			// Only a crossing of the trigger distance changes text and arrow, so the 200 ms
			// rotation runs once per crossing, and fillAfter keeps the arrow at its end angle.
			if (over != overTrigger) {
				overTrigger = over;
				header.setRefreshText(over ? "松开刷新" : "下拉刷新");
				RotateAnimation rotate = over ? new RotateAnimation(0, 180,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
						: new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(200);
				rotate.setFillAfter(true);
				header.setArrowAnimation(rotate);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling && overTrigger) {
				startRefresh();
			} else {
				setHeaderOffset(0);
			}
			pulling = false;
			overTrigger = false;
			return true;
		default:
			return true;
		}
	}

	/**
	 * 显示进度并通知监听者刷新
	 */
	private void startRefresh() {
		refreshing = true;
		if (header != null) {
			setHeaderOffset(header.getTriggerDistance() / 2);
			header.stopArrowAnimation();
			header.setArrowVisibility(View.GONE);
			header.setProgressVisibility(View.VISIBLE);
			header.setRefreshText("正在刷新...");
		}
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * 头部露出的高度，最多为头部全高
	 */
	private void setHeaderOffset(int shown) {
		View headerView = header.getHeaderView();
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		// The margin runs from -headerHeight (hidden) to 0 (fully shown): with headerHeight 120
		// and shown 50 it is -70, and any shown above 120 is capped at 0.
		lps.topMargin = Math.min(shown, headerHeight) - headerHeight;
		headerView.setLayoutParams(lps);
	}
}
