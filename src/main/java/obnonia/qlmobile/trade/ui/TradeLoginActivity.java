/*
 * Drives the trade login screen. onCreate picks a layout from the login config, loads recent
 * accounts, builds listeners and spinners, and restores the saved account attribute and type. It
 * then reads a small binary profile to refill the remembered user name. A login goes out through
 * sendLoginRequest or sendLoginRequestForSelected, which hand loginHandler to app.tradeAdapter;
 * handleLoginSuccess then copies the credentials into app.tradeRegistry, either switches the main
 * tab host to trade or first shows a notice or risk dialog, and rewrites the profile with
 * saveProfile. Most state lives on the shared QLMobile application object, and the two checkbox
 * flags are static, so they outlast a single activity instance.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.LoginConfig;
import obnonia.qlmobile.crypto.AccountEntry;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.ByteArrayUtils;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.trade.model.CsvField;
import obnonia.qlmobile.trade.model.NameCount;
import obnonia.qlmobile.trade.model.NameValueRecord;
import obnonia.qlmobile.trade.model.ParamSet;
import obnonia.qlmobile.trade.model.ServerOption;
import obnonia.qlmobile.trade.model.TradeSettings;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeLoginActivity extends Activity
{	
	/**
	 * ServerOption entries for the server spinner. They are filled only when app.qsdm is 103, in
	 * spinner order: the option numbered 1, then 2, then 0.
	 */
	List serverOptions = new ArrayList();

	Dialog dialog;
	EditText userEdit;
	EditText passwordEdit;
	EditText safeValueEdit;
	private Spinner safeTypeSpinner;
	Button safeValueButton;

	Button remindButton;
	Button protectButton;

	/**
	 * Both handlers are handed to app.tradeAdapter.setHandler: loginHandler by the two login
	 * senders, and request207Handler by sendRequest207.
	 */
	Handler loginHandler = new TradeLoginHandler(this);
	Handler request207Handler = new TradeConfirmHandler(this);
	/**
	 * userName comes from the profile in onCreate and is what saveProfile and the recent-account
	 * lists write. sendRequest207 sends these two fields rather than its arguments, and onResume
	 * clears password on every return to the screen.
	 */
	String userName;
	String password;
	
	ProgressDialog loadingDialog;
	Context context;
	ArrayList recentAccounts = new ArrayList();
	int selectedIndex = -1;
	
	/**
	 * Position in app.groupAccounts used by sendLoginRequestForSelected. It starts at 0, the same
	 * item the account chooser preselects.
	 */
	int selectedAccountIndex = 0;
	/**
	 * Credentials of the last request sent, which handleLoginSuccess copies into
	 * app.tradeRegistry. They can differ from userName and password when a group account is used.
	 */
	String loginUser = "";
	String loginPassword = "";
	
	/**
	 * Set true whenever showHkRightDialog actually builds the dialog; nothing here resets it.
	 */
	boolean hkDialogShown ;
	Dialog hkRightDialog;
	
	Spinner typeSpinner;
	Spinner attSpinner;

	private LinearLayout statusLayout;
	private TextView statusNameTextView;
	private TextView hkRightTextView;
	LoginConfig loginConfig;

 
	private Button loginButton;
	private Button openAccountButton;
	
	private View.OnClickListener recentAccountListener;
	/**
	 * Static, so the remember-user choice survives recreating the activity within the process.
	 * onCreate overwrites it from the profile when that file has data, and saveProfile writes it
	 * at offset 0.
	 */
	static boolean remindChecked = true;
	private View.OnClickListener protectListener;
	/**
	 * Static protect flag, stored at profile offset 4. When it is true, the user name field is
	 * masked like a password.
	 */
	static boolean protectChecked = false;
	private View.OnClickListener remindListener;
	private View.OnClickListener loginListener;
	private View.OnClickListener openAccountListener;
	private View.OnClickListener safeValueListener;

	QLMobile app;
	/**
	 * App data directory with a trailing slash. onCreate sets it before any profile read or write.
	 */
	private static String dataDir;
	/**
	 * Byte counts for the profile. The Enc lengths say how many processed bytes sit from offset
	 * 24, and the plain lengths cut the decoded text back down. saveProfile sets passLen and
	 * passEncLen to 0, so no password bytes are written.
	 */
	private int userEncLen;
	private int passEncLen;
	/**
	 * Filled only by cipherBytesWithSlot, with slots 3 and 4.
	 */
	private int savedValue3;
	private int savedValue4;
	private int userLen;
	private int passLen;
 

	private AlertDialog riskDialog;
	private AlertDialog noticeDialog;


	String riskNotice =	"\t    互联网作为一个资料传输媒介，本身存在固有的不可靠和不安全性。因此，透过互联网进行网上交易或通讯是有风险的。\n" +
			"\t    特别是，与本网站的接达及透过本网站提供的服务可能因为高峰期、市场波动、系统故障（包括硬体或软体故障）、系统升级或维修或因其他原因而时及不时受到限制、延误或未能提供。除此之外：\n" +
			"\t    \u25CF 透过互联网进行的交易可能会受到干扰、出现传输中断或由于互联网的通信量而导致传输延误或由于互联网的公开性质而发生不正确资料的传输；\n" +
			"\t    \u25CF 交易指示可能不获执行或可能受到延误，以致执行价格与指示发出时的通行价格不同；\n" +
			"\t    \u25CF 未经授权第三方可能获得通讯及个人资料；\n" +
			"\t    \u25CF 阁下的指示可能不经人手审阅而执行；\n" +
			"\t    \u25CF 刊登在本网站的资料未必可以即时更新及未必反映并非透过本网站进行的交易。\n" +
			"\t    对于因示例金融集团、其控股公司、其附属公司或关联公司、或其控股公司的附属公司或关联公司(统称「示例金融」)合理控制围以外的通讯延误、故障或不准确性又或缺乏保密性而造成的任何损失或开支，示例金融概不就此向阁下或任何其他人负责。";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.debug("TradeLoginActivity", "onCreate");
		// Must come before setContentView, as Android requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		app = (QLMobile)getApplication();
		context = this;
		
		loadingDialog = null;
		dataDir = getApplicationInfo().dataDir + "/";
		
		loginConfig = app.rightsManager.loadLoginConfig();
		if (loginConfig != null) {
			// These are shallow copies: later changes to the app lists leave loginConfig's lists
			// alone, but the entries themselves are shared.
			app.accountAttrs	= (ArrayList)loginConfig.accountAttrs.clone();
			app.accountTypes = (ArrayList)loginConfig.accountTypes.clone();
		}
		
		if (loginConfig.safeCheckEnabled) {
			// Only the safe-check layout has the safe-value field and the safe-type spinner.
			// securityModes is copied only here, which is why initAccountViews reads it only in
			// this mode.
			app.securityModes	= (ArrayList)loginConfig.securityModes.clone();
			setContentView(R.layout.tradelogin_dtkl);
		} else
			setContentView(R.layout.tradelogin_new);
		
		// Order matters here. loadRecentAccounts reads app.accountTypes set above.
		// initListeners must run before any setOnClickListener below. restoreLoginSettings calls
		// setSelection on the spinners that initAccountViews creates.
		loadRecentAccounts();
		
		initListeners();
		initAccountViews();
		restoreLoginSettings();

		// Both start empty, so an empty or unreadable profile leaves them blank.
		userName = new String();
		password = new String();
		try {
			File file = new File(dataDir+"trade_profile.txt");
			// createNewFile makes an absent file exist, so FileInputStream does not throw on first
			// run; an empty file then skips the parse.
			file.createNewFile();
			FileInputStream fis = new FileInputStream(file);
			int size = (int) file.length();
			if(size > 0)
			{
				byte[] buffer = new byte[size];
				fis.read(buffer, 0, size);
				// The layout matches saveProfile: ints at offsets 0, 4, 8, 12, 16 and 20, then
				// user bytes from 24 and password bytes right after them. Example: a saved name
				// "1234" has userLen 4; its bytes go back through cipherBytes into a 40-byte
				// buffer, are read as UTF-8 and are cut to the first 4 characters.
				int rem = ByteArrayUtils.readInt(buffer, 0);
				remindChecked = (rem == 1) ? true : false;
				Logger.debug("TradeLoginActivity", "onCreate  m_bIsChecked_Remind = "+ remindChecked);
				rem = ByteArrayUtils.readInt(buffer, 4);
				protectChecked = rem == 1 ? true : false;
				Logger.debug("TradeLoginActivity", "onCreate  m_bIsChecked_Protect = "+ protectChecked);
				if (remindChecked){
					userEncLen = ByteArrayUtils.readInt(buffer, 8);
					passEncLen = ByteArrayUtils.readInt(buffer, 12);
					userLen = ByteArrayUtils.readInt(buffer, 16);
					passLen = ByteArrayUtils.readInt(buffer, 20);
					byte[] user = new byte[userEncLen];
					ByteArrayUtils.copyBytes(buffer, 24, user, 0, userEncLen);
					// cipherBytes pads to 40 bytes before running PacketCodec.decrypt with
					// PacketCodec.key, which is why substring is needed to drop the padding.
					user = cipherBytes(user);
					userName = EncodingUtils.getString(user, HTTP.UTF_8);
					userName = userName.substring(0, userLen);
					byte[] pass = new byte[passEncLen];
					ByteArrayUtils.copyBytes(buffer, 24+userEncLen, pass, 0, passEncLen);
					pass = cipherBytes(pass);
					password = EncodingUtils.getString(pass, HTTP.UTF_8);
					password = password.substring(0, passLen);
					Logger.debug("TradeLoginActivity", "save  m_strUser = "+ userName);
					// 密码不回填
					password = "";
				}
				else
				{
					// With remember off, the cached lengths are cleared so nothing from an earlier
					// save lingers.
					userEncLen = 0;
					passEncLen = 0;
					userLen = 0;
					passLen = 0;
					userName = "";
					password = "";
				}
			}
			fis.close();
		}
		catch(IOException e){
			// A read failure leaves userName and password at their empty starting values.
			Logger.error("EEEEError", e.toString());
		}
		// The registry starts with the remembered name and an empty password.
		app.tradeRegistry.account = userName;
		app.tradeRegistry.password = password;
		
		// 初始化用户名和密码栏

		userEdit = (EditText) findViewById(R.id.edit_user);
		userEdit.setText(userName);
		userEdit.setHint(loginConfig.accountHint); // 提示用户名填写
		
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		passwordEdit.setText(password);
		passwordEdit.setHint(loginConfig.passwordHint); // 提示密码填写

		
		statusLayout = (LinearLayout) this.findViewById(R.id.trade_login_status_layout);
		hkRightTextView = (TextView) this.findViewById(R.id.trade_login_has_hk_right_tv);
		statusNameTextView = (TextView) this.findViewById(R.id.trade_login_status_name);
		// 让TextView有下划线
		statusNameTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 反锯齿
		statusNameTextView.getPaint().setAntiAlias(true);	
		

		if (loginConfig.safeCheckEnabled){
			// These widgets exist only in the safe-check layout, so they are looked up only then.
			// safeValueEdit stays null otherwise, and the login senders read it only in that mode.
			safeValueEdit = (EditText) findViewById(R.id.edit_safevalue);
			
			safeValueButton = (Button) findViewById(R.id.btn_safevalue);
			safeValueButton.setOnClickListener(safeValueListener);
		}

		remindButton = (Button) findViewById(R.id.button_remind);
		remindButton.setBackgroundResource(remindChecked ? R.drawable.checkbox_check : R.drawable.checkbox_normal);
		// The checkbox and its rem_user label share one listener, so tapping either one toggles
		// the same setting.
		remindButton.setOnClickListener(remindListener);
		findViewById(R.id.rem_user).setOnClickListener(remindListener);


		protectButton = (Button) findViewById(R.id.button_protect);
		// With protect on, PasswordTransformationMethod masks the user field;
		// HideReturnsTransformationMethod shows it as plain text.
		if (protectChecked){
			protectButton.setBackgroundResource(R.drawable.checkbox_check);
			userEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		else 
		{
			protectButton.setBackgroundResource(R.drawable.checkbox_normal);
			userEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		protectButton.setOnClickListener(protectListener);
		findViewById(R.id.protect_user).setOnClickListener(protectListener);

		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(loginListener);
		
		openAccountButton = (Button) findViewById(R.id.button_openaccount);
		// The open-account button appears only when the config gives non-empty text, and that text
		// also becomes its label.
		if (loginConfig.openAccountText != null && loginConfig.openAccountText.length() > 0) {
			openAccountButton.setOnClickListener(openAccountListener);
			openAccountButton.setVisibility(View.VISIBLE);
			openAccountButton.setText(loginConfig.openAccountText);
		}
		else
			openAccountButton.setVisibility(View.GONE);

		// Mode 0 is Context.MODE_PRIVATE. The timeout preference is stored as a string and parsed
		// here; an unset value gives 5 minutes, and passwordAlways defaults to true.
		app.tradeSettingPrefs = getSharedPreferences("trade_setting", 0);
		app.lockTimeoutMinutes = Integer.valueOf(app.tradeSettingPrefs.getString("list_trade_setting_lock_password_timeout", "5"));
		app.passwordAlways = app.tradeSettingPrefs.getBoolean("checkbox_trade_setting_password_commit", true);
		
		ImageButton recentAccountButton = (ImageButton)findViewById(R.id.btn_recent_account);
		recentAccountButton.setOnClickListener(recentAccountListener);

		// The progress dialog is shown last. onResume, which runs after onCreate, dismisses
		// whatever loadingDialog holds.
		showLoginProgress();
	}

	/**
	 * Fills the status bar from app.userAccount and app.rightsAa. A null or empty account shows a
	 * guest label with delayed quotes. Otherwise rightsAa 1 means delayed, 2 means real-time, and
	 * any other value means no HK rights. Every case except rightsAa 2 with a non-empty account
	 * calls showHkRightDialog.
	 */
	private void refreshHkStatus() {

		if (app.userAccount != null && !app.userAccount.equals("")) {
			statusNameTextView.setText(app.userAccount);
			if (app.rightsAa == 1) {
				hkRightTextView.setText("延时港股");
				showHkRightDialog();
			} else if (app.rightsAa == 2) {
				hkRightTextView.setText("实时港股");
			} else {
				hkRightTextView.setText("无港股权限");
				showHkRightDialog();
			}
		} else {
			statusNameTextView.setText("游客");
			hkRightTextView.setText("延时港股");
			showHkRightDialog();
		}
		// A new listener is created on each refresh, replacing the previous one.
		statusNameTextView.setOnClickListener(new TradeLoginSystemLoginListener(this));
	}
	
	/**
	 * Replaces any open HK rights dialog with a new one, unless isRemind is true in the
	 * trade_login_dialog preferences. What the checkbox, confirm and cancel buttons do lives in
	 * the attached listeners.
	 */
	public void showHkRightDialog() {
		SharedPreferences share = getSharedPreferences("trade_login_dialog", 0);
		if (hkRightDialog != null) {
			if (hkRightDialog.isShowing()) {
				hkRightDialog.dismiss();
			}
		}
		//如果不是选择不再提示
		if (!share.getBoolean("isRemind", false)) {
			hkDialogShown = true;
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.trade_login_hk_right_dialog, null);
			hkRightDialog = new Dialog(this);
			hkRightDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			hkRightDialog.setContentView(view);
			hkRightDialog.show();
			// Any dialog held by DialogHelper is closed, so it does not stay stacked under the new
			// one.
			if (DialogHelper.isShowing()) {
				DialogHelper.dismiss();
			}
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.trade_login_dialog_checkbox);
			checkbox.setOnCheckedChangeListener(new TradeLoginCheckListener(this));
			Button commitButton = (Button) view.findViewById(R.id.trade_login_dialog_commit);
			Button cancleButton = (Button) view.findViewById(R.id.trade_login_dialog_cancle);
			commitButton.setOnClickListener(new TradeRemindClickListener(this, share));
			cancleButton.setOnClickListener(new TradeDismissClickListener(this));
		} 
	}

	@Override
	protected void onDestroy() {
		Logger.debug("TradeLoginActivity", "onDestroy");
		// Closes the progress dialog before the window goes away.
		dismissLoginProgress();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("TradeLoginActivity", "onResume");
		// When hkLoginDlg is 1, the status bar is shown and refreshed, so the HK rights dialog can
		// open again on each resume.
		if (app.hkLoginDlg == 1) {
			statusLayout.setVisibility(View.VISIBLE);
			refreshHkStatus();
		} else {
			statusLayout.setVisibility(View.GONE);
		}
		// The name is kept only when remember is on. The password is always cleared, so it must be
		// typed again whenever the screen returns.
		if(!remindChecked)
		{
			userName = "";
			userEdit.setText(userName);
		}
		password = "";
		passwordEdit.setText(password);
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.debug("TradeLoginActivity", "onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard for both fields (flag 2 is InputMethodManager.HIDE_NOT_ALWAYS). It
		// then moves focus to the null_input view, so no edit field holds focus when the screen
		// comes back.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		if (userEdit != null){
			userEdit.clearFocus();
			imm.hideSoftInputFromWindow(userEdit.getApplicationWindowToken(), 2);
		}
		if (passwordEdit != null){
			passwordEdit.clearFocus();
			imm.hideSoftInputFromWindow(passwordEdit.getApplicationWindowToken(), 2);
		}
		
	      View dummyView = findViewById(R.id.null_input);
	        dummyView.requestFocus();
	        dummyView.requestFocusFromTouch();
	}
	/**
	 * Closes a dialog that is already showing, so at most one is tracked. The new dialog is
	 * indeterminate and cancelable; if ProgressDialog.show throws, the exception is only printed.
	 */
	final void showLoginProgress() {
		if(loadingDialog != null && loadingDialog.isShowing())
			dismissLoginProgress();
		try {
			loadingDialog = ProgressDialog.show(this, "", "登录中，请稍侯……", true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no dialog is held; afterwards loadingDialog is null.
	 */
	final void dismissLoginProgress() {
		if (loadingDialog != null) {
			loadingDialog.cancel();			
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	// index 1..4 选择保存密文长度的字段
	private byte[] cipherBytesWithSlot(byte[] in, int index)
	{
		
		// Copies the input into a zero-filled 40-byte buffer and runs PacketCodec.decrypt over
		// only in.length bytes, with 40 as the output size. The returned length goes into the
		// field the slot picks, and indexes outside 1 to 4 store nothing. saveProfile uses slot 1
		// and then copies userEncLen bytes, so that field must be set here first.
		byte[] tmp = new byte[40];
		System.arraycopy(in, 0, tmp, 0, in.length);
	
		long size = 40;
		byte[] key = PacketCodec.key;
		
		int len = PacketCodec.decrypt(tmp, 0, in.length, tmp, 0, size, key);
		switch(index)
		{
		case 1:
			userEncLen = len;
			break;
		case 2:
			passEncLen = len;
			break;
		case 3:
			savedValue3 = len;
			break;
		case 4:
			savedValue4 = len;
			break;
		}
		return tmp;
	}
	private byte[] cipherBytes(byte[] in)
	{
		
		// Unlike the slot variant, this processes all 40 bytes of the padded copy and ignores the
		// returned length. onCreate uses it to turn stored bytes back into text.
		byte[] tmp = new byte[40];
		System.arraycopy(in, 0, tmp, 0, in.length);
	
		byte[] key = PacketCodec.key;
		
		PacketCodec.decrypt(tmp, 0, tmp.length, tmp, 0, 40, key);
		
		return tmp;
	}
	
	final void showAccountChooser() {

		// With no group accounts, nothing is shown. Otherwise the account field of each entry is
		// listed in a single-choice dialog, with the first item preselected.
		if (app.groupAccounts ==null || app.groupAccounts.size() <=0) {
			return;
		}
		  
		String[] data = new String[app.groupAccounts.size()]; 
		for (int i = 0; i < app.groupAccounts.size(); i++){
			data[i] = ((obnonia.qlmobile.trade.model.LoginInfo)(app.groupAccounts.get(i))).account;
		}
		new AlertDialog.Builder(this)
		.setTitle("登录成功")
		.setSingleChoiceItems(data, 0, new TradeSelectItemListener(this))
		.setPositiveButton("确定", new TradeLoginRetryListener(this))
		.create()
		.show();
	}
	
	final void handleLoginSuccess() {
		// The registry gets loginUser and loginPassword, the values actually sent, which can be a
		// group account rather than the typed one.
		app.tradeRegistry.account = loginUser;
		app.tradeRegistry.password = loginPassword;
		
		if(QLMobile.shMarket)
		{		

			// queryType 1 shows the registry's error message or, when that is empty, opens the
			// trade settings screen, before the tab change below.
			if(app.tradeRegistry.queryType==1)		//	需要显示提示 或 打开账户设置	
			{
				showNoticeOrOpenSettings();
			}

			// An attribute count of 5 enters HK trade. Only the other branch sets isLogin and
			// tradeLoggedIn here.
			if(app.selectedAccountAttr.count == 5)
				app.mainTabHost.changeToTrade();
			else
			{
				app.isLogin = true;
				app.tradeLoggedIn = true;
				app.mainTabHost.changeToTrade();
			}
			
			// 按配置打开用户信息窗口
			if (app.tradeCfgFile.getInt("main", "isshowuserinfo", 0) == 1)
			{
				
				// Reached only when the main/isshowuserinfo setting in app.tradeCfgFile is 1; a
				// missing key reads as 0.
				LoginInfoDialog.getInstance(app, app.mainTabHost).showLoginMessage(app.mainTabHost, 
									app.tradeRegistry.account, app.tradeRegistry.clientName, app.tradeRegistry.bankCode, app.tradeRegistry.accountNo, app.tradeRegistry.getAccountName(1), app.tradeRegistry.serverTime, false);
			}			
			
		}
		else
		{		
			// Outside shMarket, the login password also becomes the service password.
			app.tradeRegistry.servicePassword = loginPassword;
			// 是否显示风险提示
			String strMsg = getResources().getString(R.string.trade_risk);		
			// An empty trade_risk string skips the dialog and enters trade directly. On the dialog
			// path, this method sets no login flag itself.
			if (strMsg.length()>0)
			{
				//	关闭原窗口
				if (noticeDialog != null)
				{
					noticeDialog.dismiss();
				}
				
				LayoutInflater factory = LayoutInflater.from(this);
				View view = factory.inflate(R.layout.trade_login_msg_dlg, null);
				
				TextView lableText = (TextView) view.findViewById(R.id.txt_msg);
				lableText.setText(strMsg);
				Logger.debug("TradeLoginActivity" , "showNoticeDlg : password_commit = " + app.passwordAlways);
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				// The checkbox mirrors app.passwordAlways and is hidden when
				// tradeRegistry.queryMode is 0.
				checkBox.setChecked(app.passwordAlways);
				checkBox.setOnCheckedChangeListener(new TradePasswordCommitListener(this));
				checkBox.setVisibility((app.tradeRegistry.queryMode == 0) ? View.GONE : View.VISIBLE);
				
				// Not cancelable, so it closes only through accept or decline; the dialog is kept
				// in riskDialog.
				riskDialog = new AlertDialog.Builder(this)
					.setTitle("风险披露说明")
					.setView(view)
					.setCancelable(false)
					.setPositiveButton("接受", new ConfirmLoginClickListener(this))
					.setNegativeButton("不接受", new IgnoreClickListener(this))
					.create();
				riskDialog.show();
			}
			else
			{
				app.isLogin = true;
				app.tradeLoggedIn = true;
				app.mainTabHost.changeToTrade();
			}
	
		}
		
		// Runs on every branch, so the profile is rewritten after each successful login.
		saveProfile();
	}
	
	// 文件格式: [0]记住用户 [4]保护 [8]用户密文长 [12]密码密文长 [16]用户名长 [20]密码长 [24]密文
	protected void saveProfile()
	{
		// Writes a fixed 200-byte record over the whole file; unused bytes stay zero. The name is
		// stored only when remember is on and the name is non-empty, and the password slot is
		// never filled. Example: remember on, protect off and name "1234" give 1 at 0, 0 at 4, the
		// processed length at 8, 0 at 12, 4 at 16, 0 at 20, and processed bytes from 24.
		try{
			File file = new File(dataDir+"trade_profile.txt");
			if(!file.exists())
				file.createNewFile();
			byte[] buffer = new byte[200];
			FileOutputStream fos = new FileOutputStream(file);
			int rem = remindChecked ? 1 : 0;
			ByteArrayUtils.writeInt(buffer, 0, rem);
			rem = protectChecked ? 1 : 0;
			ByteArrayUtils.writeInt(buffer, 4, rem);
			userLen = userName.length();
			passLen = 0;
			if (remindChecked && userLen > 0){
				ByteArrayUtils.writeInt(buffer, 16, userLen);
				ByteArrayUtils.writeInt(buffer, 20, passLen);
				byte[] user = userName.getBytes();
				// Slot 1 sets userEncLen, which the next two lines use as both the copy length and
				// the stored length.
				user = cipherBytesWithSlot(user, 1);
				ByteArrayUtils.copyBytesFrom(buffer,24,user,0,userEncLen);
				ByteArrayUtils.writeInt(buffer, 8, userEncLen);
				passEncLen = 0;
				ByteArrayUtils.writeInt(buffer, 12, passEncLen);
				Logger.debug("TradeLoginActivity", "save  m_strUser = "+ userName);
			}
			fos.write(buffer);
			fos.close();
		}
		catch(IOException e)
		{
			Logger.error("EEEEError", e.toString());
		}
	}
 
	protected void showTimeoutDialog(Message msg) {
		// Each of the three failure dialogs first removes the progress dialog, so it does not sit
		// over the alert.
		dismissLoginProgress();
		new AlertDialog.Builder(this)	
			.setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg)
			.setPositiveButton("确定", new DismissClickListener(this))
			.create()
			.show();
	}
	
	protected void showLockDialog(Message msg) {
		dismissLoginProgress();
		new AlertDialog.Builder(this)	
			.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
			.setPositiveButton("确定", new CancelClickListener(this))
			.create()
			.show();
	}
	
	protected void showDisconnectDialog(Message msg) {
		// Not cancelable, so the back key cannot close it without going through
		// DisconnectClickListener.
		dismissLoginProgress();
		new AlertDialog.Builder(this)	
			.setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg)
			.setCancelable(false)
			.setPositiveButton("确定", new DisconnectClickListener(this))
			.create()
			.show();
	}

	 
	// 返回键弹出退出确认
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ 
		// The dialog is built on getParent(), the activity this one is embedded in. Returning true
		// consumes the key, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(getParent())
			.setTitle(R.string.prompt_exit)
			.setIcon(android.R.drawable.ic_menu_help)
			.setCancelable(false)
			.setPositiveButton("确定", new ExitClickListener(this))
			.setNegativeButton("取消", new NeutralClickListener(this))
			.show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rebuilds recentAccounts newest first, because entries are read from the end of the comma
	 * list. When both app lists are non-empty, each entry is split on '-': "1234-0-1-0" becomes
	 * AccountEntry("1234", 0, 1, 0), while a bare "1234" throws on the absent parts and falls back
	 * to a name-only entry. Returns the entry count, or 0 when nothing is stored.
	 */
	int loadRecentAccounts() {
		recentAccounts.clear();
		PrefStore store = new PrefStore(context, "recent_account");
		String string = store.getString("accounts");
		if (string == null)
			return 0;
		
		String[] accounts = string.split(",");
		int length = accounts.length;
		if (length == 0)
			return 0;
		for (int i = 0; i < length; i++) {
			String[] accounts2 = accounts[length-1-i].split("-");
			if(app.accountTypes.size() >0 && app.accountAttrs.size()>0)
			{
				AccountEntry entry = null;
				try{
					entry = new AccountEntry(accounts2[0], Integer.parseInt(accounts2[1]), Integer.parseInt(accounts2[2]), Integer.parseInt(accounts2[3]));}
				catch(Exception e)
				{
					e.printStackTrace();
					entry = new AccountEntry(accounts2[0]);
				}
				recentAccounts.add(entry);
			}
			else
			{
				AccountEntry entry = new AccountEntry(accounts2[0]);
				recentAccounts.add(entry);
			}
		}
		return length;
	}

	
	/**
	 * Appends userName unless an exactly equal entry exists, keeping at most 10. With ten entries
	 * "a,...,j", adding "k" drops the oldest and gives "b,...,j,k"; a first save stores just the
	 * name.
	 */
	void saveRecentAccount() {
		PrefStore store = new PrefStore(this, "recent_account");
		String accounts = store.getString("accounts");
		if (accounts == null)
			accounts = userName;
		else {
			String[] accounts0	= accounts.split(",");
			int length 			= accounts0.length;
			// A length of 0 occurs only for a string made of commas alone, because splitting an
			// empty string still yields one element.
			if (length == 0)
				accounts += userName;
			else {
				for (int i = 0; i < length; i++) {
					if (accounts0[i].compareTo(userName) == 0)
						return;
				}
				if (length < 10)
					accounts += ("," + userName);
				else
					accounts = accounts.substring(accounts.indexOf(',')+1) + "," + userName;
			}
		}
		store.put("accounts", accounts);
	}
	
	
	
	/**
	 * Like saveRecentAccount, but when both lists are non-empty each entry is
	 * "name-att-type-extra". A stored entry whose name part equals the name counts as present, so
	 * "1234-0-1-0" blocks "1234" but not "123".
	 */
	void saveRecentAccountWithAtt() {
		PrefStore store = new PrefStore(this, "recent_account");
		String accounts = store.getString("accounts");
		if (accounts == null){
			if(app.accountTypes.size() >0 && app.accountAttrs.size()>0)
			{
				// Example: name 1234, attribute count 0, type value 1 and extra 0 give
				// "1234-0-1-0", the form loadRecentAccounts parses.
				accounts = userName + "-" + app.selectedAccountAttr.count + "-" + app.selectedAccountType.value + "-" + app.selectedAccountType.extra;
			}else{
				accounts = userName;
			}
		}else {
			String[] accounts0	= accounts.split(",");
			int length 			= accounts0.length;
			if (length == 0)
				if(app.accountTypes.size() >0 && app.accountAttrs.size()>0)
					accounts += userName + "-" + app.selectedAccountAttr.count + "-" + app.selectedAccountType.value + "-" + app.selectedAccountType.extra;
				else
					accounts += userName;
			else {
				for (int i = 0; i < length; i++) {
					if(app.accountTypes.size() >0 && app.accountAttrs.size()>0){
						if(accounts0[i].equals(userName) || accounts0[i].startsWith(userName + "-"))
							return;
					}else{
						if (accounts0[i].compareTo(userName) == 0)
							return;
					}
					
				}
				if (length < 10){
					String temp = accounts + ",";
					if(app.accountTypes.size() >0 && app.accountAttrs.size()>0){
						accounts = temp + userName + "-" + app.selectedAccountAttr.count + "-" + app.selectedAccountType.value + "-" + app.selectedAccountType.extra;
					}else{
						accounts = temp + userName;
					}
					
				}else{
					// With ten entries, everything up to the first comma, the oldest entry, is
					// dropped before appending.
					String temp = accounts.substring(accounts.indexOf(',')+1) + ",";
					if(app.accountTypes.size() >0 && app.accountAttrs.size()>0){
						accounts = temp + userName + "-" + app.selectedAccountAttr.count + "-" + app.selectedAccountType.value + "-" + app.selectedAccountType.extra;
					}else{
						accounts = temp + userName;
					}
				}
			}
		}
		Logger.debug("TradeLoginActivity", accounts);
		store.put("accounts", accounts);
	}

	
	/**
	 * Stores the attribute as "name,count" and the type as "name,value,extra", the same comma
	 * forms initAccountViews passes to NameCount and NameValueRecord. A null selection leaves its
	 * saved value untouched.
	 */
	void saveLoginSettings() {
		PrefStore store = new PrefStore(this, "trade_loginsettings");
		String string;

		if (app.selectedAccountAttr != null){
			string = app.selectedAccountAttr.name + "," + app.selectedAccountAttr.count;
			store.put("tradelogin_account_att", string);
			Logger.debug("TradeLoginActivity", "saveLoginSettings--->tradelogin_account_att = " + string);

		}
		if (app.selectedAccountType != null){
			string = app.selectedAccountType.name + "," + app.selectedAccountType.value + "," + app.selectedAccountType.extra;
			store.put("tradelogin_account_type", string);
			Logger.debug("TradeLoginActivity", "saveLoginSettings--->tradelogin_account_type = " + string);
		}
	}
	
	private void initAccountViews() {
		
		TextView cap_att = (TextView)findViewById(R.id.caption_att);
		cap_att.setText(loginConfig.modeName);
		TextView cap_type = (TextView)findViewById(R.id.caption_type);
		cap_type.setText(loginConfig.typeName);
		
		TextView cap_user = (TextView)findViewById(R.id.caption_account);
		cap_user.setText(loginConfig.accountLabel);
		
		TextView cap_pass = (TextView)findViewById(R.id.caption_password);
		cap_pass.setText(loginConfig.passwordLabel);
		LinearLayout layout0 = (LinearLayout)findViewById(R.id.layout_0);
		int serverindex = 0;
		// The saved "server" value is a spinner position, not an option number. Position 0 holds
		// the option numbered 1, so the default 0 selects that one.
		if(app.qsdm == 103){

			// 保存在本地
			SharedPreferences sp = getSharedPreferences("trade_login_chooseServer", Context.MODE_PRIVATE);
			
			ServerOption p1 = new ServerOption("全部", 0);
			ServerOption p2 = new ServerOption("大陆", 1);
			ServerOption p3 = new ServerOption("香港", 2);
			serverOptions.add(p2);
			serverOptions.add(p3);
			serverOptions.add(p1);

			Spinner spinner = (Spinner) findViewById(R.id.spinner_0);
			List list = new ArrayList();


			list.add(p2.name);
			list.add(p3.name);
			list.add(p1.name);
			
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new ServerSpinnerListener(this, sp));
			serverindex = sp.getInt("server",0);
			spinner.setSelection(serverindex);
			layout0.setVisibility(View.VISIBLE);
		}
		View layout1 = findViewById(R.id.layout_1);
		// With zero or one attribute, the selection is fixed here: the sole entry, or a default
		// built from "普通账号,0". With more, this method leaves the selection alone.
		if(app.accountAttrs.size() <= 1)
		{
			if(app.accountAttrs.size() == 1)// 表示只有一个账号
			{
				app.selectedAccountAttr = (NameCount)app.accountAttrs.get(0);
			}else
			{
				app.selectedAccountAttr = new NameCount("普通账号,0");
			}
		}
		
		View layout2 = findViewById(R.id.layout_2);
		// Same rule for account types; the fallback is "资金账号,1,0".
		if(app.accountTypes.size() <= 1)
		{
			if(app.accountTypes.size() == 1)// 表示只有一个账号
			{
				app.selectedAccountType = (NameValueRecord)app.accountTypes.get(0);
			}else
			{
				app.selectedAccountType = new NameValueRecord("资金账号,1,0");
			}
		}
		
	
		// Visibility follows the config flags only, however many entries exist.
		layout1.setVisibility(loginConfig.showAccountAttr? View.VISIBLE : View.GONE );
		layout2.setVisibility(loginConfig.showAccountType? View.VISIBLE : View.GONE );
		
		ArrayList accountAttList = new ArrayList();
		for (int i = 0; i < app.accountAttrs.size(); i++){
			NameCount nc = (NameCount)(app.accountAttrs.get(i));
			accountAttList.add(nc.name);
		}
		
		// Spinners are built once; a later call keeps the existing adapter and listener.
		if (attSpinner == null){
			attSpinner = (Spinner) findViewById(R.id.spinner_1);
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, accountAttList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			attSpinner.setAdapter(adapter);
			attSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
		}
		
		ArrayList accountTypeList = new ArrayList();
		for (int i = 0; i < app.accountTypes.size(); i++){
			NameValueRecord nv = (NameValueRecord)(app.accountTypes.get(i));
			accountTypeList.add(nv.name);
		}
		
		if (typeSpinner == null){
			typeSpinner = (Spinner) findViewById(R.id.spinner_2);
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, accountTypeList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(adapter);
			typeSpinner.setOnItemSelectedListener(new OptionSpinnerListener(this));
		}
		
		// app.securityModes is filled in onCreate only when safe check is enabled.
		if (loginConfig.safeCheckEnabled)
		{
			// The safe-type spinner starts at position 0.
			ArrayList csvFieldList = new ArrayList();
			for (int i = 0; i < app.securityModes.size(); i++){
				CsvField nc = (CsvField)(app.securityModes.get(i));
				csvFieldList.add(nc.name);
			}
			
			if (safeTypeSpinner == null){
				safeTypeSpinner = (Spinner) findViewById(R.id.spinner_safetype);
				ArrayAdapter adapter = new ArrayAdapter(this,
						android.R.layout.simple_spinner_item, csvFieldList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				safeTypeSpinner.setAdapter(adapter);
				safeTypeSpinner.setOnItemSelectedListener(new SafeTypeSpinnerListener(this));
				safeTypeSpinner.setSelection(0);
			}//end if (safeTypeSpinner)			
		}// end if (loginConfig.safeCheckEnabled)

	}
	
	/**
	 * Restores by name: the stored string becomes the selection, and the spinner moves to the
	 * first entry with the same name, or to 0 when none matches. Example: saved "B,3" with
	 * attributes A, B selects position 1, and the app selection keeps the saved values even when
	 * no name matches.
	 */
	private void restoreLoginSettings() {
		PrefStore store = new PrefStore(context, "trade_loginsettings");
		String string = store.getString("tradelogin_account_att");
		if (string != null ) {
			Logger.debug("TradeLoginActivity", "initCtrlsValue--->tradelogin_account_att = " + string);
			app.selectedAccountAttr = new NameCount(string);

			boolean selected = false;
			int N = 0;
			for(Iterator i = app.accountAttrs.iterator(); i.hasNext(); ++N)
			{
				NameCount nc = (NameCount)i.next(); 
				if(app.selectedAccountAttr.name.equals(nc.name))
				{
					attSpinner.setSelection(N);
					selected = true;
					break;
				}
			}
			if(selected == false)
				attSpinner.setSelection(0);
		}
		
		string = store.getString("tradelogin_account_type");
		if (string != null ) {
			Logger.debug("TradeLoginActivity", "initCtrlsValue--->tradelogin_account_type = " + string);
			app.selectedAccountType = new NameValueRecord(string);

			boolean selected = false;
			int N = 0;
			for(Iterator i = app.accountTypes.iterator(); i.hasNext(); ++N)
			{
				NameValueRecord nv = (NameValueRecord)i.next(); 
				if(app.selectedAccountType.name.equals(nv.name))
				{
					typeSpinner.setSelection(N);
					selected = true;
					break;
				}
			}
			if(selected == false)
				typeSpinner.setSelection(0);
		}
		
	}

	private void initListeners() {
		// Creates the six listeners onCreate attaches, each given this activity.
		recentAccountListener = new AccountPickerClickListener(this);
		protectListener = new PasswordToggleClickListener(this);
		remindListener = new ProtectCheckClickListener(this);
		loginListener = new LoginClickListener(this);
		openAccountListener = new OpenAccountClickListener(this);
		safeValueListener = new TradeLoginSafeTypeListener(this);
	}
  
	/**
	 * Logs in with the typed name and password. The safe-check variant adds the safe type and the
	 * safe value, sending an empty value when selectedSecurityMode.value is 1.
	 */
	final void sendLoginRequest() {
		// fillContext supplies the four request codes. Going by the log labels, sign is the
		// account type, state the attribute, scale the market and precision the safe type.
		ParamSet paramSet = TradeSettings.fillContext(app);
		int state = paramSet.state;
		int sign = paramSet.sign;
		int scale = paramSet.scale;
		int precision = paramSet.precision;
		 
		// These record what was sent, so handleLoginSuccess can copy them into the registry.
		loginUser = userName;
		loginPassword = password;
		Logger.debug("TAG", " --- G_m_strUser = " + userName);
		Logger.debug("TAG", " --- G_m_strPassword = ******");
		TradeSettings.setLoginInfo(userName, password);
		// The handler is set before sending, so the reply goes to loginHandler rather than
		// request207Handler.
		app.tradeAdapter.setHandler(loginHandler);
		if (loginConfig.safeCheckEnabled)
		{
			Logger.debug("TradeLoginActivity", "sendLoginRequest--->account_type = " + sign 
					+ ", account_att = " + state 
					+ ", market = " + scale
					+ ", safetype = " + precision);
			// An empty safe value is sent when selectedSecurityMode.index is 1; otherwise the
			// safeValueEdit text is sent.
			app.tradeAdapter.loginWithVerify(sign, state, scale, userName, password, precision, 
					app.selectedSecurityMode.index == 1 ? "" : safeValueEdit.getText().toString());
		}
		else
			app.tradeAdapter.loginRequest(sign, state, scale, userName, password);
	
	}
	
	/**
	 * Sends the same request as sendLoginRequest. When app.tradeGroupAccount is 1 and group
	 * accounts exist, the account and password come from app.groupAccounts at selectedAccountIndex
	 * instead of the typed fields.
	 */
	final void sendLoginRequestForSelected() {
		ParamSet paramSet = TradeSettings.fillContext(app);
		int state = paramSet.state;
		int sign = paramSet.sign;
		int scale = paramSet.scale;
		int precision = paramSet.precision;
		
		loginUser = userName;
		loginPassword = password;
		if(app.tradeGroupAccount == 1 && app.groupAccounts != null &&app.groupAccounts.size()>0)
		{
			loginUser = ((obnonia.qlmobile.trade.model.LoginInfo)(app.groupAccounts.get(selectedAccountIndex))).account;
			loginPassword = ((obnonia.qlmobile.trade.model.LoginInfo)(app.groupAccounts.get(selectedAccountIndex))).password;
		}
		Logger.debug("TAG", " --- m_strUser = " + loginUser);
		Logger.debug("TAG", " --- m_strPassword = ******");
		TradeSettings.setLoginInfo(loginUser, loginPassword);
		app.tradeAdapter.setHandler(loginHandler);
		if (loginConfig.safeCheckEnabled)
		{
			Logger.debug("TradeLoginActivity", "sendLoginRequest--->account_type = " + sign 
					+ ", account_att = " + state 
					+ ", market = " + scale
					+ ", safetype = " + precision);
			app.tradeAdapter.loginWithVerify(sign, state, scale, loginUser, loginPassword, precision, 
					app.selectedSecurityMode.index == 1 ? "" : safeValueEdit.getText().toString());
		}
		else
		{
			Logger.debug("TradeLoginActivity", "sendLoginRequest--->account_type = " + sign 
					+ ", account_att = " + state 
					+ ", market = " + scale);
			Logger.debug("TAG", "sendLoginRequest--->account_type = " + sign 
					+ ", account_att = " + state 
					+ ", market = " + scale);
			app.tradeAdapter.loginRequest(sign, state, scale, loginUser, loginPassword);
		}
	}


	/**
	 * A non-empty errorMessage is shown on the parent activity in a non-cancelable dialog.
	 * Otherwise the trade settings screen opens, with app.mainTabHost as the intent's context.
	 */
	final void showNoticeOrOpenSettings() {	
		// 显示提示
		if (app.tradeRegistry.errorMessage != null && app.tradeRegistry.errorMessage.length()>0)
		{
			new AlertDialog.Builder(getParent())
			.setTitle("提示")
			.setMessage(app.tradeRegistry.errorMessage)
			.setCancelable(false)
			.setPositiveButton("确定", new TradeLoginSettingsListener(this))
			.show();
		}
		else
		{
			// 打开设置窗口
			Intent intent = new Intent(app.mainTabHost, TradeSettingPreference.class);
			startActivity(intent);
		}
	}

	// 请求使用当前输入的用户名和密码字段，而不是参数
	final void sendRequest207(int type, int att, int market, String account, String password) {
		// The log shows the account argument, but the request sends the userName field.
		// this.password is needed because the password parameter hides the field.
		Logger.debug("TradeLoginActivity", "sendRequest_207--->type = " + type 
				+ ", att = " + att 
				+ ", market = " + market
				+ ", account = " + account
				+ ", password = ******");
		// request207Handler stays set until one of the login senders sets loginHandler again.
		app.tradeAdapter.setHandler(request207Handler);
		app.tradeAdapter.requestDeliveryInfo(type, att, market, userName, this.password);
	}

}
