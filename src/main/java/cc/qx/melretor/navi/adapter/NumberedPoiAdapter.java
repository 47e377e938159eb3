/*
 * Builds the rows of a numbered point-of-interest list in code and reports taps on them through a
 * Handler. getView creates each row's views once and keeps them in a NumberedPoiViewHolder stored
 * as the row's tag. On every call it refills the index, title and snippet text for the given
 * position. Each row's clickable layout carries its position as a tag and a
 * NumberedPoiClickListener, which reads this adapter's handler, messageWhat and poiList fields
 * directly, so a list swapped in with setPoiList is what later taps report. All sizes come from a
 * ScreenMetrics built from the width given to the constructor.
 */
package cc.qx.melretor.navi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.util.AppUtil;

import java.util.List;

public final class NumberedPoiAdapter extends BaseAdapter {
	
	private Context context;
	private ScreenMetrics metrics;

	/**
	 * poiList数据集合
	 */
	List<PoiInfo> poiList;
	
	/**
	 * 处理时间的首发对象
	 */
	Handler handler = null;
	
	/**
	 * 返回消息类型
	 */
	int messageWhat ;

	/**
	 * 构建带序号的POI列表Adapter
	 * @param context 活动对象上下文
	 * @param poiList POI数据对象集合
	 * @param listScreenWidth POI数据行屏幕宽度
	 * @param handler 处理首发事件的对象
	 */
	public NumberedPoiAdapter(Context context, List<PoiInfo> poiList, int listScreenWidth, Handler handler) {
		
		this.context = context;
		metrics = new ScreenMetrics(listScreenWidth);
		this.handler = handler;
		
		// Message code carried by every tap message; the click listener reads this field rather
		// than a constant of its own.
		messageWhat=140003;
		// Keeps the caller's list itself, so later changes to that list show through getCount and
		// getView.
		this.poiList = poiList;
		
	}
	
	/**
	 * Swaps the list but does not call notifyDataSetChanged, so the caller must do that for the
	 * rows to redraw.
	 */
	public final void setPoiList(List<PoiInfo> poiList) {
		this.poiList= poiList;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// The list must be non-null whenever the adapter is asked for its count.
		return poiList.size();
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return poiList.get(position);
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow positions and change when items are added
		// or removed.
		return position;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		NumberedPoiViewHolder viewHolder = null;
		
		// A null convertView means there is no recycled row to reuse, so a full row is built;
		// otherwise the holder saved in the row's tag is reused.
		if(convertView == null) {
			
			convertView = new RelativeLayout(context);
			convertView.setId(1000018000);
			
			viewHolder = new NumberedPoiViewHolder();
			
			viewHolder.itemLayout = new RelativeLayout(context);
			// Every row is full width and fourteenUnits high.
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					metrics.fourteenUnits);
			viewHolder.itemLayout.setLayoutParams(lps);
			// Each newly built row gets its own listener holding this adapter; the tapped position
			// comes from the tag set lower down.
			viewHolder.itemLayout.setOnClickListener(new NumberedPoiClickListener(this));
			viewHolder.itemLayout.setId(1000018001);
			
			viewHolder.divider = new RelativeLayout(context);
			lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.quarterUnit);
			// In this list the divider runs along the top edge of each row.
			lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			viewHolder.divider.setLayoutParams(lps);			
			viewHolder.divider.setId(1000018002);
			viewHolder.divider.setBackgroundColor(Color.rgb(203, 204, 204));
			viewHolder.itemLayout.addView(viewHolder.divider);
			
			viewHolder.indexView = new TextView(context);
			lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, metrics.quintupleUnit);
			lps.topMargin = metrics.tripleUnit;
			lps.leftMargin = metrics.quadrupleUnit;
			viewHolder.indexView.setLayoutParams(lps);
			viewHolder.indexView.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.indexView.setTextColor(Color.rgb(89, 89, 89));
			viewHolder.indexView.setTextSize(16);
			// The id is set before titleView and snippetView read it through getId for their
			// RIGHT_OF rules, so those rules have an anchor.
			viewHolder.indexView.setId(1000018003);
			viewHolder.itemLayout.addView(viewHolder.indexView);
			
			viewHolder.titleView = new TextView(context);
			lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, metrics.quintupleUnit);
			lps.topMargin = metrics.tripleUnit;
			lps.addRule(RelativeLayout.RIGHT_OF, viewHolder.indexView.getId());
			viewHolder.titleView.setLayoutParams(lps);
			viewHolder.titleView.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.titleView.setTextColor(Color.rgb(89, 89, 89));
			viewHolder.titleView.setTextSize(16);
			viewHolder.titleView.setId(1000018004);
			viewHolder.itemLayout.addView(viewHolder.titleView);
	
			viewHolder.snippetView = new TextView(context);
			lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, metrics.quadrupleUnit);
			lps.addRule(RelativeLayout.RIGHT_OF, viewHolder.indexView.getId());
			// The snippet sits below the title and to the right of the index, so both text lines
			// share the index column's left edge.
			lps.addRule(RelativeLayout.BELOW, viewHolder.titleView.getId());
			viewHolder.snippetView.setLayoutParams(lps);
			viewHolder.snippetView.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.snippetView.setTextColor(Color.rgb(153, 153, 153));
			viewHolder.snippetView.setTextSize(10);
			viewHolder.snippetView.setId(1000018005);
			viewHolder.itemLayout.addView(viewHolder.snippetView);

			viewHolder.tagView = new RelativeLayout(context);
			lps = new RelativeLayout.LayoutParams(metrics.septupleUnit, metrics.septupleUnit);
			// A fixed septupleUnit square on the right edge, vertically centred, drawn from the
			// "sel_tag" drawable.
			lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lps.addRule(RelativeLayout.CENTER_VERTICAL);
			lps.rightMargin = metrics.quadrupleUnit;
			viewHolder.tagView.setLayoutParams(lps);				
			viewHolder.tagView.setBackgroundDrawable(AppUtil.loadDrawable(context, "sel_tag"));
			viewHolder.tagView.setId(1000018006);
			viewHolder.itemLayout.addView(viewHolder.tagView);
			
			((RelativeLayout)convertView).addView(viewHolder.itemLayout);
			
			// Storing the holder on the outer row lets a recycled convertView skip the whole build
			// above.
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (NumberedPoiViewHolder)convertView.getTag();			
		}
		
		// Rows are filled only for an existing, non-null entry; a null entry leaves a recycled row
		// showing the text it last had.
		if(poiList.size() > 0 && poiList.get(position) != null) {
			
			// The position tag is rewritten on every call because a recycled row can move to a
			// different position.
			viewHolder.itemLayout.setTag(Integer.valueOf(position));
			
			String title = poiList.get(position).getTitle();
			// Titles longer than 14 characters keep their first 14 plus "...", so a 20-character
			// title shows as 17 characters.
			if(title.length() > 14) {
				title = title.substring(0, 14) + "...";
			}
			
			String snippet = poiList.get(position).getSnippet();
			// Snippets follow the same rule at 28 characters; for example, a 40-character snippet
			// becomes 28 characters plus "...", 31 in all.
			if(snippet.length() > 28) {
				snippet = snippet.substring(0, 28) + "...";
			}
			
			// Numbering is 1-based, so position 0 shows "1.".
			viewHolder.indexView.setText(String.valueOf(position + 1) + ".");
			viewHolder.titleView.setText(title);
			viewHolder.snippetView.setText(snippet);

		}
				
		return convertView;
	}

}
