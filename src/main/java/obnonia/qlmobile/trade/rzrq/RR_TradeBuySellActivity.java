package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.Ctrl_Trade_SubTitle;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SendOrder_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

/**
 * Margin buy/sell screen of the rzrq tab bar (tab 51). The first page lists the forms; a form is
 * chosen from the list or from the sub-title bar, built on first use and kept. The tab ids are the
 * function ids the rzrq tab host uses for the same pages. The flipper holds only the page on show.
 */
public class RR_TradeBuySellActivity extends Activity {

	QLMobile app;
	Context context;
	LayoutInflater inflater;

	public Ctrl_Trade_SubTitle subTitle;
	/**
	 * TAB_TITLES, TAB_IDS and the list buttons button_1 to button_6 are parallel.
	 */
	private static final String[] TAB_TITLES = { "融资买入", "融券卖出", "买券还券", "卖券还款", "直接还款", "直接还券" };
	private static final int[] TAB_IDS = { 2000, 2001, 2002, 2003, 2004, 2005 };
	private static final int[] LIST_BUTTON_IDS = { R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
			R.id.button_5, R.id.button_6 };

	private View.OnClickListener clickListener = new ActivityClickListener(this);
	private ViewFlipper flipper;
	private View listPage;
	private Button[] listButtons = new Button[LIST_BUTTON_IDS.length];

	public Map pageViews = new HashMap();
	public SH_TradeBuySell_BuyOrder marginBuyOrder;
	public SH_TradeBuySell_SellOrder marginSellOrder;
	public SH_TradeBuySell_BuyOrder backMarginBuyOrder;
	public SH_TradeBuySell_SellOrder backMarginSellOrder;
	public RR_TradeBuySell_ZJHK zjhkPage;
	public RR_TradeBuySell_ZJHQ zjhqPage;

	/**
	 * Id of the tab last chosen in the sub-title bar.
	 */
	public int selectedTab = 0;
	/**
	 * Id of the page on show; 0 is the list page.
	 */
	int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("RR_TradeBuySellActivity", "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rr_trade_buysell_spec);
		app = (QLMobile) getApplication();
		context = this;
		app.rzrqBuySell = this;
		// Pages are inflated with the parent's context, so this activity runs inside the rzrq tab bar.
		inflater = LayoutInflater.from(getParent());

		ArrayList items = new ArrayList();
		for (int i = 0; i < TAB_IDS.length; i++)
			items.add(new SubTitleItem(TAB_IDS[i], TAB_TITLES[i]));
		subTitle = (Ctrl_Trade_SubTitle) findViewById(R.id.sub_title);
		int tabHeight = (int) getResources().getDimension(R.dimen.trade_title_height);
		subTitle.updateView(2, app.displayMetrics.widthPixels, tabHeight, 4, TAB_IDS[0], TAB_TITLES[0], items);
		subTitle.setOnButtonChangedListener(new BuySellSelectListener(this));
		// The list page shows without the sub-title bar.
		subTitle.setVisibility(View.GONE);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		listPage = inflater.inflate(R.layout.rr_trade_buysell_list, null);
		for (int i = 0; i < LIST_BUTTON_IDS.length; i++) {
			listButtons[i] = (Button) listPage.findViewById(LIST_BUTTON_IDS[i]);
			listButtons[i].setOnClickListener(clickListener);
		}
		flipper.addView(listPage);
	}

	/**
	 * A list button selects its form through the sub-title bar; any other view is a form's back
	 * button and returns to the list.
	 */
	void clickTab(View v) {
		for (int i = 0; i < listButtons.length; i++) {
			if (v == listButtons[i]) {
				subTitle.setSelectedButtonById(TAB_IDS[i]);
				return;
			}
		}
		showListPage();
	}

	public void showListPage() {
		switchToView(0, listPage);
	}

	/**
	 * Shows the form with this tab id, building it on first use. Unknown ids are ignored.
	 */
	public void selectTab(int id) {
		Logger.info("RR_TradeBuySellActivity", "selectTab -> id = " + id);
		View page = (View) pageViews.get(id);
		if (page == null) {
			page = buildPage(id);
			if (page == null)
				return;
			pageViews.put(id, page);
		}
		switchToView(id, page);
	}

	private View buildPage(int id) {
		View v = null;
		switch (id) {
		case 2000:
			v = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
			marginBuyOrder = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
			initOrder(v, marginBuyOrder, 48, id, TradeColors.COLOR_PINK);
			break;
		case 2001:
			v = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
			marginSellOrder = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			initOrder(v, marginSellOrder, 49, id, TradeColors.COLOR_MINT);
			break;
		case 2002:
			v = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
			backMarginBuyOrder = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
			initOrder(v, backMarginBuyOrder, 50, id, TradeColors.COLOR_PINK);
			break;
		case 2003:
			v = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
			backMarginSellOrder = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			initOrder(v, backMarginSellOrder, 51, id, TradeColors.COLOR_MINT);
			break;
		case 2004:
			v = inflater.inflate(R.layout.rr_trade_buysell_zjhk_page, null);
			zjhkPage = (RR_TradeBuySell_ZJHK) v.findViewById(R.id.Page_Ctrl);
			zjhkPage.setFunctionID(id);
			zjhkPage.backListener = clickListener;
			zjhkPage.showBackButton();
			break;
		case 2005:
			v = inflater.inflate(R.layout.rr_trade_buysell_zjhq_page, null);
			SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			zjhqPage = (RR_TradeBuySell_ZJHQ) v.findViewById(R.id.Page_Ctrl);
			zjhqPage.setStockBoard(board);
			zjhqPage.setFunctionID(id);
			zjhqPage.backListener = clickListener;
			zjhqPage.initBackButton();
			board.setBackgroundColor(TradeColors.COLOR_PINK);
			break;
		}
		return v;
	}

	/**
	 * Limit-price margin order: the board and the form point at each other, and the form's back
	 * button returns to the list.
	 */
	private void initOrder(View v, SH_TradeBuySell_SendOrder_Base order, int bsType, int functionId, int color) {
		SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
		order.setTradeBSType(bsType);
		order.setTradeType(1);
		order.setStockBoard(board);
		order.setFunctionID(functionId);
		order.showBackButton();
		order.backButton.setOnClickListener(clickListener);
		board.setBackgroundColor(color);
		board.setBuySellView(order);
	}

	/**
	 * Only the list page hides the sub-title bar. A higher id slides in from the left, a lower one
	 * from the right; the old page is removed afterwards.
	 */
	private void switchToView(int id, View newView) {
		if (id == currentTab)
			return;
		subTitle.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
		flipper.addView(newView);
		if (id > currentTab) {
			flipper.setInAnimation(this, R.anim.anim_in_left);
			flipper.setOutAnimation(this, R.anim.anim_out_left);
		} else {
			flipper.setInAnimation(this, R.anim.anim_in_right);
			flipper.setOutAnimation(this, R.anim.anim_out_right);
		}
		currentTab = id;
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * Opens a debt list to pick from: type 1 the short-sale debts for the direct stock repayment,
	 * types 2 and 3 the financing details for the sell-to-repay form and the direct repayment. The
	 * choice comes back through dispatchCode with the same type.
	 */
	public void showTab(int type) {
		Intent intent;
		Bundle bundle = new Bundle();
		if (type == 1) {
			intent = new Intent(this, RR_TradeQuery_RQFZ.class);
			bundle.putString("Title", "融券负债查询");
		} else {
			intent = new Intent(this, RR_TradeQuery_RZMX.class);
			bundle.putString("Title", "融资明细查询");
		}
		bundle.putInt("Type", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Hands a code picked in a debt list to the form that asked for it. Forms not built yet are
	 * skipped.
	 */
	public void dispatchCode(int type, String code) {
		if (type == 1 && zjhqPage != null)
			zjhqPage.setCodeFromRQFZ(code);
		else if (type == 2 && backMarginSellOrder != null)
			backMarginSellOrder.setCodeFromRZMX(code);
		else if (type == 3 && zjhkPage != null)
			zjhkPage.setCodeFromRZMX(code);
	}

	// 刷新已建的买入、卖出界面
	public void refresh() {
		if (marginBuyOrder != null)
			marginBuyOrder.refresh();
		if (marginSellOrder != null)
			marginSellOrder.refresh();
		if (backMarginBuyOrder != null)
			backMarginBuyOrder.refresh();
		if (backMarginSellOrder != null)
			backMarginSellOrder.refresh();
	}

	/**
	 * The dialogs use the parent activity, so this activity must run inside the rzrq tab bar.
	 */
	public void handleTimeout() {
		new AlertDialog.Builder(getParent()).setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new BuySellErrorDialogListener(this)).create().show();
	}

	public void handleLock() {
		new AlertDialog.Builder(getParent()).setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new BuySellWarnDialogListener(this)).create().show();
	}

	/**
	 * Not cancelable, so the user must press the confirm button.
	 */
	public void handleDisconnect() {
		new AlertDialog.Builder(getParent()).setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new BuySellConfirmDialogListener(this)).create().show();
	}

	/**
	 * Keys are left to the tab bar that hosts this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
