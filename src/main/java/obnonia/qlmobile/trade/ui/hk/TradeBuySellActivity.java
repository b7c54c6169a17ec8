/*
 * Hosts the buy, sell, modify and cancel order pages in one ViewFlipper switched by four tab
 * buttons. onCreate puts the buy page (index 1) in the flipper. It also caches extra buy and sell
 * copies under indexes 5 to 8 in pageViews, marked with sourceType 3 or 4. The sell, modify and
 * cancel pages are inflated on their first tab click and cached under 2, 3 and 4. clickTab
 * highlights the tab, makes sure the page exists, and reloads the modify and cancel pages before
 * switchPage animates to them. currentIndex records which index is on screen, and switchPage keeps
 * a single child in the flipper.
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

public class TradeBuySellActivity extends Activity {
	Context context;
	QLMobile app;
	LayoutInflater inflater;

	public Button tabButton1, tabButton2, tabButton3, tabButton4;
	public View buyOrderView, sellOrderView, modifyOrderView, cancelOrderView;
	public View buyOrderViewB, sellOrderViewB, buyOrderViewC, sellOrderViewC;
	public TradeBuySell_BuyOrder buyOrderPage;
	public TradeBuySell_SellOrder sellOrderPage;
	public TradeBuySell_ModifyOrder modifyOrderPage;
	public TradeBuySell_CancelOrder cancelOrderPage;
	public TradeBuySell_BuyOrder buyOrderPageB;
	public TradeBuySell_SellOrder sellOrderPageB;
	public TradeBuySell_BuyOrder buyOrderPageC;
	public TradeBuySell_SellOrder sellOrderPageC;

	/**
	 * Maps an Integer page index to its inflated view: 1 buy, 2 sell, 3 modify, 4 cancel, 5 and 7
	 * buy copies, 6 and 8 sell copies.
	 */
	public Map pageViews = new HashMap();
	/**
	 * modifyIndex and cancelIndex equal the keys 3 and 4 under which clickTab caches those pages,
	 * and switchPage compares indexes to pick the animation direction.
	 */
	public int currentIndex = 0, modifyIndex = 3, cancelIndex = 4;
	public int buyIndex = 1, sellIndex = 1;// 默认
	/**
	 * The highlighted tab button, which clickTab restores to normal styling before highlighting
	 * the new one.
	 */
	private View currentTab;

	private ViewFlipper flipper;
	private Animation inLeftAnim, outLeftAnim, inRightAnim, outRightAnim;

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Matches the buy page being the first and only child added to the flipper below, so a
		// first tap on tabButton1 causes no switch.
		currentIndex = 1;// 默认显示买入页面
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_buysell);
		app = (QLMobile) this.getApplication();
		context = (Context) this;
		// Stores this activity in the application object, where other code can reach it.
		app.tradeBuySellActivity = this;// 传递当前activity的引用
		// Inflation uses the parent activity's context, so this activity is expected to be
		// embedded in a parent.
		inflater = LayoutInflater.from(this.getParent());

		inLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outRightAnim = AnimationUtils
				.loadAnimation(this, R.anim.anim_out_right);

		tabButton1 = (Button) this.findViewById(R.id.button_1);
		tabButton1.setOnClickListener(tabClickListener);
		// tabButton1 keeps its layout styling and starts as the current tab; the other three get
		// the normal background and blue text.
		currentTab = tabButton1;
		tabButton2 = (Button) this.findViewById(R.id.button_2);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton2.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton2.setTextColor(TradeColors.COLOR_BLUE);
		tabButton3 = (Button) this.findViewById(R.id.button_3);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton3.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton3.setTextColor(TradeColors.COLOR_BLUE);
		tabButton4 = (Button) this.findViewById(R.id.button_4);
		tabButton4.setOnClickListener(tabClickListener);
		tabButton4.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton4.setTextColor(TradeColors.COLOR_BLUE);

		flipper = (ViewFlipper) findViewById(R.id.flipper);

		buyOrderView = inflater.inflate(R.layout.trade_buysell_buyorder,
				null);
		// Only the buy page enters the flipper here; the B and C copies below are just cached in
		// pageViews.
		flipper.addView(buyOrderView);
		buyOrderPage = (TradeBuySell_BuyOrder) buyOrderView
				.findViewById(R.id.Buy_Order);
		pageViews.put(1, buyOrderView);

		buyOrderViewB = inflater.inflate(
				R.layout.trade_buysell_buyorder, null);
		buyOrderPageB = (TradeBuySell_BuyOrder) buyOrderViewB
				.findViewById(R.id.Buy_Order);
		// The B copies get sourceType 3 and the C copies sourceType 4, and each shows a back
		// button, unlike the main buy and sell pages.
		buyOrderPageB.sourceType = 3;
		buyOrderPageB.showBackButton();
		pageViews.put(5, buyOrderViewB);

		sellOrderViewB = inflater.inflate(
				R.layout.trade_buysell_sellorder, null);
		sellOrderPageB = (TradeBuySell_SellOrder) sellOrderViewB
				.findViewById(R.id.Sell_Order);
		sellOrderPageB.sourceType = 3;
		sellOrderPageB.showBackButton();
		pageViews.put(6, sellOrderViewB);

		buyOrderViewC = inflater.inflate(
				R.layout.trade_buysell_buyorder, null);
		buyOrderPageC = (TradeBuySell_BuyOrder) buyOrderViewC
				.findViewById(R.id.Buy_Order);
		buyOrderPageC.sourceType = 4;
		buyOrderPageC.showBackButton();
		pageViews.put(7, buyOrderViewC);

		sellOrderViewC = inflater.inflate(
				R.layout.trade_buysell_sellorder, null);
		sellOrderPageC = (TradeBuySell_SellOrder) sellOrderViewC
				.findViewById(R.id.Sell_Order);
		sellOrderPageC.sourceType = 4;
		sellOrderPageC.showBackButton();
		pageViews.put(8, sellOrderViewC);

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 页面暂停时，清除输入框焦点并隐藏软键盘
	 */
	protected void onPause() {
		Logger.debug("TradeBuySellActivity", "onPause");
		super.onPause();
		// Each of the six pages is null-checked because the main sell page exists only after its
		// tab has been clicked.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (buyOrderPage != null) {
			buyOrderPage.codeEdit.clearFocus();
			buyOrderPage.amountEdit.clearFocus();
			buyOrderPage.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow(buyOrderPage.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (sellOrderPage != null) {
			sellOrderPage.codeEdit.clearFocus();
			sellOrderPage.amountEdit.clearFocus();
			sellOrderPage.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow( sellOrderPage.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		if (buyOrderPageB != null) {
			buyOrderPageB.codeEdit.clearFocus();
			buyOrderPageB.amountEdit.clearFocus();
			buyOrderPageB.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow(buyOrderPageB.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (sellOrderPageB != null) {
			sellOrderPageB.codeEdit.clearFocus();
			sellOrderPageB.amountEdit.clearFocus();
			sellOrderPageB.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow( sellOrderPageB.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (buyOrderPageC != null) {
			buyOrderPageC.codeEdit.clearFocus();
			buyOrderPageC.amountEdit.clearFocus();
			buyOrderPageC.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow(buyOrderPageC.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (sellOrderPageC != null) {
			sellOrderPageC.codeEdit.clearFocus();
			sellOrderPageC.amountEdit.clearFocus();
			sellOrderPageC.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow( sellOrderPageC.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private View.OnClickListener tabClickListener = new TradeBuySellTabClickListener(this);

	public void clickTab(View v) {
		// A null view is logged and ignored before any tab styling changes.
		if (v == null) {
			Logger.error("TradeBuySellActivity", "clickTab -> v==null!");
			return;
		}

		// 首先恢复原状
		if (currentTab != null) {
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button) currentTab).setTextColor(TradeColors.COLOR_BLUE);
		}

		// Highlights the tapped tab with a background and yellow text even when it is already
		// current.
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button) v).setTextColor(TradeColors.COLOR_YELLOW);
		currentTab = v;

		if (v == tabButton1) {
			// 买单页面
			if (buyOrderView == null) {
				// buyOrderView is normally already set by onCreate, so this branch runs only if it
				// is missing.
				buyOrderView = inflater.inflate(
						R.layout.trade_buysell_buyorder, null);
				if (buyOrderView == null)
					return;

				buyOrderPage = (TradeBuySell_BuyOrder) buyOrderView
						.findViewById(R.id.Buy_Order);
			}

			switchPage(1, buyOrderView);
		} else if (v == tabButton2) {
			// 卖单页面
			if (sellOrderView == null) {
				sellOrderView = inflater.inflate(
						R.layout.trade_buysell_sellorder, null);
				if (sellOrderView == null)
					return;

				sellOrderPage = (TradeBuySell_SellOrder) sellOrderView
						.findViewById(R.id.Sell_Order);
				// 挂到缓存里面
				pageViews.put(2, sellOrderView);
			}

			switchPage(2, sellOrderView);
		} else if (v == tabButton3) {
			// 改单页面
			if (modifyOrderView == null) {
				modifyOrderView = inflater.inflate(
						R.layout.trade_buysell_modifyorder, null);
				if (modifyOrderView == null)
					return;
				modifyOrderPage = (TradeBuySell_ModifyOrder) modifyOrderView
						.findViewById(R.id.Modify_Order);

				// 挂到缓存里面
				pageViews.put(3, modifyOrderView);
			}

			// The lists are cleared and the page reloaded on every tap, so the modify page shows a
			// fresh query each time it is opened.
			modifyOrderPage.listItems.clear();
			modifyOrderPage.dataMaps.clear();
			modifyOrderPage.paramMaps.clear();
			app.skipNextQuery = false;// 打开新的改单页面，设置切换标志
			modifyOrderPage.clearData();
			modifyOrderPage.sendRequest(1);

			// Fetches the view through modifyIndex (3), the same key modifyOrderView was cached
			// under above.
			switchPage(modifyIndex, (View) pageViews.get(modifyIndex));
		} else if (v == tabButton4) {
			// 撤单页面
			if (cancelOrderView == null) {
				cancelOrderView = inflater.inflate(
						R.layout.trade_buysell_cancelorder, null);
				if (cancelOrderView == null)
					return;
				cancelOrderPage = (TradeBuySell_CancelOrder) cancelOrderView
						.findViewById(R.id.Cancel_Order);

				// 挂到缓存里面
				pageViews.put(4, cancelOrderView);
			}

			// Like the modify tab, every tap empties the cancel list and sends a new request
			// before switching.
			cancelOrderPage.listItems.clear();
			cancelOrderPage.dataMaps.clear();
			cancelOrderPage.paramMaps.clear();
			app.skipNextQuery = false;// 打开新的撤单页面，设置切换标志
			cancelOrderPage.clearData();
			cancelOrderPage.sendRequest(1);
			switchPage(cancelIndex, (View) pageViews.get(cancelIndex));
		}
	}

	// 清除买、卖页面输入框的焦点并重置输入
	public void refreshOrderPages() {
		// Only the main buy and sell pages are reset here; the B and C copies are left untouched.
		if (buyOrderPage != null) {
			buyOrderPage.codeEdit.clearFocus();
			buyOrderPage.amountEdit.clearFocus();
			buyOrderPage.priceEdit.clearFocus();
			buyOrderPage.clearInputsIfNew();
		}

		if (sellOrderPage != null) {
			sellOrderPage.codeEdit.clearFocus();
			sellOrderPage.amountEdit.clearFocus();
			sellOrderPage.priceEdit.clearFocus();
			sellOrderPage.clearInputsIfNew();
		}
	}
	
	// 切换下一屏时，做动画处理
	public void switchPage(int showIndex, View v) {
		// Tapping the tab already shown does nothing here, so the view is never added to the
		// flipper twice.
		if (showIndex != currentIndex) {
			flipper.addView(v);

			Animation inAnim = inLeftAnim;
			Animation outAnim = outLeftAnim;
			// A higher index slides in from the left pair and a lower one from the right pair; for
			// example, going from 1 to 4 uses the left pair and going from 4 to 2 uses the right
			// pair.
			if (showIndex > currentIndex) {
				inAnim = inLeftAnim;
				outAnim = outLeftAnim;
			} else {
				inAnim = inRightAnim;
				outAnim = outRightAnim;
			}

			currentIndex = showIndex;
			flipper.setInAnimation(inAnim);
			flipper.setOutAnimation(outAnim);
			// The new view was appended as the second child, so showNext brings it on screen.
			flipper.showNext();

			// Removes the old page from the flipper, leaving one child again for the next switch.
			flipper.removeViewAt(0);
		}
	}

	/** 返回键点击事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens an exit confirmation on the parent activity instead of closing
			// directly; returning true consumes the key.
			new AlertDialog.Builder(getParent())
					.setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help)
					.setCancelable(false)
					.setPositiveButton("确定",new TradeBuySellExitListener(this))
					.setNegativeButton("取消",new TradeBuySellNoopDialogListener(this)).show();
			return true;
		}
		// All other keys keep the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
