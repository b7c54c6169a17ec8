/*
 * Hosts the buy and sell order pages of the trade screen in a ViewFlipper and switches between
 * them with two tab buttons. onCreate registers the activity on the application object, inflates
 * the buy page and links its order view to its stock board. The sell page is inflated the first
 * time the sell tab is tapped. clickTab restyles the tabs and hands the chosen page to switchPage,
 * which adds the new page to the flipper, animates to it and removes the old one. onPause takes
 * focus and the soft keyboard away from whichever order views exist, and the back key asks for
 * confirmation in a dialog.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

public class SH_TradeBuySellSpecActivity extends Activity {
	QLMobile app;
	Context context;
	LayoutInflater inflater;
	
	public Button buyTab;
	public Button sellTab;
	public View buyOrderView;
	public View sellOrderView;
	public SH_TradeBuySell_BuyOrder buyOrder;
	public SH_TradeBuySell_SellOrder sellOrder;
	public SH_TradeBuySell_StockBoard buyStockBoard;
	public SH_TradeBuySell_StockBoard sellStockBoard;
	private Animation inLeftAnim;
	private Animation outLeftAnim;
	private Animation inRightAnim;
	private Animation outRightAnim;
	private ViewFlipper flipper;
	private View currentTab;
	/**
	 * Pages keyed by page number, 1 for buy and 2 for sell; this class only writes to it.
	 */
	public Map pageViews = new HashMap();
	/**
	 * Number of the page now in the flipper. onCreate sets it to 1 because the buy page is shown
	 * first, and switchPage compares against it to skip a repeated selection and to pick the slide
	 * direction.
	 */
	public int currentPage = 0;

	private View.OnClickListener tabClickListener = new BuySellSpecTabClickListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPage = 1;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_buysell_spec);

		app = (QLMobile) getApplication();
		context = this;
		// Registered so other code can reach this activity through the application; onDestroy
		// clears it.
		app.shTradeBuySellSpecActivity = this;

		// Pages are inflated with the parent activity's inflater, so the order views get the
		// parent's context.
		inflater = LayoutInflater.from(getParent());
		
		inLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);


		buyTab = (Button)findViewById(R.id.button_1);
		buyTab.setOnClickListener(tabClickListener);
		currentTab = buyTab;

		sellTab = (Button)findViewById(R.id.button_2);
		sellTab.setOnClickListener(tabClickListener);
		// Only the sell tab is styled here as unselected. The buy tab keeps its layout styling and
		// is recorded as currentTab, so the first clickTab resets it.
		sellTab.setBackgroundResource(R.drawable.trade_menu_n);
		sellTab.setTextColor(TradeColors.COLOR_BLUE);
		
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		
		// 买入界面
		this.buyOrderView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null); // 进入时是买入页面
		flipper.addView(this.buyOrderView);
		this.buyStockBoard = (SH_TradeBuySell_StockBoard)buyOrderView.findViewById(R.id.Stock_Board);
		this.buyOrder =  (SH_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);	
		this.buyOrder.setTradeType(2);
		// The order view and its stock board are linked both ways: the order gets the board here,
		// and the board gets the order below.
		this.buyOrder.setStockBoard(buyStockBoard);
		
		this.buyStockBoard.setBuySellView(this.buyOrder);
		
		this.buyStockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
		pageViews.put(1, this.buyOrderView);	

	}
	
	@Override
	protected void onDestroy() {
		// Clears the registration only if it still points to this instance, so a newer instance
		// that has registered itself is left in place.
		if(app != null && app.shTradeBuySellSpecActivity == this)
			app.shTradeBuySellSpecActivity = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.info("TradeBuySellActivity", "onPause");
		super.onPause();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Each order view exists only after its page has been inflated, so the sell block runs
		// only once the sell tab has been opened.
		if(buyOrder != null) {
			this.buyOrder.codeEdit.clearFocus();
			this.buyOrder.priceEdit.clearFocus();
			this.buyOrder.amountEdit.clearFocus();
			imm.hideSoftInputFromWindow(buyOrder.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// After the edit fields lose focus, focus moves to the placeholder null_input view, so
			// focus lands on a view that is not an input field.
			View nullInput = buyOrder.findViewById(R.id.null_input);
			nullInput.requestFocus();
			nullInput.requestFocusFromTouch();
		}
		if(sellOrder != null) {
			sellOrder.codeEdit.clearFocus();
			sellOrder.priceEdit.clearFocus();
			sellOrder.amountEdit.clearFocus();
			imm.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			View nullInput = sellOrder.findViewById(R.id.null_input);
			nullInput.requestFocus();
			nullInput.requestFocusFromTouch();
		}
	}
	@Override 
	protected void onResume() {
		Logger.info("SH_TradeBuySellSpecActivity", "onResume");
		super.onResume();
	}
	public void clickTab(View v) {
		if(v == null) {
			Logger.error("SH_TradeBuySellSpecActivity", "clickTab -> v==null!");
			return;
		}
		if(currentTab != null) {
			this.currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)this.currentTab).setTextColor(TradeColors.COLOR_BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.COLOR_YELLOW);
		currentTab = v;
		
		if(v == buyTab) {
			// Rebuilds the buy page only if it is missing. onCreate normally leaves it set, so
			// this branch usually just switches.
			if(this.buyOrderView == null) {
				buyOrderView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
				if(buyOrderView == null) 
					return;
				this.buyStockBoard = (SH_TradeBuySell_StockBoard)buyOrderView.findViewById(R.id.Stock_Board);
				this.buyOrder = (SH_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
				this.buyOrder.setTradeType(2); 
				this.buyOrder.setStockBoard(buyStockBoard);
				this.buyStockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
				this.buyStockBoard.setBuySellView(this.buyOrder);
			}
			switchPage(1, buyOrderView);
		} else if(v == sellTab) {
			// The sell page is built on the first tap and reused afterwards. A failed inflate
			// leaves the tab restyled but the page unchanged.
			if(this.sellOrderView == null) {
				sellOrderView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
				if(sellOrderView == null) 
					return;
				this.sellStockBoard = (SH_TradeBuySell_StockBoard)sellOrderView.findViewById(R.id.Stock_Board);
				this.sellOrder =  (SH_TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
				this.sellOrder.setTradeType(2);
				this.sellOrder.setStockBoard(sellStockBoard);
				pageViews.put(2, sellOrderView);
				this.sellStockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
				this.sellStockBoard.setBuySellView(this.sellOrder);
			}
			switchPage(2, sellOrderView);
		}
	}
	
	// 刷新买入、卖出界面
	public void refreshOrders() {
		if(this.buyOrder != null)
			buyOrder.refresh();
		if(this.sellOrder != null)
			sellOrder.refresh();
	}
	
	// 页面切换
	public void switchPage(int page, View v) {
		if(page == currentPage)
			return;
		// The new page is added as the second child, shown with showNext, and the old child at
		// index 0 is removed. The flipper therefore holds one page between switches, and that page
		// can be added again later.
		this.flipper.addView(v);
		
		Animation inAnimation = inLeftAnim;
		Animation outAnimation = outLeftAnim;
		// Moving to a higher page number slides with the left animations, and moving to a lower
		// one with the right. For example, going from sell (2) to buy (1) uses inRightAnim and
		// outRightAnim.
		if(page > currentPage) {
			inAnimation = inLeftAnim;
			outAnimation = outLeftAnim;
		} else {
			inAnimation = inRightAnim;
			outAnimation = outRightAnim;
		}
		
		currentPage = page;
		flipper.setInAnimation(inAnimation);
		flipper.setOutAnimation(outAnimation);
		flipper.showNext();
		flipper.removeViewAt(0);
	}
	
	// 返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The dialog is built on the parent activity. Returning true consumes the back key, so
			// the activity is not finished here; the outcome depends on which dialog button is
			// pressed.
			new AlertDialog.Builder(getParent()).setTitle(R.string.prompt_exit).setIcon(
					android.R.drawable.ic_menu_help).setCancelable(false).setPositiveButton("确定",
					new BuySellSpecExitListener(this)).setNegativeButton("取消",
					new BuySellSpecCancelListener(this)).show();
			retval = true;
			break;
		default:
			retval = super.onKeyDown(keyCode, event);
			break;
		}
		return retval;
	}
}
