/*
 * Builds and binds the rows of a road status list. Each row shows a title, up to two directions,
 * each with a coloured status bar, a speed and a direction label, and a delete area on the right.
 * getView builds the whole view tree in code when it has no view to reuse and keeps the children
 * in a LayoutHolder stored as the view's tag. On every call it rebinds the data for the given
 * position. Every row shares the context, the list and the ScreenMetrics built from the
 * constructor's screen width, and each delete tap goes through a RowClickListener that reads the
 * adapter's listener field when the tap happens.
 */
package cc.qx.melretor.noticeroad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.road.NoticeMStatus;
import cc.qx.melretor.qginf.road.NoticeRoadStatus;
import cc.qx.melretor.util.AppUtil;

import java.util.List;

/**
 * 路况列表适配器
 */
public final class NoticeRoadAdapter extends BaseAdapter {

    /**
     * Used to create every view in getView and to load drawables through AppUtil.
     */
    private Context context = null;

    /**
     * The same list object is read by getCount, getItem and getView, so changes the caller makes
     * to it are seen on their next call.
     */
    private List<NoticeRoadStatus> statuses = null;    //展示所用数据对象

    /**
     * Built once in the constructor. Every width, height, padding and margin in getView comes from
     * its fields, so rows scale with the width passed in.
     */
    private ScreenMetrics scale = null;    //按屏幕宽度换算的尺寸

    /**
     * Package-private so RowClickListener can read it. It may stay null, and then delete taps do
     * nothing.
     */
    ItemClickListener listener = null;    //点击回调

    /**
     * The list is stored by reference, not copied, and screenWidth is used only to build
     * ScreenMetrics.
     */
    public NoticeRoadAdapter(Context context, List<NoticeRoadStatus> statuses,
                             int screenWidth) {
        this.context = context;
        this.statuses = statuses;
        this.scale = new ScreenMetrics(screenWidth);
    }

    /**
     * 设置接口
     *
     * @param listener
     */
    public final void setListener(ItemClickListener listener) {
        // Can be called before or after rows are bound, because each RowClickListener looks this
        // field up only when the tap happens.
        this.listener = listener;
    }

    /**
     * 供外部直接修改内部数组
     *
     * @param statuses
     */
    public final void setStatuses(List<NoticeRoadStatus> statuses) {
        // Only swaps the reference. This method does not call notifyDataSetChanged, so the caller
        // must do that for the list view to redraw with the new data.
        this.statuses = statuses;
    }

    @Override
    public final int getCount() {
        // Reads the list size on each call, so statuses must be non-null whenever the list view
        // asks for the count.
        return statuses.size();
    }

    @Override
    public final Object getItem(int index) {
        return statuses.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The position doubles as the id, so an item's id changes when entries before it are added
        // or removed.
        return index;
    }

    @Override
    public final View getView(int index, View view, ViewGroup viewGroup) {

        // A null view means there is no row to recycle, so the full tree is built. Otherwise the
        // holder kept in the tag gives direct access to the children.
        LayoutHolder holder = null;
        if (null == view) {
            holder = new LayoutHolder();
            holder.rootLayout = new LinearLayout(context);
            // rootLayout is white and horizontal, holding contentLayout and then deleteButton side
            // by side.
            holder.rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            // Each view in the row gets its own id so the RelativeLayout rules below can refer to
            // its siblings.
            holder.rootLayout.setId(1000010001);
            holder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            // 内容区域
            holder.contentLayout = new RelativeLayout(context);
            holder.contentLayout.setId(1000010002);
            holder.topDivider = new RelativeLayout(context);
            // topDivider is a grey strip of quarterUnit height at the top, with the content rows
            // stacked below it.
            RelativeLayout.LayoutParams topDividerLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, scale.quarterUnit);
            // ALIGN_PARENT_TOP pins the divider at the top of contentLayout. titleRow is placed
            // below it, and directionRow below titleRow.
            topDividerLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.topDivider.setLayoutParams(topDividerLParams);
            holder.topDivider.setBackgroundColor(Color.rgb(203, 204, 204));
            holder.topDivider.setId(1000010003);
            holder.contentLayout.addView(holder.topDivider);
            holder.titleRow = new RelativeLayout(context);
            RelativeLayout.LayoutParams titleRowLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, scale.twelveUnitsPlusHalf);
            // topDivider's id must be set before this rule reads getId(), because the rule stores
            // the id value and not the view. Every later BELOW and RIGHT_OF rule follows the same
            // order.
            titleRowLParams.addRule(RelativeLayout.BELOW,
                    holder.topDivider.getId());
            titleRowLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.titleRow.setLayoutParams(titleRowLParams);
            // titleRow is twelveUnitsPlusHalf tall and spans the content width, with titleText at
            // its left and titleIcon at its right.
            holder.titleRow.setGravity(Gravity.CENTER_VERTICAL);
            // This horizontal padding keeps the title and titleIcon off the screen edges.
            // directionRow uses the same amount.
            holder.titleRow.setPadding(scale.quadrupleUnit, 0,
                    scale.quadrupleUnit, 0);
            holder.titleRow.setId(1000010004);
            holder.contentLayout.addView(holder.titleRow);
            holder.titleText = new TextView(context);
            RelativeLayout.LayoutParams titleTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleTextLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleTextLParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleText.setLayoutParams(titleTextLParams);
            // A plain number passed to setTextSize is read as scaled pixels: 18 for the title and
            // speed texts, 14 for the direction labels.
            holder.titleText.setTextSize(18);
            holder.titleText.setTextColor(Color.rgb(49, 49, 49));
            holder.titleText.setId(1000010005);
            holder.titleRow.addView(holder.titleText);
            holder.titleIcon = new RelativeLayout(context);
            RelativeLayout.LayoutParams titleIconLParams = new RelativeLayout.LayoutParams(
                    scale.septupleUnitPlusHalf,
                    scale.septupleUnitPlusHalf);
            titleIconLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleIconLParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleIcon.setLayoutParams(titleIconLParams);
            holder.titleIcon.setId(1000010006);
            // titleIcon is a square of septupleUnitPlusHalf on each side, centred vertically at
            // the right of titleRow.
            holder.titleRow.addView(holder.titleIcon);
            // 下层布局
            holder.directionRow = new RelativeLayout(context);
            RelativeLayout.LayoutParams directionRowLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, scale.fourteenUnits);
            directionRowLParams.addRule(RelativeLayout.BELOW,
                    holder.titleRow.getId());
            holder.directionRow.setLayoutParams(directionRowLParams);
            holder.directionRow.setPadding(scale.quadrupleUnit, 0,
                    scale.quadrupleUnit, 0);
            holder.directionRow.setId(1000010007);
            holder.contentLayout.addView(holder.directionRow);
            holder.firstDirLayout = new RelativeLayout(context);
            // firstDirLayout has no position rule, so it sits at the top left of directionRow's
            // padded area.
            RelativeLayout.LayoutParams firstDirLayoutLParams = new RelativeLayout.LayoutParams(
                    (scale.screenWidth - scale.quadrupleUnit * 2) / 2,
                    scale.thirteenUnitsPlusHalf);
            holder.firstDirLayout.setLayoutParams(firstDirLayoutLParams);
            holder.firstDirLayout.setId(1000010008);
            holder.directionRow.addView(holder.firstDirLayout);
            holder.firstStatusBar = new RelativeLayout(context);
            // Each status bar is a fixed septupleUnitMinusQuarter by tenUnitsPlusHalf block at the
            // left of its half. Its colour comes only from the drawable chosen in the binding
            // code.
            RelativeLayout.LayoutParams firstStatusBarLParams = new RelativeLayout.LayoutParams(
                    scale.septupleUnitMinusQuarter,
                    scale.tenUnitsPlusHalf);
            firstStatusBarLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.firstStatusBar.setLayoutParams(firstStatusBarLParams);
            holder.firstStatusBar.setId(1000010009);
            holder.firstDirLayout.addView(holder.firstStatusBar);
            holder.firstSpeedText = new TextView(context);
            RelativeLayout.LayoutParams firstSpeedTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            firstSpeedTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.firstStatusBar.getId());
            // The tripleUnit left margin keeps the speed text clear of the status bar. The
            // direction label uses the same margin, so both texts line up.
            firstSpeedTextLParams.leftMargin = scale.tripleUnit;
            holder.firstSpeedText.setLayoutParams(firstSpeedTextLParams);
            holder.firstSpeedText.setTextSize(18);
            holder.firstSpeedText.setTextColor(Color.rgb(89, 89, 89));
            holder.firstSpeedText.setId(1000010010);
            holder.firstDirLayout.addView(holder.firstSpeedText);
            holder.firstDirText = new TextView(context);
            RelativeLayout.LayoutParams firstDirTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            firstDirTextLParams.leftMargin = scale.tripleUnit;
            firstDirTextLParams.topMargin = scale.fiveHalfUnit;
            firstDirTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.firstStatusBar.getId());
            // BELOW firstSpeedText stacks the direction label under the speed, fiveHalfUnit lower,
            // so firstSpeedText needs its id before this rule is added.
            firstDirTextLParams.addRule(RelativeLayout.BELOW,
                    holder.firstSpeedText.getId());
            holder.firstDirText.setLayoutParams(firstDirTextLParams);
            holder.firstDirText.setTextSize(14);
            holder.firstDirText.setTextColor(Color.rgb(89, 89, 89));
            holder.firstDirText.setId(1000010011);
            holder.firstDirLayout.addView(holder.firstDirText);
            holder.secondDirLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams secondDirLayoutLParams = new RelativeLayout.LayoutParams(
                    (scale.screenWidth - scale.quadrupleUnit * 2) / 2,
                    scale.thirteenUnitsPlusHalf);
            // secondDirLayout sits right of firstDirLayout. When only one direction exists it is
            // GONE, leaving the left half alone.
            secondDirLayoutLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.firstDirLayout.getId());
            holder.secondDirLayout.setLayoutParams(secondDirLayoutLParams);
            holder.secondDirLayout.setId(1000010012);
            holder.directionRow.addView(holder.secondDirLayout);
            holder.secondStatusBar = new RelativeLayout(context);
            RelativeLayout.LayoutParams secondStatusBarLParams = new RelativeLayout.LayoutParams(
                    scale.septupleUnitMinusQuarter,
                    scale.tenUnitsPlusHalf);
            secondStatusBarLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.secondStatusBar.setLayoutParams(secondStatusBarLParams);
            holder.secondStatusBar.setId(1000010013);
            holder.secondDirLayout.addView(holder.secondStatusBar);
            holder.secondSpeedText = new TextView(context);
            RelativeLayout.LayoutParams secondSpeedTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            secondSpeedTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.secondStatusBar.getId());
            secondSpeedTextLParams.leftMargin = scale.tripleUnit;
            holder.secondSpeedText.setLayoutParams(secondSpeedTextLParams);
            holder.secondSpeedText.setTextSize(18);
            holder.secondSpeedText.setTextColor(Color.rgb(89, 89, 89));
            holder.secondSpeedText.setId(1000010014);
            holder.secondDirLayout.addView(holder.secondSpeedText);
            holder.secondDirText = new TextView(context);
            RelativeLayout.LayoutParams secondDirTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            secondDirTextLParams.leftMargin = scale.tripleUnit;
            secondDirTextLParams.topMargin = scale.fiveHalfUnit;
            secondDirTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.secondStatusBar.getId());
            secondDirTextLParams.addRule(RelativeLayout.BELOW,
                    holder.secondSpeedText.getId());
            holder.secondDirText.setLayoutParams(secondDirTextLParams);
            holder.secondDirText.setTextSize(14);
            holder.secondDirText.setTextColor(Color.rgb(89, 89, 89));
            holder.secondDirText.setId(1000010015);
            holder.secondDirLayout.addView(holder.secondDirText);
            // contentLayout is added to rootLayout after all its children exist and before
            // deleteButton, so the content comes first in the horizontal root and the delete area
            // second.
            holder.rootLayout.addView(holder.contentLayout);
            // 删除按钮区域
            holder.deleteButton = new RelativeLayout(context);
            holder.deleteButton.setId(1000010016);
            holder.deleteIcon = new RelativeLayout(context);
            RelativeLayout.LayoutParams deleteIconLParams = new RelativeLayout.LayoutParams(
                    scale.fourteenUnitsMinusQuarter, scale.octupleUnit);
            deleteIconLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.deleteIcon.setLayoutParams(deleteIconLParams);
            holder.deleteIcon.setId(1000010017);
            // The icon is centred in deleteButton at a fixed fourteenUnitsMinusQuarter by
            // octupleUnit size. The same drawable is loaded again on each bind below.
            holder.deleteIcon.setBackgroundDrawable(AppUtil.loadDrawable(context,
                    "del_txt_pic"));
            holder.deleteButton.addView(holder.deleteIcon);
            // deleteButton gets no layout params here. Its size is set in the binding step below,
            // which runs for every row while the list is non-empty.
            holder.rootLayout.addView(holder.deleteButton);
            // The root LinearLayout is the view handed to the list. The holder rides on its tag so
            // a recycled view can be bound again.
            view = holder.rootLayout;
            view.setTag(holder);
        } else {
            // The tag is cast to LayoutHolder without a check, so recycled views must be ones this
            // method built.
            holder = (LayoutHolder) view.getTag();
        }
        // 复用的行也要绑定当前位置
        holder.deleteButton
                .setOnClickListener(new RowClickListener(this, index));
        // 重设各控件的背景
        if (statuses.size() > 0) {
            // With an empty list nothing below runs, and the row keeps its previous content and
            // sizes. Otherwise the icon, sizes and colours are reset on every bind, for new and
            // recycled rows alike.
            holder.deleteIcon.setBackgroundDrawable(AppUtil.loadDrawable(context,
                    "del_txt_pic"));
            // contentLayout and deleteButton get the same height, so the delete area matches the
            // row height.
            LinearLayout.LayoutParams contentLayoutLParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (scale.twentyFiveUnits
                    + scale.threeHalfUnit));
            holder.contentLayout.setLayoutParams(contentLayoutLParams);
            // Backgrounds are set again on each bind, so a recycled row starts white with an
            // orange-red delete area.
            holder.contentLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            LinearLayout.LayoutParams deleteButtonLParams = new LinearLayout.LayoutParams(
                    scale.twentyFiveUnits, (scale.twentyFiveUnits
                    + scale.threeHalfUnit));
            holder.deleteButton.setLayoutParams(deleteButtonLParams);
            holder.deleteButton.setBackgroundColor(Color.rgb(255, 69, 0));

            // index must be below statuses.size(). A null entry leaves the row's texts and bars as
            // the last bind left them.
            NoticeRoadStatus status = statuses.get(index);
            if (null != status) {
                // 优先显示别名，否则显示道路名
                if(null != status.getRoadOtherName() && ! "".equals(status.getRoadOtherName())){
                    holder.titleText.setText(status.getRoadOtherName());
                }else{
                    // An alias equal to "" counts as absent, so the road name is shown in its
                    // place.
                    holder.titleText.setText(status.getRoadName());
                }
                // 最多显示两个方向
                List<NoticeMStatus> lstMStatus = status.getLstMStatus();
                if(null != lstMStatus){
                    // mSum picks the layout. For example, with 3 entries, entries 0 and 1 are
                    // bound and entry 2 is not shown.
                    int mSum = lstMStatus.size();

                    // The first two directions are bound. With an empty list this block is
                    // skipped, and the direction views keep whatever the recycled row last showed.
                    if(mSum > 0){
                        // rMS stays null when there is only one entry, and that is what skips the
                        // right-hand binding below.
                        NoticeMStatus lMS = null, rMS = null;
                        // Two entries fill both halves. A single entry hides secondDirLayout, so
                        // only the left half shows. firstDirLayout is set visible on both paths.
                        if (mSum >= 2) {
                            // Entries 0 and 1 map to the left and right halves, in list order.
                            lMS = lstMStatus.get(0);
                            rMS = lstMStatus.get(1);
                            holder.secondDirLayout.setVisibility(View.VISIBLE);
                            holder.firstDirLayout.setVisibility(View.VISIBLE);
                        } else {
                            lMS = lstMStatus.get(0);
                            // GONE rather than INVISIBLE, so secondDirLayout takes no space. A row
                            // reused from a two-direction entry loses its right half here.
                            holder.secondDirLayout.setVisibility(View.GONE);
                            holder.firstDirLayout.setVisibility(View.VISIBLE);
                        }
                        // 左方面向赋值、状态显示及颜色显示
                        if (null != lMS) {
                            // 方向
                            if (null != lMS.getRoadDirEName()) {
                                // A direction name X is shown as 至X方向. The else branch clears any
                                // text left by a recycled row.
                                holder.firstDirText.setText("至" + lMS.getRoadDirEName() + "方向");
                            } else {
                                holder.firstDirText.setText("");
                            }
                            // 速度
                            if (lMS.getSpeed() > 0) {
                                // A positive speed such as 60 is shown as 60公里/小时, while zero or
                                // below shows the loading text. Both branches set the view
                                // visible.
                                holder.firstSpeedText.setVisibility(View.VISIBLE);
                                holder.firstSpeedText.setText(lMS.getSpeed() + "公里/小时");
                            } else {
                                holder.firstSpeedText.setVisibility(View.VISIBLE);
                                holder.firstSpeedText.setText("加载中...");
                            }
                            // 状态处理：按数值选择颜色
                            String status_l = lMS.getStatus();
                            if (null != status_l) {
                                // A non-numeric status falls back to green, and so does a null one
                                // below. Only the numeric branch sets firstStatusBar visible.
                                if (!AppUtil.isNumeric(status_l)) {
                                    // A status string that AppUtil.isNumeric rejects gets the
                                    // green drawable without being parsed.
                                    holder.firstStatusBar
                                            .setBackgroundDrawable(AppUtil.loadDrawable(
                                                    context, "index_green"));
                                } else {
                                    holder.firstStatusBar.setVisibility(View.VISIBLE);
                                    float sts = Float.valueOf(status_l);

                                    // The bands are half-open: below 1.5 is green, 1.5 up to but
                                    // not 2 is yellow, 2 up to but not 4 is red, and 4 and above
                                    // is purple. For example, "1.5" gives yellow, "3.9" red and
                                    // "4" purple.
                                    if (sts < 1.5) {
                                        holder.firstStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_green"));
                                    } else if (sts >= 1.5 && sts < 2) {
                                        holder.firstStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_yellow"));
                                    } else if (sts >= 2 && sts < 4) {
                                        holder.firstStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_red"));
                                    } else if (sts >= 4) {
                                        holder.firstStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_purple"));
                                    }
                                }
                            } else {
                                // A null status paints the bar green but, like a non-numeric one,
                                // leaves its visibility unchanged.
                                holder.firstStatusBar
                                        .setBackgroundDrawable(AppUtil.loadDrawable(
                                                context, "index_green"));
                            }
                        }
                        // 右方面向赋值、状态显示及颜色显示
                        if (null != rMS) {
                            // 方向
                            if (null != rMS.getRoadDirEName()) {
                                // Same rule as the left side: a null name clears secondDirText for
                                // recycled rows.
                                holder.secondDirText.setText("至" + rMS.getRoadDirEName() + "方向");
                            } else {
                                holder.secondDirText.setText("");
                            }
                            // 速度
                            if (rMS.getSpeed() > 0) {
                                // Speed handling mirrors the left side: positive values are shown
                                // with the unit, and anything else shows the loading text.
                                holder.secondSpeedText.setVisibility(View.VISIBLE);
                                holder.secondSpeedText.setText(rMS.getSpeed() + "公里/小时");
                            } else {
                                holder.secondSpeedText.setVisibility(View.VISIBLE);
                                holder.secondSpeedText.setText("加载中...");
                            }
                            // 状态处理：按数值选择颜色
                            String status_r = rMS.getStatus();
                            if (null != status_r) {
                                if (!AppUtil.isNumeric(status_r)) {
                                    holder.secondStatusBar
                                            .setBackgroundDrawable(AppUtil.loadDrawable(
                                                    context, "index_green"));
                                } else {
                                    // secondStatusBar is made visible only on this numeric path,
                                    // and nothing in this adapter hides it.
                                    holder.secondStatusBar.setVisibility(View.VISIBLE);
                                    float sts = Float.valueOf(status_r);

                                    // The right direction uses the same thresholds and fallbacks
                                    // as the left side, applied to secondStatusBar instead of
                                    // firstStatusBar.
                                    if (sts < 1.5) {
                                        holder.secondStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_green"));
                                    } else if (sts >= 1.5 && sts < 2) {
                                        holder.secondStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_yellow"));
                                    } else if (sts >= 2 && sts < 4) {
                                        holder.secondStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_red"));
                                    } else if (sts >= 4) {
                                        holder.secondStatusBar
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_purple"));
                                    }
                                }
                            } else {
                                // A null right-hand status falls back to green, as on the left.
                                holder.secondStatusBar
                                        .setBackgroundDrawable(AppUtil.loadDrawable(
                                                context, "index_green"));
                            }
                        }
                    }

                }
            }
        }
        // The same view instance is returned whether it was built or recycled, now bound to index.
        return view;
    }

    /**
     * 接口声明，由外部实现该接口
     */
    public interface ItemClickListener {
        /**
         * 点击删除区域回调
         *
         * @param position
         */
        public void onItemClick(int position);
    }
}
