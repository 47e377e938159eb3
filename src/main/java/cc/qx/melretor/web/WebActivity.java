/*
 * Shows one web page under a title bar and picks the URL from the static page title that callers
 * set before starting the activity. setTargetClass and setPageTitle write static fields that
 * onCreate reads. Those fields also stay in place for later launches until they are set again.
 * onCreate shows a loading indicator, and WebPageClient and WebProgressClient hide it when loading
 * ends or fails. The back key opens the stored target activity when one is set.
 */
package cc.qx.melretor.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.base.TitleBar;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.util.AppUtil;

public class WebActivity extends BaseActivity {
	/**
	 * Shared by every instance and read by both the title bar and onKeyDown; null means the back
	 * key gets the default handling.
	 */
	private static Class targetClass = null;
	/**
	 * Chooses the URL in onCreate by exact string match, so a title that matches none of the four
	 * cases loads nothing.
	 */
	private static String pageTitle = null;
	private TitleBar titleBar = null;
	private RelativeLayout rootLayout = null;
	private WebView webView;
	private String flightUrl = "http://touch.qunar.com/h5/flight/?title=航班查询";
	private String coachUrl = "http://m.changtu.com/?from=singlemessage&isappinstalled=0?title=汽车票查询";
	private String trainUrl = "http://huochepiao.baidu.com/?title=火车票查询";
	
	/**
	 * Left incomplete on purpose: onCreate appends the stored username to it for the rental-record
	 * page.
	 */
	private String bikeUrl = "http://api.example/citybao/bike.php?s=/home/BikeLendRevert/revertBike/phone/";

	public static void setTargetClass(Class targetClass) {
		WebActivity.targetClass = targetClass;
	}

	public static void setPageTitle(String pageTitle) {
		WebActivity.pageTitle = pageTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootLayout = new RelativeLayout(this);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(llp);
		rootLayout.setId(1000002001);
		rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));

		titleBar = new TitleBar(this, this.getScreenWidth(), pageTitle, targetClass);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleBar.setLayoutParams(titleLp);
		titleBar.setId(1000002002);

		webView = new WebView(this);
		LayoutParams webLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Places the page below the title bar so the two do not overlap; this works only because
		// the title bar's id was set above.
		webLp.addRule(RelativeLayout.BELOW, this.titleBar.getId());
		webView.setLayoutParams(webLp);
		webView.setId(1000002003);
		
		// For example, the flight title loads flightUrl, and the rental-record title loads bikeUrl
		// followed by the username.
		if("航班".equals(pageTitle)){
			webView.loadUrl(this.flightUrl);
		}else if("长途汽车".equals(pageTitle)){
			webView.loadUrl(this.coachUrl);
		}else if("火车".equals(pageTitle)){
			webView.loadUrl(this.trainUrl);
		}else if("租车记录".equals(pageTitle)){
			webView.loadUrl(bikeUrl + UserPrefs.getUsername(this));
		}
		
		// Stays visible until one of the two clients calls hideProgress.
		showProgress("加载中....");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebProgressClient(this));

		rootLayout.addView(this.titleBar);
		rootLayout.addView(this.webView);
		setContentView(rootLayout);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling, which would finish
			// this activity, does not also run.
			if (targetClass != null) {
				AppUtil.startActivity(this, targetClass);
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
