/*
 * Runs the fund risk-assessment flow inside a LinearLayout. The constructor builds a
 * JavaScript-enabled WebView, shows a progress dialog, points the application's trade handler at
 * this view's FxcpMessageHandler, and asks the trade connection for the assessment page.
 * dispatchMessage takes the reply; onError, onTimeout, onLock and onDisconnect take failures. Each
 * of these first closes the progress dialog, then either loads the returned address or shows an
 * alert whose button listener receives this view.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.DefaultChromeClient;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 基金风险测评面板：向交易服务器要测评页地址（回报首行 100 号字段），在 WebView 里打开网上问卷。
 */
public class Layout_Fund_FXCP extends LinearLayout {
	public static final String TAG = Layout_Fund_FXCP.class.getSimpleName();

	protected QLMobile app;
	protected Context context;
	/**
	 * Built during field initialisation, before the constructor body runs, so it already exists
	 * when requestPage hands it to the application.
	 */
	protected Handler handler = new FxcpMessageHandler(this);
	private WebView webView;
	private Dialog progressDialog;

	public Layout_Fund_FXCP(Context context) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		// initView must run before requestPage: dispatchMessage loads into webView, which would
		// still be null if a reply arrived before the view was built.
		initView();
		requestPage();
	}

	/** 只调 super，app 与 context 留空，不建视图 */
	public Layout_Fund_FXCP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView() {
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Password and form-data saving are turned off, so the WebView does not store what is
		// typed into the questionnaire.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		webView.setWebChromeClient(new DefaultChromeClient());
		webView.setWebViewClient(new FxcpWebViewClient(this));
		addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void requestPage() {
		showProgress();
		// The handler is set before the request goes out, so the reply can be routed to this view.
		app.setTradeHandler(handler);
		// An empty company code is sent; ShTradeAdapter places it in field 30 of request [146,65].
		app.tradeAdapter.requestFundRiskLevel("");
	}

	/** 200 回报：首行 100 号字段是测评页地址，空的就不打开 */
	protected void dispatchMessage(Message msg) {
		hideProgress();
		// msg.obj must be a QueryResult, because the cast has no type check.
		QueryResult result = (QueryResult) msg.obj;
		result.moveToFirst();
		String url = result.getString(100);
		Logger.debug(TAG, "fxcp url = " + url);
		// With a null or empty address the WebView stays blank, and the progress dialog is already
		// gone.
		if (url != null && url.length() > 0)
			webView.loadUrl(url);
	}

	/** 同时只有一个进度框；hideProgress 之后才能再出新的 */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new Dialog(context, R.style.Theme_TransparentDialog);
			progressDialog.setContentView(new ProgressBar(context));
			// The dialog is cancelable, so Back can dismiss it. The field still holds the
			// dismissed dialog until hideProgress clears it, and until then showProgress will not
			// open a new one.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/** msg.obj 须是非空 String，空串不弹框 */
	public void onError(Message msg) {
		Logger.error(TAG, "proc_MSG_RET_ERROR");
		hideProgress();
		String alertMsg = (String) msg.obj;
		// Empty text only closes the progress dialog, so that failure reaches the user with no
		// message.
		if (alertMsg.length() > 0)
			DialogHelper.showMessage(context, "提示", alertMsg);
	}

	public void onTimeout(Message msg) {
		Logger.error(TAG, "proc_MSG_TIMEOUT");
		hideProgress();
		// The confirm button's FxcpDialogConfirmListener receives this view.
		new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new FxcpDialogConfirmListener(this)).create().show();
	}

	public void onLock(Message msg) {
		Logger.error(TAG, "proc_MSG_LOCK");
		hideProgress();
		// Same shape as the timeout alert, but with the lock strings and FxcpDialogOkListener.
		new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new FxcpDialogOkListener(this)).create().show();
	}

	public void onDisconnect(Message msg) {
		Logger.error(TAG, "proc_MSG_DISCONNECT");
		hideProgress();
		// The alert is not cancelable, so the user must press the button, whose
		// FxcpDialogCancelListener receives this view.
		new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new FxcpDialogCancelListener(this)).create().show();
	}
}
