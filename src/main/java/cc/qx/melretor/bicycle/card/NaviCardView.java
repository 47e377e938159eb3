/*
 * Builds a white route-planning card for one rental station entirely in code and fills it from a
 * BicycleDto. The constructor sizes everything from ScreenMetrics built on the given width and
 * places views with RelativeLayout rules that point at sibling ids: the name across the top, then
 * icon, distance and the available and returnable counts on one row, the address at bottom left
 * and the walking-navigation button at bottom right. bind can be called again to refresh the
 * texts, and the button's listener reads the shared handler field.
 */
package cc.qx.melretor.bicycle.card;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.util.AppUtil;

/**
 * 路径规划卡片
 */
public final class NaviCardView extends RelativeLayout {

	/**
	 * Package-private so NaviCardClickListener can post to it; left null, the navigation button
	 * does nothing.
	 */
	Handler handler = null;
	private ScreenMetrics metrics = null;
	
	private Context context;
	// 卡片容器
	private RelativeLayout container;
	// 名称
	private TextView nameView;
	// 图标
	private RelativeLayout iconView;
	// 距离
	private TextView distanceView;
	
	// 可借
	private TextView availableLabel;
	private TextView availableCountView;
	// “/”
	private TextView slashLabel;
	// 可还
	private TextView emptyCountView;
	// 地址
	private TextView addressView;
	// 路线导航
	private RelativeLayout naviButton;
	
	public NaviCardView(Context context, int width, Handler handler){
		super(context);
		this.metrics = new ScreenMetrics(width);
		this.context = context;
		this.handler = handler;
		
		this.setBackgroundColor(Color.rgb(255, 255, 255));
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
		// 卡片容器
		this.container = new RelativeLayout(context);
		this.container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Each id in this card is unique within it, because the sibling rules below look views up
		// by these ids.
		this.container.setId(1000021001);
		
		// 名称TextView
		this.nameView = new TextView(context);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.topMargin = metrics.tripleUnit;
		nameParams.leftMargin = metrics.quadrupleUnit;
		nameParams.addRule(ALIGN_PARENT_LEFT);
		this.nameView.setLayoutParams(nameParams);
		// The id must be set before any rule reads nameView.getId(); a view without an id returns
		// View.NO_ID, and rules built from that would not point at this view.
		this.nameView.setId(1000021002);
		this.nameView.setTextColor(Color.rgb(153, 153, 153));
		// Text sizes given as plain numbers are in sp.
		this.nameView.setTextSize(18);
		
		// 图标布局
		this.iconView = new RelativeLayout(context);
		// Multiplying before dividing keeps the 49:75 icon shape in integer pixels: with
		// quadrupleUnit 60 the width is 60*49/75 = 2940/75 = 39, while computing 49/75 first would
		// give 0.
		LayoutParams iconParams = new LayoutParams(metrics.quadrupleUnit*49/75, metrics.quadrupleUnit);
		iconParams.topMargin = metrics.quadrupleUnit;
		// The left margin is wider than the name's, so the icon starts indented under the name.
		iconParams.leftMargin = metrics.quadrupleUnit+metrics.unit+metrics.quarterUnit;
		iconParams.addRule(ALIGN_PARENT_LEFT);
		// The icon sits under the name.
		iconParams.addRule(BELOW, this.nameView.getId());
		this.iconView.setLayoutParams(iconParams);
		this.iconView.setId(1000021003);
		this.iconView.setBackgroundDrawable(AppUtil.loadDrawable(context, "pos_park"));
		
		// 距离TextView
		this.distanceView = new TextView(context);
		LayoutParams distanceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		distanceParams.topMargin = metrics.quadrupleUnit;
		distanceParams.leftMargin = metrics.unit+metrics.quarterUnit;
		// The distance follows the icon.
		distanceParams.addRule(RIGHT_OF, this.iconView.getId());
		distanceParams.addRule(BELOW, this.nameView.getId());
		this.distanceView.setLayoutParams(distanceParams);
		this.distanceView.setId(1000021004);
		this.distanceView.setTextColor(Color.rgb(153, 153, 153));
		this.distanceView.setTextSize(14);
		
		// 引导文本
		this.availableLabel = new TextView(context);
		LayoutParams availableLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		availableLabelParams.topMargin = metrics.quadrupleUnit;
		availableLabelParams.leftMargin = metrics.quadrupleUnit;
		// Each count-row view is placed right of the previous one, so the row reads distance,
		// "可借", available count, "/ 可还", returnable count.
		availableLabelParams.addRule(RIGHT_OF, this.distanceView.getId());
		availableLabelParams.addRule(BELOW, this.nameView.getId());
		// The count row lines up with the baseline of the distance text.
		availableLabelParams.addRule(ALIGN_BASELINE, this.distanceView.getId());
		this.availableLabel.setId(1000021005);
		this.availableLabel.setLayoutParams(availableLabelParams);
		this.availableLabel.setText("可借");
		this.availableLabel.setTextColor(Color.rgb(153, 153, 153));
		this.availableLabel.setTextSize(14);
		
		// 可借数目
		this.availableCountView = new TextView(context);
		LayoutParams availableCountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		availableCountParams.topMargin = metrics.quadrupleUnit;
		availableCountParams.leftMargin = metrics.halfUnit;
		availableCountParams.addRule(RIGHT_OF, this.availableLabel.getId());
		availableCountParams.addRule(BELOW, this.nameView.getId());
		availableCountParams.addRule(ALIGN_BASELINE, this.distanceView.getId());
		this.availableCountView.setId(1000021006);
		this.availableCountView.setLayoutParams(availableCountParams);
		// Both counts use orange-red so they stand out from the grey labels.
		this.availableCountView.setTextColor(Color.rgb(255, 69, 0));
		this.availableCountView.setTextSize(18);
		
		// “/ 可还”文本
		this.slashLabel = new TextView(context);
		LayoutParams slashLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		slashLabelParams.topMargin = metrics.quadrupleUnit;
		slashLabelParams.leftMargin = metrics.halfUnit;
		slashLabelParams.addRule(RIGHT_OF, this.availableCountView.getId());
		slashLabelParams.addRule(BELOW, this.nameView.getId());
		slashLabelParams.addRule(ALIGN_BASELINE, this.distanceView.getId());
		this.slashLabel.setId(1000021007);
		this.slashLabel.setLayoutParams(slashLabelParams);
		this.slashLabel.setText("/ 可还");
		this.slashLabel.setTextColor(Color.rgb(153, 153, 153));
		this.slashLabel.setTextSize(14);
		
		// 空位数
		this.emptyCountView = new TextView(context);
		LayoutParams emptyCountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyCountParams.topMargin = metrics.quadrupleUnit;
		emptyCountParams.leftMargin = metrics.halfUnit;
		emptyCountParams.addRule(RIGHT_OF, this.slashLabel.getId());
		emptyCountParams.addRule(BELOW, this.nameView.getId());
		emptyCountParams.addRule(ALIGN_BASELINE, this.distanceView.getId());
		this.emptyCountView.setId(1000021008);
		this.emptyCountView.setLayoutParams(emptyCountParams);
		this.emptyCountView.setTextColor(Color.rgb(255, 69, 0));
		this.emptyCountView.setTextSize(18);
		
		// 地址TextView
		this.addressView = new TextView(context);
		LayoutParams addressViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addressViewParams.leftMargin = metrics.quadrupleUnit;
		// Address and button share the tripleUnit bottom margin, so both line up along the bottom
		// edge of the card.
		addressViewParams.bottomMargin = metrics.tripleUnit;
		addressViewParams.addRule(ALIGN_PARENT_LEFT);
		addressViewParams.addRule(ALIGN_PARENT_BOTTOM);
		this.addressView.setLayoutParams(addressViewParams);
		this.addressView.setId(1000021009);
		this.addressView.setTextColor(Color.rgb(153, 153, 153));
		this.addressView.setTextSize(14);
		
		// 路线规划按钮
		this.naviButton = new RelativeLayout(context);
		// The button has a fixed width and height from metrics and no child views; its look comes
		// entirely from the walknavi_btn drawable.
		LayoutParams naviButtonParams = new LayoutParams(metrics.navButtonWidth, metrics.nonupleUnitMinusHalf+metrics.unit);
		naviButtonParams.bottomMargin = metrics.tripleUnit;
		naviButtonParams.rightMargin = metrics.quadrupleUnit;
		naviButtonParams.addRule(ALIGN_PARENT_RIGHT);
		naviButtonParams.addRule(ALIGN_PARENT_BOTTOM);
		this.naviButton.setLayoutParams(naviButtonParams);
		this.naviButton.setId(1000021010);
		this.naviButton.setBackgroundDrawable(AppUtil.loadDrawable(context, "walknavi_btn"));
		this.naviButton.setOnClickListener(new NaviCardClickListener(this));
		
		// 将各组件加入容器
		this.container.addView(this.nameView);
		this.container.addView(this.iconView);
		this.container.addView(this.distanceView);
		this.container.addView(this.availableLabel);
		this.container.addView(this.availableCountView);
		this.container.addView(this.slashLabel);
		this.container.addView(this.emptyCountView);
		this.container.addView(this.addressView);
		this.container.addView(this.naviButton);
		this.addView(container);
	}

	/**
	 * 根据租车点信息绑定
	 * @param s 租车点信息
	 * @param distance 距离
	 */
	public final void bind(BicycleDto s, String distance) {
		
		// 可借数
		this.availableCountView.setText(s.getAvailbike());
		
		// 可还数=总数-可用数
		if(s.getAvailbike()!=null && s.getCapacity()!=null) {
			// Both strings must hold decimal integers, since Integer.valueOf throws
			// NumberFormatException otherwise; capacity "20" with 7 available shows "13". If
			// either is null, the returnable count keeps its previous text.
			int total = Integer.valueOf(s.getCapacity()).intValue();
			int usable = Integer.valueOf(s.getAvailbike()).intValue();
			this.emptyCountView.setText(String.valueOf(total - usable));
		}
		
		// 地址
		this.addressView.setText(s.getAddress());
		// 名称（最长12个字，超出用’...‘代替）
		String name = s.getName();
		// Length counts UTF-16 chars, so a 15-char name shows its first 12 plus "...", while names
		// of 12 or fewer are shown whole.
		if(name.length() > 12) {
			name = name.substring(0, 12) + "...";
		}
		this.nameView.setText(name);
		
		// 距离
		this.distanceView.setText(distance);
	}
	
}
