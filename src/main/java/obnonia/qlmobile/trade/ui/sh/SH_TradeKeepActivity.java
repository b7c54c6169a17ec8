/*
 * Hosts a holdings screen that pages between a fund-and-stock view and a sell-order view inside a
 * ViewFlipper. onCreate builds the page-11 layout (fund page above stock page) as the flipper's
 * only child and pre-inflates the sell page with its depth board, wiring the two to each other.
 * The three tab buttons share one listener and clickTab, which highlights the chosen tab and asks
 * the fund page for currency 1, 2 or 4. onResume returns to page 11 and reloads, and switchPage
 * swaps pages by adding the new one and removing the old.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

/**
 * 沪深持仓（旧版交易标签）：资金与股票持仓同在第 11 页，点持仓进入第 13 页卖出。
 * 三个标签按币种 1、2、4 显示资金。
 */
public class SH_TradeKeepActivity extends Activity {
	QLMobile app;
	Context context;
	LayoutInflater inflater;

	public Button tabButton1;
	public Button tabButton2;
	public Button tabButton3;
	private View currentTab;

	public LinearLayout pagerLayout;
	public SH_TradeKeep_Fund fundPage;
	public SH_TradeKeep_Stock stockPage;
	public View buySellView;
	public SH_TradeBuySell_SellOrder buySellPage;
	private ViewFlipper flipper;
	/**
	 * Page number of the view the flipper shows; 11 is pagerLayout, and switchPage compares
	 * against it to pick the slide direction.
	 */
	public int currentPage = 11;

	private Animation inLeftAnim;
	private Animation outLeftAnim;
	private Animation inRightAnim;
	private Animation outRightAnim;

	Handler handler = new TradeKeepHandler(this);
	private View.OnClickListener tabClickListener = new TradeKeepTabClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_keep);
		app = (QLMobile) getApplication();
		context = this;
		// Stores this instance on the application object, replacing any earlier one.
		app.shTradeKeepActivity = this;
		inflater = LayoutInflater.from(getParent());

		inLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);

		tabButton1 = (Button) findViewById(R.id.button_1);
		tabButton1.setOnClickListener(tabClickListener);
		// Tab 1 starts as the current tab, so the first refresh loads currency 1.
		currentTab = tabButton1;
		tabButton2 = (Button) findViewById(R.id.button_2);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton2.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton2.setTextColor(TradeColors.COLOR_BLUE);
		tabButton3 = (Button) findViewById(R.id.button_3);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton3.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton3.setTextColor(TradeColors.COLOR_BLUE);

		pagerLayout = new LinearLayout(context);
		pagerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		pagerLayout.setOrientation(LinearLayout.VERTICAL);
		fundPage = (SH_TradeKeep_Fund) inflater.inflate(R.layout.sh_trade_keep_fund, null);
		pagerLayout.addView(fundPage);
		stockPage = (SH_TradeKeep_Stock) inflater.inflate(R.layout.sh_trade_keep_stock, null);
		pagerLayout.addView(stockPage);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.removeAllViews();
		flipper.addView(pagerLayout);

		// The sell page is inflated here but not shown; it enters the flipper only through
		// switchPage.
		buySellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
		buySellPage = (SH_TradeBuySell_SellOrder) buySellView.findViewById(R.id.Sell_Order);
		SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) buySellView.findViewById(R.id.Stock_Board);
		buySellPage.setStockBoard(board);
		buySellPage.setTradeType(1);
		board.setBuySellView(buySellPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from page 13 slides page 11 in from the right, since 11 is smaller.
		if (currentPage != 11)
			switchPage(11, pagerLayout);
		refresh();
	}

	// 重新查询持仓，资金按当前标签的币种显示
	public void refresh() {
		stockPage.onDataCount(1);
		// Re-clicking the current tab reloads its fund data and leaves the highlight as it is.
		clickTab(currentTab);
	}

	public void clickTab(View v) {
		if (v == null) {
			Logger.warn("SH_TradeKeepActivity", "clickTab -> v==null!");
			return;
		}
		// v must be a Button, or the casts throw; a view other than the three tabs is highlighted
		// but loads no fund data.
		if (currentTab != null) {
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button) currentTab).setTextColor(TradeColors.COLOR_BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button) v).setTextColor(TradeColors.COLOR_YELLOW);
		currentTab = v;
		if (v == tabButton1)
			fundPage.updateAccountInfo(1);
		else if (v == tabButton2)
			fundPage.updateAccountInfo(2);
		else if (v == tabButton3)
			fundPage.updateAccountInfo(4);
	}

	// 换页：页号大于当前页从左滑入，否则从右滑入
	public void switchPage(int page, View v) {
		if (page == currentPage)
			return;
		// v must have no parent yet, or addView throws; the old page is removed below, so
		// pagerLayout can be added again later. Example: going from 11 to 13 uses the left
		// animations, since 13 > 11.
		flipper.addView(v);
		flipper.setInAnimation(page > currentPage ? inLeftAnim : inRightAnim);
		flipper.setOutAnimation(page > currentPage ? outLeftAnim : outRightAnim);
		currentPage = page;
		flipper.showNext();
		flipper.removeViewAt(0);
	}
}
