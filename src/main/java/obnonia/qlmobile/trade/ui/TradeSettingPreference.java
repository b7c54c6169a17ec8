/*
 * Shows the trade settings screen built from the rights manager's menu items, and runs the
 * password-change flow. onCreate loads the menu list and, depending on QLMobile.shMarket, either a
 * PasswordModifyConfig or a PasswordConfig, then adds one preference per item in list order;
 * onPreferenceTreeClick routes clicks by preference key. The password path runs from a type
 * chooser or promptChangePassword to showChangePasswordDialog, which binds the EditText fields
 * that validatePasswordInput later reads before it sends a request through app.tradeAdapter with
 * messageHandler attached. The on...Message methods close the progress dialog and any open dialog
 * before they show their own. While the screen is resumed, lock timeout and per-order confirmation
 * changes are copied into the "trade_setting" preferences file and onto app fields.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.TradeMenuItem;
import obnonia.qlmobile.config.PasswordConfig;
import obnonia.qlmobile.config.PasswordModifyConfig;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.ModeRecord;

/**
 * Registers itself on the QLMobile application as tradeSettingPref for its lifetime, and
 * implements the shared-preference listener so setting edits reach app-wide fields.
 */
public class TradeSettingPreference extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	QLMobile app;
	Context context;

	/**
	 * Used only when QLMobile.shMarket is set: supplies typeNames, lockTimeoutOptions and the
	 * label and hint texts. It stays null if the menu list was empty.
	 */
	PasswordModifyConfig modeConfig;
	/**
	 * Used when shMarket is not set: supplies lockTimeoutOptions and the pwdModes records that are
	 * copied into app.modeRecords.
	 */
	private PasswordConfig altModeConfig;

	boolean isLocked = false;

	private ListPreference lockTimeoutPreference;
	/**
	 * Value last read from the trade_setting file in buildPreferences; it is shown as the list
	 * summary and logged.
	 */
	private String lockTimeout;
	/**
	 * Created only when app.settingWtmmqr is 0 and added to the screen only outside shMarket;
	 * otherwise it stays null, which buildPreferences checks before restoring its state.
	 */
	private CheckBoxPreference passwordCommitPreference;

	/**
	 * Filled by bindPasswordViews from the most recently inflated dialog layout.
	 * validatePasswordInput reads all six, so it must run after showChangePasswordDialog.
	 */
	private EditText oldLoginPassword, newLoginPassword, confirmLoginPassword,
			oldTradePassword, confirmTradePassword;
	EditText newTradePassword;

	private TextView oldPasswordLabel, newPasswordLabel, confirmPasswordLabel;

	/**
	 * Kept so that closeAllDialogs can cancel them when a result or connection message arrives.
	 */
	private Dialog changePasswordDialog;
	private Dialog resultDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		addPreferencesFromResource(R.xml.trade_setting);
		app.tradeSettingPref = this;
		context = this;
		// loadMenuConfig must run first, because buildPreferences iterates menuItems and reads
		// modeConfig or altModeConfig.
		loadMenuConfig(); // 加载菜单
		buildPreferences(); // 显示菜单
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the app reference only if it still points to this instance, so a newer screen
		// that has already registered itself is left in place.
		if (app.tradeSettingPref == this)
			app.tradeSettingPref = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so setting changes are mirrored only while
		// this screen is in the foreground.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// queryType 1 asks this screen to open the password flow as soon as it resumes; resetting
		// it to 0 stops the next resume from opening it again. With shMarket set, the dialog opens
		// in mode 0, which bindPasswordViews fills with the fundPwd texts.
		if (app.tradeRegistry.queryType == 1) {
			if (QLMobile.shMarket) {
				showChangePasswordDialog(0);
			} else
				promptChangePassword();

			app.tradeRegistry.queryType = 0;
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();

		// Every branch falls through to the super call at the end. A key that matches no branch,
		// such as a numeric code key, does nothing here.
		if (key.equals("change_password_preference")) {
			if (QLMobile.shMarket) {
				// The chooser lists modeConfig.typeNames in order with nothing preselected (-1),
				// and hands the choice to a TradeSettingChoiceListener built with this activity.
				String[] items = new String[modeConfig.typeNames.size()];

				for (int i = 0; i < modeConfig.typeNames.size(); i++) {
					items[i] = modeConfig.typeNames.get(i);
				}

				new AlertDialog.Builder(this)
						.setTitle("\u9009\u62e9\u4fee\u6539\u5bc6\u7801\u7c7b\u578b")
						.setSingleChoiceItems(items, -1,
								new TradeSettingChoiceListener(this))
						.setNegativeButton("\u53d6\u6d88", null).show();
			} else
				promptChangePassword();
		} else if (key.equals("lock_password_preference")) {

		} else if (key.equals("relogin_preference")) {
			// Marks settings as changed, switches the main tab host to its login view and closes
			// this screen.
			app.settingChanged = true;
			app.mainTabHost.changeToLoginView();
			finish();
		} else if (key.equals("checkbox_trade_setting_password_commit")) {
			// Only flags the change here; the stored value itself is updated in
			// onSharedPreferenceChanged.
			app.settingChanged = true;
		}

		else if (key.equals("list_trade_setting_lock_password_timeout")) {

		} else if (key.equals("tszl_sqqx_preference")) {
			// Each of these menu entries opens its own activity with an empty extras bundle.
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, TradeTSActivity.class);	
			intent.putExtras(bundle);
			startActivity(intent);
		}

		else if (key.equals("tszl_xgkhxx_preference")) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, TradePersonalInfoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if (key.equals("login_cxhxxx_preference")) {	
			Logger.info("TAG", "-------------------\u975e\u666e\u901a\u767b\u9646---------------");
			// The login info dialog shows only when main/isshowuserinfo in the trade config is 1;
			// when the entry is absent, the default 0 suppresses it.
			if(app.tradeCfgFile.getInt("main", "isshowuserinfo", 0)==1){
				LoginInfoDialog.getInstance(app, this).showLoginMessage(this,
						app.tradeRegistry.account, 
						app.tradeRegistry.clientId,
						app.tradeRegistry.clientName, 
						app.tradeRegistry.bankCode, 
						app.tradeRegistry.phone, 
						app.tradeRegistry.email, true);
			}

		}
		else if (key.equals("login_ylxxxg_preference")) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, TradeYLXXXGActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * Raw list of TradeMenuItem objects, filled by loadMenuConfig and read only by
	 * buildPreferences.
	 */
	private ArrayList menuItems; // "交易设置"菜单

	/*
	 * 加载菜单
	 */
	private void loadMenuConfig() {
		// ArrayList.clone gives a shallow copy, so reordering this list leaves the rights
		// manager's list alone, but the TradeMenuItem objects are shared.
		menuItems = (ArrayList) app.rightsManager
				.loadMenuItems("s_\u8bbe\u7f6e").clone();

		// With no items the method returns before either password config is loaded, and
		// buildPreferences then adds no entries because its loop never runs.
		if (menuItems.size() <= 0) {
			Logger.warn("TradeSettingPreference",
					"initConfig--->m_list_tag_Trade_MenuItem.size()<=0");
			return;
		}
		if (QLMobile.shMarket) {
			modeConfig = app.rightsManager.getPasswordModifyConfig();
		} else {
			altModeConfig = app.rightsManager.getPasswordConfig();

			// app.modeRecords receives a shallow copy of the records, which promptChangePassword
			// later uses to pick the dialog mode.
			app.modeRecords = (ArrayList) altModeConfig.pwdModes.records
					.clone();
		}
	}

	/*
	 * 显示菜单
	 */
	private void buildPreferences() {
		TradeMenuItem menuItem;
		PreferenceScreen group = (PreferenceScreen) findPreference("trade_setting_preference");
		group.setOrderingAsAdded(true);// 动态添加child时，需要设置该属性，让不同类型的child之间的排序也按照在group中的添加顺序排序，而不是同类型在一组

		for (int i = 0; i < menuItems.size(); i++) {
			menuItem = (TradeMenuItem) menuItems.get(i);

			// Codes map to fixed keys: 4 is skipped; 120 and 3020 give change_password_preference;
			// 3 gives relogin_preference; 2 and 3021 give the lock timeout list; 121 to 124 give
			// their own keys. Any other code becomes its decimal string, so code 57 gives key
			// "57". Two items with the same code give two entries with the same key.
			if (menuItem.code == 4) {
				continue;
			} else if (menuItem.code == 120 || menuItem.code == 3020) {
				Preference preference = new Preference(context);
				preference.setKey("change_password_preference");
				preference.setTitle(menuItem.title);
				group.addPreference(preference);
				continue;
			} else if (menuItem.code == 3) {
				Preference preference = new Preference(context);
				preference.setKey("relogin_preference");
				preference.setTitle(menuItem.title);
				group.addPreference(preference);
				continue;
			} else if (menuItem.code == 2 || menuItem.code == 3021) {
				// Each item with code 2 or 3021 replaces this field, so onSharedPreferenceChanged
				// updates only the last one created.
				lockTimeoutPreference = new ListPreference(context);
				lockTimeoutPreference
						.setKey("list_trade_setting_lock_password_timeout");
				lockTimeoutPreference.setTitle("\u4ea4\u6613\u9501\u5b9a\u65f6\u95f4\u9009\u62e9");

				group.addPreference(lockTimeoutPreference);

				if(app.settingWtmmqr == 0){// 普通，没改此项，默认每笔要输入密码
					passwordCommitPreference = new CheckBoxPreference(context);
					passwordCommitPreference
							.setKey("checkbox_trade_setting_password_commit");
					passwordCommitPreference.setTitle("\u6bcf\u7b14\u59d4\u6258\u5bc6\u7801\u786e\u8ba4");

					// Under shMarket the checkbox is still created when settingWtmmqr is 0 and its
					// checked state is restored below, but it is never added to the screen.
					if (!QLMobile.shMarket)
						group.addPreference(passwordCommitPreference);
				}

				if (QLMobile.shMarket) {
					// Entries and entry values are copied into arrays in list order, so index i of
					// one pairs with index i of the other in the ListPreference.
					CharSequence[] entries = modeConfig.lockTimeoutOptions.entries
							.toArray(new CharSequence[modeConfig.lockTimeoutOptions.entries.size()]);
					lockTimeoutPreference.setEntries(entries);
					CharSequence[] entryValues = modeConfig.lockTimeoutOptions.entryValues
							.toArray(new CharSequence[modeConfig.lockTimeoutOptions.entryValues.size()]);
					lockTimeoutPreference.setEntryValues(entryValues);
					lockTimeoutPreference.setDefaultValue(modeConfig.lockTimeoutOptions.defaultValue);

					// The summary comes from the trade_setting file that onSharedPreferenceChanged
					// writes; when nothing is stored yet, it falls back to the config's
					// defaultEntry.
					lockTimeout = getSharedPreferences("trade_setting", 0)
							.getString(
									"list_trade_setting_lock_password_timeout",
									modeConfig.lockTimeoutOptions.defaultEntry);

					lockTimeoutPreference.setSummary(lockTimeout);
				}

				else {
					CharSequence[] entries = altModeConfig.lockTimeoutOptions.entries
							.toArray(new CharSequence[altModeConfig.lockTimeoutOptions.entries.size()]);
					lockTimeoutPreference.setEntries(entries);
					CharSequence[] entryValues = altModeConfig.lockTimeoutOptions.entryValues
							.toArray(new CharSequence[altModeConfig.lockTimeoutOptions.entryValues.size()]);
					lockTimeoutPreference.setEntryValues(entryValues);
					lockTimeoutPreference.setDefaultValue(altModeConfig.lockTimeoutOptions.defaultValue);
					lockTimeout = getSharedPreferences("trade_setting", 0)
							.getString(
									"list_trade_setting_lock_password_timeout",
									altModeConfig.lockTimeoutOptions.defaultEntry);
					lockTimeoutPreference.setSummary(lockTimeout);
				}

				if (passwordCommitPreference != null) {
					// The default true means the checkbox starts checked until the user changes
					// it.
					boolean password_commit = getSharedPreferences(
							"trade_setting", 0).getBoolean(
							"checkbox_trade_setting_password_commit", true);
					passwordCommitPreference.setChecked(password_commit);
				}

				Logger.info("TradeSettingPreference", "time_lock = "
						+ lockTimeout
						+ ", password_commit = " + passwordCommitPreference
						);

				continue;
			}
			else if (menuItem.code == 121) {
				Preference preference = new Preference(context);
				preference.setKey("tszl_sqqx_preference");
				preference.setTitle(menuItem.title); // 申请权限菜单
				group.addPreference(preference);
			} else if (menuItem.code == 122) {
				Preference preference = new Preference(context);
				preference.setKey("tszl_xgkhxx_preference");
				preference.setTitle(menuItem.title); // 修改客户信息菜单
				group.addPreference(preference);
			}
			
			else if (menuItem.code == 123) {
				Preference preference = new Preference(context);
				preference.setKey("login_cxhxxx_preference");
				preference.setTitle(menuItem.title); // 查询客户信息菜单
				group.addPreference(preference);
			}
			else if (menuItem.code == 124) {
				Preference preference = new Preference(context);
				preference.setKey("login_ylxxxg_preference");
				preference.setTitle(menuItem.title); // 预留信息修改
				group.addPreference(preference);
			}
			
			else {
				Preference preference = new Preference(context);
				preference.setKey(String.valueOf(menuItem.code));
				preference.setTitle(menuItem.title);
				group.addPreference(preference);
			}

		}
	}

	/**
	 * Picks the dialog mode from app.modeRecords. For a single record, mode 2 opens dialog mode 0;
	 * mode 1 with subMode 0 opens mode 2; mode 1 with subMode 1 opens mode 1; any other single
	 * record opens nothing. Several records show a chooser of their names, and an empty list does
	 * nothing.
	 */
	private void promptChangePassword() {
		if (app.modeRecords.size() == 1) {
			int mode = app.modeRecords.get(0).mode;
			int subMode = app.modeRecords.get(0).subMode;

			if (mode == 2) {
				showChangePasswordDialog(0);
			} else if (mode == 1) {
				if (subMode == 0) {
					showChangePasswordDialog(2);
				} else if (subMode == 1) {
					showChangePasswordDialog(1);
				}
			}
		} else if (app.modeRecords.size() > 0) {
			String[] items = new String[app.modeRecords.size()];

			for (int i = 0; i < app.modeRecords.size(); i++) {
				items[i] = app.modeRecords.get(i).name;
			}

			new AlertDialog.Builder(this).setTitle("\u9009\u62e9\u4fee\u6539\u5bc6\u7801\u7c7b\u578b")
					.setSingleChoiceItems(items, -1, new TradeSettingOptionListener(this))
					.setNegativeButton("\u53d6\u6d88", null).show();
		}
	}

	/**
	 * Inflates a fresh layout on every call and binds its fields into the activity's EditText
	 * fields, replacing those from any earlier dialog. The dismiss listener also receives the
	 * mode.
	 */
	void showChangePasswordDialog(int modifytyepMode) {
		View layout = View.inflate(this, R.layout.trade_setting_changepassword, null);

		bindPasswordViews(modifytyepMode, layout);
		changePasswordDialog = new AlertDialog.Builder(this)
				.setView(layout)
				.setTitle("\u5bc6\u7801\u4fee\u6539")
				.setPositiveButton("\u786e\u5b9a", new TradeSettingFlagListener(this))
				.setNegativeButton("\u53d6\u6d88", new TradeSettingNoopListener(this)).create();
		changePasswordDialog.setOnDismissListener(new TradeSettingDismissListener(this, modifytyepMode));
		changePasswordDialog.show();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The ListPreference saves into the screen's own shared preferences. This branch copies
		// the value into the trade_setting file that buildPreferences reads, and into
		// app.lockTimeoutMinutes. The value is parsed as an integer, so entry value "10" gives 10
		// and a summary of "10" plus the escaped suffix; a missing value defaults to "5".
		if (key.equals("list_trade_setting_lock_password_timeout")) {
			String sTime = sharedPreferences.getString(key, "5");

			app.lockTimeoutMinutes = Integer.valueOf(sTime);
			Logger.info("TradeSettingPreference", "onSharedPreferenceChanged : Timeout = " + app.lockTimeoutMinutes);
			SharedPreferences m_Prefs = getSharedPreferences("trade_setting", 0);
			SharedPreferences.Editor editor = m_Prefs.edit();
			editor.putString("list_trade_setting_lock_password_timeout", sTime);
			editor.commit();
			lockTimeoutPreference.setSummary(sTime + "\u5206\u949f");
		} else if (key.equals("checkbox_trade_setting_password_commit")) {
			// A missing value defaults to true, the same default buildPreferences uses when it
			// restores the checkbox.
			app.passwordAlways = sharedPreferences.getBoolean(
					"checkbox_trade_setting_password_commit", true);
			Logger.info("TradeSettingPreference", "onSharedPreferenceChanged : password_commit = "
							+ app.passwordAlways);
			SharedPreferences m_Prefs = getSharedPreferences("trade_setting", 0);
			SharedPreferences.Editor editor = m_Prefs.edit();
			editor.putBoolean("checkbox_trade_setting_password_commit", app.passwordAlways);
			editor.commit();
		}
	}

	/**
	 * Stores the six EditText fields and sets row visibility by market and mode. With shMarket,
	 * the login rows are always hidden, and the trade rows take the tradePwd texts for mode 2 and
	 * the fundPwd texts otherwise. Without shMarket, mode 1 leaves only the login rows, mode 2
	 * only the trade rows, and mode 0 both. A null layout leaves the fields from any earlier call
	 * in place.
	 */
	private void bindPasswordViews(int modifytyepMode, View layout) {
		if (layout != null) {
			oldLoginPassword = (EditText) layout.findViewById(R.id.old_password_login);
			newLoginPassword = (EditText) layout.findViewById(R.id.new_password_login);
			confirmLoginPassword = (EditText) layout.findViewById(R.id.confirm_password_login);
			oldTradePassword = (EditText) layout.findViewById(R.id.old_password_trade);
			newTradePassword = (EditText) layout.findViewById(R.id.new_password_trade);
			confirmTradePassword = (EditText) layout.findViewById(R.id.confirm_password_trade);

			if (QLMobile.shMarket) {
				oldLoginPassword.setVisibility(View.GONE);
				newLoginPassword.setVisibility(View.GONE);
				confirmLoginPassword.setVisibility(View.GONE);

				// These label fields are assigned only in the shMarket branch.
				oldPasswordLabel = (TextView) layout.findViewById(R.id.old_password_text);
				newPasswordLabel = (TextView) layout.findViewById(R.id.new_password_text);
				confirmPasswordLabel = (TextView) layout.findViewById(R.id.confirm_password_text);

				oldPasswordLabel.setVisibility(View.GONE);
				newPasswordLabel.setVisibility(View.GONE);
				confirmPasswordLabel.setVisibility(View.GONE);

				TextView oldTradePasswordLabel = (TextView) layout.findViewById(R.id.old_password_trade_text);
				TextView newTradePasswordLabel = (TextView) layout.findViewById(R.id.new_password_trade_text);
				TextView confirmTradePasswordLabel = (TextView) layout.findViewById(R.id.confirm_password_trade_text);

				if (modifytyepMode == 2) {
					oldTradePasswordLabel.setText(modeConfig.tradePwd.oldLabel);
					newTradePasswordLabel.setText(modeConfig.tradePwd.newLabel);
					confirmTradePasswordLabel.setText(modeConfig.tradePwd.confirmLabel);
					oldTradePassword.setHint(modeConfig.tradePwd.oldHint);
					newTradePassword.setHint(modeConfig.tradePwd.newHint);
					confirmTradePassword.setHint(modeConfig.tradePwd.confirmHint);
				} else {
					oldTradePasswordLabel.setText(modeConfig.fundPwd.oldLabel);
					newTradePasswordLabel.setText(modeConfig.fundPwd.newLabel);
					confirmTradePasswordLabel.setText(modeConfig.fundPwd.confirmLabel);
					oldTradePassword.setHint(modeConfig.fundPwd.oldHint);
					newTradePassword.setHint(modeConfig.fundPwd.newHint);
					confirmTradePassword.setHint(modeConfig.fundPwd.confirmHint);
				}
			}// end if (QLMobile.shMarket)
			else {
				TextView oldLoginPasswordLabel = (TextView) layout.findViewById(R.id.old_password_text);
				TextView newLoginPasswordLabel = (TextView) layout.findViewById(R.id.new_password_text);
				TextView confirmLoginPasswordLabel = (TextView) layout.findViewById(R.id.confirm_password_text);
				TextView oldTradePasswordLabel = (TextView) layout.findViewById(R.id.old_password_trade_text);
				TextView newTradePasswordLabel = (TextView) layout.findViewById(R.id.new_password_trade_text);
				TextView confirmTradePasswordLabel = (TextView) layout.findViewById(R.id.confirm_password_trade_text);

				if (1 == modifytyepMode) {
					oldTradePasswordLabel.setVisibility(View.GONE);
					newTradePasswordLabel.setVisibility(View.GONE);
					confirmTradePasswordLabel.setVisibility(View.GONE);
					oldTradePassword.setVisibility(View.GONE);
					newTradePassword.setVisibility(View.GONE);
					confirmTradePassword.setVisibility(View.GONE);
				} else if (2 == modifytyepMode) {
					oldLoginPasswordLabel.setVisibility(View.GONE);
					newLoginPasswordLabel.setVisibility(View.GONE);
					confirmLoginPasswordLabel.setVisibility(View.GONE);
					oldLoginPassword.setVisibility(View.GONE);
					newLoginPassword.setVisibility(View.GONE);
					confirmLoginPassword.setVisibility(View.GONE);
				}

			}// end else
		}
	}

	/**
	 * Reads all six fields whatever the mode, then checks only the rows that mode uses. On the
	 * first failure it shows a toast and returns false without sending anything. Otherwise it
	 * shows the progress dialog, points tradeAdapter at messageHandler, sends the request and
	 * returns true; the outcome arrives later as a message.
	 */
	boolean validatePasswordInput(int modifyMode) {
		String oldLoginPwd = oldLoginPassword.getText().toString();
		String newLoginPwd = newLoginPassword.getText().toString();
		String confirmLoginPwd = confirmLoginPassword.getText().toString();
		String oldTradePwd = oldTradePassword.getText().toString();
		String newTradePwd = newTradePassword.getText().toString();
		String confirmTradePwd = confirmTradePassword.getText().toString();

		if (QLMobile.shMarket) {
			// The empty-field check comes before the match check, so an empty confirmation shows
			// the first toast rather than the mismatch toast.
			if ((oldTradePwd.length() == 0) || (newTradePwd.length() == 0)
					|| (confirmTradePwd.length() == 0)) {
				ToastUtil.show(context, "\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
				return false;
			} else if (newTradePwd.compareTo(confirmTradePwd) != 0) {
				ToastUtil.show(context, "\u786e\u8ba4\u5bc6\u7801\u4e0e\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
				return false;
			}
		}
		// end
		else {
			if (1 == modifyMode) {
				if ((oldLoginPwd.length() == 0) || (newLoginPwd.length() == 0)
						|| (confirmLoginPwd.length() == 0)) {
					ToastUtil.show(context, "\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
					return false;
				} else if (newLoginPwd.compareTo(confirmLoginPwd) != 0) {
					ToastUtil.show(context, "\u786e\u8ba4\u5bc6\u7801\u4e0e\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
					return false;
				}
			} else if (2 == modifyMode) {
				if ((oldTradePwd.length() == 0) || (newTradePwd.length() == 0)
						|| (confirmTradePwd.length() == 0)) {
					ToastUtil.show(context, "\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
					return false;
				} else if (newTradePwd.compareTo(confirmTradePwd) != 0) {
					ToastUtil.show(context, "\u786e\u8ba4\u5bc6\u7801\u4e0e\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
					return false;
				}
			}// end else if
			else {
				// Any mode other than 1 and 2, such as 0, needs all six fields, and the login pair
				// is compared before the trade pair.
				if ((oldLoginPwd.length() == 0) || (newLoginPwd.length() == 0)
						|| (confirmLoginPwd.length() == 0)
						|| (oldTradePwd.length() == 0)
						|| (newTradePwd.length() == 0)
						|| (confirmTradePwd.length() == 0)) {
					ToastUtil.show(context, "\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
					return false;
				} else {
					if (newLoginPwd.compareTo(confirmLoginPwd) != 0) {
						ToastUtil.show(context, "\u786e\u8ba4\u5bc6\u7801\u4e0e\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
						return false;
					} else if (newTradePwd.compareTo(confirmTradePwd) != 0) {
						ToastUtil.show(context, "\u786e\u8ba4\u5bc6\u7801\u4e0e\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
						return false;
					}
				}
			}// end else
		}// end else
		showProgress();
		// The handler is set before the request is sent, so the reply is delivered to this
		// screen's messageHandler.
		app.tradeAdapter.setHandler(messageHandler);

			// When shMarket is set, only the trade-password fields are sent: type 2 (fund) for mode 1, else 1.
			if (QLMobile.shMarket) {
				app.tradeAdapter.requestChangePassword(modifyMode == 1 ? 2 : 1, 0, "", "", oldTradePwd, newTradePwd);
			} else
				// 非上海市场
			{
				// Outside shMarket, the first two arguments are (1,1) for mode 1, (1,0) for mode 2
				// and (2,0) otherwise; all four password strings are passed in every mode.
				if (1 == modifyMode) {
					app.tradeAdapter.requestChangePassword(1, 1, oldLoginPwd, newLoginPwd,
							oldTradePwd, newTradePwd);
				} else if (2 == modifyMode) {
					app.tradeAdapter.requestChangePassword(1, 0, oldLoginPwd, newLoginPwd,
							oldTradePwd, newTradePwd);
				} else {
					app.tradeAdapter.requestChangePassword(2, 0, oldLoginPwd, newLoginPwd,
							oldTradePwd, newTradePwd);
				}
			}
			return true;
	}

	private ProgressDialog progressDialog = null;

	/**
	 * Indeterminate and cancelable by the user; the new reference replaces any earlier one.
	 */
	private void showProgress() {
		progressDialog = ProgressDialog.show(this, "", "\u8bf7\u7a0d\u4faf\u2026\u2026", true, true);
	}

	/**
	 * The null check means repeated calls have no effect, and clearing the field keeps it that way
	 * until showProgress runs again.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Closes the progress dialog and any open dialog first. The success dialog ignores back
	 * presses and outside touches, so only its positive button closes it.
	 */
	protected void onPasswordChanged(Message msg) {
		dismissProgress();
		closeAllDialogs();

		resultDialog = new AlertDialog.Builder(this)
				.setTitle("\u63d0\u793a")
				.setMessage("\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff01")
				.setPositiveButton("\u786e\u5b9a", new TradeSettingPasswordListener(this))
				.create();
		resultDialog.setCancelable(false);
		resultDialog.setCanceledOnTouchOutside(false);
		resultDialog.show();
	}

	protected void onTimeoutMessage(Message msg) {
		Logger.info("TradeSettingPreference", "proc_MSG_TIMEOUT");
		dismissProgress();
		closeAllDialogs();

		// The timeout dialog is shown only when the main tab host's curMenuId is 6 or 7, and in
		// that case the screen finishes right after showing it. For any other menu id, only the
		// progress dialog and open dialogs are closed.
		if (app.mainTabHost.curMenuId == 6
				|| app.mainTabHost.curMenuId == 7) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.trade_timeout_title)
					.setMessage(R.string.trade_timeout_msg)
					.setPositiveButton("\u786e\u5b9a", new TradeSettingRefreshListener(this))
					.create().show();
			finish();
		}
	}

	protected void onLockMessage(Message msg) {
		Logger.info("TradeSettingPreference", "proc_MSG_LOCK");
		dismissProgress();
		closeAllDialogs();

		// No dialog is built while the main tab host is finishing.
		if (app.mainTabHost.isFinishing())
			return;

		new AlertDialog.Builder(this)
				.setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("\u786e\u5b9a", new TradeSettingSaveListener(this)).create()
				.show();
	}

	void sendHandlerMessage() {
		// Queues what=212 with zero args and a boxed 0 as obj on messageHandler, so it is handled
		// later on the handler's thread rather than inside this call.
		Message m = messageHandler.obtainMessage(212, 0, 0, 0);
		messageHandler.sendMessage(m);
	}

	protected void onDisconnectMessage(Message msg) {
		Logger.info("TradeSettingPreference", "proc_MSG_DISCONNECT");
		dismissProgress();
		closeAllDialogs();

		if (app.mainTabHost.isFinishing())
			return;

		// The disconnect dialog cannot be cancelled, and the screen finishes right after showing
		// it.
		new AlertDialog.Builder(this)
				.setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg)
				.setCancelable(false)
				.setPositiveButton("\u786e\u5b9a", new TradeSettingReloadListener(this)).create()
				.show();
		finish();
	}

	/**
	 * Either field may be null if no such dialog was ever created; dismissDialog skips those.
	 */
	protected void closeAllDialogs() {
		Logger.info("TradeSettingPreference", "closeAllDlg");
		dismissDialog(changePasswordDialog);
		dismissDialog(resultDialog);
	}

	/**
	 * Only a non-null dialog that is showing is cancelled and dismissed; null or already closed
	 * dialogs are ignored.
	 */
	protected void dismissDialog(Dialog dlg) {
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
			dlg.dismiss();
		}
	}

	/**
	 * Created with this activity at construction and handed to app.tradeAdapter in
	 * validatePasswordInput; sendHandlerMessage also posts to it.
	 */
	Handler messageHandler = new TradeSettingHandler(this);
}
