/*
 * Hides WebActivity's loading indicator once the WebView reports full progress, alongside the
 * page-finished callback.
 */
package cc.qx.melretor.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
	final WebActivity activity;
	WebProgressClient(WebActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Only 100 counts as done; partial values leave the indicator showing.
		if (newProgress == 100) {
			activity.hideProgress();
		}
	}
}
