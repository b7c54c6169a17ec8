/*
 * Hosts six margin-trading order pages (collateral buy and sell, margin buy, short sell, and the
 * two repayment trades) in a ViewFlipper, starting on a list page of six buttons. A list button or
 * a subTitle tab leads to handleTabClick, which calls a show method. Each show method builds its
 * page once, from a shared buy or sell layout with a stock board and an order form, and then hands
 * it to switchToView. switchToView keeps a single child in the flipper, animates the change and
 * records the page index in currentTab. onCreate must run initTabs before initTabButtons: the show
 * methods rely on the inflater and flipper that initTabButtons creates.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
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

public class RR_TradeBuySellSpecActivity extends Activity {

    QLMobile app;
    Context context;
    LayoutInflater inflater;

    public Ctrl_Trade_SubTitle subTitle;
    /**
     * Titles and ids are parallel by position: tab i shows TAB_TITLES[i] and carries TAB_IDS[i],
     * and handleTabClick checks for these same literal ids.
     */
    private static final String[] TAB_TITLES = { "担保品买入", "担保品卖出", "融资买入", "融券卖出", "买券还券", "卖券还款" };
    private static final int[] TAB_IDS = { 186, 187, 48, 49, 50, 51 };
    public View.OnClickListener clickListener;
    private View.OnClickListener tabClickListener;

    // Views
    private ViewFlipper flipper;
    private View listPage;
    private Button tabButton1;
    private Button tabButton2;
    private Button tabButton3;
    private Button tabButton4;
    private Button tabButton5;
    private Button tabButton6;
    public View gageBuyView;
    public View gageSellView;
    public View marginBuyView;
    public View marginSellView;
    public View backMarginBuyView;
    public View backMarginSellView;

    public SH_TradeBuySell_BuyOrder gageBuyOrder;
    public SH_TradeBuySell_SellOrder gageSellOrder;
    public SH_TradeBuySell_BuyOrder marginBuyOrder;
    public SH_TradeBuySell_SellOrder marginSellOrder;
    public SH_TradeBuySell_BuyOrder backMarginBuyOrder;
    public SH_TradeBuySell_SellOrder backMarginSellOrder;

    public SH_TradeBuySell_StockBoard gageStockBoard;
    public SH_TradeBuySell_StockBoard gageSellStockBoard;
    public SH_TradeBuySell_StockBoard marginStockBoard;
    public SH_TradeBuySell_StockBoard marginSellStockBoard;
    public SH_TradeBuySell_StockBoard backMarginStockBoard;
    public SH_TradeBuySell_StockBoard backMarginSellStockBoard;

    /**
     * Maps a page index (2 to 7, the same value passed to switchToView) to the page view built for
     * it; each key is written only on that page's first build.
     */
    public Map viewMap = new HashMap();
    private ArrayList tabItems = new ArrayList();
    private Animation inLeftAnim;
    private Animation outLeftAnim;
    private Animation outRightAnim;
    private Animation inRightAnim;

    // Status
    int selectedIndex = 1;
    /**
     * Page index of the view now in the flipper. 1 is the list page, 2 to 7 are the order pages in
     * TAB_IDS order; switchToView uses it to skip redundant switches and to pick the slide
     * direction.
     */
    public int currentTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("RR_TradeBuySellSpecActivity", "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rr_trade_buysell_spec);
        this.app = (QLMobile) this.getApplication();
        this.context = this;
        // Registers this instance on the application object so other code can reach it; onDestroy
        // clears that slot.
        app.rzrqBuySellSpec = this;

        // 初始化Animation
        inLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        outLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        inRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        outRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);

        // initTabs finds subTitle, so it has to come before the setVisibility call on the next
        // line; the list page shows first, so the tab bar starts hidden.
        initTabs();
        subTitle.setVisibility(View.GONE);
        // The listeners must exist before initTabButtons attaches tabClickListener to the buttons,
        // or the buttons would get a null listener.
        initClickListeners();
        initTabButtons();
    }

    @Override
    protected void onDestroy() {
        // Clears the slot only if it still points here, so a newer instance that has already
        // registered itself is left in place.
        if (app != null && app.rzrqBuySellSpec == this) {
            app.rzrqBuySellSpec = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Order forms that were never built are null and are skipped by hideSoftInput.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hideSoftInput(imm, gageBuyOrder);
        hideSoftInput(imm, gageSellOrder);
        hideSoftInput(imm, marginBuyOrder);
        hideSoftInput(imm, marginSellOrder);
        hideSoftInput(imm, backMarginBuyOrder);
        hideSoftInput(imm, backMarginSellOrder);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears focus from the code, price and amount fields, hides the keyboard for the form's
     * window, then moves focus to the form's null_input view so no edit field takes focus back and
     * reopens the keyboard.
     */
    private void hideSoftInput(InputMethodManager imm, SH_TradeBuySell_SendOrder_Base inputBase) {
        if (inputBase != null) {
            inputBase.codeEdit.clearFocus();
            inputBase.priceEdit.clearFocus();
            inputBase.amountEdit.clearFocus();
            imm.hideSoftInputFromWindow(inputBase.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            View nullInput = inputBase.findViewById(R.id.null_input);
            nullInput.requestFocus();
            nullInput.requestFocusFromTouch();
        }
    }

    private void initTabButtons() {
        // Inflates with the parent activity's context, so this activity is expected to run
        // embedded in a host activity. The show methods reuse this inflater for every order page.
        inflater = LayoutInflater.from(this.getParent());

        flipper = (ViewFlipper) findViewById(R.id.flipper);

        // List
        listPage = inflater.inflate(R.layout.rr_trade_buysell_sepc_list, null);
        // The list page is the flipper's first and only child at start, which matches currentTab's
        // initial value of 1.
        flipper.addView(listPage);

        tabButton1 = (Button) listPage.findViewById(R.id.button_1);
        tabButton1.setOnClickListener(tabClickListener);
        tabButton2 = (Button) listPage.findViewById(R.id.button_2);
        tabButton2.setOnClickListener(tabClickListener);
        tabButton3 = (Button) listPage.findViewById(R.id.button_3);
        tabButton3.setOnClickListener(tabClickListener);
        tabButton4 = (Button) listPage.findViewById(R.id.button_4);
        tabButton4.setOnClickListener(tabClickListener);
        tabButton5 = (Button) listPage.findViewById(R.id.button_5);
        tabButton5.setOnClickListener(tabClickListener);
        tabButton6 = (Button) listPage.findViewById(R.id.button_6);
        tabButton6.setOnClickListener(tabClickListener);
    }

    private void initClickListeners() {
        clickListener = new OrderClickListener(this);
        tabClickListener = new SpecActivityClickListener(this);
    }

    /**
     * Maps each list button by position to TAB_IDS and only changes the subTitle selection; it
     * does not show a page itself.
     */
    void onTabButtonClicked(View v) {
        if (v == null) {
            Logger.warn("RR_TradeBuySellSpecActivity", "clickTab -> v==null!");
        } 
        else if (v.equals(tabButton1)) {
            subTitle.setSelectedButtonById(TAB_IDS[0]); 
        } 
        else if (v.equals(tabButton2)) {
            subTitle.setSelectedButtonById(TAB_IDS[1]);
        } 
        else if (v.equals(tabButton3)) {
            subTitle.setSelectedButtonById(TAB_IDS[2]);
        }
        else if (v.equals(tabButton4)) {
            subTitle.setSelectedButtonById(TAB_IDS[3]);
        }
        else if (v.equals(tabButton5)) {
            subTitle.setSelectedButtonById(TAB_IDS[4]);
        }
        else if (v.equals(tabButton6)) {
            subTitle.setSelectedButtonById(TAB_IDS[5]);
        }
    }

    /**
     * Does nothing when tabIndex equals currentTab. Otherwise the new view is added after the
     * current one, showNext reveals it, and removeViewAt(0) drops the old one, so the flipper
     * again holds one child. A removed page can then be added again on a later switch. Example:
     * going from 1 to 4 slides with the left animations; going from 4 back to 1 uses the right
     * animations and hides subTitle again.
     */
    public void switchToView(int tabIndex, View newView) {
        if (tabIndex != currentTab) {

            if (tabIndex == 1) {
                subTitle.setVisibility(View.GONE);
            } 
            else {
                subTitle.setVisibility(View.VISIBLE);
            }

            // newView must have no parent at this point; the cached order pages qualify because
            // the removeViewAt(0) of an earlier switch detached them.
            flipper.addView(newView);

            // 初始化动画效果
            Animation inAnim = inLeftAnim;
            Animation outAnim = outLeftAnim;
            if (tabIndex > currentTab) {
                inAnim = inLeftAnim;
                outAnim = outLeftAnim;
            } else {
                inAnim = inRightAnim;
                outAnim = outRightAnim;
            }

            // currentTab is updated before the flip, so the next call compares against the page
            // being shown.
            currentTab = tabIndex;
            flipper.setInAnimation(inAnim);
            flipper.setOutAnimation(outAnim);
            flipper.showNext();
            flipper.removeViewAt(0);
        }
    }

    public void showListPage() {
        // Index 1 hides the subTitle bar and, coming from any order page, uses the right-hand
        // animations.
        switchToView(1, listPage);
    }

    // 刷新已建的下单界面
    public void refresh() {
        // Refreshes only the order forms already built; pages never opened stay null and are
        // skipped.
        if (gageBuyOrder != null)
            gageBuyOrder.refresh();
        if (gageSellOrder != null)
            gageSellOrder.refresh();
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
     * Returns false without calling super, so this activity handles no key presses itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    // --- 顶部TAB ---
    protected void initTabs() {
        // Builds one SubTitleItem per tab from the two parallel arrays; tabItems is never cleared,
        // so calling initTabs twice would add duplicate items.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            SubTitleItem item = new SubTitleItem(TAB_IDS[i], TAB_TITLES[i]);
            tabItems.add(item);
        }

        if (subTitle == null) {
            subTitle = (Ctrl_Trade_SubTitle) findViewById(R.id.sub_title);
        }
        int tabHeight = (int) getResources().getDimension(R.dimen.trade_title_height);
        // The bar takes the full screen width and trade_title_height, starting with TAB_IDS[0]
        // selected.
        subTitle.updateView(2, app.displayMetrics.widthPixels, tabHeight, 4,
                TAB_IDS[0], "市价委托", tabItems);
        subTitle.setOnButtonChangedListener(new SpecSelectListener(this));
    }

    /**
     * Called with the id of the chosen tab; ids of zero or less are logged, and positive ids
     * outside TAB_IDS are ignored.
     */
    public void handleTabClick(int id) {
        Logger.info("RR_TradeBuySellSpecActivity", "procClickTab -> id = " + id);
        if (id <= 0) {
            Logger.warn("RR_TradeBuySellSpecActivity", "procClickTab -> id<=0!");
        } else if (id == 186) {
            showGageBuy();
        } else if (id == 187) {
            showGageSell();
        } else if (id == 48) {
            showMarginBuy();
        } else if (id == 49) {
            showMarginSell();
        } else if (id == 50) {
            showBackMarginBuy();
        } else if (id == 51) {
            showBackMarginSell();
        }
    }

    // --- 担保品买入 ---
    private void showGageBuy() {
        // The first visit inflates and wires the page, and later visits reuse the cached view and
        // its order form, so state typed into the form survives switching away.
        if (gageBuyView == null) {
            Logger.warn("RR_TradeBuySellSpecActivity", "m_view_GageBuy==null");

            gageBuyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
            if (gageBuyView == null) {
                return;
            }

            gageStockBoard = (SH_TradeBuySell_StockBoard) gageBuyView.findViewById(R.id.Stock_Board);

            gageBuyOrder = (SH_TradeBuySell_BuyOrder) gageBuyView.findViewById(R.id.Buy_Order);
            // setStockBoard must be called before showBackButton, and backButton is only set by
            // showBackButton.
            gageBuyOrder.setTradeBSType(186);
            gageBuyOrder.setTradeType(2);
            gageBuyOrder.setStockBoard(gageStockBoard);
            gageBuyOrder.showBackButton();
            gageBuyOrder.backButton.setOnClickListener(clickListener);

            // Stored under 2, the same index passed to switchToView below.
            viewMap.put(2, gageBuyView);

            gageStockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
            gageStockBoard.setBuySellView(gageBuyOrder);
        }
        // If inflation had returned null, the early return above means no switch happens and
        // gageBuyView stays null, so the next click tries again.
        switchToView(2, gageBuyView);
    }

    // --- 担保品卖出 ---
    private void showGageSell() {
        // Same build-once pattern as showGageBuy, on the sell layout with the mint stock board;
        // cached under page index 3.
        if (gageSellView == null) {
            Logger.warn("RR_TradeBuySellSpecActivity", "m_view_GageSell==null");

            gageSellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
            if (gageSellView == null) {
                return;
            }

            gageSellStockBoard = (SH_TradeBuySell_StockBoard) gageSellView.findViewById(R.id.Stock_Board);

            gageSellOrder = (SH_TradeBuySell_SellOrder) gageSellView.findViewById(R.id.Sell_Order);
            gageSellOrder.setTradeBSType(187);
            gageSellOrder.setTradeType(2);
            gageSellOrder.setStockBoard(gageSellStockBoard);
            gageSellOrder.showBackButton();
            gageSellOrder.backButton.setOnClickListener(clickListener);

            viewMap.put(3, gageSellView);

            gageSellStockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
            gageSellStockBoard.setBuySellView(gageSellOrder);
        }
        switchToView(3, gageSellView);
    }

    // --- 融资买入 ---
    private void showMarginBuy() {
        // Same pattern on the buy layout for trade type 48, cached under page index 4.
        if (marginBuyView == null) {
            Logger.warn("RR_TradeBuySellSpecActivity", "m_view_MarginBuy==null");

            marginBuyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
            if (marginBuyView == null) {
                return;
            }

            marginStockBoard = (SH_TradeBuySell_StockBoard) marginBuyView.findViewById(R.id.Stock_Board);

            marginBuyOrder = (SH_TradeBuySell_BuyOrder) marginBuyView.findViewById(R.id.Buy_Order);
            marginBuyOrder.setTradeBSType(48);
            marginBuyOrder.setTradeType(2);
            marginBuyOrder.setStockBoard(marginStockBoard);
            marginBuyOrder.showBackButton();
            marginBuyOrder.backButton.setOnClickListener(clickListener);

            viewMap.put(4, marginBuyView);

            marginStockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
            marginStockBoard.setBuySellView(marginBuyOrder);
        }
        switchToView(4, marginBuyView);
    }

    // --- 融券卖出 ---
    private void showMarginSell() {
        // Sell layout for trade type 49, page index 5.
        if (marginSellView == null) {
            Logger.warn("RR_TradeBuySellSpecActivity", "m_view_MarginSell==null");

            marginSellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
            if (marginSellView == null) {
                return;
            }

            marginSellStockBoard = (SH_TradeBuySell_StockBoard) marginSellView.findViewById(R.id.Stock_Board);

            marginSellOrder = (SH_TradeBuySell_SellOrder) marginSellView.findViewById(R.id.Sell_Order);
            marginSellOrder.setTradeBSType(49);
            marginSellOrder.setTradeType(2);
            marginSellOrder.setStockBoard(marginSellStockBoard);
            marginSellOrder.showBackButton();
            marginSellOrder.backButton.setOnClickListener(clickListener);

            viewMap.put(5, marginSellView);

            marginSellStockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
            marginSellStockBoard.setBuySellView(marginSellOrder);
        }
        switchToView(5, marginSellView);
    }

    // --- 买券还券 ---
    private void showBackMarginBuy() {
        // Buy layout for trade type 50, page index 6.
        if (backMarginBuyView == null) {
            Logger.warn("RR_TradeBuySellSpecActivity", "m_view_BackMarginBuy==null");

            backMarginBuyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
            if (backMarginBuyView == null) {
                return;
            }

            backMarginStockBoard = (SH_TradeBuySell_StockBoard) backMarginBuyView.findViewById(R.id.Stock_Board);

            backMarginBuyOrder = (SH_TradeBuySell_BuyOrder) backMarginBuyView.findViewById(R.id.Buy_Order);
            backMarginBuyOrder.setTradeBSType(50);
            backMarginBuyOrder.setTradeType(2);
            backMarginBuyOrder.setStockBoard(backMarginStockBoard);
            backMarginBuyOrder.showBackButton();
            backMarginBuyOrder.backButton.setOnClickListener(clickListener);

            viewMap.put(6, backMarginBuyView);

            backMarginStockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
            backMarginStockBoard.setBuySellView(backMarginBuyOrder);
        }
        switchToView(6, backMarginBuyView);
    }

    // --- 卖券还款 ---
    private void showBackMarginSell() {
        // Sell layout for trade type 51, page index 7.
        if (backMarginSellView == null) {
            Logger.warn("RR_TradeBuySellSpecActivity", "m_view_BackMarginSell==null");

            backMarginSellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
            if (backMarginSellView == null) {
                return;
            }

            backMarginSellStockBoard = (SH_TradeBuySell_StockBoard) backMarginSellView.findViewById(R.id.Stock_Board);

            backMarginSellOrder = (SH_TradeBuySell_SellOrder) backMarginSellView.findViewById(R.id.Sell_Order);
            backMarginSellOrder.setTradeBSType(51);
            backMarginSellOrder.setTradeType(2);
            backMarginSellOrder.setStockBoard(backMarginSellStockBoard);

            backMarginSellOrder.showBackButton();
            backMarginSellOrder.backButton.setOnClickListener(clickListener);

            viewMap.put(7, backMarginSellView);

            backMarginSellStockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
            backMarginSellStockBoard.setBuySellView(backMarginSellOrder);
        }
        switchToView(7, backMarginSellView);
    }
}
