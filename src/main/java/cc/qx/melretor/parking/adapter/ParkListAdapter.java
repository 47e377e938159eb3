/*
 * Shows a list of PoiInfo items as rows built in code, each with a top divider, a left icon, a
 * title over an address line and a right icon. A row is built when convertView is null; otherwise
 * it is reused through the ViewHolder in its tag. Each bind stores the position on the inner row,
 * so ItemClickListener can post the matching item to the handler. The list reference is shared
 * with the caller, and setItems only replaces it.
 */
package cc.qx.melretor.parking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.util.AppUtil;

import java.util.List;

public final class ParkListAdapter
  extends BaseAdapter
{
  private Context context;
  private ScreenMetrics dimens;
  /**
   * handler, clickWhat and items are package-visible because ItemClickListener reads them at click
   * time.
   */
  Handler handler;
  int clickWhat;
  List<PoiInfo> items;
  
  /**
   * screenWidth sizes ScreenMetrics. clickWhat becomes the message code sent on click. The list is
   * kept as passed.
   */
  public ParkListAdapter(Context context, List<PoiInfo> items, int screenWidth, Handler handler, int clickWhat)
  {
    this.context = context;
    this.dimens = new ScreenMetrics(screenWidth);
    this.handler = handler;
    this.clickWhat = clickWhat;
    this.items = items;
  }
  
  public final void setItems(List<PoiInfo> items)
  {
    this.items = items;
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // A null convertView means there is no row to reuse, so the whole view tree is built and the
    // holder is kept in its tag.
    if (convertView == null)
    {
      RelativeLayout rowLayout = new RelativeLayout(this.context);
      convertView = rowLayout;
      // The startIcon and title ids must be set before the RIGHT_OF and BELOW rules below are
      // built from getId().
      rowLayout.setId(1000003001);
      holder = new ViewHolder();
      holder.row = new RelativeLayout(this.context);
      // Width is MATCH_PARENT (-1), and the height is twelveUnitsPlusHalf plus halfUnit from the
      // screen-width metrics.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, this.dimens.twelveUnitsPlusHalf + this.dimens.halfUnit);
      holder.row.setLayoutParams(layoutParams);
      // Each built row gets its own listener, but the position it sends comes from the tag set at
      // bind time, so clicks on reused rows still match their item.
      holder.row.setOnClickListener(new ItemClickListener(this));
      holder.row.setId(1000003002);
      holder.row.setBackgroundColor(Color.rgb(255, 255, 255));
      rowLayout.addView(holder.row);
      holder.divider = new RelativeLayout(this.context);
      layoutParams = new RelativeLayout.LayoutParams(-1, this.dimens.quarterUnit);
      // Rule 10 is ALIGN_PARENT_TOP, which pins the quarterUnit-high divider to the row's top
      // edge.
      layoutParams.addRule(10);
      holder.divider.setLayoutParams(layoutParams);
      holder.divider.setId(1000003003);
      holder.divider.setBackgroundColor(Color.rgb(203, 203, 203));
      holder.row.addView(holder.divider);
      holder.startIcon = new RelativeLayout(this.context);
      layoutParams = new RelativeLayout.LayoutParams(this.dimens.thirteenUnits, this.dimens.thirteenUnits);
      // Rules 9 and 15 align left and center vertically; the right icon uses 11 and 15 for right
      // and vertical center.
      layoutParams.addRule(9);
      layoutParams.addRule(15);
      layoutParams.leftMargin = this.dimens.quadrupleUnit;
      holder.startIcon.setLayoutParams(layoutParams);
      holder.startIcon.setId(1000003004);
      holder.startIcon.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "search_tag"));
      holder.row.addView(holder.startIcon);
      holder.titleView = new TextView(this.context);
      layoutParams = new RelativeLayout.LayoutParams(-2, this.dimens.quintupleUnit);
      // Rule 1 places the title right of startIcon, and the address adds rule 3 to sit below the
      // title.
      layoutParams.addRule(1, holder.startIcon.getId());
      layoutParams.leftMargin = this.dimens.thirteenUnits;
      layoutParams.topMargin = this.dimens.titleTopMargin;
      holder.titleView.setLayoutParams(layoutParams);
      holder.titleView.setGravity(16);
      holder.titleView.setId(1000003005);
      holder.titleView.setTextColor(Color.rgb(89, 89, 89));
      holder.titleView.setTextSize(14.0F);
      holder.row.addView(holder.titleView);
      holder.addressView = new TextView(this.context);
      layoutParams = new RelativeLayout.LayoutParams(-2, this.dimens.quadrupleUnit);
      layoutParams.addRule(1, holder.startIcon.getId());
      layoutParams.leftMargin = this.dimens.thirteenUnits;
      layoutParams.addRule(3, holder.titleView.getId());
      holder.addressView.setLayoutParams(layoutParams);
      holder.addressView.setGravity(16);
      holder.addressView.setId(1000003006);
      holder.addressView.setTextColor(Color.rgb(153, 153, 153));
      holder.addressView.setTextSize(14.0F);
      holder.row.addView(holder.addressView);
      holder.endIcon = new RelativeLayout(this.context);
      layoutParams = new RelativeLayout.LayoutParams(this.dimens.thirteenUnits, this.dimens.thirteenUnits);
      layoutParams.addRule(11);
      layoutParams.addRule(15);
      layoutParams.rightMargin = this.dimens.quadrupleUnit;
      holder.endIcon.setLayoutParams(layoutParams);
      holder.endIcon.setId(1000003007);
      holder.endIcon.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "sel_tag"));
      holder.row.addView(holder.endIcon);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // With an empty list or a null item, the row keeps the text and tag it had before.
    if ((this.items.size() > 0) && (this.items.get(position) != null))
    {
      holder.row.setTag(Integer.valueOf(position));
      String title = this.items.get(position).getTitle();
      String titleText = title;
      // Titles over 12 chars are cut to 12 plus "...", so a 15-char title shows its first 12 and
      // the dots; snippets are cut the same way at 18.
      if (title.length() > 12) {
        titleText = title.substring(0, 12) + "...";
      }
      String snippet = this.items.get(position).getSnippet();
      if (snippet.length() > 18) {
        snippet = snippet.substring(0, 18) + "...";
      }
      holder.titleView.setText(titleText);
      holder.addressView.setText(snippet);
    }
    return convertView;
  }
}
