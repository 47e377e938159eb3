/*
 * Builds a hidden station-status card in code that bind fills from a BicycleDto and then shows.
 * The first row holds the name, a station icon and the distance text, the next two rows hold the
 * available and returnable counts with their icons and labels, and the address and an action
 * button sit along the bottom. The button's label comes from bind's action argument, and a tap
 * posts message 10007 through the shared handler field.
 */
package cc.qx.melretor.bicycle.card;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.util.AppUtil;

/**
 * 使用状态卡片
 */
public final class StatusCardView extends RelativeLayout {

	/**
	 * Package-private so StatusCardClickListener can read it; when null, taps on the action button
	 * post nothing.
	 */
	Handler handler = null;
	private ScreenMetrics metrics = null;
	
	private Context context;
	// 卡片容器
	private RelativeLayout container;
	// 名称
	private TextView nameView;

	// 停车点标志（左）
	private RelativeLayout stationIconView;
	// 可借柱数
	private TextView distanceView;
	// 可借自行车标志
	private RelativeLayout bikeIconView;
	// "可借"
	private TextView availableLabel;
	// 可借自行车数
	private TextView bikeCountView;
	// 可还自行车标志
	private RelativeLayout emptyIconView;
	// "可还"
	private TextView emptyLabel;
	// 可还自行车数
	private TextView emptyCountView;
	// 地址
	private TextView addressView;

	// 行为按钮
	private RelativeLayout actionButton;
	// 按钮文本
	private TextView actionLabel;
	
	public StatusCardView(Context context, int screenWidth, Handler handler){
		super(context);
		// All margins and icon sizes come from this ScreenMetrics built on the screen width, so
		// the card scales with the device.
		this.metrics = new ScreenMetrics(screenWidth);
		this.context = context;
		this.handler = handler;
		
		this.setBackgroundColor(Color.rgb(255, 255, 255));
		// The card fills its parent, and the inner container holds all of its content.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// 卡片容器
		this.container = new RelativeLayout(context);
		this.container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Ids in this card use a range apart from NaviCardView's and each is unique within the
		// card, since the RelativeLayout rules below find siblings by id.
		this.container.setId(1000029001);
		
		// 停车点名称
		this.nameView = new TextView(context);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.topMargin = metrics.tripleUnit;
		nameParams.leftMargin = metrics.quadrupleUnit;
		nameParams.addRule(ALIGN_PARENT_LEFT);
		this.nameView.setLayoutParams(nameParams);
		// Set before any rule reads nameView.getId(); an unset id is View.NO_ID, and rules built
		// from it would not point at this view.
		this.nameView.setId(1000029002);
		this.nameView.setTextColor(Color.rgb(153, 153, 153));
		this.nameView.setTextSize(18);
		
		// 图标L
		this.stationIconView = new RelativeLayout(context);
		// Same 49:75 station-icon shape as NaviCardView: with quadrupleUnit 60 the width is
		// 60*49/75 = 39 px, computed multiply-first so integer division does not give 0.
		LayoutParams stationIconParams = new LayoutParams(metrics.quadrupleUnit*49/75, metrics.quadrupleUnit);
		stationIconParams.topMargin = metrics.tripleUnit;
		stationIconParams.leftMargin = metrics.quadrupleUnit;
		// The station icon sits to the right of the name on the first row.
		stationIconParams.addRule(ALIGN_PARENT_TOP);
		stationIconParams.addRule(RIGHT_OF, this.nameView.getId());
		this.stationIconView.setLayoutParams(stationIconParams);
		this.stationIconView.setId(1000029003);
		this.stationIconView.setBackgroundDrawable(AppUtil.loadDrawable(context, "pos_park"));
		
		// 可借数
		this.distanceView = new TextView(context);
		LayoutParams distanceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		distanceParams.topMargin = metrics.quadrupleUnit;
		distanceParams.leftMargin = metrics.unit+metrics.quarterUnit;
		// The distance follows the station icon on the first row, after a gap of unit plus
		// quarterUnit.
		distanceParams.addRule(RIGHT_OF, this.stationIconView.getId());
		distanceParams.addRule(ALIGN_BASELINE, this.stationIconView.getId());
		this.distanceView.setLayoutParams(distanceParams);
		this.distanceView.setId(1000029004);
		this.distanceView.setTextColor(Color.rgb(153, 153, 153));
		this.distanceView.setTextSize(14);
		
		// 自行车图标L
		this.bikeIconView = new RelativeLayout(context);
		// The bike and empty icons are squares of quadrupleUnit with the same left margin, so both
		// count rows start in one column.
		LayoutParams bikeIconParams = new LayoutParams(metrics.quadrupleUnit, metrics.quadrupleUnit);
		bikeIconParams.topMargin = metrics.doubleUnit;
		bikeIconParams.leftMargin = metrics.quadrupleUnit+metrics.unit+metrics.quarterUnit;
		// Placing this icon BELOW the name starts the available row, and the returnable row is
		// placed BELOW this icon, so it moves with this one.
		bikeIconParams.addRule(BELOW, this.nameView.getId());
		this.bikeIconView.setId(1000029005);
		this.bikeIconView.setLayoutParams(bikeIconParams);
		this.bikeIconView.setBackgroundDrawable(AppUtil.loadDrawable(context, "kj"));
		
		// "可借"
		this.availableLabel = new TextView(context);
		LayoutParams availableLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		availableLabelParams.topMargin = metrics.doubleUnit;
		availableLabelParams.leftMargin = metrics.halfUnit;
		availableLabelParams.addRule(BELOW, this.nameView.getId());
		availableLabelParams.addRule(RIGHT_OF, this.bikeIconView.getId());
		this.availableLabel.setId(1000029006);
		this.availableLabel.setLayoutParams(availableLabelParams);
		this.availableLabel.setText("可借");
		this.availableLabel.setTextColor(Color.rgb(153, 153, 153));
		this.availableLabel.setTextSize(14);
		
		// 可借自行车数
		this.bikeCountView = new TextView(context);
		LayoutParams bikeCountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The count uses a threeHalfUnit top margin where its label uses doubleUnit, and it is
		// baseline-aligned with the label so the 18sp number and the 14sp text sit on one line.
		bikeCountParams.topMargin = metrics.threeHalfUnit;
		bikeCountParams.leftMargin = metrics.halfUnit;
		bikeCountParams.addRule(RIGHT_OF, this.availableLabel.getId());
		bikeCountParams.addRule(BELOW, this.nameView.getId());
		bikeCountParams.addRule(ALIGN_BASELINE, this.availableLabel.getId());
		this.bikeCountView.setId(1000029007);
		this.bikeCountView.setLayoutParams(bikeCountParams);
		this.bikeCountView.setTextColor(Color.rgb(255, 69, 0));
		this.bikeCountView.setTextSize(18);
		
		// 可还自行车图标L
		this.emptyIconView = new RelativeLayout(context);
		LayoutParams emptyIconParams = new LayoutParams(metrics.quadrupleUnit, metrics.quadrupleUnit);
		emptyIconParams.topMargin = metrics.doubleUnit;
		emptyIconParams.leftMargin = metrics.quadrupleUnit+metrics.unit+metrics.quarterUnit;
		// Placing this icon BELOW bikeIconView stacks the returnable row directly under the
		// available row.
		emptyIconParams.addRule(BELOW, this.bikeIconView.getId());
		this.emptyIconView.setId(1000029008);
		this.emptyIconView.setLayoutParams(emptyIconParams);
		this.emptyIconView.setBackgroundDrawable(AppUtil.loadDrawable(context, "kh"));
		
		// "可还"
		this.emptyLabel = new TextView(context);
		LayoutParams emptyLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyLabelParams.topMargin = metrics.doubleUnit;
		emptyLabelParams.leftMargin = metrics.halfUnit;
		emptyLabelParams.addRule(RIGHT_OF, this.emptyIconView.getId());
		emptyLabelParams.addRule(BELOW, this.bikeIconView.getId());
		this.emptyLabel.setId(1000029009);
		this.emptyLabel.setLayoutParams(emptyLabelParams);
		this.emptyLabel.setText("可还");
		this.emptyLabel.setTextColor(Color.rgb(153, 153, 153));
		this.emptyLabel.setTextSize(14);
		
		// 可还自行车数
		this.emptyCountView = new TextView(context);
		LayoutParams emptyCountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyCountParams.topMargin = metrics.threeHalfUnit;
		emptyCountParams.leftMargin = metrics.halfUnit;
		emptyCountParams.addRule(RIGHT_OF, this.emptyLabel.getId());
		emptyCountParams.addRule(BELOW, this.bikeIconView.getId());
		emptyCountParams.addRule(ALIGN_BASELINE, this.emptyLabel.getId());
		this.emptyCountView.setId(1000029010);
		this.emptyCountView.setLayoutParams(emptyCountParams);
		this.emptyCountView.setTextColor(Color.rgb(255, 69, 0));
		this.emptyCountView.setTextSize(18);
		
		// 地址
		this.addressView = new TextView(context);
		LayoutParams addressViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addressViewParams.leftMargin = metrics.quadrupleUnit;
		// Address and action button share the tripleUnit bottom margin, so both line up along the
		// bottom edge.
		addressViewParams.bottomMargin = metrics.tripleUnit;
		addressViewParams.addRule(ALIGN_PARENT_LEFT);
		addressViewParams.addRule(ALIGN_PARENT_BOTTOM);
		this.addressView.setLayoutParams(addressViewParams);
		this.addressView.setId(1000029011);
		this.addressView.setTextColor(Color.rgb(153, 153, 153));
		this.addressView.setTextSize(14);
		
		// 行为按钮
		this.actionButton = new RelativeLayout(context);
		// Fixed twentyFiveUnits by octupleUnit size; the nine-patch background stretches to fit it
		// without distorting its corners.
		LayoutParams actionButtonParams = new LayoutParams(metrics.twentyFiveUnits, metrics.octupleUnit);
		actionButtonParams.bottomMargin = metrics.tripleUnit;
		actionButtonParams.rightMargin = metrics.quadrupleUnit;
		actionButtonParams.addRule(ALIGN_PARENT_RIGHT);
		actionButtonParams.addRule(ALIGN_PARENT_BOTTOM);
		this.actionButton.setLayoutParams(actionButtonParams);
		this.actionButton.setId(1000029012);
		this.actionButton.setBackgroundDrawable(AppUtil.getNinePatchDrawable(context, "btn_bg"));
		this.actionButton.setOnClickListener(new StatusCardClickListener(this));
		
		// 操作文字
		this.actionLabel = new TextView(context);
		LayoutParams actionLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label is added to the button, not the container, so CENTER_IN_PARENT centers it
		// inside the button.
		actionLabelParams.addRule(CENTER_IN_PARENT);
		this.actionLabel.setLayoutParams(actionLabelParams);
		this.actionLabel.setId(1000029013);
		this.actionLabel.setTextColor(Color.rgb(255, 255, 255));
		this.actionLabel.setTextSize(16);
		this.actionButton.addView(this.actionLabel);
		
		// 将各组件加入容器
		this.container.addView(this.nameView);
		this.container.addView(this.stationIconView);
		this.container.addView(this.distanceView);
		this.container.addView(this.bikeIconView);
		this.container.addView(this.availableLabel);
		this.container.addView(this.bikeCountView);
		this.container.addView(this.emptyIconView);
		this.container.addView(this.emptyLabel);
		this.container.addView(this.emptyCountView);
		this.container.addView(this.addressView);
		this.container.addView(this.actionButton);
		
		this.addView(this.container);
		// 默认隐藏
		this.setVisibility(View.GONE);
	}

	/**
	 * 根据租车点信息绑定
	 * @param s 租车点信息
	 * @param distance 距离
	 * @param action 按钮文本
	 */
	public final void bind(BicycleDto s, String distance, String action) {
		
		// 本控件可见
		setVisibility(View.VISIBLE);
		
		// emptyCount=totalCount-availableCount
		if(s.getAvailbike()!=null && s.getCapacity()!=null) {
			// Both strings must be decimal integers or Integer.valueOf throws
			// NumberFormatException; capacity "30" with "12" available shows "18" returnable. A
			// null in either leaves the returnable text from the last bind.
			int totalCount = Integer.valueOf(s.getCapacity()).intValue();
			int availableCount = Integer.valueOf(s.getAvailbike()).intValue();
			this.emptyCountView.setText(String.valueOf(totalCount - availableCount));
		}
		// The available count is set whether or not it is null, unlike the returnable count above.
		this.bikeCountView.setText(s.getAvailbike());
		
		// 地址
		this.addressView.setText(s.getAddress());
		
		// 停车点名称，最长12个字符，超出部分 ... 代替
		String name = s.getName();
		// The cut counts UTF-16 chars: a 15-char name shows 12 chars plus "...", and names of 12
		// or fewer are shown whole.
		if(name.length() > 12){
			name = name.substring(0, 12) + "...";
		}
		this.nameView.setText(name);
		
		// 可借车
		this.distanceView.setText(distance);
		
		// 行为按钮附带动作
		this.actionLabel.setText(action);
	}
	
}
