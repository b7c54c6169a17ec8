/*
 * Builds the cash withdrawal form from the client's bank data: each value of
 * app.tradeRegistry.bankCodeMap is a list of BankInfo, and the currency spinner shows the
 * currencyName of each list's first entry. The listeners created in the field initialisers and in
 * the constructor write the chosen currency, account and date back into moneySelection,
 * accountSelection, year, month, day and dateText. loadAccounts takes the account spinner's
 * current position once displayNames has been rebuilt. checkInput guards sendWithdraw, which sets
 * this view's handler on the trade adapter before the request; the methods at the end show the
 * outcome dialogs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.BankInfo;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * Cash withdrawal notice (function 3012): the currencies and bank accounts are those of the
 * client's banks, grouped by currency in the trade data (bankCodeMap); the request is confirmed
 * and then sent to the broker.
 */
public class Layout_KXCT_QK extends LinearLayout {
	public static final String TAG = Layout_KXCT_QK.class.getSimpleName();

	/** The chosen currency. */
	static class MoneySelection {
		int moneyId;
		String moneyName = "";
	}

	/** The chosen bank account. */
	static class AccountSelection {
		int moneyId;
		String accountNo = "";
		/**
		 * A second account number; checkInput accepts the account if either this or accountNo is
		 * set, and both are sent with the request.
		 */
		String secondaryNo = "";
		String accountName = "";

		void clear() {
			moneyId = 0;
			accountNo = "";
			secondaryNo = "";
			accountName = "";
		}
	}

	QLMobile app;
	Context context;
	TradeTabHost_Trade hostActivity;

	Spinner currencySpinner, accountSpinner;
	TextView accountNameView;
	EditText amountEdit;
	Button dateButton, submitButton;

	/**
	 * Items of the account spinner; loadAccounts treats an empty list as no account at all.
	 */
	ArrayList<String> displayNames = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	int selectedMoneyIndex, selectedAccountIndex;
	MoneySelection moneySelection = new MoneySelection();
	AccountSelection accountSelection = new AccountSelection();
	int year, month, day;	// month counts from 0, as DatePicker gives it
	/**
	 * The date as sent with the request, year/MM/DD with slashes, while the button shows it with
	 * dashes; Calendar month 0 becomes 01.
	 */
	String dateText = "";

	AdapterView.OnItemSelectedListener accountSelectListener = new KxctQkAccountSelectListener(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new KxctQkDateSetListener(this);
	/**
	 * Set on the trade adapter in sendWithdraw, so the reply to the withdrawal reaches this view.
	 */
	Handler handler = new QKHandler(this);

	public Layout_KXCT_QK(Context context, TradeTabHost_Trade tradeTabHost) {
		super(context);
		this.context = context;
		this.app = (QLMobile) context.getApplicationContext();
		this.hostActivity = tradeTabHost;
		setOrientation(VERTICAL);
		// Inflated into this view itself, so the findViewById calls below find the form's widgets.
		LayoutInflater.from(context).inflate(R.layout.layout_kxct_qk, this, true);

		currencySpinner = (Spinner) findViewById(R.id.spinner_money);
		accountSpinner = (Spinner) findViewById(R.id.spinner_account);
		accountNameView = (TextView) findViewById(R.id.txt_account_name);
		amountEdit = (EditText) findViewById(R.id.edit_amount);
		dateButton = (Button) findViewById(R.id.btn_date_end);
		submitButton = (Button) findViewById(R.id.button_commit);

		// One currency entry per group of banks, in the order the groups were read.
		ArrayList<String> moneyNames = new ArrayList<String>();
		// The order follows the map's values(); every list must hold at least one BankInfo, or
		// get(0) throws. An empty map leaves the currency spinner empty.
		for (Object banks : app.tradeRegistry.bankCodeMap.values()) {
			moneyNames.add(((BankInfo) ((ArrayList) banks).get(0)).currencyName);
		}
		ArrayAdapter<String> moneyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, moneyNames);
		moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currencySpinner.setAdapter(moneyAdapter);
		currencySpinner.setOnItemSelectedListener(new KxctQkMoneySelectListener(this));

		// The withdrawal date starts at today.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar months count from 0, as DatePicker expects; one is added only for the text.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dateText = year + "/" + TextUtil.twoDigits(month + 1) + "/" + TextUtil.twoDigits(day);
		updateDateButton(R.id.btn_date_end, year, month, day);
		dateButton.setOnClickListener(new KxctQkClickListener(this));

		submitButton.setOnClickListener(new WithdrawClickListener(this));
	}

	/** Shows the date on the button with that id; month counts from 0. */
	void updateDateButton(int id, int year, int month, int day) {
		((Button) findViewById(id)).setText(year + "-" + TextUtil.twoDigits(month + 1) + "-" + TextUtil.twoDigits(day));
	}

	/** The date button: opens the picker at the date now chosen. */
	void onQueryClick() {
		// The picker opens on the main tab host; month is passed as stored, since both count from
		// 0.
		new DatePickerDialog(app.mainTabHost, dateSetListener, year, month, day).show();
	}

	/** Takes the account now selected in the account spinner, after its list was rebuilt. */
	void loadAccounts() {
		// With no accounts the selection is emptied, so checkInput then rejects the form.
		if (displayNames.size() == 0) {
			accountSelection.clear();
			accountNameView.setText("");
			return;
		}
		// A spinner does not report a position it already holds, so the listener is called
		// directly with a null view and id 0 to pick up the account at the current position.
		accountSelectListener.onItemSelected(accountSpinner, null, accountSpinner.getSelectedItemPosition(), 0);
	}

	/**
	 * Text that does not parse counts as 0, so an empty field or "abc" fails the amount check like
	 * 0 or -5 does; only the first failure is shown.
	 */
	boolean checkInput() {
		String amount = amountEdit.getText().toString();
		double value = 0;
		try {
			value = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			Logger.debug(TAG, "amount = " + amount);
		}
		if (value <= 0) {
			ToastUtil.show(context, "请输入提取金额！");
			amountEdit.requestFocus();
			return false;
		}
		// Only both numbers empty fails; either one alone is enough.
		if (accountSelection.accountNo.length() == 0 && accountSelection.secondaryNo.length() == 0) {
			ToastUtil.show(context, "请选择银行账户！");
			return false;
		}
		return true;
	}

	void sendWithdraw() {
		Logger.debug(TAG, "sendWithdraw money = " + accountSelection.moneyId + ", account = " + accountSelection.accountNo);
		app.tradeAdapter.setHandler(handler);
		// The currency sent is the chosen account's moneyId, not the one in moneySelection; the
		// amount goes as the raw field text.
		app.tradeAdapter.requestWithdraw(accountSelection.moneyId, accountSelection.accountNo,
				accountSelection.secondaryNo, amountEdit.getText().toString(), dateText);
	}

	/**
	 * The OK button of the notice runs KxctQkClearInputListener.
	 */
	void onRequestDone(Message msg) {
		Logger.debug(TAG, "onRequestDone arg1 = " + msg.arg1);
		new AlertDialog.Builder(context).setTitle("提示").setMessage("您的请求已送出")
				.setPositiveButton("确定", new KxctQkClearInputListener(this)).create().show();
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
	 * with QKRefreshListener, closes it.
	 */
	void onTimeout(Message msg) {
		Logger.debug(TAG, "proc_MSG_LOCK");
		new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg)
				.setCancelable(false).setPositiveButton("确定", new QKRefreshListener(this)).create().show();
	}

	/**
	 * Shows the timeout title and message, closable only through OK and KxctQkConfirmSendListener.
	 */
	void onDisconnected(Message msg) {
		Logger.debug(TAG, "proc_MSG_TIMEOUT");
		new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
				.setCancelable(false).setPositiveButton("确定", new KxctQkConfirmSendListener(this)).create().show();
	}

	/**
	 * Shows the disconnect title and message, closable only through OK and
	 * KxctQkSendMessageListener.
	 */
	void onNetworkError(Message msg) {
		Logger.debug(TAG, "proc_MSG_DISCONNECT");
		new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg)
				.setCancelable(false).setPositiveButton("确定", new KxctQkSendMessageListener(this)).create().show();
	}
}
