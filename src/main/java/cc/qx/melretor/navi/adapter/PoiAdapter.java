/*
 * Builds the rows of a plain point-of-interest list in code and reports taps through a Handler,
 * like NumberedPoiAdapter but with no index column and no tag marker. getView builds a row once,
 * keeps its views in a PoiViewHolder stored as the row tag, and refills the title and snippet on
 * every call. PoiClickListener reads this adapter's handler, messageWhat and poiList fields, so
 * setPoiList changes what later taps report.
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

import java.util.List;

public final class PoiAdapter extends BaseAdapter {

	private Context context;	
	
	List<PoiInfo> poiList;
	
	private ScreenMetrics metrics;
	
	Handler handler = null;
	
	int messageWhat;
	
	public PoiAdapter(Context context, List<PoiInfo> poiList, int screenWidth, Handler handler) {
		this.context = context;
		this.metrics = new ScreenMetrics(screenWidth);
		this.handler = handler;
		// Message code carried by every tap message sent from this adapter.
		this.messageWhat = 140004;
		this.poiList = poiList;
	}
	
	/**
	 * Replaces the list without calling notifyDataSetChanged; the caller has to trigger the
	 * redraw.
	 */
	public final void setPoiList(List<PoiInfo> poiList) {
		this.poiList = poiList;
	}

	@Override
	public final int getCount() {
		return poiList.size();
	}

	@Override
	public final Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position is the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		PoiViewHolder viewHolder = null;
		
		// With no recycled row a new one is built; otherwise the holder in its tag is reused.
		if(convertView == null) {
		
			convertView = new RelativeLayout(context);
			convertView.setId(1000017000);
			
			viewHolder = new PoiViewHolder();
						
			viewHolder.itemLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					metrics.fifteenUnits);
			viewHolder.itemLayout.setLayoutParams(lps);
			// Left padding stands in for the numbered list's index column, indenting both text
			// lines by quadrupleUnit.
			viewHolder.itemLayout.setPadding(metrics.quadrupleUnit, 0, 0, 0);
			viewHolder.itemLayout.setOnClickListener(new PoiClickListener(this));
			viewHolder.itemLayout.setId(1000017001);
			
			viewHolder.divider = new RelativeLayout(context);
			lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.quarterUnit);
			// Here the divider runs along the bottom edge of the row.
			lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			viewHolder.divider.setLayoutParams(lps);
			viewHolder.divider.setId(1000017002);
			viewHolder.divider.setBackgroundColor(Color.rgb(203, 204, 204));
			viewHolder.itemLayout.addView(viewHolder.divider);				
			
			viewHolder.titleView = new TextView(context);
			lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, metrics.quintupleUnit);
			lps.topMargin = metrics.tripleUnit;
			viewHolder.titleView.setLayoutParams(lps);
			viewHolder.titleView.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.titleView.setTextColor(Color.rgb(89, 89, 89));
			viewHolder.titleView.setTextSize(16);
			// The id is set before snippetView's BELOW rule reads it with getId.
			viewHolder.titleView.setId(1000017003);
			viewHolder.itemLayout.addView(viewHolder.titleView);
	
			viewHolder.snippetView = new TextView(context);
			lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, metrics.quadrupleUnit);
			lps.addRule(RelativeLayout.BELOW, viewHolder.titleView.getId());
			viewHolder.snippetView.setLayoutParams(lps);
			viewHolder.snippetView.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.snippetView.setTextColor(Color.rgb(153, 153, 153));
			viewHolder.snippetView.setTextSize(10);
			viewHolder.snippetView.setId(1000017004);
			viewHolder.itemLayout.addView(viewHolder.snippetView);
			
			((RelativeLayout)convertView).addView(viewHolder.itemLayout);
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (PoiViewHolder)convertView.getTag();			
		}
		
		// A null entry leaves a recycled row with its previous text.
		if(poiList.size() > 0 && poiList.get(position) != null) {
			
			// The tag is rewritten each time because a recycled row may show a different position.
			viewHolder.itemLayout.setTag(Integer.valueOf(position));
			
			String title = poiList.get(position).getTitle();
			// Same cut as the numbered list: titles over 14 characters keep 14 plus "...", and
			// snippets over 28 keep 28 plus "...".
			if(title.length() > 14) {
				title = title.substring(0, 14) + "...";
			}
			
			String snippet = poiList.get(position).getSnippet();
			if(snippet.length() > 28) {
				snippet = snippet.substring(0, 28) + "...";
			}
						
			viewHolder.titleView.setText(title);
			viewHolder.snippetView.setText(snippet);

		}
				
		return convertView;
	}

}
