/*
 * Web view client for the contract screen that keeps link navigation inside the same view and ties
 * the activity's progress indicator to page loading: it is shown when a page starts and closed
 * when the page finishes or fails. Each callback logs its URL under the activity's tag.
 */
package obnonia.qlmobile.trade.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnonia.qlmobile.tools.Logger;

class ContractWebViewClient extends WebViewClient {
    final TradeFinanceContractActivity activity;

    ContractWebViewClient(TradeFinanceContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.verbose(TradeFinanceContractActivity.logTag, (new StringBuilder("shouldOverrideUrlLoading--->url = ")).append(url).toString());
        // Returning true keeps every URL from being handed elsewhere, and about:blank is simply
        // dropped.
        if (!url.equalsIgnoreCase("about:blank"))
            view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.verbose(TradeFinanceContractActivity.logTag, (new StringBuilder("onPageStarted--->url = ")).append(url).toString());
        activity.showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.verbose(TradeFinanceContractActivity.logTag, (new StringBuilder("onPageFinished--->url = ")).append(url).toString());
        // Clearing history after each load leaves no earlier page to go back to.
        view.clearHistory();
        activity.closeProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.closeProgress();
    }
}
