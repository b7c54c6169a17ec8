package obnonia.qlmobile.tools;

import android.webkit.WebChromeClient;

/**
 * The chrome client the app's web pages run under. WebChromeClient's own handling is kept: with
 * a chrome client set, the WebView shows the page's alert, confirm and prompt dialogs itself.
 */
public class DefaultChromeClient extends WebChromeClient {
}
