/*
 * Three tab buttons share one listener that routes to clickTab, which restyles the tabs and leaves
 * the flipper holding only the chosen page. Pages are inflated on first use and kept in fields for
 * reuse. Each time a list page is shown, its old data is cleared, app.skipNextQuery is reset, its
 * config is loaded and request 1 is sent. The activity registers itself on the application as
 * app.tradeIpoActivity.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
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
 * HK IPO tab of the legacy trade screen: the appliable list, the apply form and the applied list,
 * one at a time in a ViewFlipper. The lists are queried again each time their tab is shown.
 */
public class TradeIPOActivity extends Activity {
	QLMobile app;
	LayoutInflater inflater;
	ViewFlipper flipper;
	Button appliableTab, buyTab, appliedTab;
	View currentTab;

	TradeIPO_Appliable appliableView;
	TradeIPO_Buy buyView;
	TradeIPO_Applied appliedView;

	private View.OnClickListener tabClickListener = new IPOTabClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_ipo);
		app = (QLMobile) getApplication();
		app.tradeIpoActivity = this;
		inflater = LayoutInflater.from(this);

		appliableTab = (Button) findViewById(R.id.button_1);
		buyTab = (Button) findViewById(R.id.button_2);
		appliedTab = (Button) findViewById(R.id.button_3);
		appliableTab.setOnClickListener(tabClickListener);
		buyTab.setOnClickListener(tabClickListener);
		appliedTab.setOnClickListener(tabClickListener);
		// Only the buy and applied tabs get the normal look here; the appliable tab gets the
		// highlighted look from the clickTab call at the end of onCreate.
		buyTab.setBackgroundResource(R.drawable.trade_menu_n);
		buyTab.setTextColor(TradeColors.COLOR_BLUE);
		appliedTab.setBackgroundResource(R.drawable.trade_menu_n);
		appliedTab.setTextColor(TradeColors.COLOR_BLUE);
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		// currentTab is still null here, so clickTab skips the un-highlight step and only
		// highlights the first tab.
		clickTab(appliableTab);
	}

	/** Highlights tab v and shows its page, building the page on first use. */
	public void clickTab(View v) {
		if (currentTab != null) {
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button) currentTab).setTextColor(TradeColors.COLOR_BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button) v).setTextColor(TradeColors.COLOR_YELLOW);
		currentTab = v;

		View page;
		if (v == appliableTab) {
			if (appliableView == null) {
				appliableView = (TradeIPO_Appliable) inflater.inflate(R.layout.trade_ipo_appliable, null);
			}
			appliableView.clearLists();
			app.skipNextQuery = false;
			appliableView.loadConfig();
			appliableView.sendRequest(1);
			page = appliableView;
		} else if (v == buyTab) {
			if (buyView == null) {
				buyView = (TradeIPO_Buy) inflater.inflate(R.layout.trade_ipo_buy, null);
			}
			page = buyView;
		} else {
			if (appliedView == null) {
				appliedView = (TradeIPO_Applied) inflater.inflate(R.layout.trade_ipo_applied, null);
				// setType(1) runs only when the page is first inflated; later visits keep that
				// type.
				appliedView.setType(1);
			}
			appliedView.clearData();
			app.skipNextQuery = false;
			appliedView.loadConfig();
			appliedView.sendRequest(1);
			page = appliedView;
		}
		Logger.debug("TradeIPOActivity", "clickTab -> " + page);
		// Removing all children first detaches the page even when its own tab is tapped again,
		// since addView throws IllegalStateException for a view that already has a parent.
		flipper.removeAllViews();
		flipper.addView(page);
	}

	/** Back asks before leaving and is always consumed. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built on the parent activity, and setCancelable(false) means Back
			// cannot dismiss it without choosing a button.
			new AlertDialog.Builder(getParent()).setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
					.setPositiveButton("确定", new IPOExitDialogListener(this))
					.setNegativeButton("取消", new IPOEmptyDialogListener(this)).show();
			// Returning true keeps the default Back handling, which would finish the activity,
			// from running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
