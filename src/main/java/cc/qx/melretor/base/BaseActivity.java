/*
 * Base activity that, on creation, drops the title bar, records the display size through
 * overridable setters and builds a ScreenMetrics from the shorter side, so layout sizes follow the
 * narrow side in either orientation. It also keeps one reusable spinner dialog, checks the stored
 * username and hides the soft keyboard for a view; the size and metrics getters hold real values
 * only after onCreate has run.
 */
package cc.qx.melretor.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class BaseActivity extends Activity {
	private int screenWidth = 320;
	private int screenHeight = 480;
	public ScreenMetrics layoutMetrics = null;
	
	private ProgressDialog progressDialog = null;
	
	public void setScreenWidth(int i) {
		screenWidth = i;
	}
	
	/**
	 * The dialog is created on the first call and kept, so repeated calls reuse one instance;
	 * users cannot cancel it, so each call needs a matching hideProgress.
	 */
	public final void showProgress(String msg) {
		if(progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * "0" is the default UserPrefs.getUsername reads with, so null, "0" and the empty string all
	 * count as no signed-in user.
	 */
	public final boolean hasLoggedInUser() {
		String u = UserPrefs.getUsername(this);
		if(u == null || "0".equals(u) || u.isEmpty())
			return false;
		else
			return true;
	}
	
	public final void hideProgress() {
		if(progressDialog != null)
			progressDialog.dismiss();
	}
	
	public void setScreenHeight(int i) {
		screenHeight = i;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}
	
	public final ScreenMetrics getLayoutMetrics() {
		return layoutMetrics;
	}
	
	public void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These calls go through the overridable setters, so a subclass that overrides them gets
		// the values in its own fields. Example: a 1080 by 1920 display gives a shorter side of
		// 1080 and ScreenMetrics(1080), whose base unit is 12.
		this.setScreenWidth(this.getWindowManager().getDefaultDisplay().getWidth());
		this.setScreenHeight(this.getWindowManager().getDefaultDisplay().getHeight());
		
		int scrWidth = this.getScreenWidth();
		int scrHeight = this.getScreenHeight();
		int shorterSide = Math.min(scrWidth, scrHeight);
		layoutMetrics = new ScreenMetrics(shorterSide);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
