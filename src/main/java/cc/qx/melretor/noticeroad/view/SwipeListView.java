/*
 * A ListView whose rows can be dragged left to reveal a button area rightWidth wide.
 * onInterceptTouchEvent records each gesture's start point and row, and onTouchEvent classifies
 * the gesture as horizontal or vertical and drags the row. On release, onTouchEvent opens or
 * closes the row through ScrollHandler, which steps the row's scrollX every 10 ms. currentView,
 * lastView and isRightShown carry state from one gesture to the next.
 */
package cc.qx.melretor.noticeroad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cc.qx.melretor.base.ScreenMetrics;

public class SwipeListView extends ListView {

	private float downX;
	private float downY;
	/**
	 * Null until a move decides the direction, true for horizontal and false for vertical; it is
	 * reset on each ACTION_DOWN.
	 */
	private Boolean isHorizontal;
	/**
	 * currentView is the row under the latest ACTION_DOWN; lastView holds the row from the down
	 * before, which is the one closed when a new gesture goes elsewhere.
	 */
	private View currentView;
	private View lastView;

	private int rightWidth;
	private boolean isRightShown;

	/**
	 * animDistance divides the step size, and animDelay is both the milliseconds between steps and
	 * the distance below which a row jumps straight to its target.
	 */
	private final int animDistance = 100;
	private final int animDelay = 10;
	private ScreenMetrics config = null;

	public SwipeListView(Context context, int screenWidth) {
		this(context, null, screenWidth);
	}

	public SwipeListView(Context context, AttributeSet attrs, int screenWidth) {
		super(context, attrs, 0);
		this.config = new ScreenMetrics(screenWidth);
		rightWidth = this.config.twentyFiveUnits;
	}

	/** 滚动Handler */
	final class ScrollHandler extends Handler {

		int targetX;
		int currentX;
		int step = 0;

		View targetView;

		/**
		 * Rejects a new start message during a run, but each hideRight or showRight call makes its
		 * own handler, so it only guards one instance.
		 */
		private boolean animating = false;

		private void reset() {
			animating = false;
			step = 0;
		}

		/** 按照偏移量慢慢到移动到目标位置 */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (step == 0) {
				if (animating) {
					return;
				}
				animating = true;
				targetView = (View) msg.obj;
				currentX = msg.arg1;
				targetX = msg.arg2;
				// The step is a tenth of the distance, truncated: from 0 to 105 it is 10,
				// scrolling to 10, 20 … 100 and then to a clamped 105.
				step = (int) (animDelay * (targetX - currentX) * 1.0 / animDistance);
				if (step < 0 && step >= 0) {
					step = -1;
				} else if (step > 0 && step <= 0) {
					step = 1;
				}
				// Distances under 10 would give a zero step, so they jump straight to the target.
				if (Math.abs(targetX - currentX) < animDelay) {
					targetView.scrollTo(targetX, 0);
					reset();
					return;
				}
			}
			currentX += step;
			boolean finalStep = (step > 0 && currentX > targetX)
					|| (step < 0 && currentX < targetX);
			if (finalStep) {
				currentX = targetX;
			}
			targetView.scrollTo(currentX, 0);
			invalidate();
			if (!finalStep) {
				sendEmptyMessageDelayed(0, animDelay);
			} else {
				reset();
			}
		}
	}

	/** 收起右边按钮 */
	private void hideRight(View view) {
		System.out.println("=========hiddenRight");
		if (view == null) {
			return;
		}
		Message msg = new ScrollHandler().obtainMessage();
		msg.obj = view;
		msg.arg1 = view.getScrollX();
		msg.arg2 = 0;
		msg.sendToTarget();
		isRightShown = false;
	}

	public final void hideLastRight() {
		hideRight(lastView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isHorizontal = null;
			System.out.println("onInterceptTouchEvent----->ACTION_DOWN");
			downX = x;
			downY = y;
			// pointToPosition gives a negative value off the rows, which leaves both views
			// unchanged; getChildAt needs a child index, hence subtracting the first visible
			// position.
			int motionPosition = pointToPosition((int) downX, (int) downY);
			if (motionPosition >= 0) {
				View currentItemView = getChildAt(motionPosition
						- getFirstVisiblePosition());
				lastView = currentView;
				currentView = currentItemView;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			System.out.println("onInterceptTouchEvent----->ACTION_UP");
			// a touch on the shown button area of the same item keeps it open
			if (isRightShown
					&& (lastView != currentView || x < getWidth() - rightWidth)) {
				System.out.println("1---> hiddenRight");
				hideRight(lastView);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float dx = x - downX;
			float dy = y - downY;
			// Moves of at least 5 pixels on both axes are taken from the children, so onTouchEvent
			// sees the rest of the gesture.
			if (Math.abs(dx) >= 5 && Math.abs(dy) >= 5) {
				return true;
			}
			break;
		}
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("---->ACTION_DOWN");
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			System.out.println("============ACTION_UP");
			// No row has been touched yet when the first gesture starts below the rows.
			if (currentView != null) {
				currentView.setPressed(false);
			}
			setPressed(false);
			refreshDrawableState();
			// An open row closes on every release, before the new gesture's own result is applied.
			if (isRightShown) {
				System.out.println("4---> hiddenRight");
				hideRight(lastView);
			}
			if (isHorizontal == null || !isHorizontal) {
				return super.onTouchEvent(ev);
			}

			// Opens only if the finger ended more than half the button width left of where it went
			// down: with rightWidth 200, 120 px left opens and 80 px closes.
			if (downX - x > rightWidth / 2) {
				showRight(currentView);
			} else {
				System.out.println("5---> hiddenRight");
				hideRight(currentView);
			}
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dx = x - downX;
			float dy = y - downY;
			if (isHorizontal == null) {
				// The direction is fixed once one axis passes 30 px and is more than twice the
				// other; until then the moves go to ListView.
				if (Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
					isHorizontal = true;
					System.out.println("mIsHorizontal---->" + isHorizontal);
				} else if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
					isHorizontal = false;
					System.out.println("mIsHorizontal---->" + isHorizontal);
				} else {
					break;
				}
			}

			if (isHorizontal) {
				if (isRightShown && lastView != currentView) {
					System.out.println("2---> hiddenRight");
					hideRight(lastView);
				}
				// An already open row drags from its open offset: with rightWidth 200, a dx of 50
				// to the right becomes -150 and scrolls the row to 150.
				if (isRightShown && lastView == currentView) {
					dx = (dx - rightWidth);
					System.out.println("======dx " + dx);
				}
				// Only offsets strictly between 0 and -rightWidth are applied, so the row never
				// scrolls right of its rest position or past the button width.
				if (dx < 0 && dx > -rightWidth) {
					currentView.scrollTo((int) (-dx), 0);
				}
				return true;
			} else if (isRightShown) {
				System.out.println("3---> hiddenRight");
				hideRight(lastView);
			}
			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 显示右边按钮 */
	private void showRight(View view) {
		System.out.println("=========showRight");
		Message msg = new ScrollHandler().obtainMessage();
		msg.obj = view;
		msg.arg1 = view.getScrollX();
		msg.arg2 = rightWidth;
		msg.sendToTarget();
		isRightShown = true;
	}
}
