/*
 * Hosts the US stock trading screen, where four tab buttons switch a ViewFlipper between buy,
 * sell, modify and cancel forms. Form views are inflated once, with buy at creation and the others
 * on first click. They are kept in fields and in orderViewsByTab under tab ids 1 to 4, and quick
 * buy and sell forms are kept under 5 and 6. clickTab restyles the buttons and reloads the modify
 * or cancel list, then calls switchTab. switchTab adds the chosen view, animates to it and removes
 * the old view, so the flipper holds one child.
 */
package obnonia.qlmobile.trade.ui.hk;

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

/**
 * 美股交易activity
 */
public class US_TradeBuySellActivity extends Activity {

	QLMobile app;
	Context context;
	LayoutInflater inflater;

	public Button buyTab, sellTab, modifyTab, cancelTab;

	private Animation slideInLeftAnim, slideOutLeftAnim;
	private Animation slideInRightAnim, slideOutRightAnim;
	private ViewFlipper flipper;

	public View buyOrderView, sellOrderView, modifyOrderView, cancelOrderView, quickBuyView, quickSellView;
	public US_TradeBuySell_BuyOrder buyOrder, quickBuyOrder;
	public US_TradeBuySell_SellOrder sellOrder, quickSellOrder;
	public US_TradeBuySell_ModifyOrder modifyOrder;
	public US_TradeBuySell_CancelOrder cancelOrder;
	/**
	 * Keys are boxed tab ids. For the modify and cancel tabs, switchTab gets its view from here.
	 */
	public Map orderViewsByTab = new HashMap();

	/**
	 * Id of the view now shown. onCreate sets it to 1 because the buy view is the flipper's first
	 * child, and switchTab compares against it.
	 */
	public int currentTab = 0;
	public int modifyTabId = 3;
	public int cancelTabId = 4;
	public int buyTabId = 1;

	private View selectedTab;

	private View.OnClickListener tabClickListener = new UsBuySellTabClick(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentTab = 1;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.us_trade_buysell);

		app = (QLMobile) this.getApplication();
		context = this;
		app.usTradeBuySellActivity = this;
		// Views are inflated through the parent activity's inflater; the back-key dialog also uses
		// the parent as its context.
		inflater = LayoutInflater.from(getParent());

		slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);

		buyTab = (Button) findViewById(R.id.button_1);
		buyTab.setOnClickListener(tabClickListener);
		// The buy tab starts selected, and the other three get the unselected background and blue
		// text.
		selectedTab = buyTab;

		sellTab = (Button) findViewById(R.id.button_2);
		sellTab.setOnClickListener(tabClickListener);
		sellTab.setBackgroundResource(R.drawable.trade_menu_n);
		sellTab.setTextColor(TradeColors.COLOR_BLUE);

		modifyTab = (Button) findViewById(R.id.button_3);
		modifyTab.setOnClickListener(tabClickListener);
		modifyTab.setBackgroundResource(R.drawable.trade_menu_n);
		modifyTab.setTextColor(TradeColors.COLOR_BLUE);

		cancelTab = (Button) findViewById(R.id.button_4);
		cancelTab.setOnClickListener(tabClickListener);
		cancelTab.setBackgroundResource(R.drawable.trade_menu_n);
		cancelTab.setTextColor(TradeColors.COLOR_BLUE);

		flipper = (ViewFlipper) findViewById(R.id.flipper);

		// 买入
		buyOrderView = inflater.inflate(R.layout.us_trade_buysell_buyorder, null);
		// Only the buy view is added to the flipper here. The quick buy and sell views are only
		// registered under ids 5 and 6.
		flipper.addView(buyOrderView);
		buyOrder = (US_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
		orderViewsByTab.put(buyTabId, buyOrderView);
		
		// 买入
		quickBuyView = inflater.inflate(R.layout.us_trade_buysell_buyorder, null);
		quickBuyOrder = (US_TradeBuySell_BuyOrder)quickBuyView.findViewById(R.id.Buy_Order);
		// Both quick forms get sourcePage 3 before their initBackButton call.
		quickBuyOrder.sourcePage = 3;
		quickBuyOrder.initBackButton();
				
		orderViewsByTab.put(5, quickBuyView);
		

		// 卖出
		quickSellView = inflater.inflate(R.layout.us_trade_buysell_sellorder, null);
		quickSellOrder = (US_TradeBuySell_SellOrder)quickSellView.findViewById(R.id.Sell_Order);
		quickSellOrder.sourcePage = 3;
		quickSellOrder.initBackButton();

		orderViewsByTab.put(6, quickSellView);
	}

	@Override
	protected void onDestroy() {
		// Clears the app reference only if it still points to this instance, so a newer instance
		// that registered itself is kept.
		if (app != null && app.usTradeBuySellActivity == this) {
			app.usTradeBuySellActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.debug("TradeBuySellActivity", "onPause");

		super.onPause();

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Each form that exists drops focus from its amount, code and price fields and hides the
		// soft keyboard for its window. sellOrder stays null until the sell tab is first clicked.
		if (buyOrder != null) {
			buyOrder.editAmount.clearFocus();
			buyOrder.editCode.clearFocus();
			buyOrder.editPrice.clearFocus();
			imm.hideSoftInputFromWindow(buyOrder.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (sellOrder != null) {
			sellOrder.editAmount.clearFocus();
			sellOrder.editCode.clearFocus();
			sellOrder.editPrice.clearFocus();
			imm.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		if (quickBuyOrder != null) {
			quickBuyOrder.editAmount.clearFocus();
			quickBuyOrder.editCode.clearFocus();
			quickBuyOrder.editPrice.clearFocus();
			imm.hideSoftInputFromWindow(quickBuyOrder.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		if (quickSellOrder != null) {
			quickSellOrder.editAmount.clearFocus();
			quickSellOrder.editCode.clearFocus();
			quickSellOrder.editPrice.clearFocus();
			imm.hideSoftInputFromWindow(quickSellOrder.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void clickTab(View v) {
		if (v == null) {
			Logger.error("US_TradeBuySellActivity", "clickTab -> v==null!");
			return;
		}

		// Restyling happens before any view is loaded: the previous tab gets the unselected look
		// and the clicked one gets the highlight. So an inflate that returns null still leaves the
		// new tab highlighted.
		if (selectedTab != null) {
			selectedTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button) selectedTab).setTextColor(TradeColors.COLOR_BLUE);
		}

		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button) v).setTextColor(TradeColors.COLOR_YELLOW);
		selectedTab = v;

		if (v == buyTab) { // 买入

			if (buyOrderView == null) {
				buyOrderView = inflater.inflate(R.layout.us_trade_buysell_buyorder, null);
				if (buyOrderView == null)
					return;
				
				buyOrder = (US_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
			}

			switchTab(buyTabId, buyOrderView);

		} else if (v == sellTab) { // 卖出

			if (sellOrderView == null) {
				sellOrderView = inflater.inflate(R.layout.us_trade_buysell_sellorder, null);
				if (sellOrderView == null)
					return;
				
				sellOrder = (US_TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
				// The sell view is registered under the literal id 2, once, on its first inflate.
				orderViewsByTab.put(2, sellOrderView);
			}
			
			switchTab(2, sellOrderView);
			
		} else if (v == modifyTab) { // 改单

			if (modifyOrderView == null) {
				modifyOrderView = inflater.inflate(R.layout.us_trade_buysell_modifyorder, null);
				if (modifyOrderView == null)
					return;
				
				modifyOrder = (US_TradeBuySell_ModifyOrder)modifyOrderView.findViewById(R.id.Modify_Order);
				orderViewsByTab.put(3, modifyOrderView);
			}

			// The lists are cleared, skipNextQuery is reset and the request resent on every click, even
			// on the current tab, since switchTab returns early only afterwards.
			modifyOrder.rowItems.clear();
			modifyOrder.detailMaps.clear();
			modifyOrder.extendMaps.clear();
			app.skipNextQuery = false;
			modifyOrder.loadColumnInfo();
			modifyOrder.sendRequest(1);
			
			// The view comes from orderViewsByTab under modifyTabId, which holds the view inflated
			// above.
			switchTab(modifyTabId, (View) orderViewsByTab.get(modifyTabId));

		} else if (v == cancelTab) { // 撤单

			if (cancelOrderView == null) {
				cancelOrderView = inflater.inflate(R.layout.us_trade_buysell_cancelorder, null);
				if (cancelOrderView == null)
					return;
				
				cancelOrder = (US_TradeBuySell_CancelOrder)cancelOrderView.findViewById(R.id.Cancel_Order);
				orderViewsByTab.put(4, cancelOrderView);
			}

			// As with the modify tab, the cancel list is emptied and queried again on every click
			// before switching.
			cancelOrder.rowItems.clear();
			cancelOrder.detailMaps.clear();
			cancelOrder.extendMaps.clear();
			app.skipNextQuery = false;
			cancelOrder.loadColumnInfo();
			cancelOrder.sendRequest(1);
						
			switchTab(cancelTabId, (View) orderViewsByTab.get(cancelTabId));
		}
	}

	public void switchTab(int selectedTabId, View view) {
		// Reselecting the shown tab does nothing, so the flipper is never given the view it
		// already shows.
		if (selectedTabId == currentTab)
			return;

		// The new view is appended after the shown one. showNext moves to it and removeViewAt(0)
		// drops the old view, which keeps a single child.
		flipper.addView(view);

		Animation inAnim = slideInLeftAnim;
		Animation outAnim = slideOutLeftAnim;

		// Moving to a higher id uses the left animations and moving to a lower id uses the right
		// ones. For example, 1 to 4 slides left and 4 to 2 slides right.
		if (selectedTabId > currentTab) {
			inAnim = slideInLeftAnim;
			outAnim = slideOutLeftAnim;
		} else {
			inAnim = slideInRightAnim;
			outAnim = slideOutRightAnim;
		}
		currentTab = selectedTabId;
		flipper.setInAnimation(inAnim);
		flipper.setOutAnimation(outAnim);
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a non-cancelable exit prompt on the parent activity and returns true, so the
		// key is consumed. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this.getParent())
			.setTitle(R.string.prompt_exit)
			.setIcon(android.R.drawable.ic_menu_help) 
			.setCancelable(false)
			.setPositiveButton("确定",
				new UsBuySellExitDialogClick(this))
			.setNegativeButton("取消",
			    new UsBuySellEmptyDialogClick(this))
			.show();
			
			return true;
			
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
