/*
 * List adapter for violation records that builds each row in code, keeps its views in a
 * WzDataViewHolder set as the row's tag, and rebinds that holder on reuse. The row is a white
 * block whose left column stacks date and time and whose right column stacks the fine and the
 * points. The place and the act sit below the time. Binding strips separators from the record's
 * date string before AppUtil formats it, and it hides the fine or points line when that value is
 * empty.
 */
package cc.qx.melretor.wz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.wz.WzData;
import cc.qx.melretor.util.AppUtil;

import java.util.List;

public final class WzDataAdapter extends BaseAdapter
{
    private Context context;
    private ScreenMetrics metrics = null;
    /**
     * May be null, in which case getCount returns 0.
     */
    private List<WzData> items;

    public WzDataAdapter(Context context, int screenWidth, List<WzData> items)
    {
        this.context = context;
        this.metrics = new ScreenMetrics(screenWidth);
        this.items = items;
    }

    /**
     * Replaces the list reference only; notifyDataSetChanged must follow before visible rows
     * redraw.
     */
    public final void setItems(List<WzData> items)
    {
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        return this.items != null?this.items.size():0;
    }

    @Override
    public final Object getItem(int position)
    {
        return this.items != null?this.items.get(position):null;
    }

    @Override
    public final long getItemId(int position)
    {
        // The position serves as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        WzDataViewHolder holder = null;
        RelativeLayout rowLayout;
        if(convertView == null)
        {
            rowLayout = new RelativeLayout(this.context);
            convertView = rowLayout;
            rowLayout.setId(1000020000);
            holder = new WzDataViewHolder();
            holder.root = new RelativeLayout(this.context);
            // Height is quintupleUnit plus two fourteenUnits, room for the four stacked lines. The
            // row is pinned to the parent's top and centred horizontally.
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1, metrics.quintupleUnit + metrics.fourteenUnits + metrics.fourteenUnits);
            rootParams.addRule(10);
            rootParams.addRule(14);
            holder.root.setLayoutParams(rootParams);
            holder.root.setPadding(metrics.tripleUnit, 0, metrics.tripleUnit, 0);
            holder.root.setId(1000020001);
            holder.root.setBackgroundColor(Color.rgb(255, 255, 255));
            // The date is anchored to the parent's left (rule 9), quadrupleUnitPlusHalf from the
            // top.
            holder.dateView = new TextView(this.context);
            RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(-2, -2);
            dateParams.topMargin = metrics.quadrupleUnitPlusHalf;
            dateParams.addRule(9);
            holder.dateView.setLayoutParams(dateParams);
            holder.dateView.setTextSize(14.0F);
            holder.dateView.setTextColor(Color.rgb(153, 153, 153));
            holder.dateView.setId(1000020002);
            holder.root.addView(holder.dateView);
            holder.timeView = new TextView(this.context);
            RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(-2, -2);
            timeParams.topMargin = metrics.doubleUnit;
            // Rule 3 places the time below the date, a doubleUnit apart.
            timeParams.addRule(3, holder.dateView.getId());
            timeParams.addRule(9);
            holder.timeView.setLayoutParams(timeParams);
            holder.timeView.setTextSize(14.0F);
            holder.timeView.setTextColor(Color.rgb(153, 153, 153));
            holder.timeView.setId(1000020003);
            holder.root.addView(holder.timeView);
            holder.moneyView = new TextView(this.context);
            RelativeLayout.LayoutParams moneyParams = new RelativeLayout.LayoutParams(-2, -2);
            // Same top margin as the date and aligned right (rule 11), so the fine sits level with
            // the date.
            moneyParams.topMargin = metrics.quadrupleUnitPlusHalf;
            moneyParams.addRule(11);
            holder.moneyView.setLayoutParams(moneyParams);
            holder.moneyView.setTextSize(22.0F);
            holder.moneyView.setTextColor(Color.rgb(255, 69, 0));
            holder.moneyView.setId(1000020004);
            holder.root.addView(holder.moneyView);
            holder.fenView = new TextView(this.context);
            RelativeLayout.LayoutParams fenParams = new RelativeLayout.LayoutParams(-2, -2);
            fenParams.topMargin = metrics.doubleUnit;
            // The points line goes under the fine on the right, mirroring the time under the date.
            fenParams.addRule(3, holder.moneyView.getId());
            fenParams.addRule(11);
            holder.fenView.setLayoutParams(fenParams);
            holder.fenView.setTextSize(22.0F);
            holder.fenView.setTextColor(Color.rgb(255, 69, 0));
            holder.fenView.setId(1000020005);
            holder.root.addView(holder.fenView);
            holder.areaView = new TextView(this.context);
            RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(-2, -2);
            // The place goes below the time with sectionSpacing above it, so the left column alone
            // sets how far the lower lines sit.
            areaParams.topMargin = metrics.sectionSpacing;
            areaParams.addRule(3, holder.timeView.getId());
            holder.areaView.setLayoutParams(areaParams);
            holder.areaView.setTextSize(14.0F);
            holder.areaView.setTextColor(Color.rgb(49, 49, 49));
            holder.areaView.setId(1000020006);
            holder.root.addView(holder.areaView);
            holder.actView = new TextView(this.context);
            RelativeLayout.LayoutParams actParams = new RelativeLayout.LayoutParams(-2, -2);
            actParams.topMargin = metrics.tripleUnit;
            // The act follows the place, a tripleUnit lower.
            actParams.addRule(3, holder.areaView.getId());
            holder.actView.setLayoutParams(actParams);
            holder.actView.setTextSize(14.0F);
            holder.actView.setTextColor(Color.rgb(49, 49, 49));
            holder.actView.setId(1000020007);
            holder.root.addView(holder.actView);
            rowLayout.addView(holder.root);
            // The tag lets a recycled row skip rebuilding its views.
            convertView.setTag(holder);
        }
        else
        {
            holder = (WzDataViewHolder)convertView.getTag();
        }

        if(this.items != null && this.items.size() > 0)
        {
            WzData data = this.items.get(position);
            if(data != null)
            {
                // Strip separators so the date reads as plain digits
                String date = data.getDate();
                holder.dateView.setText(AppUtil.formatDate(date.replace("-", "").replace(" ", "").replace(":", "")));
                // Both formatters receive the same stripped string, with every -, space and :
                // removed; one produces the date text and the other the time text.
                holder.timeView.setText(AppUtil.formatTime(date.replace("-", "").replace(" ", "").replace(":", "")));
                String fen = data.getFen();
                // E.g. a fen of "3" shows 扣3分. Visibility is set in both branches because a
                // recycled row may have been hidden earlier.
                if(AppUtil.isNotEmpty(fen))
                {
                    holder.fenView.setText("扣" + fen + "分");
                    holder.fenView.setVisibility(0);
                }
                else
                {
                    holder.fenView.setVisibility(8);
                }

                String money = data.getMoney();
                // Same pattern for the fine; e.g. a money value of "200" shows 罚200元.
                if(AppUtil.isNotEmpty(money))
                {
                    holder.moneyView.setText("罚" + money + "元");
                    holder.moneyView.setVisibility(0);
                }
                else
                {
                    holder.moneyView.setVisibility(8);
                }

                // Place and act are set for every record, with no emptiness check.
                holder.areaView.setText(data.getArea());
                holder.actView.setText(data.getAct());
            }
        }

        return convertView;
    }
}
