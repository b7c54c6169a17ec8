/*
 * Keeps link navigation inside the System_QSInfo web view. Once a page finishes, it hides the
 * progress indicator and gives the web view focus.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnonia.qlmobile.tools.Logger;

class QSInfoWebViewClient extends WebViewClient {
	final System_QSInfo qsInfo;
	QSInfoWebViewClient(System_QSInfo qsInfo) {
		this.qsInfo = qsInfo;
	}
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug(System_QSInfo.logTag, "shouldOverrideUrlLoading--->url = " + url);
		if (!url.equalsIgnoreCase("about:blank")) {
			view.loadUrl(url);
		}
		// Returning true tells WebView the URL was handled here. As a result, about:blank in any
		// letter case is dropped rather than loaded.
		return true;
	}
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		qsInfo.closeProgress();
		qsInfo.webView.requestFocus();
	}
}
