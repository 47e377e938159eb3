/*
 * Shows one car's violation records. The records come from a JSON string in preferences under
 * "WzDetail", and the title comes from "WzDetailCarno". Both values are read only in onCreate, and
 * a missing value falls back to "0". onCreate builds an empty-state view and a list and parses the
 * JSON into AtWzQuery. It shows the list only when the result code is "200" and the result holds
 * at least one record. Each other outcome shows its own message in the empty view. The back key
 * goes to the static target class when one is set, as in WzActivity.
 */
package cc.qx.melretor.wz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.base.TitleBar;
import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.qginf.wz.WzData;
import cc.qx.melretor.qginf.wz.WzQuery;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;
import cc.qx.melretor.wz.adapter.WzDataAdapter;

import java.util.List;

/**
 * 车辆违章详情列表页面
 * 
 * 读取暂存的违章查询结果并显示
 * 
 */
public class WzDetailActivity extends BaseActivity implements
		OnClickListener {
	// source
	private static Class targetClass = null;
	/**
	 * Created the first time records are shown; the list view takes its rows from here.
	 */
	private WzDataAdapter detailAdapter = null;
	private WzLoader queryManager = null;

	// view
	private RelativeLayout rootLayout, listContainer;
	private RelativeLayout emptyLayout, emptyIcon;
	private TextView emptyText;
	private ListView detailList;

	public static void setTargetClass(Class targetClass) {
		WzDetailActivity.targetClass = targetClass;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AtWzQuery atwz = null;

		this.rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rll);
		rootLayout.setId(1000021001);
		rootLayout.setBackgroundColor(Color.rgb(203, 204, 204));
		// The title is the car number saved in preferences, or "0" when none was saved.
		TitleBar titleBar = new TitleBar(this, this.getScreenWidth(), PrefsUtils.getString(this, "WzDetailCarno", "0"),
				targetClass);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleBar.setLayoutParams(titleLp);
		titleBar.setId(1000021002);
		this.rootLayout.addView(titleBar);

		// empty view
		this.emptyLayout = new RelativeLayout(this);
		LayoutParams layoutFrame = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutFrame.addRule(RelativeLayout.BELOW, titleBar.getId());
		this.emptyLayout.setLayoutParams(layoutFrame);
		this.emptyLayout.setId(1000021003);
		this.rootLayout.addView(this.emptyLayout);

		// empty icon
		this.emptyIcon = new RelativeLayout(this);
		// Square icon twice largeSpacing on each side, placed one largeSpacing below the title
		// bar.
		LayoutParams llp = new LayoutParams(
				this.layoutMetrics.largeSpacing * 2,
				this.layoutMetrics.largeSpacing * 2);
		llp.topMargin = this.layoutMetrics.largeSpacing;
		llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.emptyIcon.setLayoutParams(llp);
		this.emptyIcon.setId(1000021004);
		this.emptyIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"wz_nocar"));
		this.emptyLayout.addView(this.emptyIcon);

		// empty hint text
		this.emptyText = new TextView(this);
		LayoutParams ftlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ftlp.topMargin = this.layoutMetrics.textTopMargin;
		ftlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ftlp.addRule(RelativeLayout.BELOW, this.emptyIcon.getId());
		this.emptyText.setLayoutParams(ftlp);
		this.emptyText.setTextColor(Color.rgb(89, 89, 89));
		this.emptyText.setTextSize(14f);
		this.emptyText.setId(1000021005);
		this.emptyLayout.addView(this.emptyText);

		// content view
		this.listContainer = new RelativeLayout(this);
		LayoutParams listContainerLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listContainerLp.addRule(RelativeLayout.BELOW, titleBar.getId());
		// There is no bottom bar on this page, so only a small margin is kept below the list.
		listContainerLp.bottomMargin = this.layoutMetrics.smallSpacing;
		this.listContainer.setLayoutParams(listContainerLp);
		// Hidden until a successful result with at least one record is found below.
		this.listContainer.setVisibility(View.GONE);
		this.listContainer.setId(1000021006);
		this.rootLayout.addView(this.listContainer);

		// content list
		this.detailList = new ListView(this);
		LayoutParams lvlp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.detailList.setLayoutParams(lvlp);
		this.detailList.setDividerHeight(this.layoutMetrics.smallSpacing);
		this.detailList.setPadding(this.layoutMetrics.sidePadding,
				this.layoutMetrics.smallSpacing, this.layoutMetrics.sidePadding,
				this.layoutMetrics.bottomPadding);
		this.detailList.setId(1000021007);
		this.detailList.setDividerHeight(this.layoutMetrics.dividerHeight);
		this.listContainer.addView(this.detailList);

		this.queryManager = new WzLoader(this,
				null);
		// 获得数据信息
		String wzdetails = PrefsUtils.getString(this, "WzDetail", "0");
		// A missing entry reads as "0" and leaves atwz null, which leads to the busy message at
		// the end.
		if ("0".equals(wzdetails)) {
			atwz = null;
		} else {
			atwz = AppUtil.fromJson(wzdetails, AtWzQuery.class);
		}

		if (atwz != null) {
			WzQuery wzq = atwz.getWzQuery();
			if (wzq != null) {
				// Only "200" counts as success; any other code shows the reason text carried in
				// the parsed query.
				if ("200".equals(wzq.getResultcode())) {
					// A success with a null result, a null list or an empty list shows the
					// no-violations message instead of an error.
					if ((wzq.getResult() != null)
							&& (wzq.getResult().getLists() != null)
							&& (wzq.getResult().getLists().size() > 0)) {
						// Only at least one record reaches the adapter, so the list never appears
						// empty.
						List<WzData> li = wzq.getResult().getLists();
						
						if(this.detailAdapter == null){
							detailAdapter = new WzDataAdapter(this,
									this.getScreenWidth(), li);
							this.detailList.setAdapter(detailAdapter);
						}else{
							this.detailAdapter.setItems(li);
							this.detailAdapter.notifyDataSetChanged();
						}
						// Only one of the two views is visible at a time; every branch below sets
						// both of them.
						this.emptyLayout.setVisibility(View.GONE);
						this.listContainer.setVisibility(View.VISIBLE);
					} else {
						// 显示为空
						this.emptyLayout.setVisibility(View.VISIBLE);
						this.listContainer.setVisibility(View.GONE);
						this.emptyText.setText("您目前没有违章");
					}
				} else {
					// 显示为空
					this.emptyLayout.setVisibility(View.VISIBLE);
					this.listContainer.setVisibility(View.GONE);
					this.emptyText.setText(wzq.getReason());
				}
			} else {
				// 显示为空
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.listContainer.setVisibility(View.GONE);
				this.emptyText.setText("查询出错啦");
			}
		} else {
			// 显示为空
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.listContainer.setVisibility(View.GONE);
			this.emptyText.setText("服务繁忙，请稍后再试");
		}
		// The content is set after the branches above, so the first frame already shows the right
		// view.
		setContentView(this.rootLayout);
		// Registered with AppUtil, whose finishAllActivities is called by the back key when there
		// is no target class.
		AppUtil.registerActivity(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 处理Activity的返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always consumes the key: it opens targetClass when one is set, and otherwise
			// calls finishAllActivities and finishes this activity.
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
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
