/*
 * Lists the cars in the user's stored car collection with a traffic-violation summary for each,
 * switching between an empty-state view and a swipeable list with an add-car bar. refreshCarList
 * rebuilds carList from WzLoader.loadCarbarn with a zero-filled placeholder per car. For each car
 * it either hands a stored result for the current date to the handler or asks the loader to fetch
 * one. bindAdapter attaches or refreshes WzAdapter over carList, and removeCar deletes one car,
 * saves the collection through CarBarnDao and refreshes. Adding a car opens WzSearchActivity while
 * fewer than ten cars are stored.
 */
package cc.qx.melretor.wz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.base.TitleBar;
import cc.qx.melretor.noticeroad.view.SwipeListView;
import cc.qx.melretor.qginf.user.carbarn.Carbarn;
import cc.qx.melretor.qginf.user.carbarn.CarbarnItem;
import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.sqlitedb.CarBarnDao;
import cc.qx.melretor.sqlitedb.bean.LCarBarn;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.wz.adapter.WzAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息列表页面
 * 
 * 基本功能:1.页面初始化，包括用户车辆的读取等 2.完成车辆违章查询
 * 
 */
public class WzActivity extends BaseActivity implements OnClickListener {
	// source
	private static Class targetClass = null;
	/**
	 * Created on the first bindAdapter call and kept afterwards, so later calls only pass the
	 * items again and notify.
	 */
	private WzAdapter adapter = null;
	/**
	 * Rebuilt in place by refreshCarList; removeCar reads a row's carno here by position, so
	 * positions must match the rows shown.
	 */
	List<AtWzQuery> carList = new ArrayList<AtWzQuery>();
	/**
	 * Created in onCreate before the first refresh; both refreshCarList and removeCar call it
	 * without a null check.
	 */
	WzLoader queryManager = null;
	/**
	 * Size of the stored collection, null items included; onClick allows adding a car only while
	 * it is below 10.
	 */
	private int carCount = 0;

	// view
	private RelativeLayout rootLayout, listContainer, addLayout, addIcon,
			bottomBar;
	private RelativeLayout emptyLayout, emptyIcon, addEntry;
	private TextView emptyText, hintText, addLabel, addCarText;
	/**
	 * Given to the loader, the adapter and refreshCarList, which posts stored results to it.
	 */
	private Handler handler = new WzActivityHandler(this);

	SwipeListView carListView;

	/*
	 * 从车库中删除指定位置的车辆，保存后刷新列表
	 */
	static void removeCar(WzActivity activity, int position) {
		if (activity.carList != null) {
			int size = activity.carList.size();
			// An out-of-range position does nothing at all, including no refresh.
			if (position >= 0 && position < size) {
				// Rows build carno as address joined to carfiveno, so the same join finds the
				// matching collection item.
				String carno = activity.carList.get(position).getCarno();
				Carbarn cb = activity.queryManager.loadCarbarn();
				if (cb != null) {
					List<CarbarnItem> items = cb.getListCarbarn();
					if (items != null) {
						for (int i = 0; i < items.size(); i++) {
							CarbarnItem cbi = items.get(i);
							if (cbi != null && carno.equals(cbi.getAddress() + cbi.getCarfiveno())) {
								// Only the first matching item is removed; breaking right away
								// also avoids reading the shifted indexes after remove.
								items.remove(i);
								break;
							}
						}
					}
					// The updated collection is saved as JSON under its user name, but only when
					// the loader has a context; the refresh still runs without it.
					WzLoader loader = activity.queryManager;
					if (loader.context != null) {
						CarBarnDao dao = new CarBarnDao(loader.context);
						LCarBarn lcb = new LCarBarn();
						lcb.setCarbarninfo(AppUtil.toJson(cb));
						dao.saveCarBarn(lcb, cb.getUserName());
					}
				}
				// Runs for every in-range position, even when the collection could not be loaded.
				activity.carListView.hideLastRight();
				activity.refreshCarList();
			}
		}
	}

	public static void setTargetClass(Class targetClass) {
		WzActivity.targetClass = targetClass;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rll);
		rootLayout.setId(1000026000);
		// The grey background shows between the list rows and around the white add bar.
		rootLayout.setBackgroundColor(Color.rgb(203, 204, 204));
		TitleBar titleBar = new TitleBar(this, this.getScreenWidth(), "违章查询",
				targetClass);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleBar.setLayoutParams(titleLp);
		titleBar.setId(1000026001);
		this.rootLayout.addView(titleBar);

		// empty view
		this.emptyLayout = new RelativeLayout(this);
		LayoutParams layoutFrame = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutFrame.addRule(RelativeLayout.BELOW, titleBar.getId());
		this.emptyLayout.setLayoutParams(layoutFrame);
		this.emptyLayout.setId(1000026002);
		this.rootLayout.addView(this.emptyLayout);

		// empty icon
		this.emptyIcon = new RelativeLayout(this);
		// Square icon twice largeSpacing on each side, with one largeSpacing above; for example,
		// 30 gives a 60 by 60 box with a 30 top margin.
		LayoutParams llp = new LayoutParams(this.layoutMetrics.largeSpacing * 2,
				this.layoutMetrics.largeSpacing * 2);
		llp.topMargin = this.layoutMetrics.largeSpacing;
		llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.emptyIcon.setLayoutParams(llp);
		this.emptyIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"wz_nocar"));
		this.emptyIcon.setId(1000026003);
		this.emptyLayout.addView(this.emptyIcon);

		// empty hint text
		this.emptyText = new TextView(this);
		LayoutParams ftlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ftlp.topMargin = this.layoutMetrics.textTopMargin;
		ftlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ftlp.addRule(RelativeLayout.BELOW, this.emptyIcon.getId());
		this.emptyText.setLayoutParams(ftlp);
		this.emptyText.setTextSize(24f);
		this.emptyText.setTextColor(Color.rgb(89, 89, 89));
		this.emptyText.setId(1000026004);
		this.emptyLayout.addView(this.emptyText);

		// empty hint add text
		this.addEntry = new RelativeLayout(this);
		LayoutParams addLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addLp.addRule(RelativeLayout.BELOW, this.emptyText.getId());
		addLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addEntry.setLayoutParams(addLp);
		// Both this entry and addLayout send clicks to onClick, which tells them apart by id.
		this.addEntry.setOnClickListener(this);
		this.addEntry.setId(1000026005);
		this.emptyLayout.addView(this.addEntry);

		this.hintText = new TextView(this);
		this.hintText.setTextSize(24f);
		this.hintText.setTextColor(Color.rgb(89, 89, 89));
		this.hintText.setId(1000026006);
		this.hintText.setText("请点击");
		this.addEntry.addView(this.hintText);

		this.addLabel = new TextView(this);
		LayoutParams llpAdd = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Keeps the highlighted add word to the right of the prompt on one line; this needs
		// hintText's id to be set first.
		llpAdd.addRule(RelativeLayout.RIGHT_OF, this.hintText.getId());
		this.addLabel.setLayoutParams(llpAdd);
		this.addLabel.setTextSize(24f);
		this.addLabel.setTextColor(Color.rgb(255, 69, 0));
		this.addLabel.setText("添加");
		this.addLabel.setId(1000026007);
		this.addEntry.addView(this.addLabel);

		// content view
		this.listContainer = new RelativeLayout(this);
		LayoutParams listContainerLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listContainerLp.addRule(RelativeLayout.BELOW, titleBar.getId());
		// A margin equal to the bar height stops the list above bottomBar instead of running
		// underneath it.
		listContainerLp.bottomMargin = this.layoutMetrics.bottomBarHeight;
		this.listContainer.setLayoutParams(listContainerLp);
		// Hidden until refreshCarList finds at least one car.
		this.listContainer.setVisibility(View.GONE);
		this.listContainer.setId(1000026008);
		this.rootLayout.addView(this.listContainer);

		// content list
		this.carListView = new SwipeListView(this, this.getScreenWidth());
		LayoutParams lvlp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		carListView.setLayoutParams(lvlp);
		carListView.setDividerHeight(this.layoutMetrics.smallSpacing);
		carListView.setPadding(this.layoutMetrics.sidePadding,
				this.layoutMetrics.smallSpacing, this.layoutMetrics.sidePadding,
				this.layoutMetrics.bottomPadding);
		carListView.setId(1000026009);
		// Replaces the smallSpacing divider set above; smallSpacing still applies as the top
		// padding.
		carListView.setDividerHeight(this.layoutMetrics.dividerHeight);
		this.listContainer.addView(carListView);
		
		this.bottomBar = new RelativeLayout(this);
		LayoutParams bblp = new LayoutParams(getScreenWidth(),
				this.layoutMetrics.bottomBarHeight);
		// Pinned to the bottom edge, with the same height as the list's bottom margin.
		bblp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bblp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomBar.setLayoutParams(bblp);
		bottomBar.setVisibility(View.GONE);
		bottomBar.setId(1000026010);
		this.rootLayout.addView(bottomBar);
		
		this.addLayout = new RelativeLayout(this);
		LayoutParams addlp = new LayoutParams(this.getScreenWidth(),
				-1);
		addlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addLayout.setLayoutParams(addlp);
		this.addLayout.setGravity(17);
		this.addLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		this.addLayout.setOnClickListener(this);
		this.addLayout.setId(1000026011);
		this.bottomBar.addView(addLayout);

		this.addIcon = new RelativeLayout(this);
		LayoutParams addiconlp = new LayoutParams(
				this.layoutMetrics.iconSize, this.layoutMetrics.iconSize);
		addiconlp.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addIcon.setLayoutParams(addiconlp);
		this.addIcon.setId(1000026012);
		this.addIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "add_noticeroad"));
		this.addLayout.addView(this.addIcon);

		this.addCarText = new TextView(this);
		LayoutParams addcarlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addcarlp.addRule(RelativeLayout.RIGHT_OF, this.addIcon.getId());
		addcarlp.addRule(RelativeLayout.CENTER_VERTICAL);
		addcarlp.leftMargin = this.layoutMetrics.iconTextSpacing;
		this.addCarText.setLayoutParams(addcarlp);
		this.addCarText.setTextSize(22f);
		this.addCarText.setText("添加车辆");
		this.addCarText.setTextColor(Color.rgb(89, 89, 89));
		this.addCarText.setId(1000026013);
		this.addLayout.addView(this.addCarText);

		// The loader must exist before refreshCarList runs below, because the refresh calls it
		// immediately.
		this.queryManager = new WzLoader(this, this.handler);
		this.refreshCarList();
		setContentView(rootLayout);
		// Registered with AppUtil, whose finishAllActivities is called by the back key when there
		// is no target class.
		AppUtil.registerActivity(this);
	}

	final void refreshCarList() {
		Carbarn cb = queryManager.loadCarbarn();
		// A null collection and an empty list both end in the same empty state.
		if (cb != null) {
			if ((cb.getListCarbarn() != null)
					&& (cb.getListCarbarn().size() > 0)) {
				this.emptyLayout.setVisibility(View.GONE);
				this.listContainer.setVisibility(View.VISIBLE);
				this.bottomBar.setVisibility(View.VISIBLE);
				// Taken from the list size before the loop, so null items count too; for example,
				// [car, null, car] gives carCount 3 but two rows.
				this.carCount = cb.getListCarbarn().size();
				
				// Cleared first so that repeated refreshes, such as the one after removeCar, do
				// not duplicate rows.
				this.carList.clear();
				CarbarnItem cbi = null;
				String usercarno = null;
				String cbjh = null;
				String fdjh = null;
				for (int i = 0; i < this.carCount; i++) {
					cbi = cb.getListCarbarn().get(i);
					if (cbi != null) {
						usercarno = cbi.getAddress() + cbi.getCarfiveno();
						cbjh = cbi.getCarpartno();
						fdjh = cbi.getCarengineno();

						// A missing or empty part number or engine number becomes "0" before it is
						// passed to the fetch.
						if (cbjh == null) {
							cbjh = "0";
						} else {
							if ("".equals(cbjh)) {
								cbjh = "0";
							}
						}
						if (fdjh == null) {
							fdjh = "0";
						} else {
							if ("".equals(fdjh)) {
								fdjh = "0";
							}
						}
						// 先添加占位数据，再读取本地暂存的违章数据
						AtWzQuery awq = new AtWzQuery();
						awq.setCarno(usercarno);
						// Zero counts and a null query let the row render before any violation
						// data arrives.
						awq.setWzfk("0");
						awq.setWzkf("0");
						awq.setWznum("0");
						awq.setWzQuery(null);
						this.carList.add(awq);
						this.showProgress("违章数据加载中...");
						// Looks for a stored result for this car and the current date; only when
						// none is found does the loader fetch one.
						AtWzQuery wzd = this.queryManager.queryWz(usercarno, AppUtil.getCurrentDate());
						if (wzd == null) {
							queryManager.fetchWzQuery(usercarno, "02", cbjh,
									fdjh);
						} else {
							// A stored result is sent to the handler as the message object instead
							// of being fetched again.
							handler.obtainMessage(3000000, wzd).sendToTarget();
						}
					}
				}
			} else {
				// 显示为空
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.emptyText.setText("暂无车辆信息");
				this.addEntry.setVisibility(View.VISIBLE);
				this.listContainer.setVisibility(View.GONE);
				this.bottomBar.setVisibility(View.GONE);
				this.carCount = 0;
			}
		} else {
			// 显示为空
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.emptyText.setText("暂无车辆信息");
			this.addEntry.setVisibility(View.VISIBLE);
			this.listContainer.setVisibility(View.GONE);
			this.bottomBar.setVisibility(View.GONE);
			this.carCount = 0;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		super.dispatchTouchEvent(me);
		return true;
	}

	/*
	 * 绑定车辆列表
	 */
	public final void bindAdapter() {
		// The first call builds the adapter over the same carList object. Later calls hand carList
		// over again and notify, because refreshCarList changes that list in place.
		if (this.adapter == null) {
			adapter = new WzAdapter(this, this.getScreenWidth(),
					carList, this.handler);
			adapter.setClickListener(new WzActivityItemListener(this));
			carListView.setAdapter(this.adapter);
		} else {
			this.adapter.setItems(this.carList);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two add controls are handled; clicks from any other view are ignored.
		if ((v.getId() == addLayout.getId())
				|| (v.getId() == addEntry.getId())) {
			// Requires a logged-in user, then checks the count from the last refresh: for example,
			// 9 stored cars allow one more, and 10 shows the limit toast.
			if (hasLoggedInUser()) {
				if (this.carCount < 10) {
					// The search page is told to come back here, and it also gets this activity's
					// own back target.
					WzSearchActivity.setTargetClass(WzActivity.class);
					WzSearchActivity.setParentTargetClass(WzActivity.targetClass);
					AppUtil.startActivity(v.getContext(),
							WzSearchActivity.class);
				} else {
					AppUtil.showToast(this, "车库车辆数已到上限");
				}
			} else {
				AppUtil.showToast(v.getContext(), "您的用户名称是否有效");
			}
		}
	}

	/**
	 * 处理Activity的返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back always consumes the key: it opens targetClass when one is set, and otherwise calls
		// finishAllActivities and finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(targetClass != null){
				AppUtil.startActivity(this, targetClass);
			}else{
				AppUtil.finishAllActivities();
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return super.onTouchEvent(me);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
