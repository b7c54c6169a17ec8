/*
 * Keeps link navigation inside the FXCP layout's web view and drives its progress indicator. The
 * indicator is shown when a page starts and hidden when the page finishes or a load error is
 * reported.
 */
package obnonia.qlmobile.trade.fund;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnonia.qlmobile.tools.Logger;

public class FxcpWebViewClient extends WebViewClient
{
	final Layout_Fund_FXCP fxcpLayout;
	
	public FxcpWebViewClient(Layout_Fund_FXCP fxcp)
	{
		this.fxcpLayout = fxcp;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug(Layout_Fund_FXCP.TAG,"url===" + url);
		// Loading the url in the same view and returning true keeps the link from being handed to
		// an outside browser.
		view.loadUrl(url);
		return true;// 如果希望是在打开一个浏览器来展示新网页则返回false。
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fxcpLayout.showProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fxcpLayout.hideProgress();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		fxcpLayout.hideProgress();
	}
}
