/*
 * Handles WebActivity's page-load callbacks. It hides the loading indicator when a page finishes
 * or fails to load, and it keeps every link the page follows inside the same WebView.
 */
package cc.qx.melretor.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
	final WebActivity activity;
	WebPageClient(WebActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.hideProgress();
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.hideProgress();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL into this view and returning true keeps link navigation inside the page
		// view instead of handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
