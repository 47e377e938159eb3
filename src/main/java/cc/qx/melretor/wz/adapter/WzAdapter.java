/*
 * List adapter for saved query entries that builds every row in code rather than inflating XML.
 * getView creates a row's views once, keeps them in a WzViewHolder set as the row's tag, and on
 * later calls rebinds that holder with the entry at the given position. Each row holds a white
 * content area with the plate number, a detail link, a divider and three square count boxes,
 * followed by a delete box. Detail clicks reach the Handler as a Message carrying the position,
 * and delete clicks go to the ItemClickListener; both fields are read when the click happens.
 */
package cc.qx.melretor.wz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.util.AppUtil;

import java.util.List;

public final class WzAdapter extends BaseAdapter
{
    private Context context;
    private ScreenMetrics metrics = null;
    /**
     * May be null; getCount then reports 0 and the list shows no rows.
     */
    private List<AtWzQuery> items;

    /**
     * Package-visible so that the click listeners can read these two fields directly.
     */
    Handler handler = null;
    WzAdapter.ItemClickListener clickListener = null;

    public WzAdapter(Context context, int screenWidth, List<AtWzQuery> items, Handler handler)
    {
        this.context = context;
        this.metrics = new ScreenMetrics(screenWidth);
        this.items = items;
        this.handler = handler;
    }

    public final void setClickListener(WzAdapter.ItemClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged before visible rows
     * refresh.
     */
    public final void setItems(List<AtWzQuery> items)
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
        // The position must lie within the bounds of items, or List.get throws.
        return this.items != null?this.items.get(position):null;
    }

    @Override
    public final long getItemId(int position)
    {
        // Rows have no stable ids, so the position doubles as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        WzViewHolder holder = null;
        if(convertView == null)
        {
            LinearLayout rowLayout = new LinearLayout(this.context);
            convertView = rowLayout;
            // Orientation 0 is horizontal, which places the content area and the delete box side
            // by side.
            rowLayout.setOrientation(0);
            rowLayout.setId(1000025000);
            // Three square boxes share the row width
            int boxSize = (metrics.screenWidth - metrics.twentyUnits) / 3;
            holder = new WzViewHolder();
            holder.root = new RelativeLayout(this.context);
            // -1 is MATCH_PARENT. The height twentyFiveUnits + nineteenUnitsPlusHalf is reused for
            // the delete box, so both parts of the row are equally tall.
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, metrics.twentyFiveUnits + metrics.nineteenUnitsPlusHalf);
            holder.root.setLayoutParams(rootParams);
            holder.root.setPadding(metrics.tripleUnit, 0, metrics.tripleUnit, 0);
            holder.root.setId(1000025001);
            holder.root.setBackgroundColor(Color.rgb(255, 255, 255));
            holder.carnoText = new TextView(this.context);
            RelativeLayout.LayoutParams carnoParams = new RelativeLayout.LayoutParams(-2, -2);
            // The plate number sits on the left (rule 9) and the detail link on the right (rule
            // 11). Both have the same top margin, so they share one line.
            carnoParams.topMargin = metrics.quadrupleUnitPlusHalf;
            carnoParams.addRule(9);
            holder.carnoText.setLayoutParams(carnoParams);
            holder.carnoText.setTextSize(18.0F);
            holder.carnoText.setTextColor(Color.rgb(89, 89, 89));
            holder.carnoText.setId(1000025002);
            holder.root.addView(holder.carnoText);
            holder.detailText = new TextView(this.context);
            RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(-2, -2);
            detailParams.topMargin = metrics.quadrupleUnitPlusHalf;
            detailParams.addRule(11);
            holder.detailText.setLayoutParams(detailParams);
            holder.detailText.setTextSize(18.0F);
            holder.detailText.setTextColor(Color.rgb(255, 69, 0));
            holder.detailText.setText("查看详细信息");
            // On each bind the link's tag is set to the row position, and this listener forwards
            // that tag to the handler.
            holder.detailText.setOnClickListener(new ViewDetailClickListener(this));
            holder.detailText.setId(1000025003);
            holder.root.addView(holder.detailText);
            holder.divider = new RelativeLayout(this.context);
            // Full-width line, quarterUnit tall and placed thirteenUnitsPlusHalf from the top,
            // that separates the header line from the boxes.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, metrics.quarterUnit);
            dividerParams.topMargin = metrics.thirteenUnitsPlusHalf;
            holder.divider.setLayoutParams(dividerParams);
            holder.divider.setId(1000025004);
            holder.divider.setBackgroundColor(Color.rgb(203, 204, 204));
            holder.root.addView(holder.divider);
            holder.numContainer = new RelativeLayout(this.context);
            // All three boxes use the eighteenUnits top margin. The second and third sit right of
            // the previous box (rule 1) with a tripleUnit gap, so they chain from left to right.
            RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
            numParams.topMargin = metrics.eighteenUnits;
            holder.numContainer.setLayoutParams(numParams);
            holder.numContainer.setId(1000025005);
            holder.numContainer.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "wz_num"));
            holder.root.addView(holder.numContainer);
            holder.fkContainer = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams fkParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
            fkParams.topMargin = metrics.eighteenUnits;
            fkParams.leftMargin = metrics.tripleUnit;
            fkParams.addRule(1, holder.numContainer.getId());
            holder.fkContainer.setLayoutParams(fkParams);
            holder.fkContainer.setId(1000025006);
            holder.fkContainer.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "wz_fk"));
            holder.root.addView(holder.fkContainer);
            holder.kfContainer = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams kfParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
            kfParams.topMargin = metrics.eighteenUnits;
            kfParams.leftMargin = metrics.tripleUnit;
            kfParams.addRule(1, holder.fkContainer.getId());
            holder.kfContainer.setLayoutParams(kfParams);
            holder.kfContainer.setId(1000025007);
            holder.kfContainer.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "wz_kf"));
            holder.root.addView(holder.kfContainer);
            holder.numText = new TextView(this.context);
            RelativeLayout.LayoutParams numTextParams = new RelativeLayout.LayoutParams(-2, -2);
            // The count text is centred horizontally (rule 14) on the box's bottom edge (rule 12)
            // and raised by a quarter of the box plus tripleUnit; e.g. a 206 px box lifts it 51 +
            // tripleUnit.
            numTextParams.bottomMargin = boxSize / 4 + metrics.tripleUnit;
            numTextParams.addRule(14);
            numTextParams.addRule(12);
            holder.numText.setLayoutParams(numTextParams);
            holder.numText.setId(1000025008);
            holder.numText.setTextSize(22.0F);
            holder.numText.setTextColor(Color.rgb(89, 89, 89));
            holder.numContainer.addView(holder.numText);
            holder.fkText = new TextView(this.context);
            RelativeLayout.LayoutParams fkTextParams = new RelativeLayout.LayoutParams(-2, -2);
            fkTextParams.bottomMargin = boxSize / 4 + metrics.tripleUnit;
            fkTextParams.addRule(14);
            fkTextParams.addRule(12);
            holder.fkText.setLayoutParams(fkTextParams);
            holder.fkText.setTextSize(22.0F);
            holder.fkText.setTextColor(Color.rgb(89, 89, 89));
            holder.fkText.setId(1000025009);
            holder.fkContainer.addView(holder.fkText);
            holder.kfText = new TextView(this.context);
            RelativeLayout.LayoutParams kfTextParams = new RelativeLayout.LayoutParams(-2, -2);
            kfTextParams.bottomMargin = boxSize / 4 + metrics.tripleUnit;
            kfTextParams.addRule(14);
            kfTextParams.addRule(12);
            holder.kfText.setLayoutParams(kfTextParams);
            holder.kfText.setTextSize(22.0F);
            holder.kfText.setId(1000025010);
            holder.kfText.setTextColor(Color.rgb(89, 89, 89));
            holder.kfContainer.addView(holder.kfText);
            rowLayout.addView(holder.root);
            holder.deleteContainer = new RelativeLayout(this.context);
            holder.deleteContainer.setId(1000025011);
            // Rule 13 centres the delete icon inside its box. The box itself gets its size and
            // colour only in the bind step below.
            holder.deleteIcon = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams deleteIconParams = new RelativeLayout.LayoutParams(metrics.thirtyFiveUnits, metrics.octupleUnit);
            deleteIconParams.addRule(13);
            holder.deleteIcon.setLayoutParams(deleteIconParams);
            holder.deleteIcon.setId(1000025012);
            holder.deleteIcon.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "del_txt_pic"));
            holder.deleteContainer.addView(holder.deleteIcon);
            rowLayout.addView(holder.deleteContainer);
            // This listener holds the first position only; the bind step replaces it on every
            // call.
            holder.deleteContainer.setOnClickListener(new PositionClickListener(this, position));
            // Storing the holder as the tag is what lets the else branch recover the child views
            // of a recycled row.
            convertView.setTag(holder);
        }
        else
        {
            holder = (WzViewHolder)convertView.getTag();
        }

        // Binding runs only when the list has entries; with no entries getCount is 0, so no rows
        // are requested.
        if(this.items != null && this.items.size() > 0)
        {
            // The detail link's tag becomes the Message obj that ViewDetailClickListener sends.
            holder.detailText.setTag(position);
            // Recycled rows must report their current position
            holder.deleteContainer.setOnClickListener(new PositionClickListener(this, position));
            holder.deleteIcon.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "del_txt_pic"));
            // The root and delete box layouts are applied again on every bind, not only when the
            // row is created.
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, metrics.twentyFiveUnits + metrics.nineteenUnitsPlusHalf);
            holder.root.setLayoutParams(rootParams);
            holder.root.setBackgroundColor(Color.rgb(255, 255, 255));
            // The delete box is twentyFiveUnits wide and exactly as tall as the content area.
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(metrics.twentyFiveUnits, metrics.twentyFiveUnits + metrics.nineteenUnitsPlusHalf);
            holder.deleteContainer.setLayoutParams(deleteParams);
            holder.deleteContainer.setBackgroundColor(Color.rgb(255, 69, 0));
            // The entry's values fill the plate text and the three box counts. A null entry leaves
            // the row's views unchanged.
            AtWzQuery query = this.items.get(position);
            if(query != null)
            {
                holder.carnoText.setText(query.getCarno());
                holder.fkText.setText(query.getWzfk());
                holder.kfText.setText(query.getWzkf());
                holder.numText.setText(query.getWznum());
            }
        }

        return convertView;
    }

    /**
     * Receives the position of the row whose delete box was clicked.
     */
    public interface ItemClickListener
    {
        void onItemClick(int index);
    }
}
