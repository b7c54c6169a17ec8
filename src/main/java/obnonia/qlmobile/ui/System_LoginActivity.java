/*
 * Manages the account screen. It loads the remember-password flag and the saved account list from
 * the recent_account_hq preferences, fills the user, password, broker and branch fields, and wires
 * six click listeners. requestLogin and logout register this screen's handler as the net handler
 * and send requests through RequestSender over app.mainNetClient. Both rewrite shared app fields
 * such as userAccount, versionText, selectedBroker and selectedBranch, which other screens read.
 * Broker and branch picks come back through onActivityResult. Saved accounts live in one
 * comma-separated string of dash-separated fields, which loadRecentAccounts parses and
 * saveRecentAccount appends to.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.data.RecentAccount;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.ToastUtil;

public class System_LoginActivity extends BaseActivity {
	public static final String TAG = System_LoginActivity.class.getSimpleName();

	/**
	 * Static, so the value set by loadRememberFlag is shared by every instance of this screen; it
	 * starts as true.
	 */
	static boolean rememberPassword = true;

	Button spinner1;
	Button spinner2;

	public AlertDialog logoutDialog;

	Button rememberButton;

	TextView statusText;
	EditText userEdit;
	EditText passwordEdit;

	Button logoutButton;
	private Button loginButton;
	private Button retrieveButton;

	String noticeMessage;
	private AlertDialog noticeDialog;

	AlertDialog logoutConfirmDialog;

	private View.OnClickListener logoutListener;
	private View.OnClickListener loginListener;
	private View.OnClickListener retrieveListener;
	private View.OnClickListener rememberListener;
	private View.OnClickListener spinnerListener;
	private View.OnClickListener recentAccountListener;

	String userName; // 用户名
	String password; // 密码
	/**
	 * Holds RecentAccount entries, newest first, as filled by loadRecentAccounts; both lookups at
	 * the end return the first entry whose account matches.
	 */
	ArrayList recentAccounts = new ArrayList();

	int rememberedIndex = -1;

	// --------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.system_login);

		app = (QLMobile) getApplication();
		context = this;

		// 初始化界面
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("账号管理");

		// Both loads must run before initViews, which reads rememberPassword and searches
		// recentAccounts for the current account's password, broker and branch.
		loadRememberFlag();
		loadRecentAccounts();

		initHandler();
		initListeners();
		initViews();
	}

	@Override
	protected void onDestroy() {
		Logger.info(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

		app.setMainHandler(helper);
	}

	// --------------------------------------------------------------------------------------

	public void initHandler() {
		helper = new SystemLoginActivityHandler(this, this);
	}

	public void initViews() {

		userName = app.userAccount;
		password = new String();

		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(logoutListener);

		statusText = (TextView) findViewById(R.id.txt_login_status);
		if (userName.length() == 0) {
			statusText.setText("游客");
			logoutButton.setVisibility(View.GONE);
		} else {
			statusText.setText(userName);
			logoutButton.setVisibility(View.VISIBLE);
		}

		userEdit = (EditText) findViewById(R.id.edit_user);
		userEdit.setText(userName);

		passwordEdit = (EditText) findViewById(R.id.edit_password);
		// When remembering is on, the password comes from the saved entry whose account equals
		// app.userAccount.
		if (rememberPassword) {
			password = findPasswordByName(userName);
		} else {
			password = "";
		}
		passwordEdit.setText(password);

		Logger.verbose(TAG, "initCtrls--->name = " + userName);

		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(loginListener);

		retrieveButton = (Button) findViewById(R.id.button_retrieve);
		retrieveButton.setOnClickListener(retrieveListener);
		// With productId 257 the retrieve button is relabelled 申请账号; its listener stays the same.
		if (app.productId == 257) {
			retrieveButton.setText("申请账号");
		}

		// ------------------------------------------------

		ImageButton recentAccount = (ImageButton) findViewById(R.id.btn_recent_account);
		recentAccount.setOnClickListener(recentAccountListener);

		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new LoginFinishClickListener(this));

		// ------------------------------------------------

		rememberButton = (Button) findViewById(R.id.button_remind);
		rememberButton
				.setBackgroundResource(rememberPassword ? R.drawable.checkbox_check
						: R.drawable.checkbox_normal);
		rememberButton.setOnClickListener(rememberListener);

		TextView tview = (TextView) findViewById(R.id.txt_remind);
		tview.setOnClickListener(rememberListener);

		findViewById(R.id.rem_user).setOnClickListener(rememberListener);

		if (app.productId == 257) {
			// 本地保存过该账号时，恢复其券商和营业部
			RecentAccount ra = findRecentAccountByName(userName);
			// These new BrokerItems replace any broker and branch already chosen. They are set
			// before the spinners below read them for their labels.
			if (ra != null) {
				app.selectedBroker = new BrokerItem();
				app.selectedBroker.code = ra.brokerCode;
				app.selectedBroker.name = ra.brokerName;

				app.selectedBranch = new BrokerItem();
				app.selectedBranch.code = ra.branchCode;
				app.selectedBranch.name = ra.branchName;
			}
		}

		spinner1 = (Button) findViewById(R.id.spinner_1);
		if (app.productId == 257) {
			spinner1.setOnClickListener(spinnerListener);
			if (app.selectedBroker != null && app.selectedBroker.name.length() > 0) {
				spinner1.setText(app.selectedBroker.name);
			} else {
				spinner1.setText("点击选择券商");
			}
		} else {
			// For other products the broker and branch rows are hidden and their spinners get no
			// listener.
			findViewById(R.id.layout_1).setVisibility(View.GONE);
		}

		spinner2 = (Button) findViewById(R.id.spinner_2);
		if (app.productId == 257) {
			spinner2.setOnClickListener(spinnerListener);
			if (app.selectedBranch != null && app.selectedBranch.name.length() > 0) {
				spinner2.setText(app.selectedBranch.name);
			} else {
				spinner2.setText("点击选择营业部");
			}
		} else {
			findViewById(R.id.layout_2).setVisibility(View.GONE);
		}
	}

	public void initListeners() {
		spinnerListener = new LoginSpinnerClickListener(this);
		recentAccountListener = new AccountPickerClickListener(this);
		rememberListener = new RememberPasswordClickListener(this);
		loginListener = new LoginSubmitClickListener(this);
		retrieveListener = new LoginRegisterClickListener(this);
		logoutListener = new LoginActionClickListener(this);
	}

	// --------------------------------------------------------------------------------------

	final void requestLogin(String name, String passwd) {

		// The check uses the text in userEdit; when it equals app.userAccount a toast is shown and
		// no request is sent.
		if (app.userAccount.equals(userEdit.getText().toString())) {
			Logger.debug(TAG, "requestLogin--->error! same user");
			ToastUtil.show(context, "该账号已登录");
			return;
		}

		app.quoteLoggedIn = false;
		// Set before sending so that the replies to the logout and login below reach this screen's
		// handler.
		app.setNetHandler(helper);
		showProgress();

		String deviceToken = app.getStoredDeviceToken();
		// tokenFlag is 0 when a stored device token is copied into appInfo, and 1 when none is
		// stored.
		if (deviceToken != null && deviceToken.length() > 0) {
			app.appInfo.deviceToken = deviceToken;
			app.appInfo.tokenFlag = 0;
		} else {
			app.appInfo.tokenFlag = 1;
		}

		// The current account is logged out before the new login is sent; both requests use
		// app.mainNetClient in this order.
		RequestSender.sendLogout(app.mainNetClient, app.appInfo, app.userAccount,
				app.userName);
		RequestSender.sendLogin(app.mainNetClient, app.appInfo, name, passwd);

		// The shared fields change right after sending, before any reply arrives.
		// app.previousUserAccount keeps the old account, app.deviceKey and app.userAccount take
		// the new name, and app.versionText takes the password.
		userName = name;
		password = passwd;

		app.previousUserAccount = app.userAccount;
		app.deviceKey = name;
		app.userAccount = name;
		app.versionText = passwd;

	}

	// --------------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode. RESULT_OK carries a phone number for the user
		// field, RESULT_CANCELED with extras carries the chosen broker, and 1 carries the chosen
		// branch.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String phone = bundle.getString("phone");
					// A returned phone fills the account field, clears the password and moves
					// focus to it so the user can type it next.
					if (phone.length() > 0) {
						userEdit.setText(phone);
						passwordEdit.setText("");
						passwordEdit.requestFocus();
					}
				}
			}
			break;

		case RESULT_CANCELED:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The picker result becomes a new BrokerItem built from its data_name,
					// data_shortkey and data_code extras; the branch case below does the same.
					app.selectedBroker = new BrokerItem(
							bundle.getString("data_name"),
							bundle.getString("data_shortkey"),
							bundle.getInt("data_code"));
					String sz = bundle.getString("button_text");
					if (!sz.equals(spinner1.getText().toString())) { // 换了券商，交易中心默认为空
						app.selectedBranch = null;
						spinner2.setText("点击选择营业部");
					}
					if (sz != null && sz.length() > 0) {
						spinner1.setText(sz);
					} else {
						spinner1.setText("点击选择券商");
					}
				}
			}
			break;

		case 1:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					app.selectedBranch = new BrokerItem(
							bundle.getString("data_name"),
							bundle.getString("data_shortkey"),
							bundle.getInt("data_code"));
					String sz = bundle.getString("button_text");
					if (sz != null && sz.length() > 0) {
						spinner2.setText(sz);
					} else {
						spinner2.setText("点击选择营业部");
					}
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	final void showNoticeDialog() {
		Logger.debug(TAG, "showNoticeDlg");

		int showFlag = 0;
		String szTitle = new String();
		String szBody = noticeMessage;

		// Any open logout confirmation or earlier notice is dismissed and dropped first, so each
		// call builds its notice afresh.
		if (logoutConfirmDialog != null) {
			logoutConfirmDialog.dismiss();
			logoutConfirmDialog.cancel();
			logoutConfirmDialog = null;
		}

		if (noticeDialog != null) {
			noticeDialog.dismiss();
			noticeDialog.cancel();
			noticeDialog = null;
		}

		// The do-while(false) lets the guest case break out before showFlag becomes 1. An empty
		// noticeMessage shows 登录成功 under 提示, unless userName is empty, in which case no dialog
		// appears. A non-empty message is shown under 通告.
		do {

			if (noticeDialog == null) {
				if (szBody.length() <= 0) { // 登录成功
					szTitle = "提示";
					szBody = "登录成功";
					if (userName.length() == 0) {
						showFlag = 0;
						break;
					}
				} else {
					szTitle = "通告";
				}

				showFlag = 1;
			} else {
				if (noticeDialog != null) {
					noticeDialog.dismiss();
				}
			}

		} while (false);

		if ((noticeDialog == null) && (showFlag == 1)) {
			// Not cancelable, so the dialog closes only through its 确定 button and
			// LoginExitClickListener.
			noticeDialog = new AlertDialog.Builder(context).setTitle(szTitle)
					.setMessage(szBody).setCancelable(false)
					.setPositiveButton("确定", new LoginExitClickListener(this))
					.create();
		}
		if (noticeDialog != null) {
			noticeDialog.show();
		}
	}

	final void showLogoutDialog() {
		// The dialog is built once and reused, so its message keeps the account name that was
		// current at the first call.
		if (logoutDialog == null) {
			logoutDialog = new AlertDialog.Builder(context)
					.setTitle("注销账号")
					.setMessage(
							"您确认要注销" + app.userAccount
									+ "吗？\n注销之后，此账号将不再作为默认账号自动登录。")
					.setPositiveButton("确定",
							new ClearWatchlistDialogListener(this))
					.setNegativeButton("取消", new DialogDismissListener(this))
					.create();
		}
		logoutDialog.show();
	}

	// --------------------------------------------------------------------------------------

	void logout() {
		// The logout request goes out first, then local state is cleared. Last, a login with an
		// empty account and password is sent, leaving the app in guest mode.
		showProgress();
		app.setNetHandler(helper);
		RequestSender.sendLogout(app.mainNetClient, app.appInfo, app.userAccount,
				app.userName);

		app.logoutClear();
		statusText.setText("未登录");

		// With productId 257 the broker and branch are dropped, their appInfo codes qsdm4x and
		// yybdm reset to 0, and both spinners show their prompts again.
		if (app.productId == 257) {
			app.selectedBroker = null;
			app.selectedBranch = null;
			app.appInfo.qsdm4x = 0;
			app.appInfo.yybdm = 0;
			spinner1.setText("点击选择券商");
			spinner2.setText("点击选择营业部");
		}

		app.quoteLoggedIn = false;
		app.userAccount = "";
		app.versionText = "";
		userName = app.userAccount;
		password = app.versionText;
		userEdit.setText(userName);
		passwordEdit.setText(password);
		RequestSender.sendLogin(app.mainNetClient, app.appInfo, app.userAccount,
				app.versionText);

		if (app.mainTabHost.curMenuId == 14
				|| app.mainTabHost.curMenuId == 13) {
			app.mainTabHost.setCurrentTab(0);
		}

		// The mail badge and mail tab titles are refreshed so they match the cleared account.
		if (app.mainTabHost != null) {
			app.mainTabHost.refreshMailBadge();
		}
		if (app.mailActivity != null) {
			app.mailActivity.updateTabTitles();
		}

	}

	void loadRememberFlag() {
		PrefStore ps = new PrefStore(this, "recent_account_hq");
		// A missing key defaults to true, matching the field's initial value; saveRememberFlag
		// writes it back under the same file and key.
		this.rememberPassword = ps.getBoolean("remember_password", true);
	}

	void saveRememberFlag() {
		PrefStore ps = new PrefStore(this, "recent_account_hq");
		ps.putBoolean("remember_password", this.rememberPassword);
	}

	/**
	 * Returns the count of comma-separated entries, including any skipped for a wrong field count.
	 * Example: "a-1,b-2" gives n = 2, and i = 0 reads columns[1], so b-2 is added first and a-1
	 * second.
	 */
	int loadRecentAccounts() {
		recentAccounts.clear();

		int n = 0;
		PrefStore ps = new PrefStore(context, "recent_account_hq");
		String s = ps.getString("accounts");
		if (s == null) {
			return 0;
		}

		String[] columns = s.split(",");
		n = columns.length;
		if (n == 0) {
			return 0;
		}

		// 最近保存的账号排在前面
		for (int i = 0; i < n; i++) {
			String[] params = columns[n - i - 1].split("-");
			// A "-" or "," in a saved password or name shifts the fields; such an entry is skipped.
			if (params.length != (app.productId == 257 ? 6 : 2))
				continue;

			if (app.productId == 257) {
				// The params follow the order saveRecentAccount writes them: account, password,
				// broker name, broker code, branch name, branch code.
				RecentAccount ra = new RecentAccount(params[0], params[1],
						params[2], Integer.parseInt(params[3]), params[4],
						Integer.parseInt(params[5]));
				recentAccounts.add(ra);
			} else {
				RecentAccount ra = new RecentAccount(params[0], params[1]);
				recentAccounts.add(ra);
			}
		}

		return n;
	}

	void saveRecentAccount() {
		// Nothing is stored when both account and password are empty, which is the guest case.
		if (userName.length() == 0 && password.length() == 0) {
			Logger.debug(TAG, "saveRecentAccount--->customer");
			return;
		}

		PrefStore ps = new PrefStore(this, "recent_account_hq");
		String s = ps.getString("accounts");
		String s2;

		if (s == null) {

			// With productId 257 selectedBroker and selectedBranch must both be set, since their
			// name and code are read directly.
			if (app.productId == 257) {
				s2 = userName + "-" + password + "-" + app.selectedBroker.name + "-"
						+ app.selectedBroker.code + "-" + app.selectedBranch.name + "-"
						+ app.selectedBranch.code;
			} else {
				s2 = userName + "-" + password;
			}

		} else {
			String[] columns = s.split(",");

			int n = columns.length;

			if (n == 0) {

				if (app.productId == 257) {

					s2 = s.concat(userName
							+ "-"
							+ password
							+ "-"
							+ new String(app.selectedBroker.name + "-"
									+ String.valueOf(app.selectedBroker.code) + "-"
									+ app.selectedBranch.name + "-"
									+ app.selectedBranch.code));
				} else {
					s2 = s.concat(userName + "-" + password);
				}

			} else {
				// An entry identical in every field to the one being saved ends the method, so
				// exact repeats are not stored. The same account with a new password counts as a
				// new entry.
				for (int i = 0; i < n; i++) {

					if (app.productId == 257) {

						int s3 = columns[i].compareTo(userName + "-"
								+ password + "-" + app.selectedBroker.name + "-"
								+ app.selectedBroker.code + "-" + app.selectedBranch.name
								+ "-" + app.selectedBranch.code);
						if (s3 == 0) {
							return;
						}
					} else {

						int s3 = columns[i].compareTo(userName + "-"
								+ password);
						if (s3 == 0) {
							return;
						}
					}

				}

				// 最多保存10个账号，超出时去掉最早的一个
				if (n < 10) {
					s2 = s.concat(",");

					if (app.productId == 257) {
						s2 = s2.concat(userName + "-" + password + "-"
								+ app.selectedBroker.name + "-" + app.selectedBroker.code
								+ "-" + app.selectedBranch.name + "-"
								+ app.selectedBranch.code);
					} else {
						s2 = s2.concat(userName + "-" + password);
					}

				} else {
					// Cutting up to and including the first comma removes the oldest entry,
					// because new entries always go at the end. Example: ten entries e1..e10
					// become e2..e10 plus the new one, still ten.
					int from = s.indexOf(',');

					from++;

					s2 = s.substring(from);
					s2 = s2.concat(",");

					if (app.productId == 257) {
						s2 = s2.concat(userName + "-" + password + "-"
								+ app.selectedBroker.name + "-" + app.selectedBroker.code
								+ "-" + app.selectedBranch.name + "-"
								+ app.selectedBranch.code);
					} else {
						s2 = s2.concat(userName + "-" + password);
					}
				}
			}
		}

		// The whole list is written back as one string, which loadRecentAccounts splits on commas
		// and dashes.
		ps.put("accounts", s2);
	}

	/**
	 * Returns null when no saved entry has this account name.
	 */
	String findPasswordByName(String name) {
		Iterator it = recentAccounts.iterator();
		while (it.hasNext()) {
			RecentAccount ra = (RecentAccount) it.next();
			if (ra.account.equals(name)) {
				return ra.password;
			}
		}

		return null;
	}

	RecentAccount findRecentAccountByName(String name) {
		Iterator it = recentAccounts.iterator();
		while (it.hasNext()) {
			RecentAccount ra = (RecentAccount) it.next();
			if (ra.account.equals(name)) {
				return ra;
			}
		}

		return null;
	}

}
