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

    private Context context = null;

    /**
     * The caller's list is kept by reference. Changes to it are read on the next getCount or
     * getView.
     */
    private List<NoticeRoadStatus> statuses = null;    //展示所用数据对象

    private ScreenMetrics scale = null;    //按屏幕宽度换算的尺寸

    /**
     * It is package-private so RowClickListener can read it when a click happens. It may stay
     * null.
     */
    ItemClickListener listener = null;    //点击回调

    public NoticeRoadAdapter(Context context, List<NoticeRoadStatus> statuses,
                             int screenWidth) {
        this.context = context;
        this.statuses = statuses;
        // All derived sizes come from the width passed here, not from measuring the view.
        this.scale = new ScreenMetrics(screenWidth);
    }

    /**
     * 设置接口
     *
     * @param listener
     */
    public final void setListener(ItemClickListener listener) {
        // Setting the listener affects rows already bound, because the click handler reads it when
        // a click happens.
        this.listener = listener;
    }

    /**
     * 供外部直接修改内部数组
     *
     * @param statuses
     */
    public final void setStatuses(List<NoticeRoadStatus> statuses) {
        // This replaces only the reference. Nothing here asks the list view to redraw.
        this.statuses = statuses;
    }

    @Override
    public final int getCount() {
        return statuses.size();
    }

    @Override
    public final Object getItem(int index) {
        return statuses.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The position doubles as the id, so an id follows the index and not the item when items
        // are added or removed.
        return index;
    }

    @Override
    public final View getView(int index, View view, ViewGroup viewGroup) {

        LayoutHolder holder = null;
        if (null == view) {
            holder = new LayoutHolder();
            holder.rootLayout = new LinearLayout(context);
            holder.rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            // Fixed ids let RelativeLayout rules refer to siblings. Each row builds its own tree,
            // so the same ids repeat across rows, and a rule resolves only among children of the
            // same parent.
            holder.rootLayout.setId(1000010001);
            holder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            // 内容区域
            holder.topRow = new RelativeLayout(context);
            holder.topRow.setId(1000010002);
            holder.leftPanel = new RelativeLayout(context);
            // leftPanel is a grey strip of quarterUnit height at the top, with the content rows
            // stacked below it.
            RelativeLayout.LayoutParams leftPanelLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, scale.quarterUnit);
            leftPanelLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.leftPanel.setLayoutParams(leftPanelLParams);
            holder.leftPanel.setBackgroundColor(Color.rgb(203, 204, 204));
            holder.leftPanel.setId(1000010003);
            holder.topRow.addView(holder.leftPanel);
            holder.rightPanel = new RelativeLayout(context);
            RelativeLayout.LayoutParams rightPanelLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, scale.twelveUnitsPlusHalf);
            // leftPanel's id must be set before this rule reads getId(), because the rule stores
            // the id value and not the view. Every later BELOW and RIGHT_OF rule follows the same
            // order.
            rightPanelLParams.addRule(RelativeLayout.BELOW,
                    holder.leftPanel.getId());
            rightPanelLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.rightPanel.setLayoutParams(rightPanelLParams);
            holder.rightPanel.setGravity(Gravity.CENTER_VERTICAL);
            // This horizontal padding keeps the title and bottomRow off the screen edges. iconArea
            // uses the same amount.
            holder.rightPanel.setPadding(scale.quadrupleUnit, 0,
                    scale.quadrupleUnit, 0);
            holder.rightPanel.setId(1000010004);
            holder.topRow.addView(holder.rightPanel);
            holder.titleText = new TextView(context);
            RelativeLayout.LayoutParams titleTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleTextLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleTextLParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleText.setLayoutParams(titleTextLParams);
            holder.titleText.setTextSize(18);
            holder.titleText.setTextColor(Color.rgb(49, 49, 49));
            holder.titleText.setId(1000010005);
            holder.rightPanel.addView(holder.titleText);
            holder.bottomRow = new RelativeLayout(context);
            RelativeLayout.LayoutParams bottomRowLParams = new RelativeLayout.LayoutParams(
                    scale.septupleUnitPlusHalf,
                    scale.septupleUnitPlusHalf);
            bottomRowLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomRowLParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.bottomRow.setLayoutParams(bottomRowLParams);
            holder.bottomRow.setId(1000010006);
            // bottomRow is a square of septupleUnitPlusHalf on each side, centred vertically at
            // the right of rightPanel.
            holder.rightPanel.addView(holder.bottomRow);
            // 下层布局
            holder.iconArea = new RelativeLayout(context);
            RelativeLayout.LayoutParams iconAreaLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, scale.fourteenUnits);
            iconAreaLParams.addRule(RelativeLayout.BELOW,
                    holder.rightPanel.getId());
            holder.iconArea.setLayoutParams(iconAreaLParams);
            holder.iconArea.setPadding(scale.quadrupleUnit, 0,
                    scale.quadrupleUnit, 0);
            holder.iconArea.setId(1000010007);
            holder.topRow.addView(holder.iconArea);
            holder.badgeArea = new RelativeLayout(context);
            // badgeArea has no position rule, so it sits at the top left of iconArea's padded
            // area.
            RelativeLayout.LayoutParams badgeAreaLParams = new RelativeLayout.LayoutParams(
                    (scale.screenWidth - scale.quadrupleUnit * 2) / 2,
                    scale.thirteenUnitsPlusHalf);
            holder.badgeArea.setLayoutParams(badgeAreaLParams);
            holder.badgeArea.setId(1000010008);
            holder.iconArea.addView(holder.badgeArea);
            holder.footerLeft = new RelativeLayout(context);
            RelativeLayout.LayoutParams badgeLButtomLParams = new RelativeLayout.LayoutParams(
                    scale.septupleUnitMinusQuarter,
                    scale.tenUnitsPlusHalf);
            badgeLButtomLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.footerLeft.setLayoutParams(badgeLButtomLParams);
            holder.footerLeft.setId(1000010009);
            holder.badgeArea.addView(holder.footerLeft);
            holder.subtitleText = new TextView(context);
            RelativeLayout.LayoutParams subtitleTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subtitleTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.footerLeft.getId());
            subtitleTextLParams.leftMargin = scale.tripleUnit;
            holder.subtitleText.setLayoutParams(subtitleTextLParams);
            holder.subtitleText.setTextSize(18);
            holder.subtitleText.setTextColor(Color.rgb(89, 89, 89));
            holder.subtitleText.setId(1000010010);
            holder.badgeArea.addView(holder.subtitleText);
            holder.countText = new TextView(context);
            RelativeLayout.LayoutParams countTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            countTextLParams.leftMargin = scale.tripleUnit;
            // The margin stacks the direction text a little below the speed text, both right of
            // the colour marker.
            countTextLParams.topMargin = scale.fiveHalfUnit;
            countTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.footerLeft.getId());
            countTextLParams.addRule(RelativeLayout.BELOW,
                    holder.subtitleText.getId());
            holder.countText.setLayoutParams(countTextLParams);
            holder.countText.setTextSize(14);
            holder.countText.setTextColor(Color.rgb(89, 89, 89));
            holder.countText.setId(1000010011);
            holder.badgeArea.addView(holder.countText);
            holder.footerRight = new RelativeLayout(context);
            RelativeLayout.LayoutParams regionLParams = new RelativeLayout.LayoutParams(
                    (scale.screenWidth - scale.quadrupleUnit * 2) / 2,
                    scale.thirteenUnitsPlusHalf);
            // footerRight sits right of badgeArea. When only one direction exists it is GONE,
            // leaving the left half alone.
            regionLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.badgeArea.getId());
            holder.footerRight.setLayoutParams(regionLParams);
            holder.footerRight.setId(1000010012);
            holder.iconArea.addView(holder.footerRight);
            holder.actionArea = new RelativeLayout(context);
            RelativeLayout.LayoutParams actionLParams = new RelativeLayout.LayoutParams(
                    scale.septupleUnitMinusQuarter,
                    scale.tenUnitsPlusHalf);
            actionLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.actionArea.setLayoutParams(actionLParams);
            holder.actionArea.setId(1000010013);
            holder.footerRight.addView(holder.actionArea);
            holder.statusText = new TextView(context);
            RelativeLayout.LayoutParams otherNameTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            otherNameTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.actionArea.getId());
            otherNameTextLParams.leftMargin = scale.tripleUnit;
            holder.statusText.setLayoutParams(otherNameTextLParams);
            holder.statusText.setTextSize(18);
            holder.statusText.setTextColor(Color.rgb(89, 89, 89));
            holder.statusText.setId(1000010014);
            holder.footerRight.addView(holder.statusText);
            holder.dateText = new TextView(context);
            RelativeLayout.LayoutParams lastTimeTextLParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lastTimeTextLParams.leftMargin = scale.tripleUnit;
            lastTimeTextLParams.topMargin = scale.fiveHalfUnit;
            lastTimeTextLParams.addRule(RelativeLayout.RIGHT_OF,
                    holder.actionArea.getId());
            lastTimeTextLParams.addRule(RelativeLayout.BELOW,
                    holder.statusText.getId());
            holder.dateText.setLayoutParams(lastTimeTextLParams);
            holder.dateText.setTextSize(14);
            holder.dateText.setTextColor(Color.rgb(89, 89, 89));
            holder.dateText.setId(1000010015);
            holder.footerRight.addView(holder.dateText);
            holder.rootLayout.addView(holder.topRow);
            // 删除按钮区域
            holder.separator = new RelativeLayout(context);
            holder.separator.setId(1000010016);
            holder.extraArea = new RelativeLayout(context);
            RelativeLayout.LayoutParams extraLParams = new RelativeLayout.LayoutParams(
                    scale.fourteenUnitsMinusQuarter, scale.octupleUnit);
            extraLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.extraArea.setLayoutParams(extraLParams);
            holder.extraArea.setId(1000010017);
            holder.extraArea.setBackgroundDrawable(AppUtil.loadDrawable(context,
                    "del_txt_pic"));
            holder.separator.addView(holder.extraArea);
            holder.rootLayout.addView(holder.separator);
            view = holder.rootLayout;
            // The holder is kept as the tag, so a recycled view skips construction and reuses its
            // child references.
            view.setTag(holder);
        } else {
            // A recycled view comes from this method, so its tag is assumed to be a LayoutHolder.
            holder = (LayoutHolder) view.getTag();
        }
        // 复用的行也要绑定当前位置
        holder.separator
                .setOnClickListener(new RowClickListener(this, index));
        // 重设各控件的背景
        if (statuses.size() > 0) {
            // The delete drawable is re-applied on every bind, for new and recycled rows alike.
            holder.extraArea.setBackgroundDrawable(AppUtil.loadDrawable(context,
                    "del_txt_pic"));
            // topRow and separator get the same height, so the delete area matches the row height.
            LinearLayout.LayoutParams rootLayoutLParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (scale.twentyFiveUnits
                    + scale.threeHalfUnit));
            holder.topRow.setLayoutParams(rootLayoutLParams);
            holder.topRow.setBackgroundColor(Color.rgb(255, 255, 255));
            LinearLayout.LayoutParams lBarLParams = new LinearLayout.LayoutParams(
                    scale.twentyFiveUnits, (scale.twentyFiveUnits
                    + scale.threeHalfUnit));
            holder.separator.setLayoutParams(lBarLParams);
            holder.separator.setBackgroundColor(Color.rgb(255, 69, 0));

            // A null element is allowed. The row then keeps the text and colours from its previous
            // use.
            NoticeRoadStatus status = statuses.get(index);
            if (null != status) {
                // 优先显示别名，否则显示道路名
                if(null != status.getRoadOtherName() && ! "".equals(status.getRoadOtherName())){
                    // The alias wins when it is neither null nor empty. Otherwise the road name is
                    // shown, even if that is null.
                    holder.titleText.setText(status.getRoadOtherName());
                }else{
                    holder.titleText.setText(status.getRoadName());
                }
                // 最多显示两个方向
                List<NoticeMStatus> lstMStatus = status.getLstMStatus();
                if(null != lstMStatus){
                    int mSum = lstMStatus.size();

                    // The first two directions are bound. With an empty list this block is
                    // skipped, and the direction views keep whatever the recycled row last showed.
                    if(mSum > 0){
                        NoticeMStatus lMS = null, rMS = null;
                        // Two entries fill both halves. A single entry hides footerRight, so only
                        // the left half shows. badgeArea is set visible on both paths.
                        if (mSum >= 2) {
                            lMS = lstMStatus.get(0);
                            rMS = lstMStatus.get(1);
                            holder.footerRight.setVisibility(View.VISIBLE);
                            holder.badgeArea.setVisibility(View.VISIBLE);
                        } else {
                            lMS = lstMStatus.get(0);
                            holder.footerRight.setVisibility(View.GONE);
                            holder.badgeArea.setVisibility(View.VISIBLE);
                        }
                        // 左方面向赋值、状态显示及颜色显示
                        if (null != lMS) {
                            // 方向
                            if (null != lMS.getRoadDirEName()) {
                                // A null direction name clears the text, so a recycled row does
                                // not keep another road's direction.
                                holder.countText.setText("至" + lMS.getRoadDirEName() + "方向");
                            } else {
                                holder.countText.setText("");
                            }
                            // 速度
                            if (lMS.getSpeed() > 0) {
                                // A speed of zero or below shows the loading text instead of a
                                // number.
                                holder.subtitleText.setVisibility(View.VISIBLE);
                                holder.subtitleText.setText(lMS.getSpeed() + "公里/小时");
                            } else {
                                holder.subtitleText.setVisibility(View.VISIBLE);
                                holder.subtitleText.setText("加载中...");
                            }
                            // 状态处理：按数值选择颜色
                            String status_l = lMS.getStatus();
                            if (null != status_l) {
                                // A non-numeric status falls back to green, and so does a null one
                                // below. Only the numeric branch sets footerLeft visible.
                                if (!AppUtil.isNumeric(status_l)) {
                                    holder.footerLeft
                                            .setBackgroundDrawable(AppUtil.loadDrawable(
                                                    context, "index_green"));
                                } else {
                                    holder.footerLeft.setVisibility(View.VISIBLE);
                                    // Float.valueOf throws NumberFormatException on text it cannot
                                    // parse, so this relies on the isNumeric check above letting
                                    // through only parsable strings.
                                    float sts = Float.valueOf(status_l);

                                    // The status value picks the colour. Below 1.5 is green, 1.5
                                    // up to but not including 2 is yellow, 2 up to 4 is red, and 4
                                    // or more is purple. For example, "1.5" is yellow, "3.99" is
                                    // red and "4" is purple.
                                    if (sts < 1.5) {
                                        holder.footerLeft
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_green"));
                                    } else if (sts >= 1.5 && sts < 2) {
                                        holder.footerLeft
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_yellow"));
                                    } else if (sts >= 2 && sts < 4) {
                                        holder.footerLeft
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_red"));
                                    } else if (sts >= 4) {
                                        holder.footerLeft
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_purple"));
                                    }
                                }
                            } else {
                                holder.footerLeft
                                        .setBackgroundDrawable(AppUtil.loadDrawable(
                                                context, "index_green"));
                            }
                        }
                        // 右方面向赋值、状态显示及颜色显示
                        if (null != rMS) {
                            // 方向
                            if (null != rMS.getRoadDirEName()) {
                                // Same rule as the left side: a null name clears dateText for
                                // recycled rows.
                                holder.dateText.setText("至" + rMS.getRoadDirEName() + "方向");
                            } else {
                                holder.dateText.setText("");
                            }
                            // 速度
                            if (rMS.getSpeed() > 0) {
                                holder.statusText.setVisibility(View.VISIBLE);
                                holder.statusText.setText(rMS.getSpeed() + "公里/小时");
                            } else {
                                holder.statusText.setVisibility(View.VISIBLE);
                                holder.statusText.setText("加载中...");
                            }
                            // 状态处理：按数值选择颜色
                            String status_r = rMS.getStatus();
                            if (null != status_r) {
                                if (!AppUtil.isNumeric(status_r)) {
                                    holder.actionArea
                                            .setBackgroundDrawable(AppUtil.loadDrawable(
                                                    context, "index_green"));
                                } else {
                                    holder.actionArea.setVisibility(View.VISIBLE);
                                    float sts = Float.valueOf(status_r);

                                    // The right direction uses the same thresholds and fallbacks
                                    // as the left side, applied to actionArea instead of
                                    // footerLeft.
                                    if (sts < 1.5) {
                                        holder.actionArea
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_green"));
                                    } else if (sts >= 1.5 && sts < 2) {
                                        holder.actionArea
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_yellow"));
                                    } else if (sts >= 2 && sts < 4) {
                                        holder.actionArea
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_red"));
                                    } else if (sts >= 4) {
                                        holder.actionArea
                                                .setBackgroundDrawable(AppUtil.loadDrawable(
                                                        context, "index_purple"));
                                    }
                                }
                            } else {
                                holder.actionArea
                                        .setBackgroundDrawable(AppUtil.loadDrawable(
                                                context, "index_green"));
                            }
                        }
                    }

                }
            }
        }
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
