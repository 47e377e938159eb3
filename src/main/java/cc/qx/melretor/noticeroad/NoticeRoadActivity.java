/*
 * Shows the user's followed roads with their live traffic status below a title bar, inside a
 * pull-to-refresh scroll view. onCreate builds the whole view tree in code, creates a
 * NoticeRoadRepository bound to this activity's handler, and hands that handler to the shared
 * service. The repository and the service answer by posting messages, and refreshRoadList pushes
 * roadList into a NoticeRoadAdapter. Pulling down runs onRefresh, which posts the stored
 * favourites or asks for them and schedules two delayed tasks that onDestroy cancels. The static
 * service and next activity class are read in onCreate, so they must be set first.
 */
package cc.qx.melretor.noticeroad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.base.TitleBar;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.noticeroad.adapter.NoticeRoadAdapter;
import cc.qx.melretor.noticeroad.view.PullDownScrollView;
import cc.qx.melretor.noticeroad.view.RefreshHeaderView;
import cc.qx.melretor.noticeroad.view.SwipeListView;
import cc.qx.melretor.qginf.road.AtRoadStatus;
import cc.qx.melretor.qginf.road.NoticeRoadStatus;
import cc.qx.melretor.qginf.user.favroad.FavRoadDto;
import cc.qx.melretor.qginf.user.favroad.FavRoadItem;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.sqlitedb.NoticeRoadDao;
import cc.qx.melretor.sqlitedb.RoadStatusDao;
import cc.qx.melretor.sqlitedb.bean.LNoticeRoad;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeRoadActivity extends BaseActivity implements View.OnClickListener, PullDownScrollView.OnRefreshListener {

	/**
	 * App Service
	 */
	static MelreTorService service = null;

	/**
	 * 下一个要启动的Activity类
	 */
	private static Class nextActivityClass = null;
	
	/**
	 * Activity根布局Layout
	 */
	private RelativeLayout rootLayout;
	
	/**
	 * 支持下拉获取道路详细信息的滚动布局
	 */
	PullDownScrollView pullDownView;
	
	/**
	 * 滚动布局
	 */
	private ScrollView scrollView;

	/**
	 * 滚动布局内容布局
	 */
	private LinearLayout contentLayout;
	
	/**
	 * 道路关注内容布局
	 */
	private RelativeLayout bodyLayout;
	
	/**
	 * 道路关注头部布局
	 */
	private RelativeLayout headerLayout;
	
	/**
	 * 道路关注头部布局-刷新时间标志
	 */
	private RelativeLayout timeIcon;
	
	/**
	 * 道路关注头部布局-刷新时间
	 */
	TextView updateTimeView;
	
	/**
	 * 道路关注头部布局-添加道路
	 */
	private RelativeLayout addButton;
	
	/**
	 * 道路列表布局-列表根布局
	 */
	private RelativeLayout listLayout;
	
	/**
	 * 道路列表布局-实时路况列表
	 */
	SwipeListView listView;
	
	/**
	 * 适配器
	 */
	private NoticeRoadAdapter adapter = null;
	
	/**
	 * 实时路况列表数据内容
	 */
	List<NoticeRoadStatus> roadList = new ArrayList<NoticeRoadStatus>();
	
	/**
	 *道路追加或者删除之后的数据保存或者管理对象
	 */
	NoticeRoadRepository dataManager = null;
	
	/**
	 * RoadStatusHandler对象
	 */
	Handler handler = new RoadStatusHandler(this);

	/**
	 * 删除指定位置的关注道路，并更新本地保存的数据和列表
	 * @param activity 关注道路Activity
	 * @param position 道路在列表中的位置
	 */
	static void removeNoticeRoad(NoticeRoadActivity activity, int position) {
		// Does nothing for a null list or a position outside 0 to size - 1.
		if(activity.roadList != null) {
			int size = activity.roadList.size();
			if(position >= 0 && position < size) {
				NoticeRoadStatus status = activity.roadList.get(position);
				String dateTime = AppUtil.getCurrentDate();
				NoticeRoadRepository repository = activity.dataManager;
				String roadCode = status.getRoadCode();
				String userId = UserPrefs.getUsername(repository.context);
				// Reads the stored favourite set; when none exists, only the in-memory list below
				// is changed.
				FavRoadDto dto = repository.loadNoticeRoad("0536");
				if(dto != null) {
					NoticeRoadDao noticeRoadDao = new NoticeRoadDao(repository.context);
					List<FavRoadItem> roadFav = dto.getRoadFav();
					if(roadFav != null) {
						// Removes only the first favourite whose code equals this road's code,
						// then stops.
						for(int index = 0; index < roadFav.size(); index++) {
							FavRoadItem item = roadFav.get(index);
							if(item != null && item.getCode().equals(roadCode)) {
								roadFav.remove(index);
								break;
							}
						}
						// The reduced set is saved as JSON, with the current date, under the user
						// id even when no entry matched.
						LNoticeRoad road = new LNoticeRoad();
						road.setCitycode("0536");
						road.setDatetime(dateTime);
						road.setNoticeRoadinfo(AppUtil.toJson(dto));
						noticeRoadDao.saveNoticeRoad(road, userId);
						if(repository.context != null) {
							// Also deletes this road's cached status for the current user.
							RoadStatusDao roadCacheDb = new RoadStatusDao(repository.context);
							if(roadCode != null) {
								String currentUserId = UserPrefs.getUsername(repository.context);
								roadCacheDb.dbManager.deleteRoadStatus(roadCode, currentUserId);
							}
						}
						// The same reduced set is then passed to the repository's own save.
						repository.saveFavRoad(dto);
					}
				}
				// The row leaves the in-memory list only after storage is updated; hideLastRight
				// runs before refreshRoadList redraws and resizes the list.
				activity.roadList.remove(position);
				activity.listView.hideLastRight();
				activity.refreshRoadList();
			}
		}
	}

	/**
	 * 设置App Service
	 * @param service App Service
	 */
	public static void setService(MelreTorService service) {
		// Read in onCreate and onDestroy; when it is null the activity runs without registering
		// handlers on the service.
		NoticeRoadActivity.service = service;
	}

	/**
	 * 设置下一个Activity对象
	 * @param nextActivityClass 下一个Activity类型
	 */
	public static void setNextActivityClass(Class nextActivityClass) {		
		// Static, so it applies to every later instance; onCreate passes it to the title bar.
		NoticeRoadActivity.nextActivityClass = nextActivityClass;
	}

	public final void requestRoadInter(String roadCode, String roadName) {
		// Passes the request straight to the repository with the same fixed code used across this
		// class.
		dataManager.requestRoadInter("0536", roadCode, roadName);
	}
	
	public final void loadRoadStatus(String roadCode, String roadName) {
		// Checks the cached status first and only asks the repository for a fresh one when nothing
		// is cached or the cached one is too old.
		AtRoadStatus status = dataManager.loadRoadStatus("0536", roadCode, roadName);
		if(status.getRoadStatus() == null) {
			dataManager.requestRoadStatus("0536", roadCode, roadName);
		} else {
			long interval = AppUtil.secondsBetween(AppUtil.getCurrentTime(), status.getDatetime());
			// A cached status is reused while it is younger than 300, in the units
			// AppUtil.secondsBetween returns. Once older, or missing, it is requested again.
			if(interval >= 300) {
				dataManager.requestRoadStatus("0536", roadCode, roadName);
			} else {
				// A fresh cached status goes straight to this activity's handler as message
				// 1200001.
				handler.obtainMessage(1200001, status).sendToTarget();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returns true whatever super returned, so the caller treats every event as consumed.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * 刷新道路列表数据
	 */
	public final void refreshRoadList() {
				
		// The first call creates the adapter, gives it an ItemSelectionForwarder and attaches it;
		// later calls only swap the list and notify.
		if(adapter == null) {
			adapter = new NoticeRoadAdapter(this, roadList, getScreenWidth());
			adapter.setListener(new ItemSelectionForwarder(this));
			listView.setAdapter(adapter);
		} else {
			adapter.setStatuses(roadList);
			adapter.notifyDataSetChanged();
		}
		
		int roadSize = roadList.size();
		// With no roads the container shrinks to a strip one quarterUnit high below the header.
		if(roadSize <= 0) {
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, layoutMetrics.quarterUnit);
			lps.topMargin = layoutMetrics.itemSpacing;
			lps.addRule(RelativeLayout.BELOW, headerLayout.getId());		
			listLayout.setLayoutParams(lps);			
		} else {
			// Otherwise each road adds one item height plus one spacing, e.g. 3 roads give 3 ×
			// (noticeRoadItemHeight + itemSpacing), so the scroll view has the full height of
			// every row.
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, layoutMetrics.noticeRoadItemHeight * roadSize
							+ layoutMetrics.itemSpacing * roadSize);
			lps.topMargin = layoutMetrics.itemSpacing;
			lps.addRule(RelativeLayout.BELOW, headerLayout.getId());		
			listLayout.setLayoutParams(lps);
		}
		
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The list wraps its content inside that container.
		listView.setLayoutParams(lps);
		
		headerLayout.setFocusable(true);
		headerLayout.setFocusableInTouchMode(true);
		// Focus goes back to the header after each refresh, as in onCreate; the list itself was
		// made non-focusable there.
		headerLayout.requestFocus();
		
	}
	
	/**
	 * 下拉刷新实时路况数据
	 */
	@Override
	public final void onRefresh() {
		
		Log.i("MELRETOR", "onRefresh--------------");
		
		// Before onCreate creates pullDownView, a refresh does nothing.
		if(pullDownView != null) {
			
			FavRoadDto dto = dataManager.loadNoticeRoad("0536");				
			if(dto != null) {
				// With a stored set, a logged-in user's set is always posted as message 1200006;
				// for a guest it is posted only when it holds at least one road, and otherwise
				// favourites are fetched.
				if(hasLoggedInUser()) {
					handler.obtainMessage(1200006, dto).sendToTarget();
				} else {
					if(dto.getRoadFav() != null && dto.getRoadFav().size() > 0) {
						handler.obtainMessage(1200006, dto).sendToTarget();
					} else {
						dataManager.fetchFavRoad("0536");
					}
				}
			} else {
				// Without a stored set, a logged-in user whose id is neither null nor "0" starts a
				// RoadRequestTask that reports to the repository's handler with 1200006; a
				// logged-in user with a null or "0" id gets no request; a guest fetches.
				if(hasLoggedInUser()) {
					NoticeRoadRepository repository = dataManager;
					String userId = UserPrefs.getUsername(repository.context);
					if(userId != null && !"0".equals(userId)) {
						new RoadRequestTask(1200006, repository.handler, repository.context).execute(userId, "0536");
					}
				} else {
					dataManager.fetchFavRoad("0536");
				}
			}

			// Whichever branch ran, the label, the stored time and both delayed tasks are set, and
			// each task fires after 10 × 1000 ms.
			updateTimeView.setText("刚刚");
			handler.postDelayed(resetTimeTask, 10 * 1000);
			PrefsUtils.putString(this, "RoadStatusRecTime", AppUtil.getCurrentTime()); 

			handler.postDelayed(refreshCompleteTask, 10 * 1000);

		}
		
	}

	@Override  
	public void onClick(View v) {
		
		// Only the add button is handled; SearchNoticeRoadActivity is first given this class as
		// its target and then started.
		if (v.getId() == addButton.getId()) {
			SearchNoticeRoadActivity.setTargetActivity(NoticeRoadActivity.class);
			AppUtil.startActivity(this, SearchNoticeRoadActivity.class);
		}
		
	}
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lps);
		// Ids are set on every view before any sibling's BELOW or RIGHT_OF rule reads them through
		// getId.
		rootLayout.setId(1000009001);
		rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		
		// nextActivityClass is read here, so setNextActivityClass must be called before this
		// activity is created.
		TitleBar titleBar = new TitleBar(this, getScreenWidth(), "关注道路", nextActivityClass);
		lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleBar.setLayoutParams(lps);
		titleBar.setId(1000009002);
		
		pullDownView = new PullDownScrollView(this);
		lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lps.addRule(RelativeLayout.BELOW, titleBar.getId());
		pullDownView.setLayoutParams(lps);
		pullDownView.setId(1000009003);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setHeader(new RefreshHeaderView(this, layoutMetrics));
		pullDownView.setOrientation(LinearLayout.VERTICAL);
				
		scrollView = new ScrollView(this);
		LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(llps);
		scrollView.setId(1000009004);
		// fillViewport makes the content at least as tall as the viewport, even with few roads.
		scrollView.setFillViewport(true);
		
		contentLayout = new LinearLayout(this);
		FrameLayout.LayoutParams flps = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(flps);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setId(1000009005);
		
		bodyLayout = new RelativeLayout(this);
		llps = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bodyLayout.setLayoutParams(llps);
		bodyLayout.setId(1000009006);
		
		headerLayout = new RelativeLayout(this);
		lps = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, layoutMetrics.headerHeight);
		headerLayout.setLayoutParams(lps);
		headerLayout.setId(1000009007);
		headerLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		
		timeIcon = new RelativeLayout(this);
		lps = new RelativeLayout.LayoutParams(layoutMetrics.iconSize, layoutMetrics.iconSize);
		lps.addRule(RelativeLayout.CENTER_VERTICAL);
		lps.leftMargin = layoutMetrics.quadrupleUnit; 
		timeIcon.setLayoutParams(lps);
		timeIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "rec_time"));
		timeIcon.setId(1000009008);
		
		updateTimeView = new TextView(this);
		lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lps.addRule(RelativeLayout.RIGHT_OF, timeIcon.getId());
		lps.addRule(RelativeLayout.CENTER_VERTICAL);
		lps.leftMargin = layoutMetrics.smallSpacing;
		updateTimeView.setLayoutParams(lps);
		updateTimeView.setTextColor(Color.rgb(153, 153, 153));
		updateTimeView.setTextSize(14);
		updateTimeView.setId(1000009009);
		
		addButton = new RelativeLayout(this);
		lps = new RelativeLayout.LayoutParams(layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lps.addRule(RelativeLayout.CENTER_VERTICAL);		
		lps.rightMargin = layoutMetrics.quadrupleUnit;
		addButton.setLayoutParams(lps);
		addButton.setOnClickListener(this);
		addButton.setId(1000009010);
		addButton.setBackgroundDrawable(AppUtil.loadDrawable(this, "add_noticeroad"));
		
		listLayout = new RelativeLayout(this);
		lps = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Starts at full size; refreshRoadList later replaces these params with a height computed
		// from the road count.
		lps.addRule(RelativeLayout.BELOW, headerLayout.getId());
		listLayout.setLayoutParams(lps);
		listLayout.setId(1000009011);
		
		listView = new SwipeListView(this, getScreenWidth());
		lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(lps);
		listView.setId(1000009012);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		// No divider is drawn between the list's rows.
		listView.setDivider(null);
		listView.setBackgroundColor(Color.rgb(255, 255, 255));

		// Touches on the scroll view go to a ListTouchForwarder and item taps go to a
		// NoticeRoadItemClickListener, each holding this activity.
		scrollView.setOnTouchListener(new ListTouchForwarder(this));
		listView.setOnItemClickListener(new NoticeRoadItemClickListener(this));
		
		// Header views and the list go into their containers, which then nest as bodyLayout,
		// contentLayout, scrollView and pullDownView; the root holds the title bar and
		// pullDownView.
		headerLayout.addView(timeIcon);
		headerLayout.addView(updateTimeView);
		headerLayout.addView(addButton);
		
		listLayout.addView(listView);

		bodyLayout.addView(headerLayout);
		bodyLayout.addView(listLayout);		

		contentLayout.addView(bodyLayout);
		scrollView.addView(contentLayout);	
		
		pullDownView.addView(scrollView);

		rootLayout.addView(titleBar);
		rootLayout.addView(pullDownView);

		headerLayout.setFocusable(true);
		headerLayout.setFocusableInTouchMode(true);
		headerLayout.requestFocus();

		// The repository is created only here, so requestRoadInter, loadRoadStatus, onRefresh and
		// removeNoticeRoad rely on onCreate having run.
		dataManager = new NoticeRoadRepository(this, handler);
		
		// initView is called after the scroll view has been added as the pull-down view's child.
		pullDownView.initView();
		setContentView(rootLayout);
		
		// When a service is set, it gets this activity's handler for route and city changes and
		// has voice turned off; onDestroy detaches the handlers again.
		if(service != null) {
			service.setRouteHandler(handler);
			service.setCityChangeHandler(handler);
			service.setVoiceEnabled(false);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);	
	}

	@Override  
	protected void onDestroy() {

		if(service != null) {
			// Detaches the route and city handlers so the service stops posting to this activity
			// once it is destroyed.
			service.setRouteHandler(null);
			service.setCityChangeHandler(null);
			service.setVoiceEnabled(false);
		}
		
		// Removes the pending label reset and refresh end so that they do not run after destroy.
		handler.removeCallbacks(resetTimeTask);
		handler.removeCallbacks(refreshCompleteTask);
		super.onDestroy();
		
	}

	/**
	 * 延时重置刷新实时路况时间
	 */
	private Runnable resetTimeTask = new RecordTimeUpdater(this);
	
	/**
	 * 缓存实时路况刷新时间
	 */
	private Runnable refreshCompleteTask = new DelayedRefresh(this);
	
}
