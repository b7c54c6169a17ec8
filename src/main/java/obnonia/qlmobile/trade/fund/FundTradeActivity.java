/*
 * Fund trading screen built as an ActivityGroup: a row of six tab buttons sits over a content area
 * that shows one child activity's window at a time. A tab click goes through onClick to
 * switchPage, which recolours every tab and swaps in that child's decor view. The
 * LocalActivityManager keys each child by its class's simple name, so a page's activity lives on
 * between visits. The activity also builds the welcome view for the account-opening pager and asks
 * for confirmation before Back leaves.
 */
package obnonia.qlmobile.trade.fund;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

/**
 * 基金交易（主界面基金标签，菜单号 7）。上面一排页签，下面是当前页的子活动：
 * 0 持仓、1 委托、2 分红、3 转换、4 查询、5 开户。子活动的对话框建在本活动上。
 */
public class FundTradeActivity extends ActivityGroup implements View.OnClickListener {
	public QLMobile app;
	private LinearLayout contentLayout;
	private Button[] tabButtons;

	/**
	 * Index i here matches the tab id at index i in onCreate, so tab i opens pageClasses[i]. Both
	 * arrays must keep the same order and the same length, six.
	 */
	private static final Class[] pageClasses = { FundKeepActivity.class, OrderPlaceActivity.class,
			SetBonusActivity.class, ExchangeActivity.class, FundQueryActivity.class,
			OpenAccount2Activity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fund_trade);
		app = (QLMobile) getApplication();
		app.fundTradeActivity = this;

		contentLayout = (LinearLayout) findViewById(R.id.view_content);
		int[] ids = { R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5 };
		tabButtons = new Button[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tabButtons[i] = (Button) findViewById(ids[i]);
			tabButtons[i].setOnClickListener(this);
		}
		// Shows the holdings page first. This call must come after the loop above, because
		// switchPage restyles every button in tabButtons.
		switchPage(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabButtons.length; i++) {
			// Compares by reference to find the clicked tab. A view that is not a tab matches
			// nothing, and the page stays as it is.
			if (v == tabButtons[i]) {
				switchPage(i);
				return;
			}
		}
	}

	/**
	 * 换到第 page 页。每页的子活动只建一次，之后回到该页只把它的窗口重新放进内容区。
	 */
	public void switchPage(int page) {
		Logger.debug("FundTradeActivity", "switchPage--->" + page);
		for (int i = 0; i < tabButtons.length; i++) {
			if (i == page) {
				tabButtons[i].setBackgroundResource(R.drawable.trade_menu_hl);
				tabButtons[i].setTextColor(TradeColors.COLOR_YELLOW);
			} else {
				tabButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
				tabButtons[i].setTextColor(TradeColors.COLOR_BLUE);
			}
		}
		Intent intent = new Intent(this, pageClasses[page]);
		// The child id is the class's simple name, so two page classes sharing a simple name would
		// share one child. A page outside 0–5 throws ArrayIndexOutOfBoundsException at
		// pageClasses[page].
		Window window = getLocalActivityManager().startActivity(pageClasses[page].getSimpleName(), intent);
		// The previous page's window is only detached from the layout. Its activity stays with the
		// LocalActivityManager and keeps its state for when the tab is chosen again.
		contentLayout.removeAllViews();
		contentLayout.addView(window.getDecorView(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 开户页翻页器的第 0 页：开户说明（OpenAccountActivity）的窗口 */
	public View getWelcomeView() {
		Intent intent = new Intent(this, OpenAccountActivity.class);
		// Uses a fixed id, so repeated calls hand back the same child's window instead of starting
		// another OpenAccountActivity.
		return getLocalActivityManager().startActivity("OpenAccountActivity", intent).getDecorView();
	}

	/** 返回键一律先问是否退出；对话框不能取消 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
					.setPositiveButton("确定", new FundTradeExitListener(this))
					.setNegativeButton("取消", null).show();
			// Returning true consumes Back, so the group does not finish here. Leaving is left to
			// the confirm button's FundTradeExitListener; Cancel only closes the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
