/*
 * The fund exchange screen. Typing a six-digit code makes showTip ask for the fund's info, and
 * handleFundInfo keeps the reply in the fund fields and shows it in ExchangeLayout. The exchange
 * button checks the inputs against that reply and asks for confirmation, after which
 * confirmExchange submits. Each request first points app's trade handler at this activity's
 * handler, so the replies arrive in onHandleMessage.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.Button;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.view.fund.ExchangeLayout;

/**
 * 功能：基金转换（FundTradeActivity 里的一页）。界面是 ExchangeLayout，查询与提交由本活动发出，
 * 回报经 ExchangeHandler 回到 onHandleMessage。
 */
public class ExchangeActivity extends TradeBaseActivity {
	private ExchangeLayout exchangeLayout;

	// 上次基金信息回报的内容，提交时用
	private String fundCode = "";
	/**
	 * Null until the first fund info reply arrives; fundCompany picks the fund account when the
	 * exchange is submitted.
	 */
	private String fundName;
	private String fundCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must be set before the layout's listeners can start any request, because each request
		// registers this handler.
		handler = new ExchangeHandler(this, this);
		exchangeLayout = new ExchangeLayout(this);
		exchangeLayout.setOnButtonClickListener(new ExchangeLayoutListener(this));
		exchangeLayout.setOnNetWorkListener(new ExchangeTipListener(this));
		setContentView(exchangeLayout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		exchangeLayout.clearFocus();
	}

	/** 输入满 6 位的基金代码后查基金信息 */
	final void showTip(String code) {
		app.setTradeHandler(handler);
		TradeRequests.queryFundInfo(app.tradeAdapter, app.tradeRegistry, "", "", code, 0, 0);
	}

	final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
			// arg1 59 goes to handleFundInfo. arg1 53 shows the entrustment number read from
			// column 10 of the reply's first row.
			case 59:
				handleFundInfo(msg);
				break;
			case 53:
				QueryResult result = (QueryResult) msg.obj;
				result.moveToFirst();
				showAlert("基金转换", "委托编号：" + result.getString(10));
				break;
			}
			break;
		// 201 empties the inputs and takes focus away from them.
		case 201:
			exchangeLayout.clearInputs();
			exchangeLayout.clearFocus();
			break;
		}
	}

	private void handleFundInfo(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		result.moveToFirst();
		fundCompany = result.getString(30);
		fundCode = result.getString(8);
		fundName = result.getString(9);
		exchangeLayout.setValues(fundName, app.tradeRegistry.getFundAccountField(fundCode));
		// Fund accounts are fetched only while the registry's list is empty, and that reply also
		// comes to this handler.
		if (app.tradeRegistry.ofAccountList.size() == 0) {
			app.setTradeHandler(handler);
			TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
		}
	}

	/** 转换按钮：代码须 6 位，转换代码与份额不能空，通过后请用户确认 */
	final void handleQuickButton(ExchangeLayout page, Button button) {
		// The code must equal the one the last info reply returned, so an exchange cannot go out
		// for a fund whose name and company were never loaded. fundCode starts as "", so this
		// check fails before any reply.
		if (page.getCode().length() != 6 || !page.getCode().equals(fundCode)
				|| page.getZHDM().length() == 0
				|| page.getZHFE().length() == 0) {
			showAlert("提示", "基金代码或转换份额不正确！");
			return;
		}
		StringBuffer msg = new StringBuffer();
		msg.append("基金代码：").append(fundCode).append("\n");
		msg.append("基金名称：").append(fundName).append("\n");
		msg.append("转换代码：").append(page.getZHDM()).append("\n");
		msg.append("转换份额：").append(page.getZHFE()).append("\n\n");
		msg.append("您确认转换吗？");
		new AlertDialog.Builder(context).setTitle("基金" + button.getText())
				.setMessage(msg.toString()).setCancelable(false)
				.setPositiveButton("确定", new ExchangeConfirmListener(this))
				.setNegativeButton("取消", new ExchangeDismissListener(this)).create().show();
	}

	final void confirmExchange() {
		app.setTradeHandler(handler);
		String jjzh = app.tradeRegistry.getOfAccountName(fundCompany);
		Logger.print("基金账号jjzh=" + jjzh);
		// The exchange code and shares are read again from the layout here, not taken from the
		// confirmation text.
		TradeRequests.submitFundExchange(app.tradeAdapter, app.tradeRegistry, jjzh, fundCode,
				exchangeLayout.getZHDM(), exchangeLayout.getZHFE(), fundCompany);
	}

	@Override
	public void onRefresh() {
		exchangeLayout.clearInputs();
	}
}
