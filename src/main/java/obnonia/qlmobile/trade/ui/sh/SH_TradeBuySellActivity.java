/*
 * The buy page is built in onCreate and the sell and cancel pages on first use; each order page is
 * linked both ways with its stock board. currentPage (1 buy, 2 sell, 3 cancel) guards switchPage,
 * which adds the new view, advances the flipper and removes the old child at index 0. The cancel
 * page is cleared and queried again on every tap of its tab, even when it is already showing.
 * refreshOrders refreshes only the order pages built so far, and the activity registers itself as
 * app.shTradeBuySellActivity.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

/**
 * 沪深买卖（旧版交易标签）：买入、卖出、撤单三页，切换时翻页器只保留当前页。
 */
public class SH_TradeBuySellActivity extends Activity {
	QLMobile app;
	Context context;
	LayoutInflater inflater;

	public Button buyTab;
	public Button sellTab;
	public Button cancelTab;
	private View currentTab;
	private ViewFlipper flipper;
	/**
	 * Starts at 1 to match the buy view added in onCreate; switchPage compares against it.
	 */
	public int currentPage = 1;

	public SH_TradeBuySell_BuyOrder buyOrder;
	public SH_TradeBuySell_SellOrder sellOrder;
	public SH_TradeBuySell_CancelOrder cancelOrder;
	private View buyView;
	private View sellView;

	private View.OnClickListener tabClickListener = new BuySellTabClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_buysell);
		app = (QLMobile) getApplication();
		context = this;
		app.shTradeBuySellActivity = this;
		inflater = LayoutInflater.from(getParent());

		buyTab = (Button) findViewById(R.id.button_1);
		sellTab = (Button) findViewById(R.id.button_2);
		cancelTab = (Button) findViewById(R.id.button_3);
		buyTab.setOnClickListener(tabClickListener);
		sellTab.setOnClickListener(tabClickListener);
		cancelTab.setOnClickListener(tabClickListener);
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		buyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
		buyOrder = (SH_TradeBuySell_BuyOrder) buyView.findViewById(R.id.Buy_Order);
		SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) buyView.findViewById(R.id.Stock_Board);
		buyOrder.setTradeType(1);
		buyOrder.setStockBoard(board);
		board.setBuySellView(buyOrder);
		board.setBackgroundColor(TradeColors.COLOR_PINK);
		flipper.addView(buyView);
		// currentTab is set to buyTab before markTab, so markTab resets and then re-highlights the
		// same button; the sell and cancel tabs keep the look the layout gives them.
		currentTab = buyTab;
		markTab(buyTab);
	}

	private void markTab(View v) {
		if (currentTab != null) {
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button) currentTab).setTextColor(TradeColors.COLOR_BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button) v).setTextColor(TradeColors.COLOR_YELLOW);
		currentTab = v;
	}

	// 切换标签，卖出页和撤单页第一次用到时创建
	public void clickTab(View v) {
		if (v == null) {
			Logger.error("SH_TradeBuySellActivity", "clickTab -> v==null!");
			return;
		}
		markTab(v);
		if (v == buyTab) {
			switchPage(1, buyView);
		} else if (v == sellTab) {
			// sellOrder stays null until this runs, which is why refreshOrders checks it.
			if (sellView == null) {
				sellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
				sellOrder = (SH_TradeBuySell_SellOrder) sellView.findViewById(R.id.Sell_Order);
				SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) sellView.findViewById(R.id.Stock_Board);
				sellOrder.setTradeType(1);
				sellOrder.setStockBoard(board);
				board.setBuySellView(sellOrder);
				board.setBackgroundColor(TradeColors.COLOR_MINT);
			}
			switchPage(2, sellView);
		} else if (v == cancelTab) {
			if (cancelOrder == null) {
				View view = inflater.inflate(R.layout.sh_trade_buysell_cancelorder, null);
				cancelOrder = (SH_TradeBuySell_CancelOrder) view.findViewById(R.id.Cancel_Order);
				// Columns are loaded once, when the page is created.
				cancelOrder.loadColumns();
			}
			// clearList and requestData run even when page 3 is already current, so tapping the
			// cancel tab again refreshes the list.
			switchPage(3, cancelOrder);
			cancelOrder.clearList();
			cancelOrder.requestData();
		}
	}

	// 刷新买入、卖出界面
	public void refreshOrders() {
		if (buyOrder != null)
			buyOrder.refresh();
		if (sellOrder != null)
			sellOrder.refresh();
	}

	public void switchPage(int page, View v) {
		// A repeated page is a no-op; adding a view already in the flipper would throw
		// IllegalStateException.
		if (page == currentPage)
			return;
		flipper.addView(v);
		currentPage = page;
		flipper.showNext();
		// Example: going from buy to sell, the children go from [buy] to [buy, sell], sell is
		// shown, then buy at index 0 is removed, leaving [sell]. The removed view stays in its
		// field for reuse.
		flipper.removeViewAt(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit prompt as the other trade tabs: built on the parent activity, Back cannot
			// dismiss it, and the key is consumed.
			new AlertDialog.Builder(getParent()).setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
					.setPositiveButton("确定", new BuySellExitConfirmListener(this))
					.setNegativeButton("取消", new BuySellNoOpDialogListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
