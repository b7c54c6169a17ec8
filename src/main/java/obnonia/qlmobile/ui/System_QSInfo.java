/*
 * Shows information about the chosen broker and branch in a WebView. onCreate wires the back
 * button and WebView, then requestData registers helper as main handler and sends the broker and
 * branch codes. updateView later shows app.branchInfo, whose kind picks the display: 0 renders its
 * content as inline HTML, 1 loads it as a URL.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class System_QSInfo extends BaseActivity {
	public static final String logTag = System_QSInfo.class.getSimpleName();

	TextView contentText;
	View contentLayout;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(logTag, "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_qsinfo);

		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("券商信息");

		initCallback();
		initListeners();
		initViews();
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initCallback() {
		helper = new QSInfoHandler(this, this);
	}

	public void initViews() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new QSInfoCloseListener(this));

		contentLayout = findViewById(R.id.layout_text_content);
		contentText = (TextView) findViewById(R.id.txt_content);
		webView = (WebView) findViewById(R.id.webview);

		// The UTF-8 default matches the encoding updateView passes for inline HTML.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new QSInfoWebViewClient(this));
	}

	public void initListeners() {

	}

	public void requestData() {
		Logger.debug(logTag, "sendRequest");
		// Opened from the "more" grid before a broker and branch were chosen at login, there is
		// no branch to ask for.
		if (app.selectedBroker == null || app.selectedBranch == null) {
			showAlert("请选择券商和营业部");
			return;
		}
		// Reached only with both selections set, so updateView can read selectedBroker.name
		// without its own check.
		showProgress();
		app.setMainHandler(helper);
		RequestSender.requestQSInfo(app.quoteNetClient,
				app.selectedBroker.code, app.selectedBranch.code);
	}

	protected void updateView() {
		Logger.debug(logTag, "updateView");
		// Returns before touching any view, leaving the title and layout as onCreate set them.
		if (app.branchInfo == null) {
			Logger.error(logTag, "mMyApp.mYYBInfo==null");
			return;
		}

		TextView title = (TextView) findViewById(R.id.title);
		// Replaces the fixed title from onCreate with the broker name.
		title.setText(app.selectedBroker.name);

		if (app.branchInfo.kind == 0) {
			contentLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// With a null base URL, relative links in this HTML resolve against about:blank.
			webView.loadDataWithBaseURL(null, app.branchInfo.content,
					"text/html", "utf-8", null);
		} else if (app.branchInfo.kind == 1) {
			contentLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			String url = app.branchInfo.content;
			// An empty URL leaves the WebView visible but unloaded. Any kind other than 0 or 1
			// changes nothing on screen.
			if (url.length() > 0)
				webView.loadUrl(url);
		}

	}
}
