/*
 * Feeds a list view with rows for RoadDto entries. Each row is built in code on first use and
 * reused through a RoadViewHolder stored in the row's tag. A row shows one name for the road, an
 * icon on the right and a bottom divider. It stores its position in a tag, which RoadClickListener
 * reads to send message 1200005 to the handler from the constructor.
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
import cc.qx.melretor.qginf.road.RoadDto;
import cc.qx.melretor.util.AppUtil;

import java.util.List;

/**
 * 猜道路的适配器
 */
public final class RoadAdapter extends BaseAdapter{
	/**
	 * context from notice road activity
	 */
	private Context context;
	
	/**
	 * Row height, padding, icon size and divider thickness all come from units of this helper,
	 * derived from the screen width.
	 */
	private ScreenMetrics helper = null;
	
	/**
	 * roads shown in the list
	 */
	private List<RoadDto> roads;
	
	/**
	 * Read by RoadClickListener. When it is null, taps do nothing.
	 */
	Handler handler;
	
	@SuppressWarnings("deprecation")
	public RoadAdapter(Context context, List<RoadDto> roads, int scrWidth,
			Handler handler){
		this.context = context;
		this.roads = roads;
		this.helper = new ScreenMetrics(scrWidth);
		this.handler = handler;
	}
	
	/**
	 * Only swaps the reference, so the list view is not refreshed here.
	 */
	public final void setRoads(List<RoadDto> roads)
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
	
	public final long getItemId(int position)
	{
		return position;
	}
	
	@SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		RoadViewHolder _holder;
		
		// A row is built only when no recycled one is offered. Later binds fetch the holder from
		// the tag instead.
		if (convertView == null)
		{
			RelativeLayout _view = new RelativeLayout(context);
			convertView = _view;
			convertView.setId(1000012001);
			
			_holder = new RoadViewHolder();
			
			// 道路列表项布局
			_holder.itemLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams _itemLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, helper.twelveUnits);
			_holder.itemLayout.setLayoutParams(_itemLayoutParams);
			//item背景设白色
			_holder.itemLayout.setPadding(helper.quadrupleUnit, 0, helper.quadrupleUnit, 0);
			_holder.itemLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			// The listener reads the position from the tag at tap time, so one listener serves a
			// row through all its reuses.
			_holder.itemLayout.setOnClickListener(new RoadClickListener(this));
			_holder.itemLayout.setId(1000012002);
			
			// 道路名称文本标签
			_holder.nameText = new TextView(context);
			RelativeLayout.LayoutParams _nameTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_nameTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
			_holder.nameText.setLayoutParams(_nameTextParams);
			_holder.nameText.setTextSize(18);
			_holder.nameText.setTextColor(Color.rgb(89,89,89));
			_holder.nameText.setId(1000012003);
			_holder.itemLayout.addView(_holder.nameText);
			
			// 右侧tag图标
			_holder.tagIcon = new RelativeLayout(context);
			RelativeLayout.LayoutParams _tagParams = new RelativeLayout.LayoutParams(
					helper.sextupleUnit, helper.sextupleUnit);
			_tagParams.addRule(RelativeLayout.CENTER_VERTICAL);
			_tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			_holder.tagIcon.setLayoutParams(_tagParams);
			_holder.tagIcon.setId(1000012004);
			_holder.tagIcon.setBackgroundDrawable(AppUtil.loadDrawable(context, "sel_tag"));
			_holder.itemLayout.addView(_holder.tagIcon);

			// 底部分隔线
			_holder.divider = new RelativeLayout(context);
			RelativeLayout.LayoutParams _dividerParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, helper.quarterUnit);
			_dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			_holder.divider.setLayoutParams(_dividerParams);
			_holder.divider.setId(1000012005);
			_holder.divider.setBackgroundColor(Color.rgb(203, 204, 204));
			_holder.itemLayout.addView(_holder.divider);
			
			_view.addView(_holder.itemLayout);
			
			convertView.setTag(_holder);
		}
		else
		{
			_holder = (RoadViewHolder) convertView.getTag();
		}
		
		if (roads.size() > 0)
		{
			// Refreshed on every bind, because a recycled row keeps the position of its previous
			// item.
			_holder.itemLayout.setTag(position);
			
			// A non-empty alternative name wins. A road with name "A" and otherName null or ""
			// shows "A", while otherName "B" shows "B".
			if (roads.get(position).getOtherName() == null || "".equals(roads.get(position).getOtherName()))
			{
				_holder.nameText.setText(roads.get(position).getName());
			}
			else
			{
				_holder.nameText.setText(roads.get(position).getOtherName());
			}
		}
		return convertView;
	}
	
	
}
