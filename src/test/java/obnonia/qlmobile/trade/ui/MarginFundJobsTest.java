/*
 * Drives the app through Robolectric the way a user reaches margin, fund and wealth-product jobs,
 * then waits on what screens, lists and dialogs show. margin() or login() starts the app into the
 * host field and logs in. order() fills a ticket and commits it, confirm() accepts the dialog on
 * screen and returns the message of the dialog that follows, and pick() taps a list row. Screens
 * fill only after the trade link replies, so every check polls through AppDriver.await instead of
 * reading once.
 */
package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.trade.fund.FundFXCPActivity;
import obnonia.qlmobile.trade.fund.FundTradeActivity;
import obnonia.qlmobile.trade.fund.OpenAccountActivity_New;
import obnonia.qlmobile.trade.rzrq.RR_TradeQuery_RQFZ;
import obnonia.qlmobile.trade.rzrq.RR_TradeQuery_RZMX;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.view.fund.Fund_Query_Account;
import obnonia.qlmobile.view.fund.Fund_Query_Company;
import obnonia.qlmobile.view.fund.Fund_Query_Entrust;
import obnonia.qlmobile.view.fund.Fund_Query_HisBargain;
import obnonia.qlmobile.view.fund.Fund_Query_HisEntrust;

/**
 * Margin (融资融券), fund and wealth-product jobs as a user reaches them: the trade tab's login
 * form, then the level-one buttons (融资融券, 基金, 理财) and their menus, or the bottom tab 基金.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginFundJobsTest {
    @ClassRule
    public static final TestRule spinners = AppDriver.realSpinnerSelection();

    /**
     * Set by login() and by the tests that call AppDriver.start() themselves. The helpers that
     * read the current activity go through it, so each test must start the app first.
     */
    MainTabHost host;

    /** Logs in with the account attribute 融资融券 and opens the level-one button 融资融券. */
    Activity margin() throws Exception {
        // Uses account 10000001 with attribute index 1 (融资融券). The level-one button then brings up
        // the margin host, which is read back as the current activity.
        login("10000001", "111111", 1);
        host.btnBarRzrq.performClick();
        return host.getLocalActivityManager().getCurrentActivity();
    }

    /** Starts the app and logs in on the trade tab's form as user, with account attribute (1: 融资融券). */
    void login(String user, String password, int attribute) throws Exception {
        host = AppDriver.start();
        // The tab of menu id 6 holds the trade login form, which becomes the current activity read
        // on the next line.
        host.checkTab(host.getIndexOfMenuId(6));
        Activity login = host.getLocalActivityManager().getCurrentActivity();
        ((Spinner) login.findViewById(R.id.spinner_1)).setSelection(attribute);
        // Lets the spinner's selection settle before the fields are typed and login is pressed.
        AppDriver.idle(100);
        ((EditText) login.findViewById(R.id.edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        // Login counts as done once the trade tab host, and not the form, is the current activity.
        AppDriver.await("trade login", () -> host.getLocalActivityManager().getCurrentActivity() instanceof TradeTabHost_Trade);
    }

    /** Orders 100 招商银行 on the ticket shown at the price given (null: the one offered, which fills); returns the reply. */
    static String order(Activity rz, String price) throws Exception {
        // Uses stock 600036 and waits for the name the ticket shows once its information arrives.
        return order(rz, "600036", "招商银行", price);
    }

    static String order(Activity rz, String code, String name, String price) throws Exception {
        ((EditText) rz.findViewById(R.id.edit_code)).setText(code);
        // The name appears only after the stock reply, so the fields are touched only once that
        // reply has come.
        AppDriver.await("stock info", () -> AppDriver.screen(rz).contains(name));
        // each reply of the stock and of its price sets price and amount again: type them once they stop
        EditText priceEdit = (EditText) rz.findViewById(R.id.edit_trade_price);
        EditText amount = (EditText) rz.findViewById(R.id.edit_trade_amount);
        // Runs up to ten rounds of 400 ms each, about four seconds. A field is written only when
        // it differs, so a form that is already right is left alone. Example: if a price reply
        // resets 19.00 during the idle, the next round types 19.00 again.
        for (int i = 0; i < 10; i++) {
            if (price != null && !priceEdit.getText().toString().equals(price))
                priceEdit.setText(price);
            if (!amount.getText().toString().equals("100"))
                amount.setText("100");
            AppDriver.idle(400);
            // A dialog still showing, such as a progress note, keeps the loop going, so a pending
            // reply cannot reset the fields after the commit.
            AlertDialog busy = ShadowAlertDialog.getLatestAlertDialog();
            // Leaves the loop once both fields hold the wanted values after the idle. With a null
            // price, the ticket's own price is kept and only the amount is checked.
            if (amount.getText().toString().equals("100") && (price == null || priceEdit.getText().toString().equals(price))
                    && (busy == null || !busy.isShowing()))
                break;
        }
        // The commit runs even if all ten rounds pass. The caller's check on the returned text
        // then shows the failure.
        rz.findViewById(R.id.button_commit).performClick();
        // The commit opens a confirmation dialog, and confirm() accepts it and returns the answer.
        return confirm();
    }

    /** Presses 确定 on the dialog shown and returns the message of the next one (not the progress note). */
    static String confirm() throws Exception {
        // The dialog to press is whichever is latest at call time. The wait then needs a different
        // latest dialog whose message does not start with 请稍, so a progress note shown in between
        // is skipped.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("reply", () -> ShadowAlertDialog.getLatestAlertDialog() != d && !message().startsWith("请稍"));
        return message();
    }

    static String message() {
        // Reads whichever alert was created last, even if it is already dismissed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void tap(Activity a, String text) {
        // Searches the whole window for a view with this text and fails with the text if none was
        // clicked.
        assertTrue("no button " + text, AppDriver.click(a.getWindow().getDecorView(), text));
    }

    /** Taps row i of the list once it shows the text. */
    static void pick(Activity a, String text, int i) throws Exception {
        // Row i is taken from the list's laid-out children, so it must be on screen. The same i is
        // passed as position and as id.
        AppDriver.await(text, () -> AppDriver.screen(a).contains(text));
        ListView list = (ListView) a.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    @Test
    public void marginBuyIsPlacedAndCancelled() throws Exception {
        Activity rz = margin();
        // A price of 19.00, unlike the offered one, leaves the order reported (已报) instead of
        // filled, so the cancel list has a row to pick.
        assertTrue(order(rz, "19.00").startsWith("委托成功"));
        tap(rz, "撤单");
        // Tapping the reported row opens the cancel confirmation, which confirm() then accepts.
        pick(rz, "已报", 0);
        assertEquals("撤单请求已发送！", confirm());
    }

    @Test
    public void marginDebtIsQueriedAndRepaid() throws Exception {
        Activity rz = margin();
        // The offered price fills, which creates the financing debt the queries below list.
        order(rz, null);
        tap(rz, "查询");
        tap(rz, "融资明细");
        Activity query = AppDriver.opened(rz, TradeQueryActivity_Base.class);
        // The row needs the stock, two numbers and 未了结.
        AppDriver.await("financing details", () -> AppDriver.screen(query).matches(".*招商银行 \\| [\\d.]+ \\| [\\d.]+ \\| 未了结.*"));
        tap(rz, "卖券还款"); // 2003: its debt picker fills the contract and the stock
        // Opens the debt picker, a query activity whose row 0 fills the ticket.
        rz.findViewById(R.id.btn_more_no).performClick();
        Activity picker = AppDriver.opened(rz, TradeQueryActivity_Base.class);
        pick(picker, "未了结", 0);
        // Both must appear: the contract number in edit_no, and the stock line with the owed total
        // and the first ask price.
        AppDriver.await("the debt's contract, stock and amount", () -> ((EditText) rz.findViewById(R.id.edit_no)).length() > 0
                && AppDriver.screen(rz).matches(".*600036 \\| 招商银行 \\|.* \\| 待还款总： \\| [\\d.]+ \\|.*卖一 \\| [\\d.]+ \\|.*"));
        tap(rz, "还款还券");
        // the + button before any maximum is known threw
        ((EditText) rz.findViewById(R.id.edit_trade_amount)).setText("100");
        // Plus adds one step of 100: 100 becomes 200.
        rz.findViewById(R.id.button_trade_amount_plus).performClick();
        assertEquals("200", ((EditText) rz.findViewById(R.id.edit_trade_amount)).getText().toString());
        rz.findViewById(R.id.btn_more_no).performClick();
        // Picking the unsettled debt writes the repayment amount into the price field. The wait
        // wants more than one character there, and the value is kept to be restored later.
        RR_TradeQuery_RZMX debts = AppDriver.opened(rz, RR_TradeQuery_RZMX.class);
        pick(debts, "未了结", 0);
        AppDriver.await("repayment amount", () -> ((EditText) rz.findViewById(R.id.edit_trade_price)).length() > 1);
        String amount = ((EditText) rz.findViewById(R.id.edit_trade_price)).getText().toString();
        ((EditText) rz.findViewById(R.id.edit_trade_price)).setText(".");
        rz.findViewById(R.id.button_commit).performClick();
        assertEquals("价格不正确！", ShadowToast.getTextOfLatestToast());
        // From the unparsable dot, plus gives 1.00.
        rz.findViewById(R.id.button_trade_price_plus).performClick();
        assertEquals("1.00", ((EditText) rz.findViewById(R.id.edit_trade_price)).getText().toString());
        ((EditText) rz.findViewById(R.id.edit_trade_price)).setText(amount);
        rz.findViewById(R.id.button_commit).performClick();
        // With the picked amount back in place, the repayment goes through.
        assertTrue(confirm().startsWith("还款成功"));
    }

    @Test
    public void marginHoldingsListTheCreditStock() throws Exception {
        Activity rz = margin();
        // A filled buy, so the credit holdings and the open contracts have the stock to list.
        order(rz, null);
        tap(rz, "持仓");
        AppDriver.await("credit holdings", () -> AppDriver.screen(rz).contains("招商银行 | 600036 | "));
        tap(rz, "查询");
        tap(rz, "未平仓合约");
        Activity contracts = AppDriver.opened(rz, TradeQueryActivity_Base.class);
        AppDriver.await("open contracts", () -> AppDriver.screen(contracts).matches(".*招商银行 \\| 48 \\| [\\d.]+ \\| 未了结.*"));
        tap(rz, "查询");
        tap(rz, "可融资证券");
        Activity stocks = AppDriver.opened(rz, TradeQueryActivity_Base.class);
        // [1-9]\d* requires a positive count with no leading zero.
        AppDriver.await("stocks to finance", () -> AppDriver.screen(stocks).matches(".*招商银行 \\| [\\d.]+ \\| [1-9]\\d*.*"));
        tap(rz, "查询");
        tap(rz, "担保证券");
        Activity collateral = AppDriver.opened(rz, TradeQueryActivity_Base.class);
        // The collateral rates are 0.70 for 600036 and 0.60 for 000002, each after a numeric
        // column.
        AppDriver.await("collateral rates", () -> AppDriver.screen(collateral).matches(".*招商银行 \\| [\\d.]+ \\| 0.70 .*万科A \\| [\\d.]+ \\| 0.60 .*"));
    }

    @Test
    public void collateralTransferQuotesTheStockAndMovesIt() throws Exception {
        Activity rz = margin();
        tap(rz, "担保品");
        tap(rz, "担保品划转");
        ((EditText) rz.findViewById(R.id.edit_code)).setText("000002");
        // The transfer form shows the stock and its first ask price once the code is typed.
        AppDriver.await("stock and quote", () -> AppDriver.screen(rz).matches(".*万科A.*卖一 \\| [\\d.]+ \\|.*"));
        TextView most = (TextView) rz.findViewById(R.id.txt_amount_max);
        // The maximum shows the shares in the ordinary account. A positive whole number must be
        // there before the amount is typed.
        AppDriver.await("the ordinary account's shares", () -> most.getText().toString().matches("[1-9]\\d*"));
        ((EditText) rz.findViewById(R.id.edit_trade_amount)).setText("100");
        ((EditText) rz.findViewById(R.id.edit_code_pwd)).setText("111111");
        rz.findViewById(R.id.button_commit).performClick();
        // The transfer reply starts with 下单成功 followed by the order number.
        assertTrue(confirm().startsWith("下单成功！委托编号："));
        tap(rz, "担保品");
        tap(rz, "划转撤单");
        pick(rz, "万科A", 0);
        // Picking the row shows a dialog with the amount, an eight-digit date and a time. The wait
        // only reads its message, and the dialog is not answered.
        AppDriver.await("the transfer to cancel", () -> message().matches("(?s).*委托数量：  100\n实际日期：  \\d{8}\n发生时间：  \\d+\n.*"));
        // the Shenzhen stock moved in returns a Shenzhen short debt
        tap(rz, "融券卖出");
        // At the offered price the short sale of 000002 fills, which creates the debt returned
        // below.
        assertTrue(order(rz, "000002", "万科A", null).startsWith("委托成功"));
        tap(rz, "还款还券");
        tap(rz, "直接还券");
        rz.findViewById(R.id.btn_more_code).performClick();
        // Picking the debt fills the code and name on the direct-return form.
        pick(AppDriver.opened(rz, RR_TradeQuery_RQFZ.class), "万科A", 0);
        AppDriver.await("the debt's stock", () -> AppDriver.screen(rz).contains("000002 | 万科A"));
        ((EditText) rz.findViewById(R.id.edit_trade_amount)).setText("100");
        rz.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm().startsWith("委托编号："));
    }

    @Test
    public void shortDebtIsListedAndPickedForDirectReturn() throws Exception {
        Activity rz = margin();
        tap(rz, "融券卖出");
        // The short sale of 600036 at the offered price fills and leaves 100 shares owed.
        assertTrue(order(rz, null).startsWith("委托成功"));
        tap(rz, "买券还券");
        ((EditText) rz.findViewById(R.id.edit_code)).setText("600036");
        // The owed amount is 100 because order() always sends that amount.
        AppDriver.await("shares owed", () -> AppDriver.screen(rz).contains("股票负债： | 100 |"));
        tap(rz, "还款还券");
        tap(rz, "直接还券");
        rz.findViewById(R.id.btn_more_code).performClick();
        RR_TradeQuery_RQFZ debts = AppDriver.opened(rz, RR_TradeQuery_RQFZ.class);
        pick(debts, "招商银行", 0);
        AppDriver.await("the debt's stock", () -> AppDriver.screen(rz).contains("600036 | 招商银行"));
    }

    @Test
    public void fundPurchaseIsPlacedAndCancelled() throws Exception {
        host = AppDriver.start();
        AppDriver.tradeLogin(host);
        host.btnBarFund.performClick();
        Activity fund = host.getLocalActivityManager().getCurrentActivity();
        // On this page simple_input_0 takes the fund code and simple_input_4 the amount.
        tap(fund, "申购");
        ((EditText) fund.findViewById(R.id.simple_input_0)).setText("000011");
        AppDriver.await("fund info", () -> AppDriver.screen(fund).contains("华夏大盘精选"));
        ((EditText) fund.findViewById(R.id.simple_input_4)).setText("1000");
        fund.findViewById(R.id.btn_commit).performClick();
        assertTrue(confirm().startsWith("委托编号："));
        tap(fund, "撤单");
        pick(fund, "华夏大盘精选", 0);
        assertEquals("撤单请求已发送！", confirm());
        // the shares held, without the 基金 tab's holdings query first
        String[] pages = { "赎回", "基金转换" };
        // The redeem page shows the shares held in simple_input_3 and the conversion page in
        // simple_input_2. The two arrays pair each page with its field by index.
        int[] shares = { R.id.simple_input_3, R.id.simple_input_2 };
        for (int i = 0; i < 2; i++) {
            tap(fund, pages[i]);
            ((EditText) fund.findViewById(R.id.simple_input_0)).setText("000001");
            EditText held = (EditText) fund.findViewById(shares[i]);
            // Both pages must show 10000.00 for fund 000001.
            AppDriver.await(pages[i], () -> held.getText().toString().equals("10000.00"));
        }
        tap(fund, "分红设置");
        ((EditText) fund.findViewById(R.id.simple_input_0)).setText("000001");
        // The form counts as filled once field 3 has any text.
        AppDriver.await("fund to set", () -> ((EditText) fund.findViewById(R.id.simple_input_3)).length() > 0);
        assertTrue(AppDriver.screen(fund).contains("基金代码 | 000001 | 基金公司 | 华夏基金 | 基金名称 | 华夏成长 | 分红方式 | 现金分红"));
        ((Spinner) fund.findViewById(R.id.simple_spinner_1)).setSelection(1); // 全部投资
        fund.findViewById(R.id.btn_commit).performClick();
        // message() is evaluated before confirm() presses, so on failure the assertion shows the
        // confirmation's text. The reply must be 合同序号 followed by a positive number.
        assertTrue(message(), confirm().matches("合同序号[1-9]\\d*"));
        tap(fund, "我的基金");
        // The holdings row now shows 全部投资, the setting just sent.
        AppDriver.await("fund holdings", () -> AppDriver.screen(fund).matches(".*华夏成长 \\| 000001 \\| 10000\\.00 \\| [\\d.]+ \\| [\\d.]+ \\| 全部投资 .*"));
    }

    @Test
    public void fundAccountIsOpenedFromTheFundMenu() throws Exception {
        // Uses account 10000002 with attribute index 0, not margin.
        login("10000002", "123456", 0);
        ((QLMobile) RuntimeEnvironment.getApplication()).tradeRegistry.currentAccount.gender = 1;
        host.btnBarFund.performClick();
        Activity fund = host.getLocalActivityManager().getCurrentActivity();
        tap(fund, "基金开户");
        tap(fund, "确定");
        Spinner companies = (Spinner) fund.findViewById(R.id.simple_text_4);
        // This account is offered two companies to open.
        AppDriver.await("companies to open", () -> companies.getCount() == 2);
        // the form starts from the account's stored gender
        assertEquals(1, ((Spinner) fund.findViewById(R.id.simple_text_15)).getSelectedItemPosition());
        String form = AppDriver.screen(fund);
        // On failure, the whole form text is the assertion's message.
        assertTrue(form, form.contains("证件号码 | 基金账号 |") && form.contains("联系地址") && form.contains("证件类别 | 身份证"));
        ((EditText) fund.findViewById(R.id.simple_text_7)).setText("北京路1号");
        ((EditText) fund.findViewById(R.id.simple_text_9)).setText("100000");
        fund.findViewById(R.id.btn_register).performClick();
        AppDriver.await("account opened", () -> message().equals("开户成功！"));
    }

    @Test
    public void riskTestPagesLoadTheAccountsQuestionnaire() throws Exception {
        host = AppDriver.start();
        AppDriver.tradeLogin(host);
        host.btnBarFund.performClick();
        Activity fund = host.getLocalActivityManager().getCurrentActivity();
        tap(fund, "风险测评");
        // The loaded address must contain the account number 10000001.
        String questionnaire = "http://127\\.0\\.0\\.1[:/].*10000001.*";
        // String.valueOf turns a null from loadedUrl into "null", which never matches, so the wait
        // keeps polling.
        AppDriver.await("questionnaire in the tab", () -> String.valueOf(loadedUrl(fund.getWindow().getDecorView())).matches(questionnaire));
        host.btnBarFinance.performClick();
        Activity finance = host.getLocalActivityManager().getCurrentActivity();
        AppDriver.awaitStarted(finance); // the host opens its first function, the e-contracts
        tap(finance, "风险测评");
        // The finance host opens the same questionnaire in its own full-screen activity.
        FundFXCPActivity page = AppDriver.opened(finance, FundFXCPActivity.class);
        AppDriver.await("questionnaire in full screen", () -> String.valueOf(loadedUrl(page.getWindow().getDecorView())).matches(questionnaire));
    }

    /** The address the web view under v was last asked to load. */
    static String loadedUrl(View v) {
        // A WebView is checked before the group walk, so the search stops at the web view itself.
        if (v instanceof WebView)
            return shadowOf((WebView) v).getLastLoadedUrl();
        // Depth first, the first address found is returned. For a view that is not a group, the
        // loop ends at once and the method gives null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String url = loadedUrl(((ViewGroup) v).getChildAt(i));
            if (url != null)
                return url;
        }
        return null;
    }

    @Test
    public void groupLoginPicksAnAccountAndTheFloatingButtonSwitchesIt() throws Exception {
        host = AppDriver.start();
        host.checkTab(host.getIndexOfMenuId(6));
        AppDriver.idle(300); // laid out, its spinners report their selection
        Activity login = host.getLocalActivityManager().getCurrentActivity();
        ((EditText) login.findViewById(R.id.edit_user)).setText("G0000001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("888888");
        login.findViewById(R.id.button_login).performClick();
        // A successful group login asks which account to use, and item 1 is chosen.
        choose("登录成功", 1);
        AppDriver.await("trade login", () -> host.getLocalActivityManager().getCurrentActivity() instanceof TradeTabHost_Trade);
        View floating = ((TradeTabHost_Trade) host.getLocalActivityManager().getCurrentActivity()).floatView;
        // A down and an up at the same point (5,5) act as a tap on the floating button, which
        // opens the account switch.
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        choose("账号切换", 0);
        // Choosing item 0 switches to account 10000001, which the toast reports.
        AppDriver.await("switched", () -> "切换成功, 当前资金账号:10000001".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks item i of the choice dialog titled title once it shows, and confirms it. */
    static void choose(String title, int i) throws Exception {
        // The title must match exactly, not just contain the text.
        AppDriver.await(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem selects item i before the positive button confirms it.
        shadowOf(d).clickOnItem(i);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fundTabTakesOrdersQueriesAndOpensAccounts() throws Exception {
        FundTradeActivity fund = fundTab();
        // btn_1 is the purchase page of the fund tab.
        Activity order = page(fund, R.id.btn_1);
        ((EditText) order.findViewById(R.id.simple_input_0)).setText("000011");
        AppDriver.await("fund info", () -> AppDriver.screen(order).contains("华夏大盘精选"));
        ((EditText) order.findViewById(R.id.simple_input_4)).setText("1000");
        order.findViewById(R.id.btn_commit).performClick();
        assertTrue(confirm().startsWith("委托编号："));
        Activity query = page(fund, R.id.btn_4);
        // the page lists the holdings first, through the trade link's one handler
        AppDriver.await("fund keep", () -> AppDriver.screen(query).contains("华夏成长"));
        query.findViewById(R.id.btn_entrust).performClick();
        Activity orders = AppDriver.opened(query, Fund_Query_Entrust.class);
        // Today's order shows with amount 1000.00 and status 已报.
        AppDriver.await("today's fund order", () -> AppDriver.screen(orders).contains("华夏大盘精选 | 0.00 | 1000.00 | 已报"));
        query.findViewById(R.id.btn_company).performClick();
        Activity companies = AppDriver.opened(query, Fund_Query_Company.class);
        AppDriver.await("fund companies", () -> AppDriver.screen(companies).contains("南方基金"));
        // btn_5 shows a welcome page whose 确定 opens the account form.
        Activity welcome = page(fund, R.id.btn_5);
        tap(welcome, "确定");
        Activity open = AppDriver.opened(welcome, OpenAccountActivity_New.class);
        // only the company without an account of the client is offered
        AppDriver.await("companies to open", () -> ((Spinner) open.findViewById(R.id.simple_text_4)).getCount() == 1);
        // The account name and fund account 98000001 come prefilled.
        assertTrue(AppDriver.screen(open).contains("账户名称 | 张三 | 证件号码 | 基金账号 | 98000001 | 基金公司 | 南方基金 | 联系地址"));
        // the original account's label shows with its field for an account already held
        Spinner flag = (Spinner) open.findViewById(R.id.spinner_flag);
        // Selection 1 adds the 原基金账号 label. Selection 0 is restored before registering.
        flag.setSelection(1);
        AppDriver.await("original account", () -> AppDriver.screen(open).contains("南方基金 | 原基金账号 | 联系地址"));
        flag.setSelection(0);
        ((EditText) open.findViewById(R.id.simple_text_7)).setText("北京路1号");
        ((EditText) open.findViewById(R.id.simple_text_9)).setText("100000");
        open.findViewById(R.id.btn_register).performClick();
        AppDriver.await("account opened", () -> message().equals("开户成功！"));
    }

    @Test
    public void fundConversionOffersTheSharesHeld() throws Exception {
        FundTradeActivity fund = fundTab();
        // btn_3 is the conversion page, and its share field fills from the code alone.
        Activity exchange = page(fund, R.id.btn_3);
        ((EditText) exchange.findViewById(R.id.simple_input_0)).setText("000001");
        EditText shares = (EditText) exchange.findViewById(R.id.simple_input_2);
        AppDriver.await("shares to convert", () -> shares.getText().toString().equals("10000.00"));
    }

    @Test
    public void fundHistoryAndAccountsAreQueried() throws Exception {
        Activity query = page(fundTab(), R.id.btn_4);
        // The row may show either dividend method.
        AppDriver.await("fund keep", () -> AppDriver.screen(query).matches(".*华夏成长 \\| [\\d.]+ \\| [\\d.]+ \\| (现金分红|全部投资) .*"));
        query.findViewById(R.id.btn_his_entrust).performClick();
        Activity orders = AppDriver.opened(query, Fund_Query_HisEntrust.class);
        AppDriver.await("earlier fund orders", () -> AppDriver.screen(orders).contains("华夏成长 | 10000.00 | 12050.00 | 已确认"));
        query.findViewById(R.id.btn_his_bargain).performClick();
        Activity deals = AppDriver.opened(query, Fund_Query_HisBargain.class);
        // The confirmed deals list the same row as the order history.
        AppDriver.await("confirmed fund orders", () -> AppDriver.screen(deals).contains("华夏成长 | 10000.00 | 12050.00 | 已确认"));
        query.findViewById(R.id.btn_account).performClick();
        Activity accounts = AppDriver.opened(query, Fund_Query_Account.class);
        AppDriver.await("fund accounts", () -> AppDriver.screen(accounts).contains("华夏基金 | 98000001 | 正常"));
    }

    /** Logs in and opens the bottom tab 基金, which lists the holdings first. */
    FundTradeActivity fundTab() throws Exception {
        host = AppDriver.start();
        AppDriver.tradeLogin(host);
        // The tab of menu id 7 is the fund tab, an activity group with its own pages.
        host.checkTab(host.getIndexOfMenuId(7));
        FundTradeActivity fund = (FundTradeActivity) host.getLocalActivityManager().getCurrentActivity();
        // The tab lists holdings first, so waiting for them keeps that reply from landing on a
        // page opened later.
        AppDriver.await("fund holdings", () -> AppDriver.screen(fund).contains("华夏成长"));
        return fund;
    }

    /** Shows page (tab button) of the fund tab and returns its activity. */
    static Activity page(FundTradeActivity fund, int button) {
        // The group's current activity is read right after the click, with no wait.
        fund.findViewById(button).performClick();
        return ((ActivityGroup) fund).getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void eContractIsReadAndSigned() throws Exception {
        host = AppDriver.start();
        AppDriver.tradeLogin(host);
        host.btnBarFinance.performClick();
        // The finance button opens the e-contract list.
        Activity contracts = AppDriver.opened(host.getLocalActivityManager().getCurrentActivity(), TradeQueryActivity_Finance_Contract.class);
        // Row 1 of the list is picked, and its positive button is accepted next.
        pick(contracts, "季季红90天理财", 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TradeFinanceContractActivity contract = AppDriver.opened(contracts, TradeFinanceContractActivity.class);
        TextView text = (TextView) contract.findViewById(R.id.txt_msg);
        // The terms must be shown and contain the opening of the agreement text.
        AppDriver.await("the terms' text", () -> text.isShown() && text.getText().toString().contains("理财协议\n投资者购买本产品即视为同意本协议。"));
        // Two pages of terms, each confirmed with the commit button in turn.
        for (String term : new String[] { "风险揭示书(1/2)", "理财协议(2/2)" }) {
            AppDriver.await(term, () -> AppDriver.screen(contract).contains(term));
            contract.findViewById(R.id.button_commit).performClick();
        }
        // Signing is done when the message reads 电子合同签署成功.
        AppDriver.await("signed", () -> message().equals("电子合同签署成功"));
    }
}
