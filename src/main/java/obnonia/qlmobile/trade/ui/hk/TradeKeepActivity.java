/*
 * A holdings screen that switches between a stock view, a fund view and two sell-order panels
 * inside one ViewFlipper. Views are identified by type numbers: 11 stock, 12 fund, 13 sell order,
 * 14 US sell order. Tab clicks go through clickTab to changeView, which adds the target view,
 * animates to it, removes the old first child, and then requests fresh data for a stock or fund
 * view. onResume also requests data for the current view, unless app.skipNextQuery asks to skip
 * once. The activity registers itself in app.tradeKeepActivity and clears that on destroy.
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

public class TradeKeepActivity extends Activity
{
	QLMobile app;
	Context context;
	LayoutInflater inflater;
	public ViewFlipper flipper;
	public Button stockTab, fundTab;
	public TradeKeep_Stock stockView;
	public TradeKeep_Fund fundView;
	// buy & sell
	protected View sellOrderView;
	protected TradeBuySell_SellOrder sellOrder;
	// us trade buy & sell
	protected View usSellOrderView;
	protected US_TradeBuySell_SellOrder usSellOrder;
	private Animation inLeftAnim, outLeftAnim;
	private Animation inRightAnim, outRightAnim;
	private View currentTab;

	/**
	 * Maps a view type to its view: 11 to stockView, 13 to the sell-order layout, 14 to the US
	 * sell-order layout. The fund view is not stored here; clickTab passes it directly.
	 */
	public Map viewCache = new HashMap();
	/**
	 * Starts at 11 because stockView is the only child added to the flipper in onCreate.
	 */
	public int viewType = 11; // 初始化为 stockView 显示
	/**
	 * The view type the stock tab opens. clickTab looks it up in viewCache.
	 */
	public int stockViewType = 11;
	
	private View.OnClickListener tabClickListener = new KeepActivityTabClick(this);
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.debug("TradeKeepActivity", "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_keep);

		app = (QLMobile) getApplication();
		context = this;
		app.tradeKeepActivity = this;
		// The inflater is taken from the parent activity, which also hosts the exit dialog in
		// onKeyDown.
		inflater = LayoutInflater.from(this.getParent());

		inLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outLeftAnim = AnimationUtils
				.loadAnimation(this, R.anim.anim_out_left);
		inRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		stockTab = (Button) findViewById(R.id.button_1);
		stockTab.setOnClickListener(tabClickListener);
		currentTab = stockTab;
		fundTab = (Button) findViewById(R.id.button_2);
		fundTab.setOnClickListener(tabClickListener);
		// The fund tab starts drawn as unselected, while stockTab is the current tab.
		fundTab.setBackgroundResource(R.drawable.trade_menu_n);
		fundTab.setTextColor(TradeColors.COLOR_BLUE);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		stockView = (TradeKeep_Stock) inflater.inflate(
				R.layout.trade_keep_stock, null);
		flipper.addView(stockView);
		viewCache.put(11, stockView);

		// buysell
		sellOrderView = inflater.inflate(R.layout.trade_buysell_sellorder, null);
		// Both sell order panels are built now with sourceType 11 and cached, but they are not
		// added to the flipper; changeView adds a view when it is shown.
		sellOrder = (TradeBuySell_SellOrder) sellOrderView
				.findViewById(R.id.Sell_Order);
		sellOrder.sourceType = 11;
		sellOrder.showBackButton();
		viewCache.put(13, sellOrderView);

		// usbuysell
		usSellOrderView = inflater.inflate(R.layout.us_trade_buysell_sellorder, null);
		usSellOrder = (US_TradeBuySell_SellOrder)usSellOrderView.findViewById(R.id.Sell_Order);
		usSellOrder.sourcePage = 11;
		usSellOrder.initBackButton();
		viewCache.put(14, usSellOrderView);
	}

	protected void onDestroy()
	{
		// The field is cleared only if it still points at this instance, so a newer instance that
		// has registered itself is left alone.
		if (app != null && app.tradeKeepActivity == this)
		{
			app.tradeKeepActivity = null;
		}
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is cleared on every order field and the keyboard is hidden for each panel before
		// the screen goes to the background.
		if (sellOrder != null)
		{
			sellOrder.codeEdit.clearFocus();
			sellOrder.amountEdit.clearFocus();
			sellOrder.priceEdit.clearFocus();
			inputMgr.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (usSellOrder != null)
		{
			usSellOrder.editCode.clearFocus();
			usSellOrder.editAmount.clearFocus();
			usSellOrder.editPrice.clearFocus();
			inputMgr.hideSoftInputFromWindow(
	    		usSellOrder.getApplicationWindowToken(),
	    			InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	protected void onResume()
	{
		Logger.debug("TradeKeepActivity",
						"onResume -> mMyApp.mTradeNotRequestFlag = "
								+ app.skipNextQuery);

		// A pending skipNextQuery is used up here in place of one request. The stock view requests
		// only when an account is set. The fund view does not check the account.
		if (viewType == 11)
		{
			stockView.loadConfig();
			if (app.tradeRegistry.account.length() != 0)
			{
				if (app.skipNextQuery)
				{
					app.skipNextQuery = false;
				}
				else
				{
					stockView.requestData();
				}
			}
		}
		else if (viewType == 12)
		{
			fundView.loadConfig();
			if (app.skipNextQuery)
			{
				app.skipNextQuery = false;
			}
			else
			{
				fundView.requestData();
			}
		}
		super.onResume();
	}

	public void clickTab(View v)
	{
		if (v == null)
		{
			Logger.error("TradeKeepActivity", "clickTab -> v==null!");
			return;
		}
		
		// The old tab is drawn unselected and the clicked one highlighted before any view change,
		// even if the view type does not change.
		if(currentTab != null)
		{
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)currentTab).setTextColor(TradeColors.COLOR_BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.COLOR_YELLOW);
		currentTab = v;

		if (v == stockTab)
		{
			if (stockView == null)
			{
				stockView = (TradeKeep_Stock) inflater.inflate(
						R.layout.trade_keep_stock, null);
				if (stockView == null)
				{
					return;
				}
			}
			// The skip flag is cleared so the request in changeView is not suppressed.
			app.skipNextQuery = false;
			changeView(stockViewType, (View) viewCache.get(stockViewType));
		}
		else if (v == fundTab)
		{
			if (fundView == null)
			{
				fundView = (TradeKeep_Fund) inflater.inflate(
						R.layout.trade_keep_fund, null);
				if (fundView == null)
				{
					return;
				}
			}

			app.skipNextQuery = false;
			changeView(12, fundView);
		}
	}

	public void changeView(int type, View v)
	{
		// Nothing happens if the type is already showing, or if v is already a child of the
		// flipper. In that second case viewType is not updated.
		if (type == this.viewType)
		{
			return;
		}
		else
		{
			int count = flipper.getChildCount();
			Logger.debug("TradeKeepActivity", "ChangeViewAnimation  count = "
					+ count);
			for (int i = 0; i < count; i++)
			{
				if (flipper.getChildAt(i) == v)
				{
					Logger.debug("TradeKeepActivity", "ChangeViewAnimation  v == view");
					return;
				}
			}
			flipper.addView(v);
		}

		Animation inAnim, outAnim;
		// A higher type slides in with the left animations and a lower one with the right. For
		// example, 11 to 12 uses the left pair and 12 back to 11 uses the right pair.
		if (type > viewType)
		{
			inAnim = inLeftAnim;
			outAnim = outLeftAnim;
		}
		else
		{
			inAnim = inRightAnim;
			outAnim = outRightAnim;
		}
		this.viewType = type;
		flipper.setInAnimation(inAnim);
		flipper.setOutAnimation(outAnim);
		// Traced from one child: [stock] plus fund gives [stock, fund]. showNext shows fund, and
		// removeViewAt(0) leaves [fund].
		flipper.showNext();
		flipper.removeViewAt(0);

		Logger.debug("TradeKeepActivity", "mViewType_Stock = " + this.stockViewType);
		// Only a fund or stock view that is now showing triggers a request. The sell-order panels
		// load nothing here.
		if (fundView != null && fundView == flipper.getCurrentView())
		{
			Logger.debug("TradeKeepActivity", "Fund SendRequest()");
			fundView.loadConfig();
			fundView.requestData();
		}
		else if (stockViewType == 11
				&& stockView == flipper.getCurrentView())
		{
			Logger.debug("TradeKeepActivity", "Stock SendRequest()");
			stockView.loadConfig();
			stockView.requestData();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// The back key is always consumed: result stays true and the exit confirmation is
			// shown on the parent activity.
			new AlertDialog.Builder(this.getParent()).setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
					.setPositiveButton("确定", new KeepActivityExitDialogClick(this))
					.setNegativeButton("取消", new KeepActivityEmptyDialogClick(this)).show();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
