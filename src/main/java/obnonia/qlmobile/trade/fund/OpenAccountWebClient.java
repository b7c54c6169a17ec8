/*
 * Keeps navigation inside the account-opening WebView and ties the activity's progress dialog to
 * page loading: shown when a page starts, hidden when it finishes or fails.
 */
package obnonia.qlmobile.trade.fund;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnonia.qlmobile.tools.Logger;

/**
 * 开户页面的 WebViewClient
 * 
 */
public class OpenAccountWebClient extends WebViewClient {
	final OpenAccount2Activity activity;

	public OpenAccountWebClient(OpenAccount2Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Loading the URL here and returning true makes every link open in this same WebView.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug("tag", "url===" + url);
			view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgress();
	}

	/**
	 * Hiding on error as well keeps the progress dialog from staying up after a failed load.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		activity.hideProgress();
	}

}
