/*
 * Runs the two-step SMS check over the trade connection. requestSmsCode and requestSmsLogin each
 * point the adapter at this screen's handler before sending, and onSmsPassed stores the typed
 * phone number and password. onCreate installs the handler first and opens the connection only
 * when it is not already up. Error, timeout and disconnect replies all close the progress dialog
 * before showing their notice, and the back key asks for confirmation before leaving.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.ui.BaseActivity;

/**
 * 交易短信验证：输入手机号码取验证码[144,21]，再用手机号码和通讯密码验证[144,20]。
 * 验证通过后保存到 "trade_sms"，主界面以后据此自动验证。
 */
public class TradeSMSActivity extends BaseActivity {
	private static final String TAG = "TradeSMSActivity";

	EditText phoneEdit;
	EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_sms);

		phoneEdit = (EditText) findViewById(R.id.edit_sms_1);
		passwordEdit = (EditText) findViewById(R.id.edit_sms_2);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(new SmsBackClickListener(this));
		((Button) findViewById(R.id.btn_sms_1)).setOnClickListener(new SmsSendCodeClickListener(this));
		((Button) findViewById(R.id.btn_sms_qualify)).setOnClickListener(new SmsLoginClickListener(this));

		helper = new TradeSMSHandler(this, this);
		app.tradeAdapter.setHandler(helper);
		// Both requests go over the trade connection, so it is opened when the screen shows.
		if (!app.tradeAdapter.isConnected())
			app.tradeAdapter.startReceiving();
	}

	// 取短信验证码
	void requestSmsCode(String phone) {
		Logger.debug(TAG, "requestSmsCode--->phone = " + phone);
		// Set again here because another screen may have installed its own handler on the app-wide
		// adapter since onCreate.
		app.tradeAdapter.setHandler(helper);
		app.tradeAdapter.requestLogout(phone);
	}

	// 短信验证
	void requestSmsLogin(String phone, String password) {
		Logger.debug(TAG, "requestSmsLogin--->phone = " + phone);
		app.tradeAdapter.setHandler(helper);
		app.tradeAdapter.requestLogin(phone, password);
	}

	// 验证通过，保存短信交易验证信息
	void onSmsPassed() {
		PrefStore smsPrefs = new PrefStore(this, "trade_sms");
		// Text is read from the boxes when this runs, not when the request was sent, so edits made
		// in between would be saved.
		smsPrefs.put("trade_sms_phone", phoneEdit.getText().toString());
		smsPrefs.put("trade_sms_password", passwordEdit.getText().toString());
	}

	@Override
	protected void procRetError(Message msg) {
		closeProgress();
		String err = (String) msg.obj;
		// An empty message closes progress without showing any dialog.
		if (err.length() > 0) {
			// Dialogs are built on getParent(), the hosting activity, rather than on this screen.
			new AlertDialog.Builder(getParent()).setTitle("提示").setMessage(err)
					.setPositiveButton("确定", new SmsConfirmNoopListener(this)).create().show();
		}
	}

	@Override
	protected void procTimeout(Message msg) {
		closeProgress();
		new AlertDialog.Builder(getParent()).setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new SmsDismissNoopListener(this)).create().show();
	}

	@Override
	protected void procDisconnect(Message msg) {
		closeProgress();
		// Not cancelable, so only the OK button closes the disconnect notice.
		new AlertDialog.Builder(getParent()).setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new SmsDismissNoopListener(this)).create().show();
	}

	// 返回键：确认后退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(getParent()).setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
					.setPositiveButton("确定", new SmsExitDialogListener(this))
					.setNegativeButton("取消", new SmsCancelNoopListener(this)).show();
			// Returning true stops the default back handling, so the key itself does not close the
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
