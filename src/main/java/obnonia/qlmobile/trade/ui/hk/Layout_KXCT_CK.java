/*
 * Builds the cash deposit form from the deposit section of the trade config: the currency and
 * deposit type spinners show its lists, and the date starts at today. Listeners created in the
 * field initialisers feed the selections and the picked date back into this view's state
 * (selectedCurrency, selectedAccount, depositType, year, month, day, dateText). checkInput guards
 * sendDeposit, which points the trade adapter at this view's handler before sending the request.
 * The methods at the end show the outcome: a sent notice, an error text, or the lock, timeout and
 * disconnect dialogs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.CurrencyItem;
import obnonia.qlmobile.config.DepositConfig;
import obnonia.qlmobile.config.DepositTypeItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * Cash deposit notice (function 3011): currency, amount, date, bank account and deposit type,
 * taken from the trade config's deposit section, confirmed and then sent to the broker.
 */
public class Layout_KXCT_CK extends LinearLayout {
	public static final String TAG = Layout_KXCT_CK.class.getSimpleName();

	/** The bank account chosen for the deposit. */
	static class BankAccount {
		int currencyId;
		int bankCode;
		String displayAccount = "";
		String accountNo = "";

		/**
		 * Returns to the empty state; an empty accountNo fails the account check in checkInput.
		 */
		void clear() {
			currencyId = 0;
			bankCode = 0;
			displayAccount = "";
			accountNo = "";
		}
	}

	QLMobile app;
	Context context;
	TradeTabHost_Trade hostActivity;
	/**
	 * Read once in the constructor; the spinner adapters use its lists directly.
	 */
	DepositConfig accountData;

	Spinner currencySpinner, bankSpinner, typeSpinner;
	TextView bankAccountText;
	EditText amountEdit;
	Button dateButton, submitButton;

	ArrayList<String> bankNames = new ArrayList<String>();
	ArrayAdapter bankAdapter;
	int currencyIndex, bankIndex, typeIndex;
	CurrencyItem selectedCurrency = new CurrencyItem();
	BankAccount selectedAccount = new BankAccount();
	DepositTypeItem depositType;
	int year, month, day;	// month counts from 0, as DatePicker gives it
	/**
	 * The date as sent with the request, year/MM/DD with slashes, while the button shows it with
	 * dashes; for example Calendar month 2 becomes 03 in both.
	 */
	String dateText = "";

	AdapterView.OnItemSelectedListener bankSelectedListener = new CKAccountSelectedListener(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new CKDateSetListener(this);
	View.OnClickListener depositClickListener = new DepositClickListener(this);
	/**
	 * Set on the trade adapter in sendDeposit, so the reply to the deposit request reaches this
	 * view.
	 */
	Handler handler = new CKHandler(this);

	public Layout_KXCT_CK(Context context, TradeTabHost_Trade tradeTabHost) {
		super(context);
		this.context = context;
		this.app = (QLMobile) context.getApplicationContext();
		this.hostActivity = tradeTabHost;
		setOrientation(VERTICAL);
		// Inflated into this view itself, so the findViewById calls below find the form's widgets.
		LayoutInflater.from(context).inflate(R.layout.layout_kxct_ck, this, true);

		// Must be read before the adapters below are built, since both take its lists.
		accountData = app.rightsManager.getDepositConfig();

		currencySpinner = (Spinner) findViewById(R.id.spinner_money);
		bankSpinner = (Spinner) findViewById(R.id.spinner_bank);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		bankAccountText = (TextView) findViewById(R.id.txt_bank_account);
		amountEdit = (EditText) findViewById(R.id.edit_amount);
		dateButton = (Button) findViewById(R.id.button_date);
		submitButton = (Button) findViewById(R.id.button_commit);

		// A plain ArrayAdapter shows each currency through its toString.
		ArrayAdapter currencyAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, accountData.currencies);
		currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currencySpinner.setAdapter(currencyAdapter);
		currencySpinner.setOnItemSelectedListener(new CKMoneySelectedListener(this));

		ArrayAdapter typeAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, accountData.depositTypes);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new CKBankTypeSelectedListener(this));

		// The deposit date starts at today.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar months count from 0, as DatePicker expects; one is added only for the text.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dateText = year + "/" + TextUtil.twoDigits(month + 1) + "/" + TextUtil.twoDigits(day);
		setDate(R.id.button_date, year, month, day);
		dateButton.setOnClickListener(new DatePickerClickListener(this));

		submitButton.setOnClickListener(new CKSubmitClickListener(this));
	}

	/** Shows the date on the button with that id; month counts from 0. */
	void setDate(int id, int year, int month, int day) {
		((Button) findViewById(id)).setText(year + "-" + TextUtil.twoDigits(month + 1) + "-" + TextUtil.twoDigits(day));
	}

	/** The submit button: check the form and ask for confirmation. */
	void submit() {
		// Passes the submit button to depositClickListener as if it had been tapped there.
		depositClickListener.onClick(submitButton);
	}

	/**
	 * Checks run in the order amount, account, deposit type, and only the first failure is shown.
	 * Text that does not parse counts as 0, so "abc", an empty field, 0 and -5 all fail the amount
	 * check.
	 */
	boolean checkInput() {
		String amount = amountEdit.getText().toString();
		double value = 0;
		try {
			value = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			Logger.info(TAG, "amount = " + amount);
		}
		if (value <= 0) {
			ToastUtil.show(context, "请输入存入金额！");
			amountEdit.requestFocus();
			return false;
		}
		if (selectedAccount.accountNo.length() == 0) {
			ToastUtil.show(context, "请选择银行账户！");
			return false;
		}
		if (depositType == null) {
			ToastUtil.show(context, "请选择存入方式！");
			return false;
		}
		return true;
	}

	/**
	 * Expects checkInput to have passed, since depositType is used without a null check; the
	 * amount goes as the raw field text and the date as dateText.
	 */
	void sendDeposit() {
		Logger.info(TAG, "sendDeposit money = " + selectedCurrency.id + ", account = " + selectedAccount.accountNo);
		// The handler is set before the request so that the reply comes back to this view.
		app.tradeAdapter.setHandler(handler);
		app.tradeAdapter.requestDeposit(selectedCurrency.id, selectedAccount.bankCode, selectedAccount.accountNo,
				amountEdit.getText().toString(), dateText, depositType.type);
	}

	/**
	 * The OK button of the notice runs ClearInputListener.
	 */
	void onRequestDone(Message msg) {
		Logger.info(TAG, "onRequestDone arg1 = " + msg.arg1);
		new AlertDialog.Builder(context).setTitle("提示").setMessage("您的请求已送出")
				.setPositiveButton("确定", new ClearInputListener(this)).create().show();
	}

	/**
	 * msg.obj is read as the error text; an empty text shows no dialog.
	 */
	void onRequestFailed(Message msg) {
		String text = (String) msg.obj;
		if (text.length() > 0) {
			DialogHelper.showMessage(context, "提示", text);
		}
	}

	/**
	 * Shows the lock title and message; the dialog cannot be cancelled, so only its OK button,
	 * with CKRefreshListener, closes it.
	 */
	void onTimeout(Message msg) {
		Logger.info(TAG, "proc_MSG_LOCK");
		new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg)
				.setCancelable(false).setPositiveButton("确定", new CKRefreshListener(this)).create().show();
	}

	/**
	 * Shows the timeout title and message, closable only through OK and CKRefreshConfirmListener.
	 */
	void onDisconnected(Message msg) {
		Logger.info(TAG, "proc_MSG_TIMEOUT");
		new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
				.setCancelable(false).setPositiveButton("确定", new CKRefreshConfirmListener(this)).create().show();
	}

	/**
	 * Shows the disconnect title and message, closable only through OK and
	 * CKRefreshDismissListener.
	 */
	void onNetworkError(Message msg) {
		Logger.info(TAG, "proc_MSG_DISCONNECT");
		new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg)
				.setCancelable(false).setPositiveButton("确定", new CKRefreshDismissListener(this)).create().show();
	}
}
