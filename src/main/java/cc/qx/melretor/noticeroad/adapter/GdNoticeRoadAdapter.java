/*
 * Feeds a list view with rows for GdNoticeRoad entries. Each row is built in code the first time
 * and reused afterwards through a GdNoticeRoadViewHolder kept in the row's tag. A row shows the
 * road name, an icon on the right and a bottom divider. It stores its position in a tag, which
 * GdNoticeRoadClickListener reads to send message 1200004 to the handler given to the constructor.
 */
package cc.qx.melretor.noticeroad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.road.GdNoticeRoad;
import cc.qx.melretor.util.AppUtil;

import java.util.List;

/**
 * 高德地图返回道路选择的类型
 */
public final class GdNoticeRoadAdapter extends BaseAdapter
{
	/**
	 * context from notice road activity
	 */
	private Context context;
	
	/**
	 * Row height, padding, icon size and divider thickness all come from units of this helper,
	 * built from the screen width passed in.
	 */
	private ScreenMetrics helper = null;
	
	/**
	 * roads shown in the list
	 */
	private List<GdNoticeRoad> roads;
	
	/**
	 * Package-visible so the click listener can post to it. When it is null, taps are ignored.
	 */
	Handler handler;
	
	@SuppressWarnings("deprecation")
	public GdNoticeRoadAdapter(Context context, List<GdNoticeRoad> roads, int scrWidth,
			Handler handler)
	{
		this.context = context;
		this.roads = roads;
		this.helper = new ScreenMetrics(scrWidth);
		this.handler = handler;
	}
	
	/**
	 * Only swaps the list reference. Nothing here refreshes the list view, but getCount, getItem
	 * and getView read the new list from then on.
	 */
	public final void setRoads(List<GdNoticeRoad> roads)
	{
		this.roads = roads;
		return;
	}
	
	public final int getCount()
	{
		return roads.size();
	}
	
	public final Object getItem(int position)
	{
		return roads.get(position);
	}
	
	/**
	 * The id is simply the position, so it does not follow an item when the list changes.
	 */
	public final long getItemId(int position)
	{
		return position;
	}
	
	@SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		GdNoticeRoadViewHolder _holder;
		
		// A row is built only when the list view has none to recycle. The holder saved in the tag
		// lets a reused row skip the building.
		if (convertView == null)
		{
			RelativeLayout _view = new RelativeLayout(context);
			convertView = _view;
			convertView.setId(1000011001);
			
			_holder = new GdNoticeRoadViewHolder();
			
			// 道路列表项布局
			_holder.itemLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams _itemLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, helper.twelveUnits);
			_itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			_holder.itemLayout.setLayoutParams(_itemLayoutParams);
			//item背景设白色
			_holder.itemLayout.setPadding(helper.quadrupleUnit, 0, helper.quadrupleUnit, 0);
			_holder.itemLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			_holder.itemLayout.setId(1000011002);
			// Each built row gets one listener. It reads the position from the tag at tap time
			// instead of capturing it, so recycled rows report the right item.
			_holder.itemLayout.setOnClickListener(new GdNoticeRoadClickListener(this));
			
			// 道路名称文本标签
			_holder.nameText = new TextView(context);
			RelativeLayout.LayoutParams _nameTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_nameTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
			_holder.nameText.setLayoutParams(_nameTextParams);
			_holder.nameText.setTextSize(18);
			_holder.nameText.setTextColor(Color.rgb(89,89,89));
			_holder.nameText.setId(1000011003);
			_holder.itemLayout.addView(_holder.nameText);
			
			// 右侧tag图标
			_holder.tagIcon = new RelativeLayout(context);
			RelativeLayout.LayoutParams _tagParams = new RelativeLayout.LayoutParams(
					helper.sextupleUnit, helper.sextupleUnit);
			_tagParams.addRule(RelativeLayout.CENTER_VERTICAL);
			_tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			_holder.tagIcon.setLayoutParams(_tagParams);
			_holder.tagIcon.setBackgroundDrawable(AppUtil.loadDrawable(context, "sel_tag"));
			_holder.tagIcon.setId(1000011004);
			_holder.itemLayout.addView(_holder.tagIcon);

			// 底部分隔线
			_holder.divider = new RelativeLayout(context);
			RelativeLayout.LayoutParams _dividerParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, helper.quarterUnit);
			_dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			_holder.divider.setLayoutParams(_dividerParams);
			_holder.divider.setBackgroundColor(Color.rgb(203, 204, 204));
			_holder.divider.setId(1000011005);
			_holder.itemLayout.addView(_holder.divider);
			_view.addView(_holder.itemLayout);
			convertView.setTag(_holder);
		}
		else
		{
			_holder = (GdNoticeRoadViewHolder) convertView.getTag();
		}
		
		// With an empty list the row is returned without new text or tag.
		if (roads.size() > 0)
		{
			// Set on every bind, because a recycled row still carries the position of the item it
			// showed before.
			_holder.itemLayout.setTag(position);
			
				_holder.nameText.setText(roads.get(position).getRoadname());
			
		}
		return convertView;
	}
}
