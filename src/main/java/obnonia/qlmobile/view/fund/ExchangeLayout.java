/*
 * Runs a fund conversion form. A text watcher on the code field drives requestFundInfo. The 59
 * reply stores the fund code, name and company code and shows the available shares, then sends a
 * holdings query whose 54 reply refreshes those shares. One click listener serves the minus, plus,
 * all, commit and reset buttons. confirmSubmit checks the inputs against the last looked-up
 * fundCode before opening a confirm dialog. submitExchange sends the request with that fundCode
 * and companyCode. Every request first points the app's trade handler at this view's handler, so
 * replies come back to handleMessage.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.TradeData;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 基金转换：输入基金代码查出名称和可转份额，填转换代码与转换份额后提交。
 * 回报：200/59 基金信息，200/53 转换委托已受理（10 号字段是委托编号）。
 */
public class ExchangeLayout extends LinearLayout {
	public static final String TAG = ExchangeLayout.class.getSimpleName();

	protected Context context;
	protected QLMobile app;
	private EditText codeInput;
	private EditText nameInput;
	private EditText availableInput;
	private EditText targetInput;
	private EditText amountInput;
	private Button commitButton;
	/**
	 * This is created as a field initializer, so it exists under both constructors.
	 */
	View.OnClickListener clickListener = new ExchangeClickListener(this);
	ExchangeCodeCallback codeListener;
	private ExchangeQuickButtonAction buttonListener;
	/**
	 * This caps increaseAmount. It is 0 until the first setValues.
	 */
	private double availableShares;
	/**
	 * fundCode, fundName and companyCode come from the most recent 59 reply and are null before
	 * one arrives.
	 */
	private String fundCode;
	private String fundName;
	private String companyCode;
	protected Handler handler;

	public ExchangeLayout(Context context) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		// Only this constructor creates the handler, listeners and input fields. The XML
		// constructor leaves all of them null.
		handler = new ExchangeHandler(this);
		setOnNetWorkListener(new ExchangeCodeListener(this));
		setOnButtonClickListener(new ExchangeQuickButtonListener(this));
		initViews();
	}

	/** XML 构造只记下 app 和 context，不建子视图 */
	public ExchangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	private void initViews() {
		// Inflating with this as root attaches the layout to this view, so the lookups below
		// search its new children.
		View inflated = LayoutInflater.from(context).inflate(R.layout.shiji_exchange_view, this);
		codeInput = (EditText) inflated.findViewById(R.id.simple_input_0);
		nameInput = (EditText) inflated.findViewById(R.id.simple_input_1);
		availableInput = (EditText) inflated.findViewById(R.id.simple_input_2);
		targetInput = (EditText) inflated.findViewById(R.id.simple_input_3);
		amountInput = (EditText) inflated.findViewById(R.id.simple_input_4);
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		((ImageView) inflated.findViewById(R.id.iv_minus)).setOnClickListener(clickListener);
		((ImageView) inflated.findViewById(R.id.iv_plus)).setOnClickListener(clickListener);
		((Button) inflated.findViewById(R.id.btn_all)).setOnClickListener(clickListener);
		commitButton = (Button) inflated.findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(clickListener);
		((Button) inflated.findViewById(R.id.btn_reset)).setOnClickListener(clickListener);
	}

	public void setOnNetWorkListener(ExchangeCodeCallback r) {
		codeListener = r;
	}

	public void setOnButtonClickListener(ExchangeQuickButtonAction r) {
		buttonListener = r;
	}

	public String getCode() {
		return codeInput.getText().toString();
	}

	/** 转换代码 */
	public String getZHDM() {
		return targetInput.getText().toString();
	}

	/** 转换份额 */
	public String getZHFE() {
		return amountInput.getText().toString();
	}

	/** 份额也是 increaseAmount 的上限；非数字的份额抛 NumberFormatException */
	public void setValues(String name, String available) {
		nameInput.setText(name);
		availableInput.setText(available);
		availableShares = Double.parseDouble(available);
	}

	public void clearInputs() {
		codeInput.setText("");
		nameInput.setText("");
		availableInput.setText("");
		targetInput.setText("");
		amountInput.setText("");
	}

	final void notifyCommit() {
		if (buttonListener != null)
			buttonListener.applyExchangeQuickButton(this, commitButton);
	}

	/** 空的份额栏按 0 算，每次加 1000，不超过可转份额 */
	final void increaseAmount() {
		// Example with 2500 available: an empty field gives 1000, and 2000 gives 3000, which is
		// capped to 2500.
		double amount = readAmount() + 1000;
		if (amount > availableShares)
			amount = availableShares;
		amountInput.setText(OrderPlaceLayout.formatNumber(amount, "############.##"));
	}

	/** 每次减 1000，最少到 0 */
	final void decreaseAmount() {
		// Example: 600 gives -400, which is clamped to 0.
		double amount = readAmount() - 1000;
		if (amount < 0)
			amount = 0;
		amountInput.setText(OrderPlaceLayout.formatNumber(amount, "############.##"));
	}

	private double readAmount() {
		String temp = amountInput.getText().toString();
		// Text that is not a number throws NumberFormatException here. The same happens when
		// confirmSubmit calls this.
		return temp.length() == 0 ? 0 : Double.parseDouble(temp);
	}

	final void copyAvailableToAmount() {
		// This copies the displayed text, not availableShares, and does nothing while the field is
		// empty.
		if (availableInput.getText().length() > 0)
			amountInput.setText(availableInput.getText());
	}

	/** 按基金代码查基金信息，回报回到本视图的 handler */
	void requestFundInfo(String code) {
		app.setTradeHandler(handler);
		TradeRequests.queryFundInfo(app.tradeAdapter, app.tradeRegistry, "", "", code, 0, 0);
	}

	private void requestAccountInfo() {
		app.setTradeHandler(handler);
		TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
	}

	/** 基金代码须 6 位，转换代码和转换份额不能空；通过后弹确认框 */
	final void confirmSubmit(ExchangeLayout layout, Button sender) {
		// The code must equal the fundCode from the last lookup. If the code is edited after a
		// lookup, submitting is blocked until the new 59 reply arrives. Before any lookup fundCode
		// is null, so equals fails. An empty amount reads as 0 and is rejected.
		if (layout.getCode().length() != 6 || !layout.getCode().equals(fundCode)
				|| layout.getZHDM().length() == 0 || layout.readAmount() <= 0) {
			ToastUtil.show(context, "基金代码或转换份额不正确！");
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("基金代码：").append(fundCode).append("\n");
		sb.append("基金名称：").append(fundName).append("\n");
		sb.append("转换代码：").append(layout.getZHDM()).append("\n");
		sb.append("转换份额：").append(layout.getZHFE()).append("\n");
		sb.append("\n").append("您确认转换吗？");
		// The dialog title is "基金" followed by the text of the button that was pressed.
		new AlertDialog.Builder(context).setTitle("基金" + sender.getText()).setMessage(sb.toString())
				.setCancelable(false)
				.setPositiveButton("确定", new ExchangeConfirmListener(this))
				.setNegativeButton("取消", null).create().show();
	}

	/** 基金账号按上次查询得到的基金公司代码取 */
	void submitExchange(TradeData tradeData, String zhdm, String zhfe) {
		app.setTradeHandler(handler);
		// The account comes from the company code of the last 59 reply. It is looked up in the
		// account list that requestAccountInfo can fill.
		String jjzh = tradeData.getOfAccountName(companyCode);
		Logger.print("基金账号jjzh=" + jjzh);
		TradeRequests.submitFundExchange(app.tradeAdapter, tradeData, jjzh, fundCode, zhdm, zhfe, companyCode);
	}

	void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// arg1 tells which request answered. The 54 case does not read msg.obj. It re-reads
			// the shares for the current fundCode from the registry.
			if (msg.arg1 == 59) {
				handleQueryResult(msg);
			} else if (msg.arg1 == 54) {
				setValues(fundName, app.tradeRegistry.getFundAccountField(fundCode));
			} else if (msg.arg1 == 53) {
				QueryResult reader = (QueryResult) msg.obj;
				reader.moveToFirst();
				new AlertDialog.Builder(context).setTitle("委托已发送")
						.setMessage("委托编号：" + reader.getString(10))
						.setPositiveButton("确定", null).create().show();
			}
			break;
		case 201:
			clearInputs();
			// Concatenation turns obj into a string for the length check. The inputs are cleared
			// before any message is shown.
			String message = "" + msg.obj;
			if (message.length() > 0)
				DialogHelper.showMessage(context, "提示", message);
			break;
		case 202:
			showTradeDialog(R.string.trade_lock_title, R.string.trade_lock_msg);
			break;
		case 203:
			showTradeDialog(R.string.trade_timeout_title, R.string.trade_timeout_msg);
			break;
		case 204:
			showTradeDialog(R.string.trade_disconnect_title, R.string.trade_disconnect_msg);
			break;
		}
	}

	private void showTradeDialog(int title, int message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).create().show();
	}

	/** 可转份额是持仓里这只基金的份额；账户表空时先取基金账户 */
	private void handleQueryResult(Message msg) {
		QueryResult reader = (QueryResult) msg.obj;
		reader.moveToFirst();
		// Only the first row is used. Columns 30, 8 and 9 give the company code, fund code and
		// name.
		companyCode = reader.getString(30);
		fundCode = reader.getString(8);
		fundName = reader.getString(9);
		// Shares are shown at once from the registry. The 54 reply calls setValues again after the
		// holdings query.
		setValues(fundName, app.tradeRegistry.getFundAccountField(fundCode));
		// The account list is fetched only when it is empty. That request and the holdings query
		// go out back to back while this handler is still set.
		if (app.tradeRegistry.ofAccountList.size() == 0)
			requestAccountInfo();
		TradeRequests.queryFundKeep(app.tradeAdapter, app.tradeRegistry, "", "", fundCode, 0); // the shares held (54)
	}
}
