/*
 * Runs the fund order screen as four tab pages in one flipper: three OrderPlaceLayout forms in
 * modes 0, 1 and 2, each with its own listeners, and a cancel-order list. On every resume the tab
 * comes from the intent's selectedPosition, and refreshPage shows that page, restyles the tabs and
 * clears the other forms or reloads the cancel list. A fund lookup via sendQuery replies into
 * handleQueryResult, which stores the fund's details for later orders. confirmOrder checks the
 * form and opens a confirm dialog, and submitOrder sends the order with the stored price, company
 * and fee mode.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.TradeData;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.view.fund.Fund_CancelOrder;
import obnonia.qlmobile.view.fund.OrderPlaceLayout;

/**
 * 功能：基金委托
 */
public class OrderPlaceActivity extends TradeBaseActivity {
	/**
	 * Holds only the current page, because showPage replaces its single child each time.
	 */
	private ViewFlipper flipper;
	private Button[] tabButtons;

	private int defaultPosition = 0;
	/**
	 * selectedPosition indexes both pages and tabButtons, 0 to 3; initialPosition records the tab
	 * chosen on the last resume.
	 */
	int selectedPosition = defaultPosition, initialPosition = selectedPosition;
	/**
	 * Entries 0 to 2 are OrderPlaceLayout forms and entry 3 is the cancel-order view, so a cast to
	 * OrderPlaceLayout is only valid for 0 to 2.
	 */
	View pages[];
	Fund_CancelOrder cancelOrderView;
	private Bundle extras;

	// 基本信息
	private String fundCompany, fundCode, fundName, entrustPrice;
	/**
	 * feeMode and the strings above are filled only by handleQueryResult and stay null or 0 until
	 * the first fund-info reply.
	 */
	private int feeMode;
	private String availableFunds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shiji_orderplace);
		app.orderPlaceActivity = this;
		// The handler is built before initViews because initViews hands it to the cancel-order
		// view.
		handler = new OrderPlaceHandler(this, this);
		initViews();
	}

	/**
	 * Reads the first row by field position, so the indexes must match the reply layout. Fund
	 * accounts are requested only while the account list is empty. The funds request (reply 2)
	 * always runs last.
	 */
	final void handleQueryResult(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		result.moveToFirst();

		// Field 30 is kept as fundCompany and later used as the key for the fund account name in
		// placeOrder.
		this.fundCompany = result.getString(30);
		this.fundCode = result.getString(8);
		this.fundName = result.getString(9);
		this.entrustPrice = result.getString(41);
		this.feeMode = result.getInt(28);

		// Page 3 is a plain inflated View and is not filled. The reply fills whichever order page
		// is selected when it arrives.
		if (pages[selectedPosition] instanceof OrderPlaceLayout) {
			OrderPlaceLayout layout = (OrderPlaceLayout) pages[selectedPosition];
			layout.setValues(fundName, entrustPrice);
		}

		if (app.tradeRegistry.ofAccountList.size() == 0)
			requestAccountInfo();
		app.tradeAdapter.requestAssetSummary(0);
	}

	/**
	 * Page 1 shows the fund account field for the stored fundCode, pages 0 and 2 show
	 * getBankName(1), and page 3 is left alone because it is not a form.
	 */
	final void refreshAvailableFunds() {
		if (selectedPosition == 1) {
			String balance = app.tradeRegistry
					.getFundAccountField(fundCode);
			((OrderPlaceLayout) pages[selectedPosition])
					.setKYZJ(balance);
		} else if (selectedPosition == 0 || selectedPosition == 2) {
			availableFunds = app.tradeRegistry.getBankName(1);
			((OrderPlaceLayout) pages[selectedPosition])
					.setKYZJ(availableFunds);
		}
	}

	/**
	 * Field 10 of the first reply row is shown as the order number in a dialog whose OK button
	 * uses OrderPlaceNoopListener.
	 */
	final void showOrderSent(Message msg) {
		QueryResult result = (QueryResult) msg.obj;
		result.moveToFirst();
		Logger.print("合同序号value=====" + result.getString(10));
		String message = "委托编号：" + result.getString(10);
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("委托已发送")
				.setMessage(message)
				.setPositiveButton("确定", new OrderPlaceNoopListener(this))
				.create();
		dialog.show();

	}

	// -------------------------------------------------
	public void initViews() {
		// Tab 0 keeps its layout background and the others start with the normal one until
		// updateTabStyles runs from refreshPage.
		tabButtons = new Button[4];
		tabButtons[0] = (Button) findViewById(R.id.btn_0);
		tabButtons[1] = (Button) findViewById(R.id.btn_1);
		tabButtons[2] = (Button) findViewById(R.id.btn_2);
		tabButtons[3] = (Button) findViewById(R.id.btn_3);

		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setOnClickListener(tabClickListener);
			if (i != 0) {
				tabButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
			}
		}

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// pages is sized from tabButtons, so tab i always shows pages[i].
		pages = new View[tabButtons.length];
		pages[0] = new OrderPlaceLayout(context, 0);
		((OrderPlaceLayout) pages[0])
				.setOnNetWorkListener(new OrderPlaceTipListener(this));
		((OrderPlaceLayout) pages[0])
				.setOnButtonClickListener(new OrderPlacePurchaseButtonListener(this));

		pages[1] = new OrderPlaceLayout(context, 1);
		((OrderPlaceLayout) pages[1])
				.setOnNetWorkListener(new OrderPlaceNoticeListener(this));
		((OrderPlaceLayout) pages[1])
				.setOnButtonClickListener(new OrderPlaceRedeemButtonListener(this));

		pages[2] = new OrderPlaceLayout(context, 2);
		((OrderPlaceLayout) pages[2])
				.setOnNetWorkListener(new OrderPlaceMessageListener(this));
		((OrderPlaceLayout) pages[2])
				.setOnButtonClickListener(new OrderPlaceSubscribeButtonListener(this));

		// 第4页:撤销
		LayoutInflater inflater = LayoutInflater.from(this);
		// The inflated view is the Fund_CancelOrder itself and becomes page 3; onPause clears only
		// OrderPlaceLayout pages, so it skips this one.
		View v = inflater.inflate(R.layout.fund_cancelorder, null);
		cancelOrderView = (Fund_CancelOrder) v
				.findViewById(R.id.Cancel_Order);
		// The cancel view sends its requests' replies through this activity's handler and gets the
		// parent activity, the same one the dialogs here use as context.
		cancelOrderView.handler = handler;
		cancelOrderView.parentActivity = getParent();
		pages[3] = v;

	}

	/**
	 * Field initializers run before onCreate, so this listener exists when initViews attaches it
	 * to the tab buttons.
	 */
	View.OnClickListener tabClickListener = new OrderPlaceKeypadListener(this);

	/**
	 * 发送查询
	 * 
	 * @param stockCode
	 */
	void sendQuery(String stockCode) {
		// Registering this handler first makes the fund-info reply come back to this activity.
		app.setTradeHandler(handler);
		TradeRequests.queryFundInfo(app.tradeAdapter,
				app.tradeRegistry,
				"",
				"",
				stockCode,
				0,
				0);
	}

	/**
	 * The price is not read from the form; it is entrustPrice from the last fund-info reply, as
	 * are the company and fee mode sent with it.
	 */
	void submitOrder(OrderPlaceLayout layout, int mmlb) {
		String zqdm = layout.getCode();
		String wtsl = layout.getWTSL();
		String wtjg = entrustPrice;
		int shbz = layout.getSHBZ();

		Logger.print("基金代码zqdm=====" + zqdm);
		Logger.print("买卖类别mmlb=====" + mmlb);
		Logger.print("委托数量wtsl=====" + wtsl);
		Logger.print("委托价格wtjg=====" + wtjg);
		Logger.print("赎回标志shbz=====" + shbz);
		Logger.print("基金公司代码jjgsdm=====" + fundCompany);
		Logger.print("收费方式sffs=====" + feeMode);
		placeOrder(app.tradeRegistry, zqdm, mmlb, wtsl, wtjg,
				fundCompany, feeMode, shbz);
	}

	/**
	 * 发送委托
	 * 
	 * @param format
	 * @param zqdm
	 * @param mmlb
	 * @param wtsl
	 * @param wtjg
	 * @param jjgsdm
	 * @param sffs
	 * @param shbz
	 */
	private void placeOrder(TradeData format, String zqdm, int mmlb,
			String wtsl, String wtjg, String jjgsdm, int sffs, int shbz) {
		app.setTradeHandler(handler);
		// The fund account name is looked up by the company value taken from field 30 of the
		// fund-info reply.
		String jjzh = format.getOfAccountName(jjgsdm);
		Logger.print("基金账号jjzh=" + jjzh);
		TradeRequests.submitFundOrder(app.tradeAdapter,
				format, jjzh, zqdm, mmlb,
				wtsl, wtjg, jjgsdm, sffs, shbz);
	}

	// -------------------------------------------------

	final void refreshPage() {
		// Shows the page for selectedPosition and empties the other forms, so input typed on one
		// tab never carries over to another.
		showPage(selectedPosition);
		updateTabStyles();
		// 清空其他页面的输入
		switch (selectedPosition) {
		// app.tradeSubAccount is consumed once: it is copied into page 0's code and then emptied,
		// so a later resume on tab 0 starts with an empty code.
		case 0:
			((OrderPlaceLayout) pages[0])
					.setCode(app.tradeSubAccount);
			// 清空保存值
			app.tradeSubAccount = "";
			((OrderPlaceLayout) pages[1]).clearInputs();
			((OrderPlaceLayout) pages[2]).clearInputs();
			((OrderPlaceLayout) pages[0]).clearFocus();
			break;
		case 1:
			((OrderPlaceLayout) pages[0]).clearInputs();
			((OrderPlaceLayout) pages[2]).clearInputs();
			((OrderPlaceLayout) pages[1]).clearFocus();
			break;
		case 2:
			((OrderPlaceLayout) pages[0]).clearInputs();
			((OrderPlaceLayout) pages[1]).clearInputs();
			((OrderPlaceLayout) pages[2]).clearFocus();
			break;
		// The cancel view is reset, its three lists emptied and skipNextQuery cleared before
		// requestOrders, so each visit starts from empty lists and asks for the orders again.
		case 3:
			// 撤销
			cancelOrderView.reset();

			cancelOrderView.items.clear();
			cancelOrderView.detailList.clear();
			cancelOrderView.extendList.clear();
			app.skipNextQuery = false;
			cancelOrderView.requestOrders();
			break;
		}

	}

	// 刷新Tab 样式
	private void updateTabStyles() {
		// The selected tab gets the highlight background and yellow text, all others the normal
		// background and blue text; e.g. position 2 highlights only tabButtons[2].
		for (int i = 0; i < tabButtons.length; i++) {
			if (selectedPosition == i) {
				tabButtons[selectedPosition]
				.setBackgroundResource(R.drawable.trade_menu_hl);
				tabButtons[selectedPosition]
				.setTextColor(TradeColors.COLOR_YELLOW);

			} else {
				tabButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
				tabButtons[i].setTextColor(TradeColors.COLOR_BLUE);
			}
		}
	}

	// 显示选中页
	private void showPage(int position) {
		// Removing all children before adding keeps the flipper at one child, so showNext can only
		// land on the page just added.
		View view = pages[position];
		flipper.removeAllViews();
		flipper.addView(view);
		flipper.showNext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//刷新Tab页
		extras = getIntent().getExtras();
		Logger.print("-----------onResume------------------");
		// The tab is picked again on every resume from the selectedPosition extra, falling back to
		// 0 when the extra or the whole extras bundle is missing.
		if (extras != null) {
			selectedPosition = extras.getInt("selectedPosition",
					defaultPosition);
		} else {
			selectedPosition = defaultPosition;
		}
		initialPosition = selectedPosition;
		refreshPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only form pages are cleared on pause; focus then moves to the form's null_input view,
		// when it has one, so no input field keeps focus.
		if (pages[selectedPosition] instanceof OrderPlaceLayout) {
			((OrderPlaceLayout) pages[selectedPosition]).clearInputs();
			((OrderPlaceLayout) pages[selectedPosition]).clearFocus();
			View view = pages[selectedPosition]
					.findViewById(R.id.null_input);
			if (view != null) {
				view.requestFocus();
				view.requestFocusFromTouch();
			}
		}
	}

	private void requestAccountInfo() {
		app.setTradeHandler(handler);
		TradeRequests.queryFundAccounts(app.tradeAdapter,
				app.tradeRegistry);
	}

	private void showConfirmDialog(OrderPlaceLayout orderPlaceLayout, int mmlb,
			String title, String confirmMsg) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(confirmMsg)
				.setCancelable(false)
				.setPositiveButton("确定",
						new OrderPlaceRetryListener(this, orderPlaceLayout, mmlb))
				.setNegativeButton("取消", new OrderPlaceDismissListener(this))
				.create();
		dialog.show();
	}

	final void confirmOrder(OrderPlaceLayout orderPlaceLayout, Button button,
			int mmlb) {
		// A non-positive amount or a code that is not exactly six characters only shows the alert;
		// e.g. code "00011" has 5 characters and opens no confirm dialog.
		if (orderPlaceLayout.getNumber() <= 0.0
				|| orderPlaceLayout.getCode().length() != 6) {
			super.showAlert("提示", "基金代码或金额不正确！");
			return;
		} else {
			// Title and order type use the pressed button's label, while code and name come from
			// the last fund-info reply, not from the form.
			String title = "开放式基金" + button.getText();
			StringBuffer confirmMsg = new StringBuffer();
			confirmMsg.append("委托类别：").append(button.getText()).append("\n");
			confirmMsg.append("基金代码：").append(fundCode).append("\n");
			confirmMsg.append("基金名称：").append(fundName).append("\n");
			confirmMsg.append("申购金额：").append(orderPlaceLayout.getPrice())
					.append("\n");
			confirmMsg.append("\n");

			confirmMsg.append("您确认委托吗？");
			showConfirmDialog(orderPlaceLayout, mmlb, title,
					confirmMsg.toString());
		}

	}

	/**
	 * Returns false without calling the superclass, so this activity handles no key itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}


	/** 从自选股界面跳转到委托 */
	public void initFromKeep(String stockCode) {
		// Unlike refreshPage, this switches to page 1 without clearing the other forms or changing
		// initialPosition.
		Logger.print(
				"==============initFromKeep============, code = " + stockCode);
		selectedPosition = 1;
		showPage(selectedPosition);
		updateTabStyles();
		((OrderPlaceLayout) pages[1]).setCode(stockCode);
		((OrderPlaceLayout) pages[1]).clearFocus();
	}

}
