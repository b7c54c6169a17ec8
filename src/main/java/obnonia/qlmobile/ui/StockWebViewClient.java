package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnonia.qlmobile.tools.Logger;

/**
 * Web client of the F10 page of the stock detail: links open inside the page, and the progress
 * shown when the page was asked for closes once it has loaded.
 */
class StockWebViewClient extends WebViewClient {
	final StockInfoActivity activity;

	StockWebViewClient(StockInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug(StockInfoActivity.LOG_TAG, "shouldOverrideUrlLoading--->url = " + url);
		if (!url.equalsIgnoreCase("about:blank")) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.closeProgress();
		view.requestFocus();
	}
}
