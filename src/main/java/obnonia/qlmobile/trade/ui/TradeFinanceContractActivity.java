/*
 * Shows a financing contract screen that pages contract text or web content to the user and
 * collects agreement before the commit and reset buttons become usable. onCreate reads the zqdm,
 * htbh and protocal extras and parses protocal into protocolList with RecordParser. It then sets
 * up the handler, views and listeners, fires the commit button's listener once, and requests page
 * 0 of the contract text. updateView switches between a plain message text and a web page with an
 * agree checkbox; a positive sortOrder locks the controls and starts a countdown on a Timer. Both
 * sendRequest overloads hand this activity's handler to app.tradeAdapter before each request.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.ParsedItem;
import obnonia.qlmobile.trade.model.RecordParser;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeFinanceContractActivity extends BaseActivity
{
	public final static String logTag = TradePersonalInfoActivity.class.getSimpleName();

	Button commitButton, resetButton;
	private Button backButton;
	private CheckBox agreeCheckBox;
	private WebView webView;
	Handler handler;
	TextView timerText, titleView;
	private TextView msgText;
	private Timer timer;
	String stockCode, contractNo;
	private String protocol;
	private String contentText;
	int state=0;
	/**
	 * Starts as an empty list and is replaced in onCreate by the records that RecordParser builds
	 * from the protocal extra.
	 */
	ArrayList protocolList = new ArrayList();
    /**
     * Reset to 0 each time startConnectTimeout begins a new countdown.
     */
    int timeoutCounter=0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before any content view is set, so this
		// call must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_sms);
		setContentView(R.layout.trade_finance_contract);

		Bundle bundle=getIntent().getExtras();
		stockCode=bundle.getString("zqdm");
		contractNo=bundle.getString("htbh");
		protocol =bundle.getString("protocal");
		protocolList= RecordParser.parseRecords(protocol);
		titleView=(TextView)findViewById(R.id.title);
		state=0;
		
		// initViews must run before bindListeners and the performClick below, because those use
		// buttons it looks up; initHandler must run before either request, because sendRequest
		// passes handler to the trade adapter.
		initExtras();
		initHandler();
		initViews();
		bindListeners();

		// performClick runs the commit listener at once, before any user input. The three-argument
		// sendRequest then asks for contract text page 0.
		commitButton.performClick();
		sendRequest(stockCode, contractNo, 0);
	}

	protected void onDestroy()
	{
		// A live Timer keeps running its task on a background thread, so it is cancelled here
		// before the activity goes away.
		if (timer != null)
			timer.cancel();

		super.onDestroy();
	}

	protected void initHandler()
	{
		handler = new ContractHandler(this);
	}
	protected void initExtras()
	{
	}
	protected void initViews()
	{
		((ImageButton) findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.GONE);

        timerText = (TextView) findViewById(R.id.txt_timer);
        msgText = (TextView) findViewById(R.id.txt_msg);
        webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);//支持javascript
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
        // The cache is wiped first, so under LOAD_CACHE_ELSE_NETWORK the first loads come from the
        // network and only later loads can reuse cached copies.
        webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new ContractWebViewClient(this));

		resetButton = (Button) findViewById(R.id.button_reset);
		commitButton = (Button) findViewById(R.id.button_commit);

		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);

		agreeCheckBox.setOnCheckedChangeListener(new ContractCheckChangeListener(this));
		// CompoundButton notifies its listener only when the state actually changes, so this call
		// reaches ContractCheckChangeListener only if the layout declared the box checked.
		agreeCheckBox.setChecked(false);
	}

	protected void bindListeners()
	{
		backButton.setOnClickListener(new ContractBackFinishListener(this));
		resetButton.setOnClickListener(new ContractResetFinishListener(this));
		commitButton.setOnClickListener(new ContractNextStepListener(this));
	}


	/**
	 * Chooses the view by obj.typeCode. A value of 0 shows only the message text; any other value
	 * shows the web page at obj.description, with the agree box reset to unchecked. Example:
	 * typeCode 1 with sortOrder 5 loads the page, disables the agree box and both buttons, and
	 * starts a 5-step countdown.
	 */
	void updateView(ParsedItem obj)
	{
		if (obj == null)
		{
			Logger.error(logTag, "updateView--->obj==null");
			return;
		}

		// Clears the previous page's text so that a message-type item never shows stale content
		// before showRecords fills it.
		contentText = "";
		msgText.setText("");

		if (obj.typeCode == 0)
		{
			msgText.setVisibility(View.VISIBLE);
			agreeCheckBox.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);

		}
		
		else
		{
			msgText.setVisibility(View.GONE);
			agreeCheckBox.setVisibility(View.VISIBLE);
			agreeCheckBox.setChecked(false);
			webView.setVisibility(View.VISIBLE);
			setCurrentUrl(obj.description);
		}

		// A sortOrder of 0 or below enables everything at once and clears the timer text through
		// setConfirmEnabled.
		if (obj.sortOrder > 0)
		{
			setConfirmEnabled(false);
			commitButton.setEnabled(false);
			resetButton.setEnabled(false);
			startConnectTimeout(obj.sortOrder);
		}
		else
		{
			setConfirmEnabled(true);
			commitButton.setEnabled(true);
			resetButton.setEnabled(true);
		}

	}

	/**
	 * A cancelled Timer cannot be reused, so any running countdown is cancelled and a fresh Timer
	 * is created. Only one countdown task is active at a time. The delay of 0 and period of 1000
	 * ms make the task run immediately and then once per second on the Timer thread.
	 */
	private void startConnectTimeout(int waitTime)
	{
		Logger.debug("trade", "procConnectTimeout");

		if (timer != null)
			timer.cancel();

		timeoutCounter = 0;
		timer = new Timer();
		timer.schedule(new ContractCountdownTask(this, waitTime), 0, 1000);
	}

	/**
	 * Only enabling clears timerText; disabling leaves whatever countdown text is showing.
	 */
	void setConfirmEnabled(boolean enabled)
	{
		agreeCheckBox.setEnabled(enabled);
		if (enabled)
			timerText.setText("");
	}


	/**
	 * 发送40功能号请求
	 */
	final void sendRequest(String cpdm, String htdm)
	{
		// Both codes must be non-null and non-empty. Otherwise the call only logs, and no progress
		// indicator or request is started.
		if (cpdm == null || cpdm.length() <= 0 || htdm == null || htdm.length() <= 0)
		{
			Logger.error(logTag, "sendRequest_40--->input == null");
			return;
		}

		showProgress();
		Logger.info(logTag, "sendRequest_40--->cpdm = " + cpdm + ", htdm = " + htdm);
		// The handler is set on the shared trade adapter before every request, so the reply is
		// delivered to this activity.
		app.tradeAdapter.setHandler(handler);
		app.tradeAdapter.requestContract(cpdm, htdm);
	}

	/**
	 * 发送44功能号请求
	 */
	private void sendRequest(String cpdm, String htdm, int pagNo)
	{
		if (cpdm == null || cpdm.length() <= 0 || htdm == null || htdm.length() <= 0)
		{
			Logger.error(logTag, "sendRequest_44--->input == null");
			return;
		}

		showProgress();
		Logger.info(logTag, "sendRequest_44--->cpdm = " + cpdm + ", htdm = " + htdm);
		app.tradeAdapter.setHandler(handler);
		// pagNo is passed through unchanged; onCreate asks for page 0.
		app.tradeAdapter.requestContractText(cpdm, htdm, pagNo);
	}

	/**
	 * Builds a non-cancelable dialog, so the only way to dismiss it is the positive button handled
	 * by ContractFinishDialogListener.
	 */
	void showRequestDialog(QueryResult mdbf)
	{
		if (mdbf == null)
		{
			Logger.error(logTag, "doRequest_40--->mdbf == null");
			return;
		}
		String msg = mdbf.getString(19);
		// Falls back to a default message when field 19 is null or empty.
		if (msg == null || msg.length() <= 0)
			msg = "请求已发送";

		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(false).setPositiveButton("确定", new ContractFinishDialogListener(this)).create().show();
	}

	/**
	 * Replaces contentText with the joined field-43 text of every row. Example: three rows holding
	 * "a", "b" and "c" give "abc", and zero rows give an empty string. The text is written to
	 * msgText, which updateView makes visible only for typeCode 0.
	 */
	void showRecords(QueryResult mdbf)
	{
		if (mdbf == null)
		{
			Logger.error(logTag, "doRequest_44--->mdbf == null");
			return;
		}
		String str = new String();
		// Calls moveTo(i) before each field 43 read and joins the results in order, with no separator.
		for (int i = 0; i < mdbf.getRowCount(); i++)
		{
			mdbf.moveTo(i);
			str += mdbf.getString(43);
		}
		
		contentText=str;
		msgText.setText(contentText);
	}

	/**
	 * A null or empty url is ignored, leaving the current page loaded.
	 */
	public void setCurrentUrl(String url)
	{
		if (url == null || url.length() <= 0)
			return;
		
		Logger.info(logTag, "setCurrentUrl--->url = " + url);
		webView.loadUrl(url);
	}

	/**
	 * Only hiding does anything; passing true is a no-op.
	 */
	protected void setProgressShown(boolean visible)
	{
		if (!visible)
			closeProgress();
	}

	protected void procMessage(Message msg)
	{
	}

	/**
	 * msg.obj must be a String. An empty string just closes the progress indicator without a
	 * dialog.
	 */
	protected void procRetError(Message msg)
	{
		Logger.info(logTag, "proc_MSG_RET_ERROR");
		setProgressShown(false);
		String msgRet = (String) msg.obj;
		if (msgRet.length() > 0)
			DialogHelper.showMessage(context, "提示", msgRet);
	}

	protected void procTimeout(Message msg)
	{
		Logger.info(logTag, "proc_MSG_TIMEOUT");
		setProgressShown(false);
		// The dialog is skipped while the activity is finishing or when app.tradeLoggedIn is
		// false, so no dialog is opened on a closing window or after logout.
		if (!isFinishing() && app.tradeLoggedIn)
			new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new ContractTimeoutSendCloseListener(this)).create().show();
	}

	protected void procLock(Message msg)
	{
		Logger.info(logTag, "proc_MSG_LOCK");
		setProgressShown(false);
		if (!isFinishing() && app.tradeLoggedIn)
			new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new ContractLockSendCloseListener(this)).create().show();
	}

	protected void procDisconnect(Message msg)
	{
		Logger.info(logTag, "proc_MSG_DISCONNECT");
		setProgressShown(false);
		// Unlike the timeout and lock dialogs, this one is non-cancelable, so the user must press
		// the button and run ContractDisconnectSendCloseListener.
		if (!isFinishing() && app.tradeLoggedIn)
			new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new ContractDisconnectSendCloseListener(this)).create().show();
	}

}
