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

/**
 * Builds each result row in code and reports a tapped row to the handler as message clickWhat,
 * with the PoiInfo as obj.
 */
public final class ParkListAdapter
  extends BaseAdapter
{
  private Context context;
  private ScreenMetrics dimens;
  Handler handler;
  int clickWhat;
  List<PoiInfo> items;
  
  /**
   * paramInt1 sizes ScreenMetrics. paramInt2 becomes the message code sent on click. The list is
   * kept as passed.
   */
  public ParkListAdapter(Context paramContext, List<PoiInfo> paramList, int paramInt1, Handler paramHandler, int paramInt2)
  {
    this.context = paramContext;
    this.dimens = new ScreenMetrics(paramInt1);
    this.handler = paramHandler;
    this.clickWhat = paramInt2;
    this.items = paramList;
  }
  
  /**
   * Only swaps the reference. The caller must call notifyDataSetChanged for shown rows to change.
   */
  public final void setItems(List<PoiInfo> paramList)
  {
    this.items = paramList;
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // The row tree is built only when no recycled view is passed. The holder on its tag lets
    // recycled rows skip this.
    if (paramView == null)
    {
      RelativeLayout localRelativeLayout = new RelativeLayout(this.context);
      paramView = localRelativeLayout;
      localRelativeLayout.setId(1000003001);
      localViewHolder = new ViewHolder();
      localViewHolder.row = new RelativeLayout(this.context);
      // -1 is MATCH_PARENT.
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, this.dimens.twelveUnitsPlusHalf + this.dimens.halfUnit);
      localViewHolder.row.setLayoutParams(localLayoutParams);
      // The listener reads the position from the row tag at click time, so it follows the row
      // through recycling.
      localViewHolder.row.setOnClickListener(new ItemClickListener(this));
      localViewHolder.row.setId(1000003002);
      localViewHolder.row.setBackgroundColor(Color.rgb(255, 255, 255));
      localRelativeLayout.addView(localViewHolder.row);
      localViewHolder.divider = new RelativeLayout(this.context);
      localLayoutParams = new RelativeLayout.LayoutParams(-1, this.dimens.quarterUnit);
      // 10 is ALIGN_PARENT_TOP, which puts the divider on the row's top edge.
      localLayoutParams.addRule(10);
      localViewHolder.divider.setLayoutParams(localLayoutParams);
      localViewHolder.divider.setId(1000003003);
      localViewHolder.divider.setBackgroundColor(Color.rgb(203, 203, 203));
      localViewHolder.row.addView(localViewHolder.divider);
      localViewHolder.startIcon = new RelativeLayout(this.context);
      localLayoutParams = new RelativeLayout.LayoutParams(this.dimens.thirteenUnits, this.dimens.thirteenUnits);
      // 9 is ALIGN_PARENT_LEFT and 15 is CENTER_VERTICAL.
      localLayoutParams.addRule(9);
      localLayoutParams.addRule(15);
      localLayoutParams.leftMargin = this.dimens.quadrupleUnit;
      localViewHolder.startIcon.setLayoutParams(localLayoutParams);
      localViewHolder.startIcon.setId(1000003004);
      localViewHolder.startIcon.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "search_tag"));
      localViewHolder.row.addView(localViewHolder.startIcon);
      localViewHolder.titleView = new TextView(this.context);
      localLayoutParams = new RelativeLayout.LayoutParams(-2, this.dimens.quintupleUnit);
      // 1 is RIGHT_OF, so the text starts right of the start icon.
      localLayoutParams.addRule(1, localViewHolder.startIcon.getId());
      localLayoutParams.leftMargin = this.dimens.thirteenUnits;
      localLayoutParams.topMargin = this.dimens.titleTopMargin;
      localViewHolder.titleView.setLayoutParams(localLayoutParams);
      localViewHolder.titleView.setGravity(16);
      localViewHolder.titleView.setId(1000003005);
      localViewHolder.titleView.setTextColor(Color.rgb(89, 89, 89));
      localViewHolder.titleView.setTextSize(14.0F);
      localViewHolder.row.addView(localViewHolder.titleView);
      localViewHolder.addressView = new TextView(this.context);
      localLayoutParams = new RelativeLayout.LayoutParams(-2, this.dimens.quadrupleUnit);
      localLayoutParams.addRule(1, localViewHolder.startIcon.getId());
      localLayoutParams.leftMargin = this.dimens.thirteenUnits;
      // 3 is BELOW, which stacks the address under the title.
      localLayoutParams.addRule(3, localViewHolder.titleView.getId());
      localViewHolder.addressView.setLayoutParams(localLayoutParams);
      localViewHolder.addressView.setGravity(16);
      localViewHolder.addressView.setId(1000003006);
      localViewHolder.addressView.setTextColor(Color.rgb(153, 153, 153));
      localViewHolder.addressView.setTextSize(14.0F);
      localViewHolder.row.addView(localViewHolder.addressView);
      localViewHolder.endIcon = new RelativeLayout(this.context);
      localLayoutParams = new RelativeLayout.LayoutParams(this.dimens.thirteenUnits, this.dimens.thirteenUnits);
      // 11 is ALIGN_PARENT_RIGHT.
      localLayoutParams.addRule(11);
      localLayoutParams.addRule(15);
      localLayoutParams.rightMargin = this.dimens.quadrupleUnit;
      localViewHolder.endIcon.setLayoutParams(localLayoutParams);
      localViewHolder.endIcon.setId(1000003007);
      localViewHolder.endIcon.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "sel_tag"));
      localViewHolder.row.addView(localViewHolder.endIcon);
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    // For a null entry the row keeps the text and tag it was last bound with.
    if ((this.items.size() > 0) && (this.items.get(paramInt) != null))
    {
      // The tag must be refreshed on every bind because recycled rows change position.
      localViewHolder.row.setTag(Integer.valueOf(paramInt));
      String title = ((PoiInfo)this.items.get(paramInt)).getTitle();
      String str = title;
      // A 20-character title shows its first 12 characters plus "...", 15 in all. Snippets are cut
      // at 18.
      if (title.length() > 12) {
        str = new StringBuilder(String.valueOf(title.substring(0, 12))).append("...").toString();
      }
      String snippet = ((PoiInfo)this.items.get(paramInt)).getSnippet();
      if (snippet.length() > 18) {
        snippet = new StringBuilder(String.valueOf(snippet.substring(0, 18))).append("...").toString();
      }
      localViewHolder.titleView.setText(str);
      localViewHolder.addressView.setText(snippet);
    }
    return paramView;
  }
}
