/*
 * Screen that shows the AMap navigation view and starts GPS navigation when created. A statically
 * held MelreTorService, set from outside, is used for voice: enabled on create, given a spoken
 * message and disabled when the user leaves by the back key or the view's cancel action. Both exit
 * paths also detach the screen through AppUtil. The view's create, save-state and destroy calls
 * are forwarded from the matching activity callbacks.
 */
package cc.qx.melretor.navi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.service.MelreTorService;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;

public class NaviActivity extends BaseActivity implements AMapNaviViewListener {

	/**
	 * Static, so one service is shared by every instance and must be set through setService before
	 * onCreate for voice to be enabled; while null, every voice call is skipped.
	 */
	private static MelreTorService service = null;
	
	public static void setService(MelreTorService service) {
		NaviActivity.service = service;
	}	
	
	private AMapNaviView naviView = null;
	private RelativeLayout naviContainer = null; 
	
	private boolean stopRequested = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		naviContainer = new RelativeLayout(this);
	    
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);	    
	    naviContainer.setLayoutParams(containerParams);    
	    // The container and view get fixed IDs because they are created in code, not inflated from
	    // a layout.
	    naviContainer.setId(1000007001);	    
	    naviContainer.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
	    
	    naviView = new AMapNaviView(this);
	    RelativeLayout.LayoutParams naviViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);	    	    
	    naviView.setLayoutParams(naviViewParams);  	    
	    naviView.setId(1000007002);	    
	    
	    naviContainer.addView(naviView);
	    
	    setContentView(naviContainer);
	    
	    // Called after setContentView, passing the saved state so the view can restore itself.
	    naviView.onCreate(savedInstanceState);	    
	    naviView.setAMapNaviViewListener(this);
		
	    // 导航页面可视化设置
	    if (naviView != null) {
	    	AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
	    	viewOptions.setSettingMenuEnabled(false); // 不显示设置界面
	    	viewOptions.setNaviNight(false); // 是否黑夜模式 是否开启夜间模式
	    	viewOptions.setReCalculateRouteForYaw(true); // 偏航后是否重新计算路线
	    	viewOptions.setReCalculateRouteForTrafficJam(true); // 拥堵后是否重新计算路线
	    	viewOptions.setTrafficInfoUpdateEnabled(true); // 是否下显示路况
	    	viewOptions.setCameraInfoUpdateEnabled(true); // 是否显示摄像头
	    	viewOptions.setScreenAlwaysBright(true); // 是否始终亮屏
	    	viewOptions.setNaviViewTopic(3);
	    	viewOptions.setTrafficLine(true);
	    	naviView.setViewOptions(viewOptions);
	    }
	    
	    // Starts navigation in real GPS mode rather than emulation as soon as the view exists.
	    AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
	    AppUtil.attachNaviActivity(this);
	    
	    if(service != null)
			service.setVoiceEnabled(true);	    
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view is destroyed after the activity's own onDestroy has run.
		naviView.onDestroy();
		
	    AppUtil.detachNaviActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default back handling does not run; the exit
		// goes through the voice message and AppUtil.detachNaviActivity instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(service != null) {
				service.speak("退出导航");
				service.setVoiceEnabled(false);
		    }
			
			AppUtil.detachNaviActivity();
			
		    return true;			  
		}
		
		// All other keys keep their default behavior.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		naviView.onSaveInstanceState(outState);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		
		// Spoken when this screen leaves the foreground while navigation goes on, not when it is
		// left for good after "退出导航".
		if(service != null && !isFinishing())
			service.speak("潍V持续为您导航");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onNaviBackClick() {
		return false;
	}	
	
	@Override
	public void onNaviSetting() {}

	@Override
	public void onNaviMapMode(int mode) {}

	/**
	 * Same exit steps as the back key, run when the user cancels from within the navigation view.
	 */
	@Override
	public void onNaviCancel() {
		if(service != null) {
			service.speak("退出导航");
			service.setVoiceEnabled(false);
	    }
		
	    AppUtil.detachNaviActivity();
	}

	@Override
	public void onNaviTurnClick() {}

	@Override
	public void onLockMap(boolean isLock) {}

	@Override
	public void onNextRoadClick() {}

	@Override
	public void onScanViewButtonClick() {}
}
