/*
 * Hosts a holdings screen with three tab buttons, a page that stacks a fund view over a stock
 * view, and a prepared sell-order layout. onCreate registers the activity on the application as
 * rzrqKeepActivity, stores the page under type 11 and the sell order under type 13 in viewsByType,
 * and puts the page alone into the ViewFlipper. Each resume refreshes the fund fields, returns to
 * type 11 if another view is showing, reloads the stock columns and asks for stock data, unless
 * skipNextQuery is set, which the resume consumes. The current tab selects the account code 1, 2
 * or 4 passed to fundView.updateAccountInfo. switchView swaps the flipper's single child with an
 * animation whose direction follows the type numbers.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SendOrder_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeep_Fund;

public class RR_TradeKeepActivity extends Activity
{
	QLMobile app;

	LayoutInflater inflater;

	Context context;

	public Button tabButton1;

	public Button tabButton2;

	public Button tabButton3;

	public LinearLayout pagerLayout;

	public SH_TradeKeep_Fund fundView;

	public RR_TradeKeep_Stock stockView;

	protected View sellOrderLayout;

	protected SH_TradeBuySell_SellOrder sellOrderView;

	private Animation slideInLeft;

	private Animation slideOutLeft;

	private Animation slideInRight;

	private Animation slideOutRight;

	private ViewFlipper viewFlipper;

	private View currentTab;

	/**
	 * Maps a view type number to its root view: 11 is the fund and stock page, 13 is the
	 * sell-order layout.
	 */
	public Map viewsByType = new HashMap();

	/**
	 * Type of the view now shown in the flipper; starts at 11 because onCreate shows the page
	 * first.
	 */
	public int viewType = 11;

	Handler handler;

	private android.view.View.OnClickListener tabClickListener;

	/**
	 * The tab listener is created at construction, so it already exists when onCreate wires the
	 * buttons.
	 */
	public RR_TradeKeepActivity()
	{
		handler = new TradeKeepHandler(this);
		tabClickListener = new TabClickListener(this);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		Logger.debug("RR_TradeKeepActivity", "onCreate");
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_keep);
		app = (QLMobile)getApplication();
		context = this;
		// Registration is undone in onDestroy only while it still points at this instance.
		app.rzrqKeepActivity = this;
		// Views are inflated with the parent activity's context.
		inflater = LayoutInflater.from(getParent());
		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		int i = app.screenWidth / 3;
		tabButton1 = (Button)findViewById(R.id.button_1);
		tabButton1.setOnClickListener(tabClickListener);
		// Tab 1 starts as the current tab and keeps its layout background, while the other two are
		// set to the normal drawable and blue text.
		currentTab = tabButton1;
		tabButton2 = (Button)findViewById(R.id.button_2);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton2.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton2.setTextColor(TradeColors.COLOR_BLUE);
		tabButton3 = (Button)findViewById(R.id.button_3);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton3.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton3.setTextColor(TradeColors.COLOR_BLUE);
		pagerLayout = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pagerLayout.setLayoutParams(layoutparams);
		pagerLayout.setOrientation(LinearLayout.VERTICAL);
		fundView = (SH_TradeKeep_Fund)inflater.inflate(R.layout.sh_trade_keep_fund, null);
		pagerLayout.addView(fundView);
		stockView = (RR_TradeKeep_Stock)inflater.inflate(R.layout.rr_trade_keep_stock, null);
		pagerLayout.addView(stockView);
		viewFlipper = (ViewFlipper)findViewById(R.id.flipper);
		// The flipper is emptied, so it holds exactly one child; switchView depends on this when
		// it adds a view and then removes index 0.
		viewFlipper.removeAllViews();
		viewFlipper.addView(pagerLayout);
		viewsByType.put(Integer.valueOf(11), pagerLayout);
		sellOrderLayout = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
		sellOrderView = (SH_TradeBuySell_SellOrder)sellOrderLayout.findViewById(R.id.Sell_Order);
		// Back from the sell order leads to type 11, the page.
		sellOrderView.backViewType = 11;
		sellOrderView.showBackButton();
		viewsByType.put(Integer.valueOf(13), sellOrderLayout);
		SH_TradeBuySell_StockBoard sh_tradebuysell_stockboard = (SH_TradeBuySell_StockBoard)sellOrderLayout.findViewById(R.id.Stock_Board);
		sellOrderView.setStockBoard(sh_tradebuysell_stockboard);
		sellOrderView.setTradeBSType(187);
		sellOrderView.setTradeType(1);
		// Board and order view are linked both ways, so each can reach the other.
		sh_tradebuysell_stockboard.setBuySellView(sellOrderView);
	}

	@Override
	protected void onDestroy()
	{
		Logger.debug("RR_TradeKeepActivity", "onDestroy");
		// Clears the shared reference only if no newer instance has replaced it.
		if(app != null && app.rzrqKeepActivity == this)
			app.rzrqKeepActivity = null;
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		Logger.debug("RR_TradeKeepActivity", "onPause");
		super.onPause();
		// Hides the soft keyboard when the activity is paused.
		hideKeyboard((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE), sellOrderView);
	}

	private void hideKeyboard(InputMethodManager inputmethodmanager, SH_TradeBuySell_SendOrder_Base sh_tradebuysell_sendorder_base)
	{
		// Clears focus from the three edits and hides the soft keyboard with flag 2
		// (HIDE_NOT_ALWAYS). Focus then moves to the null_input view, so no edit field keeps
		// focus. A null view does nothing.
		if(sh_tradebuysell_sendorder_base != null)
		{
			sh_tradebuysell_sendorder_base.codeEdit.clearFocus();
			sh_tradebuysell_sendorder_base.amountEdit.clearFocus();
			sh_tradebuysell_sendorder_base.priceEdit.clearFocus();
			inputmethodmanager.hideSoftInputFromWindow(sh_tradebuysell_sendorder_base.getApplicationWindowToken(), 2);
			View view = sh_tradebuysell_sendorder_base.findViewById(R.id.null_input);
			view.requestFocus();
			view.requestFocusFromTouch();
		}
	}

	@Override
	protected void onResume()
	{
		Logger.debug("RR_TradeKeepActivity", "onResume");
		super.onResume();
		// The fund fields are not reset when skipNextQuery is set, so the values on screen stay
		// for one resume.
		if(fundView != null && !app.skipNextQuery)
		{
			Logger.debug("RR_TradeKeepActivity", "onResume--->m_view_Fund.resetCtrls();");
			fundView.resetFields();
		}
		if(viewType != 11)
		{
			Logger.info("RR_TradeKeepActivity", "onResume->Back to stock");
			switchView(11, app.rzrqKeepActivity.pagerLayout);
		}
		stockView.loadColumns();
		// The data request needs a non-empty account. A set skipNextQuery suppresses one request
		// and is cleared. For example, with the flag true nothing is requested and the flag
		// becomes false, so the next resume calls onDataCount(1).
		if(app.tradeRegistry.account.length() != 0)
			if(app.skipNextQuery)
				app.skipNextQuery = false;
			else
				stockView.onDataCount(1);
		// Re-applies the account code of the current tab (1, 2 or 4) so the fund view matches the
		// highlighted tab.
		if(currentTab == tabButton1)
			fundView.updateAccountInfo(1);
		else
		if(currentTab == tabButton2)
			fundView.updateAccountInfo(2);
		else
		if(currentTab == tabButton3)
			fundView.updateAccountInfo(4);
	}

	/**
	 * Restores the previous tab to the normal drawable with blue text and highlights the new one
	 * in yellow. Both are cast to Button. A view that is not one of the three tabs is highlighted
	 * but does not change the account code.
	 */
	public void clickTab(View view)
	{
		if(view == null)
		{
			Logger.warn("RR_TradeKeepActivity", "clickTab -> v==null!");
		} else
		{
			if(currentTab != null)
			{
				currentTab.setBackgroundResource(R.drawable.trade_menu_n);
				((Button)currentTab).setTextColor(TradeColors.COLOR_BLUE);
			}
			view.setBackgroundResource(R.drawable.trade_menu_hl);
			((Button)view).setTextColor(TradeColors.COLOR_YELLOW);
			currentTab = view;
			if(view == tabButton1)
				fundView.updateAccountInfo(1);
			else
			if(view == tabButton2)
				fundView.updateAccountInfo(2);
			else
			if(view == tabButton3)
				fundView.updateAccountInfo(4);
		}
	}

	public void switchView(int index, View view)
	{
		// Asking for the type already shown only logs a warning and leaves the flipper unchanged.
		if(index == viewType)
		{
			Logger.warn("RR_TradeKeepActivity", "ChangeViewAnimation--->index == mViewType_Stock, " + viewType);
		} else
		{
			viewFlipper.addView(view);
			Animation animation = slideInLeft;
			Animation animation1 = slideOutLeft;
			Animation animation2;
			Animation animation3;
			// A higher type slides in from one side and a lower type from the other. For example,
			// 11 to 13 uses the left pair and 13 back to 11 uses the right pair.
			if(index > viewType)
			{
				animation2 = slideInLeft;
				animation3 = slideOutLeft;
			} else
			{
				animation2 = slideInRight;
				animation3 = slideOutRight;
			}
			// viewType is updated before the animation runs.
			viewType = index;
			viewFlipper.setInAnimation(animation2);
			viewFlipper.setOutAnimation(animation3);
			viewFlipper.showNext();
			// Removing the old child after showNext leaves the flipper with one view again, ready
			// for the next swap.
			viewFlipper.removeViewAt(0);
			Logger.debug("RR_TradeKeepActivity", "ChangeViewAnimation--->mViewType_Stock = " + viewType);
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		// Returns false without calling super, so this activity handles no keys itself and reports
		// every key as unhandled.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		// After a configuration change the stock list items are refreshed and the fund views are
		// resized.
		stockView.refreshListItems();
		fundView.resizeViews();
		if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

}
