/*
 * Startup screen that logs in with the stored profile and then opens either the intro screen or
 * the main tabs. onCreate reads the splash delay from qlmobile.cfg and posts message 10 to
 * SplashHandler, built with this activity, after that delay; later steps are handled from there.
 * For product 257, login restores the broker and branch from recently used accounts before sending
 * the login request. An SMS verification screen can be started for a result, and its result code
 * either ends the process or retries the login.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;

public class SplashActivity extends BaseActivity {
	final static String TAG = SplashActivity.class.getSimpleName();
	AlertDialog dialog;
	boolean smsVerified = false;
	String phone, password;
	/**
	 * notice starts as an empty string, so openMainScreen can call length() on it without a null
	 * check. errMsg may be null and is forwarded as is.
	 */
	String notice = "", errMsg;
	private int startTag, delayTime;
	View progressBar;
	private TextView progressText;
	private obnonia.qlmobile.data.LoginProfile loginInfo;
	private int openPriceAlarmListTag = 0;
	private ArrayList<obnonia.qlmobile.data.RecentAccount> recentAccounts = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		startTag = getIntent().getIntExtra("startTag", 0);
		
		// When the extra is missing, the app's stored price-alarm tag is used instead.
		openPriceAlarmListTag = getIntent().getIntExtra("openpricealarmlistTag", app.getPriceAlarmTag());
		obnonia.qlmobile.tools.Logger.warn(TAG, "onCreate--->openpricealarmlistTag = " + openPriceAlarmListTag);

		obnonia.qlmobile.tools.Logger.warn("startTag", "" + startTag + "splash");
		app = (QLMobile) getApplication();
		context = this;

		loginInfo = new obnonia.qlmobile.data.LoginProfile();
		helper = new SplashHandler(this, this);

		obnonia.qlmobile.tools.CfgFileReader cfgReader = new obnonia.qlmobile.tools.CfgFileReader();
		cfgReader.parse(cfgReader.open(context, "qlmobile.cfg"));
		delayTime = cfgReader.getInt("splash", "time", 0);

		// getInt falls back to 0 when the key is missing. A zero delay hides the splash image and
		// posts the message with no delay.
		if (delayTime == 0)
			findViewById(R.id.splash).setVisibility(View.GONE);
		progressBar = findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text);

		Message msg = new Message();
		msg.what = 10;
		// The delay is in milliseconds. The message is delivered to helper once delayTime has
		// passed.
		helper.sendMessageDelayed(msg, delayTime);
	}

	final void login() {
		// loadLoginProfile fills loginInfo. For product 257, the recent account equal to the login
		// account supplies the broker and branch codes and names, which are copied into appInfo
		// before sendLogin so the request carries them.
		app.loadLoginProfile(loginInfo);

		if (app.productId == 257) {
			openRecentAccountPrefs();
			loadRecentAccounts();

			// 在最近登录账户里查找
			obnonia.qlmobile.data.RecentAccount recentAccount = findRecentAccount(loginInfo.account);
			if (recentAccount != null) {
				// 读取最近登录账户里保存的信息
				app.selectedBroker = new obnonia.qlmobile.data.BrokerItem();
				app.selectedBroker.code = recentAccount.brokerCode;
				app.selectedBroker.name = recentAccount.brokerName;
				app.selectedBranch = new obnonia.qlmobile.data.BrokerItem();
				app.selectedBranch.code = recentAccount.branchCode;
				app.selectedBranch.name = recentAccount.branchName;
				app.appInfo.qsdm4x = app.selectedBroker.code;
				app.appInfo.yybdm = app.selectedBranch.code;
			}
		}

		app.setNetHandler(helper);
		obnonia.qlmobile.net.RequestSender.sendLogin(app.mainNetClient, app.appInfo, loginInfo.account, loginInfo.password);

		obnonia.qlmobile.tools.Logger.debug("deviceToken", app.appInfo.deviceToken + "if");

		// These app fields are set after sendLogin has been issued, not before.
		app.deviceKey = loginInfo.account;
		app.userAccount = loginInfo.account;
		app.versionText = loginInfo.password;
	}

	final void openMainScreen() {
		// Both branches pass errMsg, and pass the notice in a Bundle only when it is non-empty.
		// Only the main tabs receive startTag and the price-alarm tag. finish() removes the splash
		// from the back stack.
		if (isNewVersion()) {
			Intent intent = new Intent(context, IntroduceActivity.class);
			intent.putExtra("errmsg", errMsg);
			if (notice.length() > 0) {
				Bundle pars = new Bundle();
				pars.putString("notice", notice);
				intent.putExtras(pars);
			}
			startActivity(intent);
			this.finish();
		} else {
			Intent intent = new Intent(context, MainTabHost.class);
			intent.putExtra("startTag", startTag);
			intent.putExtra("openpricealarmlistTag", openPriceAlarmListTag);
			intent.putExtra("errmsg", errMsg);
			if (notice.length() > 0) {
				Bundle pars = new Bundle();
				pars.putString("notice", notice);
				intent.putExtras(pars);
			}
			startActivity(intent);
			this.finish();
		}
	}

	private boolean isNewVersion() {
		// Product 256 never shows the intro. Otherwise the saved "versioncode" preference, which
		// defaults to 1 when missing or empty, is compared with the current code; e.g. saved 3 and
		// current 4 returns true. A non-numeric saved value throws NumberFormatException.
		int version_code_saved = 1, version_code = 0;
		// 版本号高于已保存的版本号时加载引导页
		if (app.productId == 256) {
			return false;
		} else {
			obnonia.qlmobile.tools.PrefStore section = new obnonia.qlmobile.tools.PrefStore(this, "app_info");
			if (section != null) {
				String _version_code_saved = section.getString("versioncode");
				if (_version_code_saved != null && _version_code_saved.length() > 0)
					version_code_saved = Integer.valueOf(_version_code_saved);
				else
					version_code_saved = Integer.valueOf("1");
				version_code = app.getVersionCode();
				obnonia.qlmobile.tools.Logger.info(TAG, "version_code_saved = " + version_code_saved + ", version_code = "
						+ version_code);
				return version_code > version_code_saved;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation that cannot be cancelled. OK finishes and calls
		// System.exit(0), ending the process. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.prompt_exit).setIcon(
					android.R.drawable.ic_menu_help).setCancelable(false).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void changeToTradeSms() {
		obnonia.qlmobile.tools.Logger.info(TAG, "changeToTradeSMS");
		// isLoading is cleared before SMSActivity starts with request code 1, so that result code
		// 2 in onActivityResult leads to login().
		app.isLoading = false;
		Intent intent = new Intent(this, SMSActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. RESULT_OK (-1) ends the process. Code 2 marks
		// SMS as verified and logs in unless a load is already running. Any other code, including
		// RESULT_CANCELED, does nothing.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			System.exit(0);
			break;
		case 2:
			smsVerified = true;
			if (!app.isLoading) {
				login();
			}
			break;
		}
	}

	public void requestSmsVerify(String phone, String password) {
		// The request is sent only when both values are non-empty. They are kept in fields so that
		// saveSmsValue can persist them, and helper becomes the app's main handler before sending.
		if (null != phone && phone.length() > 0 && null != password && password.length() > 0) {
			this.phone = phone;
			this.password = password;

			app.setMainHandler(helper);
			obnonia.qlmobile.net.RequestSender.sendSmsVerifyRequest(app.quoteNetClient, app.appInfo, phone, password);
		}
	}

	/**
	 * saveSmsValue and getSmsValue use the same "sms" section and keys, so getSmsValue reads back
	 * what saveSmsValue wrote and overwrites both fields.
	 */
	protected void saveSmsValue() {
		obnonia.qlmobile.tools.PrefStore section = new obnonia.qlmobile.tools.PrefStore(context, "sms");
		section.put("sms_phone", phone);
		section.put("sms_password", password);
		obnonia.qlmobile.tools.Logger.debug(TAG, "saveSMSValue--->m_strPhone = " + phone);
	}

	protected void getSmsValue() {
		obnonia.qlmobile.tools.PrefStore section = new obnonia.qlmobile.tools.PrefStore(context, "sms");
		phone = section.getString("sms_phone");
		password = section.getString("sms_password");
		obnonia.qlmobile.tools.Logger.debug(TAG, "getSMSValue--->m_strPhone = " + phone);
	}

	/**
	 * Returns the first entry whose account equals the argument, or null if none does.
	 */
	obnonia.qlmobile.data.RecentAccount findRecentAccount(String account) {
		for (obnonia.qlmobile.data.RecentAccount r : recentAccounts) {
			if (r.account.equals(account))
				return r;
		}
		return null;
	}

	void openRecentAccountPrefs() {
		new obnonia.qlmobile.tools.PrefStore(this, "recent_account_hq");
	}

	int loadRecentAccounts() {
		// The "accounts" preference holds comma-separated entries whose fields are split on "-".
		// Entries are read in reverse, so "a-p,b-q" yields b then a. Product 257 needs six fields,
		// with fields 3 and 5 parsed as ints; other products need two. The returned count includes
		// skipped entries, is 0 when the key is missing, and is 1 for an empty string, which adds
		// no account.
		recentAccounts.clear();

		int n = 0;
		obnonia.qlmobile.tools.PrefStore section = new obnonia.qlmobile.tools.PrefStore(context, "recent_account_hq");
		String accounts = section.getString("accounts");
		if (accounts != null) {
			String[] items = accounts.split(",");
			n = items.length;
			if (n != 0) {
				for (int i = 0; i < n; i++) {
					String[] fields = items[n - 1 - i].split("-");
					// A "-" or "," in a saved password or name shifts the fields; such an entry is skipped.
					if (fields.length != (app.productId == 257 ? 6 : 2))
						continue;

					if (app.productId == 257) {
						obnonia.qlmobile.data.RecentAccount recentAccount = new obnonia.qlmobile.data.RecentAccount(fields[0], fields[1], fields[2], Integer.parseInt(fields[3]), fields[4], Integer
								.parseInt(fields[5]));
						recentAccounts.add(recentAccount);
					} else {
						obnonia.qlmobile.data.RecentAccount recentAccount = new obnonia.qlmobile.data.RecentAccount(fields[0], fields[1]);
						recentAccounts.add(recentAccount);
					}
				}
			}
		}
		return n;
	}
}
