/*
 * Builds the home screen entirely in code: a title bar, a banner whose height keeps a 720:367
 * ratio to the screen width, and a four-column grid of nine tiles whose cell sizes come from the
 * screen size. onCreate creates every view and links them with RelativeLayout rules that refer to
 * fixed view IDs. It then wires all tiles to onClick, and binds and starts MelreTorService through
 * HomePageConnection, which fills the serviceBinder and service fields. onClick hands a static
 * return target, and for two tiles the service, to the next activity before starting it. onDestroy
 * stops the service's location work and unbinds, and onKeyDown decides where Back goes.
 */
package cc.qx.melretor.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.base.TitleBar;
import cc.qx.melretor.bicycle.BicycleActivity;
import cc.qx.melretor.noticeroad.NoticeRoadActivity;
import cc.qx.melretor.parking.ParkActivity;
import cc.qx.melretor.roadline.RoadLineActivity;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.web.WebActivity;
import cc.qx.melretor.wz.WzSearchActivity;

/**
 * Home screen: a banner under the title bar and a grid of feature tiles. It also binds and starts
 * MelreTorService.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so it is shared by every instance of this screen. When not null it is the activity
     * that Back opens instead of leaving the app, and it is also handed to the TitleBar at
     * creation.
     */
    private static Class returnActivity = null;
    /**
     * Each of the nine tiles is built from four views. An outer ...Layout is sized to one grid
     * cell and receives clicks, a ...Content wrapper is centered in it, a square ...Icon uses the
     * tile picture as its background, and a ...Label sits below the icon. trainLayout is declared
     * here, apart from the other outer layouts.
     */
    private RelativeLayout trainLayout;
    private RelativeLayout commuteIcon;
    private RelativeLayout noticeRoadIcon;
    private RelativeLayout parkingIcon;
    private RelativeLayout bicycleIcon;
    private RelativeLayout illegalIcon;
    private RelativeLayout microBusIcon;
    private RelativeLayout flightIcon;
    private RelativeLayout busIcon;
    private RelativeLayout trainIcon;
    private TextView commuteLabel;
    private TextView noticeRoadLabel;
    private TextView parkingLabel;
    private TextView bicycleLabel;
    private TextView illegalLabel;
    private TextView microBusLabel;
    private TextView flightLabel;
    private TextView busLabel;
    private TextView trainLabel;
    private RelativeLayout commuteContent;
    private RelativeLayout noticeRoadContent;
    private RelativeLayout parkingContent;
    private RelativeLayout bicycleContent;
    private RelativeLayout illegalContent;
    private RelativeLayout microBusContent;
    private RelativeLayout flightContent;
    private RelativeLayout busContent;
    private RelativeLayout trainContent;
    private RelativeLayout commuteLayout;
    private RelativeLayout noticeRoadLayout;
    private RelativeLayout parkingLayout;
    private RelativeLayout bicycleLayout;
    private RelativeLayout illegalLayout;
    private RelativeLayout microBusLayout;
    private RelativeLayout flightLayout;
    private RelativeLayout busLayout;
    /**
     * Package-private so HomePageConnection can assign them when the binding arrives; both are
     * null until its onServiceConnected runs.
     */
    MelreTorService.LocalBinder serviceBinder = null;
    MelreTorService service = null;
    private LoaderState loader = null;
    /**
     * Title
     */
    private TitleBar titleBar = null;
    /**
     * 主界面基础布局
     */
    private RelativeLayout rootLayout = null;
    /**
     * 广告位布局
     */
    private RelativeLayout bannerLayout = null;
    /**
     * 应用宫格布局
     */
    private RelativeLayout gridLayout = null;

    /**
     * 	各个应用的页面跳转
     */
	public void onClick(View v)
	{
		// Tiles are matched by comparing the clicked view's ID with each outer layout's ID. Only
		// the nine outer layouts are registered for clicks, and a view that matches no branch
		// falls through with no effect. This relies on onCreate having run, because the layout
		// fields are null before that.
		if(v.getId() == commuteLayout.getId())
		{
			// Each destination gets its return target through a static method on its class rather
			// than an Intent extra, and the target is set before the start call.
			RoadLineActivity.setReturnActivity(HomePageActivity.class);
			AppUtil.startActivity(v.getContext(), RoadLineActivity.class);
		}
		else if(v.getId() == parkingLayout.getId())
		{
			ParkActivity.setTargetClass(HomePageActivity.class);
            // Park and NoticeRoad also receive the bound service, which is whatever
            // HomePageConnection stored, or null if the binding has not connected yet.
            ParkActivity.setLocationService(service);
			AppUtil.startActivity(v.getContext(), ParkActivity.class);
		}
		else if(v.getId() == noticeRoadLayout.getId())
		{
			NoticeRoadActivity.setNextActivityClass(HomePageActivity.class);
            NoticeRoadActivity.setService(service);
			AppUtil.startActivity(v.getContext(), NoticeRoadActivity.class);
		}
		else if(v.getId() == bicycleLayout.getId())
		{
			BicycleActivity.setBackTarget(HomePageActivity.class);
			AppUtil.startActivity(v.getContext(), BicycleActivity.class);
		}
		else if(v.getId() == illegalLayout.getId())
		{
			WzSearchActivity.setTargetClass(HomePageActivity.class);
			AppUtil.startActivity(v.getContext(), WzSearchActivity.class);
		}	
		else if(v.getId() == microBusLayout.getId())
		{
			// The microBus tile opens nothing; it only shows a toast.
			AppUtil.showToast(v.getContext(), "建设中,敬请期待!");
		}			
		else if(v.getId() == flightLayout.getId())
		{
			// The flight, bus and train tiles all open WebActivity; the page title set here is the
			// only thing that differs among the three branches.
			WebActivity.setTargetClass(HomePageActivity.class);
			WebActivity.setPageTitle("航班");
			AppUtil.startActivity(v.getContext(), WebActivity.class);
		}		
		else if(v.getId() == busLayout.getId())
		{
			WebActivity.setTargetClass(HomePageActivity.class);
			WebActivity.setPageTitle("长途汽车");
			AppUtil.startActivity(v.getContext(), WebActivity.class);
		}			
		else if(v.getId() == trainLayout.getId())
		{
			WebActivity.setTargetClass(HomePageActivity.class);
			WebActivity.setPageTitle("火车");
			AppUtil.startActivity(v.getContext(), WebActivity.class);
		}	
	}
	   
	/**
	 * Creates every view, then adds the tiles to gridLayout and the three sections to rootLayout,
	 * sets the click listeners and shows rootLayout. Only after that does it register with AppUtil
	 * and bind and start the service.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        /**
         * 根布局，子控件采用相对布局
         */
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        // Every view in this screen gets a distinct fixed ID, from 1000001001 for the root up to
        // 1000001040 for the train label. RelativeLayout rules such as BELOW and RIGHT_OF point at
        // these IDs, and onClick compares them, so a duplicate would break both.
        rootLayout.setId(1000001001);
        rootLayout.setBackgroundColor(Color.rgb(255,255,255));
        /**
         * TitleBar
         */
        titleBar = new TitleBar(this, getScreenWidth(), "交通宝", returnActivity);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleBar.setLayoutParams(titleBarParams);
        titleBar.setId(1000001002);

        /**
         *  Banner广告位,比例要是720x367
         */
        bannerLayout = new RelativeLayout(this);
        // Height keeps the 720x367 banner ratio at full screen width using integer math. A 720 px
        // width gives 720*367/720 = 367 px, and 1080 px gives 396360/720 = 550 px once the
        // fraction is dropped. The same expression is repeated in rowHeight, so both must change
        // together.
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutMetrics.screenWidth*367/720);
        // Anchored below titleBar by ID, which only resolves because both views are children of
        // rootLayout.
        bannerLayoutParams.addRule(RelativeLayout.BELOW,titleBar.getId());
        bannerLayout.setLayoutParams(bannerLayoutParams);
        bannerLayout.setId(1000001003);
        bannerLayout.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_banner"));
        /**
         * 宫格布局
         */
        gridLayout = new RelativeLayout(this);
        // A MATCH_PARENT height combined with BELOW the banner makes the grid fill whatever is
        // left of the screen.
        RelativeLayout.LayoutParams gridLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridLayoutParams.addRule(RelativeLayout.BELOW, bannerLayout.getId());
        gridLayout.setLayoutParams(gridLayoutParams);
        gridLayout.setId(1000001004);
        gridLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		// Four equal columns by integer division: 720 px gives 180 px and 1080 px gives 270 px.
		// Any remainder, for example 2 px on a 1082 px screen, stays empty at the right edge.
		int columnWidth = getScreenWidth()/4;			
		// Three rows share the height left under the title bar and the banner. Example: 720x1280
		// gives (1280-112-367)/3 = 267 px per row.
		int rowHeight = (getScreenHeight()-layoutMetrics.fourteenUnits-layoutMetrics.screenWidth*367/720)/3;	
		// Icons are square and use this same size in every tile.
		int iconWidthHeight = layoutMetrics.iconSize;	
		/**
		 *上下班
		 */	
		commuteLayout = new RelativeLayout(this);
		// The first tile has no position rule, so it sits at the grid's top-left. It anchors both
		// the first row and the start of the second.
		RelativeLayout.LayoutParams commuteLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		commuteLayout.setLayoutParams(commuteLayoutParams);
		commuteLayout.setId(1000001005);
		commuteContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams commuteContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The content wrapper is WRAP_CONTENT and centered, so the icon-and-label pair sits in the
		// middle of the cell whatever the row height is.
		commuteContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		commuteContent.setLayoutParams(commuteContentParams);
		commuteContent.setId(1000001006);
		commuteIcon = new RelativeLayout(this);
		commuteIcon.setId(1000001007);
		RelativeLayout.LayoutParams commuteIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		// The icon is centered horizontally in the wrapper and the label is placed below it by ID,
		// which stacks the label under the icon.
		commuteIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		commuteIcon.setLayoutParams(commuteIconParams);
		commuteIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_home_work"));
		commuteLabel = new TextView(this);
		RelativeLayout.LayoutParams commuteLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		commuteLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    commuteLabelParams.addRule(RelativeLayout.BELOW, commuteIcon.getId());
		commuteLabel.setLayoutParams(commuteLabelParams);
		commuteLabel.setId(1000001008);
		commuteLabel.setText("上下班");
		commuteLabel.setTextColor(Color.rgb(0,0,0));
		// setTextSize with one argument uses scaled pixels, so labels follow the user's font size
		// setting.
		commuteLabel.setTextSize(14);
		commuteContent.addView(commuteIcon);
		commuteContent.addView(commuteLabel);
		// Only the wrapper goes into the outer layout, and the outer layout holds the click
		// listener. A tap anywhere in the cell therefore reaches onClick.
		commuteLayout.addView(commuteContent);
		/**
		 * 		道路
		 */
		noticeRoadLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams noticeRoadLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		// RIGHT_OF chains the first row from left to right: commute, road, parking, bicycle, each
		// one column width further along.
		noticeRoadLayoutParams.addRule(RelativeLayout.RIGHT_OF, commuteLayout.getId());
		noticeRoadLayout.setLayoutParams(noticeRoadLayoutParams);
		noticeRoadLayout.setId(1000001009);
		noticeRoadContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams noticeRoadContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noticeRoadContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		noticeRoadContent.setLayoutParams(noticeRoadContentParams);
		noticeRoadContent.setId(1000001010);
		noticeRoadIcon = new RelativeLayout(this);
		noticeRoadIcon.setId(1000001011);
		RelativeLayout.LayoutParams noticeRoadIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		noticeRoadIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		noticeRoadIcon.setLayoutParams(noticeRoadIconParams);
		noticeRoadIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_notice_road"));
		noticeRoadLabel = new TextView(this);
		RelativeLayout.LayoutParams noticeRoadLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noticeRoadLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		noticeRoadLabelParams.addRule(RelativeLayout.BELOW, noticeRoadIcon.getId());
		noticeRoadLabel.setLayoutParams(noticeRoadLabelParams);
		noticeRoadLabel.setId(1000001012);
		noticeRoadLabel.setText("道路");
		noticeRoadLabel.setTextColor(Color.rgb(0,0,0));
		noticeRoadLabel.setTextSize(14);
		noticeRoadContent.addView(noticeRoadIcon);
		noticeRoadContent.addView(noticeRoadLabel);
		noticeRoadLayout.addView(noticeRoadContent);
		/**
		 * 		停车位
		 */		
		parkingLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams parkingLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		parkingLayoutParams.addRule(RelativeLayout.RIGHT_OF, noticeRoadLayout.getId());
		parkingLayout.setLayoutParams(parkingLayoutParams);
		parkingLayout.setId(1000001013);
		parkingContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams parkingContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parkingContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		parkingContent.setLayoutParams(parkingContentParams);
		parkingContent.setId(1000001014);
		parkingIcon = new RelativeLayout(this);
		parkingIcon.setId(1000001015);
		RelativeLayout.LayoutParams parkingIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		parkingIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parkingIcon.setLayoutParams(parkingIconParams);
		parkingIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_parking"));
		parkingLabel = new TextView(this);
		RelativeLayout.LayoutParams parkingLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parkingLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parkingLabelParams.addRule(RelativeLayout.BELOW, parkingIcon.getId());
		parkingLabel.setLayoutParams(parkingLabelParams);
		parkingLabel.setId(1000001016);
		parkingLabel.setText("停车位");
		parkingLabel.setTextColor(Color.rgb(0,0,0));
		parkingLabel.setTextSize(14);
		parkingContent.addView(parkingIcon);
		parkingContent.addView(parkingLabel);
		parkingLayout.addView(parkingContent);
		/**
		 * 		自行车
		 */		
		bicycleLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams bicycleLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		bicycleLayoutParams.addRule(RelativeLayout.RIGHT_OF, parkingLayout.getId());
		bicycleLayout.setLayoutParams(bicycleLayoutParams);
		bicycleLayout.setId(1000001017);
		bicycleContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams bicycleContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bicycleContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bicycleContent.setLayoutParams(bicycleContentParams);
		bicycleContent.setId(1000001018);
		bicycleIcon = new RelativeLayout(this);
		bicycleIcon.setId(1000001019);
		RelativeLayout.LayoutParams bicycleIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		bicycleIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bicycleIcon.setLayoutParams(bicycleIconParams);
		bicycleIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_bicycle"));
		bicycleLabel = new TextView(this);
		RelativeLayout.LayoutParams bicycleLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bicycleLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bicycleLabelParams.addRule(RelativeLayout.BELOW, bicycleIcon.getId());
		bicycleLabel.setLayoutParams(bicycleLabelParams);
		bicycleLabel.setId(1000001020);
		bicycleLabel.setText("自行车");
		bicycleLabel.setTextColor(Color.rgb(0,0,0));
		bicycleLabel.setTextSize(14);
		bicycleContent.addView(bicycleIcon);
		bicycleContent.addView(bicycleLabel);
		bicycleLayout.addView(bicycleContent);		
		/**
		 * 	查违章	
		 */		
		illegalLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams illegalLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		// The second row starts below commute at the left edge; microBus, flight and bus then
		// chain rightward from it.
		illegalLayoutParams.addRule(RelativeLayout.BELOW, commuteLayout.getId());
		illegalLayout.setLayoutParams(illegalLayoutParams);
		illegalLayout.setId(1000001021);
		illegalContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams illegalContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		illegalContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		illegalContent.setLayoutParams(illegalContentParams);
		illegalContent.setId(1000001022);
		illegalIcon = new RelativeLayout(this);
		illegalIcon.setId(1000001023);
		RelativeLayout.LayoutParams illegalIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		illegalIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		illegalIcon.setLayoutParams(illegalIconParams);
		illegalIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_car_illegal"));
		illegalLabel = new TextView(this);
		RelativeLayout.LayoutParams illegalLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		illegalLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		illegalLabelParams.addRule(RelativeLayout.BELOW, illegalIcon.getId());
		illegalLabel.setLayoutParams(illegalLabelParams);
		illegalLabel.setId(1000001024);
		illegalLabel.setText("查违章");
		illegalLabel.setTextColor(Color.rgb(0,0,0));
		illegalLabel.setTextSize(14);
		illegalContent.addView(illegalIcon);
		illegalContent.addView(illegalLabel);
		illegalLayout.addView(illegalContent);	
		/**
		 * 		微公交	
		 */		
		microBusLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams microBusLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		microBusLayoutParams.addRule(RelativeLayout.BELOW, commuteLayout.getId());
		// Second-row tiles need both rules: BELOW sets the row and RIGHT_OF sets the column.
		// Without BELOW, a tile would stay in the first row.
		microBusLayoutParams.addRule(RelativeLayout.RIGHT_OF,illegalLayout.getId());
		microBusLayout.setLayoutParams(microBusLayoutParams);
		microBusLayout.setId(1000001025);
		microBusContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams microBusContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		microBusContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		microBusContent.setLayoutParams(microBusContentParams);
		microBusContent.setId(1000001026);
		microBusIcon = new RelativeLayout(this);
		microBusIcon.setId(1000001027);
		RelativeLayout.LayoutParams microBusIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		microBusIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		microBusIcon.setLayoutParams(microBusIconParams);
		microBusIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_micro_bus"));
		microBusLabel = new TextView(this);
		RelativeLayout.LayoutParams microBusLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		microBusLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		microBusLabelParams.addRule(RelativeLayout.BELOW, microBusIcon.getId());
		microBusLabel.setLayoutParams(microBusLabelParams);
		microBusLabel.setId(1000001028);
		microBusLabel.setText("微公交");
		microBusLabel.setTextColor(Color.rgb(0,0,0));
		microBusLabel.setTextSize(14);
		microBusContent.addView(microBusIcon);
		microBusContent.addView(microBusLabel);
		microBusLayout.addView(microBusContent);				
		/**
		 * 		航班	
		 */		
		flightLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams flightLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		// Flight and bus take their row from bicycle rather than commute. This works because every
		// first-row tile has the same rowHeight, so their bottoms line up.
		flightLayoutParams.addRule(RelativeLayout.BELOW, bicycleLayout.getId());
		flightLayoutParams.addRule(RelativeLayout.RIGHT_OF, microBusLayout.getId());
		flightLayout.setLayoutParams(flightLayoutParams);
		flightLayout.setId(1000001029);
		flightContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams flightContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flightContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		flightContent.setLayoutParams(flightContentParams);
		flightContent.setId(1000001030);
		flightIcon = new RelativeLayout(this);
		flightIcon.setId(1000001031);
		RelativeLayout.LayoutParams flightIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		flightIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		flightIcon.setLayoutParams(flightIconParams);
		flightIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_aircraft"));
		flightLabel = new TextView(this);
		RelativeLayout.LayoutParams flightLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flightLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		flightLabelParams.addRule(RelativeLayout.BELOW, flightIcon.getId());
		flightLabel.setLayoutParams(flightLabelParams);
		flightLabel.setId(1000001032);
		flightLabel.setText("航班");
		flightLabel.setTextColor(Color.rgb(0,0,0));
		flightLabel.setTextSize(14);
		flightContent.addView(flightIcon);
		flightContent.addView(flightLabel);
		flightLayout.addView(flightContent);		
		/**
		 * 		长途汽车	
		 */		
		busLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams busLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		busLayoutParams.addRule(RelativeLayout.BELOW, bicycleLayout.getId());
		busLayoutParams.addRule(RelativeLayout.RIGHT_OF, flightLayout.getId());
		busLayout.setLayoutParams(busLayoutParams);
		busLayout.setId(1000001033);
		busContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams busContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		busContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		busContent.setLayoutParams(busContentParams);
		busContent.setId(1000001034);
		busIcon = new RelativeLayout(this);
		busIcon.setId(1000001035);
		RelativeLayout.LayoutParams busIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		busIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		busIcon.setLayoutParams(busIconParams);
		busIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_bus"));
		busLabel = new TextView(this);
		RelativeLayout.LayoutParams busLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		busLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		busLabelParams.addRule(RelativeLayout.BELOW, busIcon.getId());
		busLabel.setLayoutParams(busLabelParams);
		busLabel.setId(1000001036);
		busLabel.setText("长途汽车");
		busLabel.setTextColor(Color.rgb(0,0,0));
		busLabel.setTextSize(14);
		busContent.addView(busIcon);
		busContent.addView(busLabel);
		busLayout.addView(busContent);		
		/**
		 * 		火车	
		 */		
		trainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams trainLayoutParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);
		// The second row is full, so this tile starts the third.
		trainLayoutParams.addRule(RelativeLayout.BELOW, illegalLayout.getId());
		trainLayout.setLayoutParams(trainLayoutParams);
		trainLayout.setId(1000001037);
		trainContent = new RelativeLayout(this);
		RelativeLayout.LayoutParams trainContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		trainContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		trainContent.setLayoutParams(trainContentParams);
		trainContent.setId(1000001038);
		trainIcon = new RelativeLayout(this);
		trainIcon.setId(1000001039);
		RelativeLayout.LayoutParams trainIconParams = new RelativeLayout.LayoutParams(iconWidthHeight, iconWidthHeight);	
		trainIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		trainIcon.setLayoutParams(trainIconParams);
		trainIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "homepage_train"));
		trainLabel = new TextView(this);
		RelativeLayout.LayoutParams trainLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		trainLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		trainLabelParams.addRule(RelativeLayout.BELOW, trainIcon.getId());
		trainLabel.setLayoutParams(trainLabelParams);
		trainLabel.setId(1000001040);
		trainLabel.setText("火车");
		trainLabel.setTextColor(Color.rgb(0,0,0));
		trainLabel.setTextSize(14);
		trainContent.addView(trainIcon);
		trainContent.addView(trainLabel);
		trainLayout.addView(trainContent);			
		// All nine tiles must share gridLayout as their parent, because RelativeLayout only
		// resolves BELOW and RIGHT_OF against sibling IDs. The order they are added in does not
		// change where they land.
		gridLayout.addView(commuteLayout);
		gridLayout.addView(noticeRoadLayout);
		gridLayout.addView(parkingLayout);
		gridLayout.addView(bicycleLayout);
		gridLayout.addView(illegalLayout);			
		gridLayout.addView(microBusLayout);
		gridLayout.addView(flightLayout);
		gridLayout.addView(busLayout);
		gridLayout.addView(trainLayout);
        /**
         * 	将子布局添加到根布局上
         */
        rootLayout.addView(bannerLayout);
        rootLayout.addView(titleBar);
        rootLayout.addView(gridLayout);
        /**
         * 	子布局设置点击监听
         */
        this.commuteLayout.setOnClickListener(this);
		this.noticeRoadLayout.setOnClickListener(this);
		this.parkingLayout.setOnClickListener(this);
		this.bicycleLayout.setOnClickListener(this);
		this.illegalLayout.setOnClickListener(this);
		this.microBusLayout.setOnClickListener(this);
		this.flightLayout.setOnClickListener(this);
		this.busLayout.setOnClickListener(this);
		this.trainLayout.setOnClickListener(this);        
        setContentView(rootLayout);
        // Registers this activity with AppUtil; onKeyDown calls AppUtil.finishAllActivities when
        // there is no return target.
        AppUtil.registerActivity(this);
        // bindService with BIND_AUTO_CREATE creates the service if needed and later delivers its
        // binder to serviceConnection on the main thread. startService then marks the service as
        // started, so it keeps running after onDestroy unbinds. Both calls use the same action
        // string.
        bindService(new Intent("cc.qx.melretor.service.MelreTorService"),serviceConnection,Context.BIND_AUTO_CREATE);
        startService(new Intent("cc.qx.melretor.service.MelreTorService"));
	}

    /**
     * Created during construction, before onCreate, so it already exists when bindService and
     * unbindService use it. It writes back into this activity's serviceBinder and service fields.
     */
    ServiceConnection serviceConnection = new HomePageConnection(this);

	protected void onDestroy()
	{
		// Undoes the startLocating and startNaviGps calls made by the connection, and also clears
		// the route handler and turns voice off. This is skipped when the binding never connected
		// and service is still null.
		if(service != null){ service.setRouteHandler(null); service.setVoiceEnabled(false); service.stopLocating(); service.stopNaviGps();}
		// Unbinding ends only this binding. Because the service was also started with
		// startService, this call alone does not destroy it.
		unbindService(serviceConnection);
		super.onDestroy();		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// Back never reaches the base class. It opens returnActivity when one is set; otherwise it
		// closes every activity registered with AppUtil and then this one. Both cases return true
		// to consume the key.
		if((keyCode == KeyEvent.KEYCODE_BACK))
		{
            if(returnActivity != null)
            {
                // This branch starts returnActivity but does not finish this screen.
                AppUtil.startActivity(this, returnActivity);
            }
			else
            {
                AppUtil.finishAllActivities();
                finish();
            }
			return true;
		}
		else
		{
			// Every other key goes to the base behaviour.
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onPause()
	{
		super.onPause();
	}
	
    protected void onResume()
    {
        super.onResume();
    }
    
    public void onStart()
    {
        super.onStart();
    }

}
