/*
 * Drives the app's trade tab end to end under Robolectric through AppDriver, asserting on the
 * texts the screens show and on the records kept by the trade server object inside
 * AppDriver.servers. Each test starts the app, logs in (most through login()), taps sub-title tabs
 * and content buttons by their shown text, then waits with AppDriver.await until asynchronous
 * answers land in views, lists or alert dialogs. The helpers share the host and trade fields that
 * login() sets. Every action that raises a dialog must be followed by answer(), which closes the
 * dialog and clears the latest-dialog record before the next step.
 */
package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.ui.MainTabHost;

/**
 * The A-share trade jobs from the bottom tab 交易 on: login, the function menus of trade_server.ini,
 * orders that fill or wait against the stand-in's book, cancel, holdings, queries, bank transfer
 * and the IPO ticket. A phone-sized screen, so the lists under the funds get rows; spinners select
 * as on a device (after layout), since the transfer screen looks its views up after setSelection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TradeJobsUiTest {
    /**
     * Main tab activity of the started app, set by login() or at the start of a test that logs in
     * by hand.
     */
    private MainTabHost host;
    /**
     * Trade tab host returned by the AppDriver login; its subTitle1 bar and contentLayout are
     * where most taps and reads happen.
     */
    private TradeTabHost_Trade trade;

    /**
     * A class rule wraps every test in the class, so all of them get the spinner behaviour from
     * AppDriver.realSpinnerSelection(), not only the transfer tests.
     */
    @ClassRule
    public static final TestRule spinners = AppDriver.realSpinnerSelection();

    /**
     * Order matters: tradeLogin needs the started host, and the 500 ms idle lets the first trade
     * screen settle before a test starts tapping.
     */
    private void login() throws Exception {
        host = AppDriver.start();
        trade = AppDriver.tradeLogin(host);
        AppDriver.idle(500);
    }

    /** Clicks the button showing text under root. */
    private static void tap(View root, String text) {
        // The failure message lists every text under root, so a missing button shows what the
        // screen held instead.
        assertTrue("no button " + text + " in " + AppDriver.texts(root), AppDriver.click(root, text));
        // Running the main looper makes the work posted by the click finish before the caller's
        // next step looks at the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for a shown alert dialog titled title, presses its first button and returns its message. */
    private static String answer(String title) throws InterruptedException {
        // The title is matched as well as the showing state, because an earlier dialog with
        // another title may still be the latest one.
        AppDriver.await("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(d).getMessage());
        // The positive button is pressed whatever the dialog is, so confirmations and result
        // notices are both closed this way.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the record means the next await cannot match this closed dialog; two dialogs in
        // a row with the same title, as in the collection step, depend on this.
        ShadowDialog.reset();
        return message;
    }

    /**
     * AppDriver.texts joins the shown texts with " | ", which is the shape that the expected
     * strings and regexes in the tests follow.
     */
    private String content() {
        return AppDriver.texts(trade.contentLayout);
    }

    /**
     * On an order ticket: the code, then, once the stand-in's quote and the maximum quantity have
     * come (each price set asks the maximum again, and its answer resets the quantity), the price
     * (null: as the quote filled it in) and the quantity; confirms and returns the result.
     */
    private static String order(View ticket, String code, String price, String quantity) throws InterruptedException {
        ((EditText) ticket.findViewById(R.id.edit_code)).setText(code);
        // With a null price the quote's price is kept and the wait for it is skipped. Otherwise
        // the quote must land first, or it would overwrite the typed price.
        if (price != null) {
            AppDriver.await("quote of " + code, () -> ((EditText) ticket.findViewById(R.id.edit_trade_price)).length() > 0);
            AppDriver.idle(500);
            ((EditText) ticket.findViewById(R.id.edit_trade_price)).setText(price);
        }
        // The 500 ms idle lets the maximum asked again after the price arrive before the quantity
        // is typed, since that answer resets the quantity.
        AppDriver.await("maximum of " + code, () -> ((TextView) ticket.findViewById(R.id.txt_amount_max)).length() > 0);
        AppDriver.idle(500);
        ((EditText) ticket.findViewById(R.id.edit_trade_amount)).setText(quantity);
        ticket.findViewById(R.id.button_commit).performClick();
        // The first dialog is the confirmation, and its message is dropped. The second is the
        // result, returned as shown, e.g. "委托成功，合同号为:" and the number that callers strip off to
        // get the order number.
        answer("委托确认");
        return answer("委托已发送");
    }

    /**
     * Every list screen here uses the id listview, whether it is the trade content, a query window
     * or a transfer window.
     */
    private static ListView list(View root) {
        return (ListView) root.findViewById(R.id.listview);
    }

    /** The row of order no among rows keyed by field id (10 the order number). */
    private static Map row(List rows, String no) {
        // Linear scan that returns the first matching row, or null when the order is absent. The
        // await calls rely on that null to keep waiting. The key 10 is an Integer, and the value
        // is compared with the String no.
        for (Object r : rows)
            if (no.equals(((Map) r).get(10)))
                return (Map) r;
        return null;
    }

    /** The shown row of list that holds text. */
    private static View shownRow(ListView list, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is not found. This is
        // why the class runs on a phone-sized screen.
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppDriver.texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        return null;
    }

    /** Picks the row showing text in the query the ticket's query button opens; gives that row. */
    private Map pick(Activity screen, View ticket, String text) throws InterruptedException {
        // The query button must be visible before it is clicked, or the pick would silently test
        // nothing.
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.btn_query).getVisibility());
        ticket.findViewById(R.id.btn_query).performClick();
        TradeQueryActivity_Base query = AppDriver.opened(screen, TradeQueryActivity_Base.class);
        ListView rows = list(query.getWindow().getDecorView());
        AppDriver.await("row " + text, () -> shownRow(rows, text) != null);
        // The adapter position is taken from the row's view rather than from its child index,
        // since the two differ once a list scrolls.
        int position = rows.getPositionForView(shownRow(rows, text));
        rows.performItemClick(shownRow(rows, text), position, 0);
        AppDriver.idle(500); // the ticket asks for the picked stock
        // rawRows is read at the clicked list position, which assumes the list rows line up one to
        // one with the query's raw rows.
        return (Map) query.rawRows.get(position);
    }

    /** The cash balance the transfer screen lists. */
    private static BigDecimal balance(Activity transfer) {
        // Finds the label, then a number between " | " separators. A null result while the screen
        // is still loading keeps the callers' await waiting.
        Matcher m = Pattern.compile("可取资金 \\| ([\\d.]+) \\|").matcher(AppDriver.screen(transfer));
        return m.find() ? new BigDecimal(m.group(1)) : null;
    }

    @Test
    public void loginRefusesAWrongPasswordThenOpensTheTradeBarAndTheConfiguredMenus() throws Exception {
        // Logs in by hand here so the refused password can be seen. The tab for menu id 6 must
        // open TradeLoginActivity, which the next assertion checks.
        host = AppDriver.start();
        host.checkTab(host.getIndexOfMenuId(6));
        AppDriver.idle(300);
        Activity login = host.getLocalActivityManager().getCurrentActivity();
        assertEquals(TradeLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.edit_user)).setText("10000001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("000000");
        login.findViewById(R.id.button_login).performClick();
        // The refusal is looked for in any dialog's decor texts, not through answer(), so its
        // title does not matter.
        AppDriver.await("refusal", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("交易密码错误"));

        // After the refusal, the AppDriver login opens the trade bar with accepted credentials.
        trade = AppDriver.tradeLogin(host);
        assertEquals(View.VISIBLE, host.lv1Bar.getVisibility());
        String bar = AppDriver.texts(host.lv1Bar);
        assertTrue(bar, bar.startsWith("交易 | 基金 | 融资融券 | "));
        // 理财 must appear in the bar exactly when the rights manager has financing menus: both
        // sides are booleans.
        assertEquals(bar, !trade.app.rightsManager.getFinancingMenus().isEmpty(), bar.contains("理财"));
        assertTrue(AppDriver.texts(trade.subTitle1).startsWith("买入 | 卖出 | 撤单 | 持仓 | 查询 | 银证转帐 | 新股 | 设置"));
        tap(trade.subTitle1, "银证转帐");
        // The joined texts end with a trailing " | ", so the expected list must match the menu's
        // full set and order.
        assertEquals("银行转证券 | 证券转银行 | 银行余额 | 转帐查询 | 多银行转帐 | 归集流水 | ", content());
    }

    /** With trade SMS verification on, the trade tab asks for the phone's code before the login form. */
    @Test
    public void tradeSmsVerificationComesBeforeTheLoginForm() throws Exception {
        host = AppDriver.start();
        ((QLMobile) host.getApplication()).tradeSmsQualify = 1;
        host.checkTab(host.getIndexOfMenuId(6));
        TradeSMSActivity sms = (TradeSMSActivity) host.getLocalActivityManager().getCurrentActivity();
        sms.phoneEdit.setText("13800000002");
        sms.findViewById(R.id.btn_sms_1).performClick();
        assertEquals("验证码已发送至13800000002", answer("提示"));
        // The code the server generated is read back from its smsCodes map by phone number, so the
        // test never needs to predict it.
        Map<String, String> codes = ReflectionHelpers.getField(ReflectionHelpers.getField(AppDriver.servers, "trade"), "smsCodes");
        sms.passwordEdit.setText(codes.get("13800000002"));
        sms.findViewById(R.id.btn_sms_qualify).performClick();
        AppDriver.await("login form", () -> host.getLocalActivityManager().getCurrentActivity() instanceof TradeLoginActivity);
        // After verification the phone number must be saved in the trade_sms preferences.
        assertEquals("13800000002", new obnonia.qlmobile.tools.PrefStore(host, "trade_sms").getString("trade_sms_phone"));
    }

    /** The token offered on the login form is synced with two consecutive codes, before any login. */
    @Test
    public void theDynamicTokenIsSyncedWithTwoCodesBeforeALogin() throws Exception {
        host = AppDriver.start();
        host.checkTab(host.getIndexOfMenuId(6));
        AppDriver.idle(300);
        Activity login = host.getLocalActivityManager().getCurrentActivity();
        ((EditText) login.findViewById(R.id.edit_user)).setText("10000001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("111111");
        ((Spinner) login.findViewById(R.id.spinner_safetype)).setSelection(1);
        AppDriver.idle(300);
        tap(login.getWindow().getDecorView(), "口令同步");
        Activity first = AppDriver.opened(login, TradeDTKLActivity1.class);
        tap(first.getWindow().getDecorView(), "确定");
        TradeDTKLActivity2 second = AppDriver.opened(first, TradeDTKLActivity2.class);
        // The second token screen comes prefilled with the user typed on the login form.
        assertEquals("10000001", second.userEdit.getText().toString());
        second.password1Edit.setText("246810");
        second.password2Edit.setText("135791");
        second.findViewById(R.id.button_commit).performClick();
        // Only the message is matched here, since this notice is not closed through answer().
        AppDriver.await("sync sent", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请求已发送".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Map<String, List<String>> codes = ReflectionHelpers.getField(ReflectionHelpers.getField(AppDriver.servers, "trade"), "tokenCodes");
        // The server must have received both codes for the user, in the order typed.
        assertEquals(java.util.Arrays.asList("246810", "135791"), codes.get("10000001"));
    }

    @Test
    public void aBuyAtTheAskFillsAndTheQueriesListItWithItsDetail() throws Exception {
        login();
        EditText code = trade.contentLayout.findViewById(R.id.edit_code);
        code.setText("60A"); // Enter pads a short code, and leaves one with a letter as typed
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("60A", code.getText().toString().trim());
        // A null price keeps the quote's price, which per the test name is the ask, so the order
        // fills.
        String no = order(trade.contentLayout, "600000", null, "100").replace("委托成功，合同号为:", "");

        tap(trade.subTitle1, "查询");
        tap(trade.contentLayout, "当日委托");
        // The 当日委托 query is embedded as the first child of the content layout rather than opened
        // as an activity.
        Layout_Trade_Query orders = (Layout_Trade_Query) trade.contentLayout.getChildAt(0);
        AppDriver.await("today's order", () -> row(orders.dataList, no) != null);
        // Field 41 of the order's row must read 已成, the filled state.
        assertEquals("已成", row(orders.dataList, no).get(41));
        tap(trade.contentLayout, "详细");
        Activity detail = AppDriver.opened(host, TradeDetailActivity.class);
        assertTrue(AppDriver.screen(detail), AppDriver.screen(detail).matches(".*委托编号 \\| \\d+ \\|.*"));

        tap(trade.subTitle1, "买入");
        tap(trade.subTitle1, "查询");
        tap(trade.contentLayout, "当日成交");
        // Unlike 当日委托, the 当日成交 query opens as its own activity, found through AppDriver.opened.
        TradeQueryActivity_Base deals = AppDriver.opened(trade, TradeQueryActivity_Base.class);
        AppDriver.await("today's deal", () -> row(deals.rawRows, no) != null);
        // Field 38 of the deal row must equal the 100 ordered.
        assertEquals("100", row(deals.rawRows, no).get(38));
        // the menu's other queries, each a row of the stand-in's records
        for (String[] q : new String[][] { { "资金流水", "证券买入" }, { "历史资金", "证券买入" }, { "历史委托", "招商银行" },
                { "交割单", "万科A" }, { "新股配号", "中国银行" }, { "中签查询", "中国银行" } }) {
            tap(trade.contentLayout, q[0]);
            TradeQueryActivity_Base list = AppDriver.opened(trade, TradeQueryActivity_Base.class);
            // Each query waits for its expected record text; a query that never shows it fails
            // through the await.
            AppDriver.await(q[0] + " row", () -> AppDriver.screen(list).contains(q[1]));
        }
        // on the ticket, the 1/4 button with no quantity, and a price of "." at the commit, threw
        tap(trade.subTitle1, "买入");
        View ticket = trade.contentLayout;
        ((EditText) ticket.findViewById(R.id.edit_trade_amount)).setText("");
        ticket.findViewById(R.id.button_amount_lv1).performClick();
        ((EditText) ticket.findViewById(R.id.edit_code)).setText("600000");
        AppDriver.await("quote", () -> ((EditText) ticket.findViewById(R.id.edit_trade_price)).length() > 0);
        AppDriver.idle(500);
        ((EditText) ticket.findViewById(R.id.edit_trade_price)).setText(".");
        ((EditText) ticket.findViewById(R.id.edit_trade_amount)).setText("100");
        ticket.findViewById(R.id.button_commit).performClick();
        assertEquals("价格不正确！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderBelowTheBidWaitsUnderCancelUntilCancelledThere() throws Exception {
        login();
        // 6.50 lies below the bid, so the order stays open and shows under 撤单.
        String no = order(trade.contentLayout, "600000", "6.50", "200").replace("委托成功，合同号为:", "");
        tap(trade.subTitle1, "撤单");
        ListView open = list(trade.contentLayout);
        AppDriver.await("open order", () -> shownRow(open, no) != null);
        // Tapping 详细 inside the row opens the detail of that order, whose screen must hold its
        // number.
        tap(shownRow(open, no), "详细");
        assertTrue(AppDriver.screen(AppDriver.opened(host, TradeDetailActivity.class)).contains(no));
        // The item click passes a null view; only the computed position picks the order to cancel.
        open.performItemClick(null, open.getPositionForView(shownRow(open, no)), 0);
        // The cancel confirmation must name the order number.
        assertTrue(answer("撤单确认").contains("委托编号：  " + no));
        assertEquals("撤单请求已发送！", answer("提示"));
        // The cancel is done only when the open list stops showing the number.
        AppDriver.await("emptied list", () -> !content().contains(no));
    }

    /** 历史成交 lists the past deals between the dates of its date buttons. */
    @Test
    public void historyDealsFollowTheChosenDates() throws Exception {
        login();
        tap(trade.subTitle1, "查询");
        tap(trade.contentLayout, "历史成交");
        TradeQueryActivity_Base history = AppDriver.opened(trade, TradeQueryActivity_Base.class);
        // The default date range shows the 招商银行 deal, but not the older 万科A one.
        AppDriver.await("last month's deal", () -> AppDriver.screen(history).contains("招商银行"));
        assertTrue(AppDriver.screen(history), !AppDriver.screen(history).contains("万科A"));
        history.findViewById(R.id.btn_date_start).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar from = java.util.Calendar.getInstance();
        // Goes back six months and sets day 1. Calendar.MONTH and DatePickerDialog both count
        // months from 0, e.g. August minus six gives February, set as February 1.
        from.add(java.util.Calendar.MONTH, -6);
        picker.updateDate(from.get(java.util.Calendar.YEAR), from.get(java.util.Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        // The new start date takes effect through 刷新, after which the older deal must appear.
        tap(history.getWindow().getDecorView(), "刷新");
        AppDriver.await("older deal", () -> AppDriver.screen(history).contains("万科A"));
    }

    @Test
    public void holdingsShowTheStocksAndFundsAndARowOpensTheSellTicket() throws Exception {
        login();
        tap(trade.subTitle1, "持仓");
        // Both the 600036 holding row and the fund balance with two decimals must be present
        // before the test goes on.
        AppDriver.await("holdings and funds", () -> content().matches(".*招商银行 \\| 600036 \\| \\d+ \\|.*")
                && content().matches(".*资金余额: \\| \\d+\\.\\d\\d \\|.*"));
        // The HKD tab switches the funds shown, and must show the 100000.00 balance.
        tap(trade.contentLayout, "港币HKD");
        AppDriver.await("HKD funds", () -> content().contains("资金余额: | 100000.00 |"));
        ListView holdings = list(trade.contentLayout);
        // Clicking the holding row switches the content to the sell ticket, already filled with
        // the row's code.
        holdings.performItemClick(null, holdings.getPositionForView(shownRow(holdings, "600036")), 0);
        AppDriver.idle(300);
        assertEquals("600036", ((EditText) trade.contentLayout.findViewById(R.id.edit_code)).getText().toString());
        assertTrue(content(), content().contains("卖  出"));
        tap(trade.subTitle1, "持仓");
        AppDriver.await("holdings", () -> content().contains("600036"));
        // Closing every server connection must make the app report the broken link in a 连接断开
        // dialog.
        for (Object link : (List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(AppDriver.servers, "trade"), "conns"))
            ReflectionHelpers.callInstanceMethod(link, "close"); // the trade server drops the link
        assertEquals("与交易服务器的连接已断开，请重新登录交易。", answer("连接断开"));
    }

    @Test
    public void bankToSecuritiesTransferMovesTheAmountIntoTheAccount() throws Exception {
        login();
        tap(trade.subTitle1, "银证转帐");
        tap(trade.contentLayout, "银行转证券");
        Activity transfer = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        // Waits for both the bank row and a parsed balance, so before is never null.
        AppDriver.await("bank and balance", () -> AppDriver.screen(transfer).contains("工商银行 | 人民币") && balance(transfer) != null);
        BigDecimal before = balance(transfer);
        ((EditText) transfer.findViewById(R.id.edit_money)).setText("1000");
        ((EditText) transfer.findViewById(R.id.edit_bank_password)).setText("000000");
        transfer.findViewById(R.id.button_commit).performClick();
        answer("转账确认");
        // Password 000000 is refused with 银行密码错误, while 333333 below is accepted.
        assertEquals("银行密码错误", answer("提示"));
        ((EditText) transfer.findViewById(R.id.edit_bank_password)).setText("333333");
        transfer.findViewById(R.id.button_commit).performClick();
        answer("转账确认");
        assertTrue(answer("提示").startsWith("您的请求已送出，流水号："));
        // BigDecimal.equals also compares scale. e.g. 50000.00 plus 1000 gives 51000.00, with
        // scale 2, which equals the parsed "51000.00".
        AppDriver.await("new balance", () -> before.add(new BigDecimal(1000)).equals(balance(transfer)));
    }

    /**
     * Multi-bank depository (trade.cfg sfcg=1): 多银行转帐 lists the ledgers, the trading ledger's currencies
     * (Hong Kong dollars too; a move in 港币 takes the HKD side), and moves cash from the trading ledger to another
     * bank's, 资金归集 brings it back, 归集流水 lists both; each page shows only its own fields, 银行余额 its balance.
     */
    @Test
    public void multiBankTransferMovesCashToAnotherLedgerAndTheCollectionBringsItBack() throws Exception {
        login();
        tap(trade.subTitle1, "银证转帐");
        tap(trade.contentLayout, "多银行转帐");
        TradeTransferActivity_Base sfcg = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        ListView ledgers = list(sfcg.getWindow().getDecorView());
        AppDriver.await("ledgers", () -> "0.00".equals(ledger(ledgers, "1000000102"))
                && shownRow(ledgers, "*10000001 | 中国银行 | 港币 | 100000.00") != null);
        // On this page the ledger list must be laid out and the plain bank spinner hidden.
        assertTrue(ledgers.getHeight() > 0 && !sfcg.findViewById(R.id.spinner_bank).isShown());
        Spinner currencies = sfcg.findViewById(R.id.spinner_sfcg_money);
        assertEquals("人民币 港币", currencies.getItemAtPosition(0) + " " + currencies.getItemAtPosition(1));
        // The receiving ledger defaults to 1000000102.
        assertEquals("入:1000000102(建设银行)", ((Spinner) sfcg.findViewById(R.id.spinner_sfcg_in)).getSelectedItem());
        currencies.setSelection(1); // 港币: the trading ledger's HKD side, and 1000000102 holds RMB
        AppDriver.idle(300);
        ((EditText) sfcg.findViewById(R.id.edit_sfcg_money)).setText("66");
        ((EditText) sfcg.findViewById(R.id.edit_sfcg_money_password)).setText("222222");
        sfcg.findViewById(R.id.button_commit).performClick();
        // Moving 港币 into a ledger that holds RMB is refused, and the ledger keeps 0.00.
        assertEquals("转入台账的币种不符", answer("提示"));
        assertEquals("0.00", ledger(ledgers, "1000000102"));
        currencies.setSelection(0);
        AppDriver.idle(300);
        ((EditText) sfcg.findViewById(R.id.edit_sfcg_money)).setText("1000");
        ((EditText) sfcg.findViewById(R.id.edit_sfcg_money_password)).setText("222222");
        sfcg.findViewById(R.id.button_commit).performClick();
        assertTrue(answer("资金台账间互转").startsWith("资金台账间互转成功"));
        AppDriver.await("moved", () -> "1000.00".equals(ledger(ledgers, "1000000102")));
        sfcg.findViewById(R.id.button_guiji).performClick();
        answer("资金归集");
        // The collection raises two dialogs with the same title: the confirmation, then the result
        // ending with the collected 1000.00.
        assertTrue(answer("资金归集").endsWith("归集金额：1000.00"));
        AppDriver.await("collected", () -> "0.00".equals(ledger(ledgers, "1000000102")));
        tap(trade.contentLayout, "归集流水");
        TradeTransferActivity_Base moves = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        ListView history = list(moves.getWindow().getDecorView());
        AppDriver.await("both moves", () -> shownRow(history, "台账互转") != null && shownRow(history, "资金归集") != null);
        // The collection history page must hide the outgoing ledger spinner.
        assertTrue(!moves.findViewById(R.id.spinner_sfcg_out).isShown());
        tap(trade.contentLayout, "银行转证券");
        Activity transfer = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        // The plain transfer page shows the bank spinner and hides the ledger spinner.
        assertTrue(!transfer.findViewById(R.id.spinner_sfcg_out).isShown() && transfer.findViewById(R.id.spinner_bank).isShown());
        tap(trade.contentLayout, "银行余额");
        Activity balance = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        AppDriver.await("bank", () -> AppDriver.screen(balance).contains("工商银行 | 人民币"));
        ((EditText) balance.findViewById(R.id.edit_bank_password)).setText("333333");
        balance.findViewById(R.id.button_commit).performClick();
        // The bank balance appears only after the bank password is committed.
        AppDriver.await("bank balance", () -> AppDriver.screen(balance).contains("资金余额 | 200000.00 |"));
    }

    /** The balance the multi-bank screen's shown row of ledger no lists. */
    private static String ledger(ListView rows, String no) {
        // Searching for no + " | " matches the number as a whole column, and a missing row gives
        // null so the await keeps waiting. Column 3 is the balance, e.g. "*10000001 | 中国银行 | 港币 |
        // 100000.00" gives "100000.00".
        View row = shownRow(rows, no + " | ");
        return row == null ? null : AppDriver.texts(row).split(" \\| ")[3];
    }

    /** 转帐查询 shows a row for each of the account's transfers. */
    @Test
    public void transferHistoryShowsEveryTransfer() throws Exception {
        login();
        tap(trade.subTitle1, "银证转帐");
        tap(trade.contentLayout, "转帐查询");
        ListView rows = list(AppDriver.opened(trade, TradeTransferActivity_Base.class).getWindow().getDecorView());
        // All three transfer amounts must be shown at once.
        AppDriver.await("three rows", () -> shownRow(rows, "20000.00") != null && shownRow(rows, "5000.00") != null
                && shownRow(rows, "8000.00") != null);
    }

    /** 新股放弃 takes the code and allotment of a pick in 中签查询 and gives up part of it. */
    @Test
    public void anIpoGiveUpTakesItsAllotmentFromAPick() throws Exception {
        login();
        tap(trade.subTitle1, "新股");
        tap(trade.contentLayout, "新股放弃");
        Activity giveUp = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        // The ticket is a view inside the screen, and the pick is made through its own query
        // button.
        View ticket = giveUp.findViewById(R.id.Buy_Order1);
        pick(giveUp, ticket, "中国银行");
        // The pick fills the allotment of 1000 from the 中签查询 row.
        assertEquals("1000", ((EditText) ticket.findViewById(R.id.edit_code_zqsl)).getText().toString());
        ((EditText) ticket.findViewById(R.id.edit_trade_amount)).setText("400");
        ticket.findViewById(R.id.button_commit).performClick();
        assertTrue(answer("新股放弃").contains("证券代码：601988"));
        assertTrue(answer("委托已发送").startsWith("委托成功，合同号为:"));
    }

    /** 申购优先 takes the order number of the same pick and sets the allotment's payment priority. */
    @Test
    public void anIpoPriorityTakesItsOrderNumberFromAPick() throws Exception {
        login();
        tap(trade.subTitle1, "新股");
        tap(trade.contentLayout, "申购优先");
        Activity priority = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        View ticket = priority.findViewById(R.id.Stock_Board_priority);
        Map row = pick(priority, ticket, "中国银行");
        ((EditText) ticket.findViewById(R.id.edit_code_yxj)).setText("2");
        ticket.findViewById(R.id.button_commit).performClick();
        // Field 40 of the picked row must appear in both the confirmation and the result.
        assertTrue(answer("新股申购扣款优先级设置").contains("委托编号：" + row.get(40)));
        assertEquals("委托成功，合同号为:" + row.get(40), answer("委托已发送"));
        // Picking the same row again must show the new priority 2 in field 46.
        assertEquals("2", pick(priority, ticket, "中国银行").get(46));
    }

    @Test
    public void theIpoTicketSubmitsASubscription() throws Exception {
        login();
        tap(trade.subTitle1, "新股");
        tap(trade.contentLayout, "新股申购");
        Activity ipo = AppDriver.opened(trade, TradeTransferActivity_Base.class);
        // The screen must open with the back button and the 新股申购 title.
        assertTrue(AppDriver.screen(ipo), AppDriver.screen(ipo).startsWith("返回 | 新股申购 |"));
        // The whole window is the ticket here, so order() gets the decor view.
        String result = order(ipo.getWindow().getDecorView(), "600000", null, "100");
        assertTrue(result, result.startsWith("委托成功，合同号为:"));
    }
}
