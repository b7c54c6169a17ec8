/*
 * Runs a standalone full-screen version of the fund account form: it fetches company data, fills
 * the form from app.tradeRegistry.currentAccount and sends the opening request. Replies reach
 * handleMessage through OpenAccountNewHandler, and each reply hides the progress indicator. An
 * arg1 60 reply is parsed into accountList, then queryCompanyList sends the next request. An arg1
 * 58 reply fills filteredAccounts for companyAdapter, and arg1 61 opens a success dialog.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.items.NamedItem;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.OpenFundAccountInfo;
import obnonia.qlmobile.trade.model.TradeRequests;

/**
 * Full-screen fund account opening screen. On create it queries the company list. Once that reply
 * is parsed, a second query follows, and its reply drops companies whose code already appears in
 * app.tradeRegistry.ofAccountList.
 */
@SuppressWarnings({"rawtypes", "unused", "unchecked"})
public class OpenAccountActivity_New extends TradeBaseActivity {

	public final static String TAG = OpenAccountActivity_New.class
			.getSimpleName();

	private Button registerButton;
	private EditText nameEdit;
	private EditText idNumberEdit;

	private Spinner personTypeSpinner;
	Spinner certTypeSpinner;
	EditText accountNoEdit;
	private Spinner companySpinner, accountFlagSpinner;
	EditText fundAccountEdit;
	private EditText addressEdit, contactEdit, postalCodeEdit,
			emailEdit, mobileEdit;
	private EditText detailEdit12, detailEdit13, detailEdit14;
	View fundAccountLayout;
	private Spinner genderSpinner;
	int selectedIndex = 0;
	// Neither is assigned in this class; submitAccount refuses to send while fundCompanyCode is
	// null or empty, and passes extraCode to the request unchanged.
	String fundCompanyCode, extraCode;

	// Adapter over certTypes for certTypeSpinner.
	ArrayAdapter certNumberAdapter;
	private ArrayAdapter companyAdapter;

	final String[] certTypes = { "身份证", "护照", "营业执照", "军官证", "其他", "解放军文职干部证",
			"警官证", "解放军士兵证", "户口簿", "港澳回乡通行证", "台湾通行证及其他有效旅行证", "外国护照",
			"武警文职干部证", "武警士兵证", "全国组织机构代码", "海外客户编号", "其他有效证件" };
	final String[] digitChars = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "A", "B", "C", "D", "E", "F", "G" };
	final String[] companyCertTypes = { "营业执照", "全国组织机构代码" };
	private final String[] typeCodes = { "2", "D" };

	// Here the listener serves only the register button, and it holds a reference to this
	// activity.
	View.OnClickListener clickListener = new OpenAccountNewClickListener(this);

	private String fundAccountNo = "";
	private ArrayList accountList = new ArrayList();
	// Backing list of companyAdapter, which keeps this list object; changes show after
	// notifyDataSetChanged.
	ArrayList filteredAccounts = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.print("-----------onCreate------------------");
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shiji_openaccount_fullscreen);
		// Set here before queryAccount and initViews read app; context is used by the toasts in
		// submitAccount.
		app = (QLMobile) getApplication();
		context = this;

		handler = new OpenAccountNewHandler(this, this);

		// The first query goes out here. Its arg1 60 reply leads to parseAccountList and then to
		// queryCompanyList.
		queryAccount();

		initViews();
	}

	final void handleMessage(Message msg) {
		// Runs for every message, so the progress indicator opened by submitAccount closes on
		// whatever reply arrives next.
		hideProgress();
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
			case 58:
				filterCompanyList(msg);
				break;
			case 60:
				parseAccountList(msg);
				// The second request is sent only after accountList holds the parsed rows, because
				// filterCompanyList filters that list.
				queryCompanyList();
				break;
			case 61:
				onOpenResult(msg);
				break;
			}
			break;
		}
	}

	public void initViews() {
		((TextView) findViewById(R.id.title)).setText("基金开户");

		Button closeButton = (Button) findViewById(R.id.btn_back);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new OpenAccountNewCloseListener(this));

		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(clickListener);

		nameEdit = (EditText) findViewById(R.id.simple_text_0);
		nameEdit.setText(app.tradeRegistry.clientName);
		idNumberEdit = (EditText) findViewById(R.id.simple_text_1);
		idNumberEdit.setText(app.tradeRegistry.idNumber);

		/**
		 * 人员类型(0:个人 1:机构)
		 */
		String[] personTypeData = { "个人", "机构" };
		personTypeSpinner = (Spinner) findViewById(R.id.spinner_0);
		ArrayAdapter<String> personTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, personTypeData);
		personTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		personTypeSpinner.setAdapter(personTypeAdapter);
		personTypeSpinner
				.setOnItemSelectedListener(new OpenAccountNewSpinnerListener(
						this));
		// Selects index 1 of personTypeData, and the certificate type row is hidden right after.
		personTypeSpinner.setSelection(1);
		findViewById(R.id.layout_certtype).setVisibility(View.GONE);
		certTypeSpinner = (Spinner) findViewById(R.id.spinner_1);
		certNumberAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, certTypes);
		certNumberAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		certTypeSpinner.setAdapter(certNumberAdapter);
		certTypeSpinner
				.setOnItemSelectedListener(new OpenAccountNewCodeSelectListener(
						this));
		certTypeSpinner.setSelection(0);
		accountNoEdit = (EditText) findViewById(R.id.simple_text_3);
		companySpinner = (Spinner) findViewById(R.id.simple_text_4);
		// Raw adapter over filteredAccounts; each spinner row shows the toString() of its
		// NamedItem.
		companyAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, filteredAccounts);
		companyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companySpinner.setAdapter(companyAdapter);
		companySpinner.setPrompt("请选择基金公司：");
		companySpinner
				.setOnItemSelectedListener(new OpenAccountNewCompanyListener(
						this));
		fundAccountEdit = (EditText) findViewById(R.id.simple_text_6);

		fundAccountLayout = findViewById(R.id.layout_text_6);

		/**
		 * 基金帐号类型(0:首次开设基金账号 1:使用已有基金账号)
		 */
		String[] accountFlagData = { "首次开设基金账号", "使用已有基金账号(需输入原账号)" };
		accountFlagSpinner = (Spinner) findViewById(R.id.spinner_flag);
		ArrayAdapter<String> flagDataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, accountFlagData);
		flagDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountFlagSpinner.setAdapter(flagDataAdapter);
		accountFlagSpinner
				.setOnItemSelectedListener(new OpenAccountNewEnableListener(
						this));

		// Starts on index 0, the first-opening option, for which submitAccount sends an empty fund
		// account instead of fundAccountEdit's text.
		accountFlagSpinner.setSelection(0);

		// This runs before genderSpinner is created below, so the first call skips the gender
		// selection; the call from onResume applies it.
		fillAccountFields();

		/**
		 * 股东性别(0:男 1:女)
		 */
		String[] genderData = { "男", "女" };
		genderSpinner = (Spinner) findViewById(R.id.simple_text_15);
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, genderData);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(genderAdapter);
	}

	// Overwrites every form field with the values in app.tradeRegistry.currentAccount, discarding
	// anything typed. Views are looked up again on each call.
	public void fillAccountFields() {
			fundAccountEdit = (EditText) findViewById(R.id.simple_text_6);
			fundAccountEdit.setText(app.tradeRegistry.currentAccount.fundAccount);
			accountNoEdit = (EditText) findViewById(R.id.simple_text_3);
			accountNoEdit.setText(app.tradeRegistry.currentAccount.accountNo);
			addressEdit = (EditText) findViewById(R.id.simple_text_7);
			addressEdit.setText(app.tradeRegistry.currentAccount.ofAddress);
			contactEdit = (EditText) findViewById(R.id.simple_text_8);
			contactEdit.setText(app.tradeRegistry.currentAccount.ofPhone);
			postalCodeEdit = (EditText) findViewById(R.id.simple_text_9);
			postalCodeEdit.setText(app.tradeRegistry.currentAccount.ofPostCode);
			emailEdit = (EditText) findViewById(R.id.simple_text_10);
			emailEdit.setText(app.tradeRegistry.currentAccount.ofEmail);
			mobileEdit = (EditText) findViewById(R.id.simple_text_11);
			mobileEdit.setText(app.tradeRegistry.currentAccount.mobile);

			detailEdit12 = (EditText) findViewById(R.id.simple_text_12);
			detailEdit13 = (EditText) findViewById(R.id.simple_text_13);
			detailEdit14 = (EditText) findViewById(R.id.simple_text_14);

			if (genderSpinner != null) {
				// Only 0 and 1 are valid spinner positions; any other gender value leaves the
				// current selection unchanged.
				if (app.tradeRegistry.currentAccount.gender == 0 || app.tradeRegistry.currentAccount.gender == 1) {
					genderSpinner.setSelection(app.tradeRegistry.currentAccount.gender);
				}
			}
	}

	public void refreshLayout() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
		refreshLayout();
		// Overwrites any edits made before the screen paused with the currentAccount values.
		fillAccountFields();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	final void reloadFields() {
		fillAccountFields();
	}

	final void requestFundData() {
		app.fundTradeActivity.switchPage(0);
	}

	final void commitOpen() {
		submitAccount();
	}

	private void onOpenResult(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		// Only the first row is read, and column 20 becomes fundAccountNo.
		result.moveToFirst();
		fundAccountNo = result.getString(20);
		Logger.print("基金账号jjzh=====" + fundAccountNo);

		// Built on this activity itself, unlike OpenAccountActivity, which builds its dialog on
		// its host.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("基金开户").setMessage("开户成功！").setPositiveButton("确定",
				new OpenAccountNewDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void parseAccountList(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		int num = result.getRowCount();
		Logger.debug("OF", "doCommand60.num=======" + num);

		// Each row adds one NamedItem, with column 30 as the key compared in filterCompanyList and
		// column 31 as the label.
		for (int i = 0; i < num; i++) {
			result.moveTo(i);
			NamedItem info = new NamedItem();
			info.key = result.getString(30);
			info.label = result.getString(31);
			accountList.add(info);
		}
		companyAdapter.notifyDataSetChanged();
	}

	// Keeps each accountList entry whose key matches no ofAccountId (company code) in
	// app.tradeRegistry.ofAccountList, ignoring case. Example: keys "A01" and "B02" with a
	// registered "a01" keep only "B02". An empty ofAccountList keeps every entry.
	private void filterCompanyList(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		int num = result.getRowCount();
		Logger.debug("OF", "doCommand58.num=======" + num);

		Iterator<NamedItem> accountItr = accountList.iterator();
		while (accountItr.hasNext()) {
			NamedItem item1 = accountItr.next();
			boolean valid = true;
			Iterator checkItr = app.tradeRegistry.ofAccountList.iterator();
			while (checkItr.hasNext()) {
				OpenFundAccountInfo item2 = (OpenFundAccountInfo) checkItr.next();
				// Stops at the first matching registered code; one match is enough to drop the
				// company.
				if (item2.ofAccountId.compareToIgnoreCase(item1.key) == 0) {
					valid = false;
					break;
				}
			}
			if (valid) {
				filteredAccounts.add(item1);
			}
		}
		companyAdapter.notifyDataSetChanged();
	}

	private void submitAccount() {
		// Checks run in this order and stop at the first failure, showing one toast. For example,
		// an empty address with an empty postal code shows only the address prompt.
		if (addressEdit.getText().length() == 0) {
			ToastUtil.show(context, "请输入详细地址！");
		} else if (postalCodeEdit.getText().length() == 0) {
			ToastUtil.show(context, "请输入邮政编码！");
		} else if (fundCompanyCode == null || fundCompanyCode.length() == 0) {
			ToastUtil.show(context, "请选择基金公司！");
		} else {
			// Shown only after validation passes; handleMessage hides it when the next reply
			// arrives.
			showProgress();
			app.setTradeHandler(handler);
			// With accountFlagSpinner at index 0 an empty fund account is sent; any other index
			// sends the typed text. Gender is sent as "0" or "1".
			TradeRequests
					.openFundAccount(app.tradeAdapter,
							app.tradeRegistry,
							accountFlagSpinner.getSelectedItemPosition() == 0 ? ""
									: fundAccountEdit.getText().toString(),
							fundCompanyCode, idNumberEdit.getText().toString(),
							extraCode, accountNoEdit.getText().toString(), String.valueOf(genderSpinner
									.getSelectedItemPosition()), addressEdit
									.getText().toString(), postalCodeEdit
									.getText().toString(), contactEdit.getText()
									.toString(), emailEdit.getText().toString(),
							detailEdit12.getText().toString(), detailEdit13
									.getText().toString(), mobileEdit.getText()
									.toString(), detailEdit14.getText()
									.toString());
		}
	}
	
	public void queryAccount() {
		app.setTradeHandler(handler);
		// On the call from onCreate, fundAccountNo still holds its initial value; only
		// onOpenResult changes it.
		TradeRequests.queryFundCompanies(app.tradeAdapter, app.tradeRegistry, fundAccountNo, "");
	}

	final void queryCompanyList() {
		// Called from handleMessage after an arg1 60 reply has been parsed; the handler is
		// registered again before sending.
		app.setTradeHandler(handler);
		TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
	}
}
