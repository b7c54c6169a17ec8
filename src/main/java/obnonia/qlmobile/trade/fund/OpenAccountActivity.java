/*
 * Shows the fund account opening screen inside a host activity and, when a registration form view
 * is present, fills that form from app.tradeRegistry and sends the opening request. Listener
 * objects are built with a reference to this activity. Replies reach handleMessage through
 * OpenAccountActivityHandler, keyed by msg.what 200 and msg.arg1. An arg1 60 reply fills
 * accountList, an arg1 58 reply rebuilds filteredAccounts (the list companyAdapter shows), and
 * arg1 61 opens a success dialog. onResume re-attaches the text layout and refills the form each
 * time the screen returns.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.items.NamedItem;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.OpenFundAccountInfo;
import obnonia.qlmobile.trade.model.TradeRequests;

/**
 * Fund account opening screen hosted inside another activity. It wires the commit and reset
 * buttons of a text layout. When registerLayoutView is set, it also wires a registration form
 * pre-filled from app.tradeRegistry.currentAccount.
 */
@SuppressWarnings({"rawtypes", "unused", "unchecked"})
public class OpenAccountActivity extends TradeBaseActivity {

	@SuppressWarnings("unused")
	public final static String TAG = OpenAccountActivity.class.getSimpleName();
	// Fills the container in both directions; showTextLayout adds textLayoutView with these
	// params, and onCreate sets topMargin to 0 once initViews has run.
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	private LinearLayout containerLayout;
	private View textLayoutView;
	// The register-form views and adapters below are set only while this is non-null; otherwise
	// initViews and fillAccountFields leave them all null.
	private View registerLayoutView;
	private Button commitButton, resetButton, registerButton;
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
	private Spinner genderSpinner;
	int selectedIndex = 0;
	// Neither is assigned in this class; submitAccount refuses to send while fundCompanyCode is
	// null or empty, and passes extraCode to the request unchanged.
	String fundCompanyCode, extraCode;

	ArrayAdapter certTypeAdapter;
	private ArrayAdapter companyAdapter;

	// certTypeSpinner lists these in this order, so a spinner position is an index into this
	// array.
	final String[] certTypes = { "身份证", "护照", "营业执照", "军官证", "其他", "解放军文职干部证",
			"警官证", "解放军士兵证", "户口簿", "港澳回乡通行证", "台湾通行证及其他有效旅行证", "外国护照",
			"武警文职干部证", "武警士兵证", "全国组织机构代码", "海外客户编号", "其他有效证件" };
	final String[] digitChars = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "A", "B", "C", "D", "E", "F", "G" };
	final String[] companyCertTypes = { "营业执照", "全国组织机构代码" };
	private final String[] typeCodes = { "2", "D" };

	// A single listener instance serves the commit, reset and register buttons, and it holds a
	// reference to this activity.
	View.OnClickListener clickListener = new OpenAccountClickListener(this);

	// Set from column 20 of the first row of an arg1 61 reply.
	private String fundAccountNo = "";
	// Collects every company row parsed from arg1 60 replies; filterCompanyList reads it to build
	// filteredAccounts.
	private ArrayList accountList = new ArrayList();
	// Backing list of companyAdapter, which keeps this very list object. Edits show after
	// notifyDataSetChanged, but assigning a new list to the field would leave the spinner on the
	// old one.
	ArrayList filteredAccounts = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.print("-----------onCreate------------------");
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shiji_openaccount);
		// Stores this instance on the shared application object.
		app.openAccountActivity = this;

		// Created before initViews, because every request method here first passes this handler to
		// app.setTradeHandler.
		handler = new OpenAccountActivityHandler(this, this);

		initViews();

		// The params are only used when showTextLayout adds the view, which happens from onResume,
		// so setting the margin here still takes effect.
		layoutParams.topMargin = 0;
	}

	// Only msg.what 200 is handled, and within it arg1 picks the reply parser; any other what or
	// arg1 value is ignored.
	final void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
			case 58:
				filterCompanyList(msg);
				break;
			case 60:
				parseAccountList(msg);
				break;
			case 61:
				showOpenSuccess(msg);
				break;
			}
			break;
		}
	}

	public void initViews() {
		containerLayout = (LinearLayout) findViewById(R.id.container);
		// Inflated without a parent; showTextLayout is what attaches it to the container.
		textLayoutView = LayoutInflater.from(context).inflate(
				R.layout.shiji_openaccount_text, null);

		commitButton = (Button) textLayoutView.findViewById(R.id.btn_commit);
		resetButton = (Button) textLayoutView.findViewById(R.id.btn_reset);
		commitButton.setOnClickListener(clickListener);
		resetButton.setOnClickListener(clickListener);
		// When this is skipped, only the commit and reset buttons get a listener.
		if (registerLayoutView != null) {
			registerButton = (Button) registerLayoutView
					.findViewById(R.id.btn_register);
			registerButton.setOnClickListener(clickListener);

			nameEdit = (EditText) registerLayoutView.findViewById(R.id.simple_text_0);
			nameEdit.setText(app.tradeRegistry.clientName);
			idNumberEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_1);
			idNumberEdit
					.setText(app.tradeRegistry.idNumber);

			/**
			 * 人员类型(0:个人 1:机构)
			 */
			String[] personTypeData = { "个人", "机构" };
			personTypeSpinner = (Spinner) registerLayoutView
					.findViewById(R.id.spinner_0);
			ArrayAdapter<String> personTypeAdapter = new ArrayAdapter<String>(
					context, android.R.layout.simple_spinner_item,
					personTypeData);
			personTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			personTypeSpinner.setAdapter(personTypeAdapter);
			personTypeSpinner
					.setOnItemSelectedListener(new OpenAccountSpinnerListener(
							this));
			// Selects index 1 of personTypeData, and the certificate type row is hidden right
			// after.
			personTypeSpinner.setSelection(1);
			registerLayoutView.findViewById(R.id.layout_certtype).setVisibility(
					View.GONE);
			certTypeSpinner = (Spinner) registerLayoutView
					.findViewById(R.id.spinner_1);
			certTypeAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, certTypes);
			certTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			certTypeSpinner.setAdapter(certTypeAdapter);
			certTypeSpinner
					.setOnItemSelectedListener(new OpenAccountCodeSelectListener(
							this));
			certTypeSpinner.setSelection(0);

			accountNoEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_3);
			companySpinner = (Spinner) registerLayoutView
					.findViewById(R.id.simple_text_4);
			// Raw adapter over filteredAccounts; each spinner row shows the toString() of its
			// NamedItem.
			companyAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, filteredAccounts);
			companyAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			companySpinner.setAdapter(companyAdapter);
			companySpinner.setPrompt("请选择基金公司：");
			companySpinner
					.setOnItemSelectedListener(new OpenAccountCompanyListener(
							this));
			fundAccountEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_6);

			/**
			 * 基金帐号类型(0:首次开设基金账号 1:使用已有基金账号)
			 */
			String[] accountFlagData = {
					"首次开设基金账号",
					"使用已有基金账号(需输入原账号)" };
			accountFlagSpinner = (Spinner) registerLayoutView
					.findViewById(R.id.spinner_flag);
			ArrayAdapter<String> flagDataAdapter = new ArrayAdapter<String>(
					context, android.R.layout.simple_spinner_item,
					accountFlagData);
			flagDataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountFlagSpinner.setAdapter(flagDataAdapter);
			accountFlagSpinner
					.setOnItemSelectedListener(new OpenAccountEnableListener(
							this));

			// This runs before genderSpinner is created below, so the first call skips the gender
			// selection; the call from onResume applies it.
			fillAccountFields();

			/**
			 * 股东性别(0:男 1:女)
			 */
			String[] genderData = { "男", "女" };
			genderSpinner = (Spinner) registerLayoutView
					.findViewById(R.id.simple_text_15);
			ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(
					context, android.R.layout.simple_spinner_item, genderData);
			genderAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			genderSpinner.setAdapter(genderAdapter);

		}

	}

	// Overwrites every form field with the values in app.tradeRegistry.currentAccount, discarding
	// anything typed. Views are looked up again on each call. Does nothing while
	// registerLayoutView is null.
	public void fillAccountFields() {
		if (registerLayoutView != null) {
			fundAccountEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_6);
			fundAccountEdit.setText(app.tradeRegistry.currentAccount.fundAccount);
			accountNoEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_3);
			accountNoEdit.setText(app.tradeRegistry.currentAccount.accountNo);
			addressEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_7);
			addressEdit.setText(app.tradeRegistry.currentAccount.ofAddress);
			contactEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_8);
			contactEdit.setText(app.tradeRegistry.currentAccount.ofPhone);
			postalCodeEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_9);
			postalCodeEdit.setText(app.tradeRegistry.currentAccount.ofPostCode);
			emailEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_10);
			emailEdit.setText(app.tradeRegistry.currentAccount.ofEmail);
			mobileEdit = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_11);
			mobileEdit.setText(app.tradeRegistry.currentAccount.mobile);

			detailEdit12 = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_12);
			detailEdit13 = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_13);
			detailEdit14 = (EditText) registerLayoutView
					.findViewById(R.id.simple_text_14);

            // Only 0 and 1 are valid spinner positions; any other gender value leaves the current
            // selection unchanged.
            if (genderSpinner != null) {
                if (app.tradeRegistry.currentAccount.gender == 0 || app.tradeRegistry.currentAccount.gender == 1) {
                    genderSpinner.setSelection(app.tradeRegistry.currentAccount.gender);
                }
            }
		}
	}

	public void showTextLayout() {
		// Detaching first lets this run on every onResume, since addView throws if textLayoutView
		// already has a parent.
		containerLayout.removeAllViews();
		containerLayout.addView(textLayoutView, layoutParams);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("OpenAccountActivity", "onResume");
		showTextLayout();
		// Overwrites any edits made before the screen paused, including on return from
		// OpenAccountActivity_New.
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

	final void openNewAccount() {
		Intent intent = new Intent(this, OpenAccountActivity_New.class);
		// startActivity returns at once, so the refill below runs before the new screen appears,
		// not after it closes.
		startActivity(intent);
		fillAccountFields();
	}

	final void requestFundData() {
		app.fundTradeActivity.switchPage(0);
	}

	final void commitOpen() {
		submitAccount();
	}

	private void showOpenSuccess(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		// Only the first row is read.
		result.moveToFirst();
		fundAccountNo = result.getString(20);
		Logger.print("基金账号jjzh=====" + fundAccountNo);

		// Built on getParent(), the hosting activity, so the dialog attaches to the host's window.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle("基金开户").setMessage("开户成功！").setPositiveButton("确定",
				new OpenAccountDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void parseAccountList(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		// Each row adds one NamedItem. Column 30 becomes the key that filterCompanyList compares
		// with ofAccountId, and column 31 the label. Three rows add three items.
		int num = result.getRowCount();
		Logger.debug("OF", "doCommand60.num=======" + num);

		for (int i = 0; i < num; i++) {
			result.moveTo(i);
			NamedItem info = new NamedItem();
			info.key = result.getString(30);
			info.label = result.getString(31);
			accountList.add(info);
		}
		// Null when the register form was not built.
		if (companyAdapter != null) {
			companyAdapter.notifyDataSetChanged();
		}
	}

	// Keeps each accountList entry whose key matches no ofAccountId (company code) in
	// app.tradeRegistry.ofAccountList, ignoring case. Example: keys "A01" and "B02" with a
	// registered "a01" keep only "B02". An empty ofAccountList keeps every entry. The reply is used
	// only for its record count in the log.
	private void filterCompanyList(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		int num = result.getRowCount();
		Logger.debug("OF", "doCommand58.num=======" + num);

		// Cleared first, so a repeated reply rebuilds the list instead of appending to it.
		filteredAccounts.clear();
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
		if (companyAdapter != null) {
			companyAdapter.notifyDataSetChanged();
		}
	}

	private void submitAccount() {
		// Checks run in this order and stop at the first failure, showing one toast. For example,
		// an empty address with an empty postal code shows only the address prompt. Every edit
		// read here exists only once the register form was built.
		if (addressEdit.getText().length() == 0) {
			ToastUtil.show(context, "请输入详细地址！");
		} else if (postalCodeEdit.getText().length() == 0) {
			ToastUtil.show(context, "请输入邮政编码！");
		} else if (fundCompanyCode == null || fundCompanyCode.length() == 0) {
			ToastUtil.show(context, "请选择基金公司！");
		} else {
			// Each request in this class is preceded by this handler registration; keep that order
			// for new requests.
			app.setTradeHandler(handler);
			// Gender is sent as the spinner position, "0" or "1". The fund account text is sent as
			// typed, whatever accountFlagSpinner shows.
			TradeRequests
					.openFundAccount(app.tradeAdapter, app.tradeRegistry,
							fundAccountEdit.getText().toString(),
							fundCompanyCode, idNumberEdit.getText().toString(),
							extraCode,
							accountNoEdit.getText().toString(),
							String.valueOf(genderSpinner.getSelectedItemPosition()),
							addressEdit.getText().toString(),
							postalCodeEdit.getText().toString(),
							contactEdit.getText().toString(),
							emailEdit.getText().toString(),
							detailEdit12.getText().toString(), detailEdit13
									.getText().toString(), mobileEdit
									.getText().toString(), detailEdit14
									.getText().toString());
		}
	}

	final void queryFundCompany() {
		// Same handler registration as in submitAccount, done before the query goes out.
		app.setTradeHandler(handler);
		TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
	}
}
