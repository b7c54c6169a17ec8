package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.ui.MainTabHost;

/**
 * The Hong Kong broker's trade jobs (HK, US and Connect orders, HK new issues, cash deposit and
 * withdrawal notices, fund transfer, holdings, queries, settings), in the setup of the profile hk
 * (mvn -Phk test; the default build leaves this class out): its trade.cfg says market=hk, so the app
 * starts with the HK trade link, and the trade stand-in hands out its HK trade_server.ini at the
 * trade login, whose menus open each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HkTradeJobsTest {
    TradeTabHost_Trade trade;

    @ClassRule
    public static final TestRule spinners = AppDriver.realSpinnerSelection();

    /** Each login shows the risk disclosure: declined, the login form stays; accepted, trading opens. */
    void login() throws Exception {
        MainTabHost host = AppDriver.start();
        Activity form = AppDriver.tapTradeLogin(host);
        answer("风险披露说明", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(form.getString(R.string.trade_risk),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(form, host.getLocalActivityManager().getCurrentActivity());
        AppDriver.tapTradeLogin(host);
        confirm("风险披露说明");
        trade = AppDriver.tradeOpened(host);
    }

    static void tap(View root, String text) throws Exception {
        assertTrue("no " + text + " in " + AppDriver.texts(root), AppDriver.click(root, text));
        AppDriver.idle(300);
    }

    /** Taps a trade menu, then its item (in the second bar, or in the content for a list menu); gives what shows. */
    View open(String menu, String item) throws Exception {
        tap(trade.subTitle1, menu);
        tap(trade.subTitle2.getVisibility() == View.VISIBLE ? trade.subTitle2 : trade.contentLayout, item);
        return content();
    }

    View content() {
        return trade.contentLayout.getChildAt(0);
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Waits for an alert whose title or message holds the text, presses its positive button, gives its text. */
    static String confirm(String text) throws Exception {
        return answer(text, DialogInterface.BUTTON_POSITIVE);
    }

    /** As confirm, with the button given. */
    static String answer(String text, int button) throws Exception {
        AppDriver.await("dialog " + text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (shadowOf(d).getTitle() + "\n" + shadowOf(d).getMessage()).contains(text);
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String all = shadowOf(d).getTitle() + "\n" + shadowOf(d).getMessage();
        d.getButton(button).performClick();
        AppDriver.idle(200);
        return all;
    }

    /** The number a result dialog ends with. */
    static String no(String dialog) {
        return dialog.replaceAll("(?s).*?(\\d+)\\s*$", "$1");
    }

    /**
     * A second after a price is typed the Connect ticket asks for the most it can buy, through the
     * trade link's one handler; a user is no faster, so no later reply is taken by that ticket.
     */
    static void typePrice(View form, String price) throws Exception {
        type(form, R.id.edit_trade_price, price);
        AppDriver.idle(1500);
    }

    /** A fraction of the price the ticket took from the quote, so the order stays open. */
    static String below(View form, double f) {
        String p = ((EditText) form.findViewById(R.id.edit_trade_price)).getText().toString();
        return new BigDecimal(p).multiply(BigDecimal.valueOf(f)).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** What the view shows once a frame of the paused clock has laid it out. */
    static String laidOut(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppDriver.texts(v);
    }

    static void tapRow(View list, String text) throws Exception {
        ListView lv = (ListView) list.findViewById(R.id.listview);
        AppDriver.await("row " + text, () -> laidOut(lv).contains(text));
        for (int i = 0; i < lv.getChildCount(); i++)
            if (AppDriver.texts(lv.getChildAt(i)).contains(text)) {
                int pos = lv.getFirstVisiblePosition() + i;
                lv.performItemClick(lv.getChildAt(i), pos, lv.getItemIdAtPosition(pos));
                AppDriver.idle(200);
                return;
            }
    }

    /**
     * Buys 200 below the market on the menu's ticket, opens that order from its modify list into the
     * ticket to change its price, then cancels the changed order from its cancel list; gives its number.
     */
    String orderChangeCancel(String menu, String code, String name, String sentTitle) throws Exception {
        View buy = ticket(menu, "买入", code, name);
        String bid = below(buy, 0.95);
        typePrice(buy, bid);
        type(buy, R.id.edit_trade_amount, "200");
        buy.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm("委托确认").contains("买入数量：200 股"));
        String sent = no(confirm(sentTitle));

        tapRow(open(menu, "改单"), sent);
        assertEquals(menu, trade.subTitle1.getSelectedButton().getText().toString());
        View change = content();
        assertTrue(AppDriver.texts(change).contains(name + " | "));
        assertEquals(0, new BigDecimal(bid).compareTo(new BigDecimal(below(change, 1))));
        String price = below(change, 0.96);
        typePrice(change, price);
        change.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm("确认").contains(price));
        String changed = no(confirm("改单成功"));

        View cancel = open(menu, "撤单");
        tapRow(cancel, changed);
        // the cancel reads the order's trading board (交易盘别) from the list, and says so if it can't
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            assertTrue(confirm("撤单确认").contains(changed));
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("NumberFormatException"));
        confirm("撤单请求已发送");
        AppDriver.await("cancelled", () -> !laidOut(cancel).contains(changed));
        return changed;
    }

    /** The menu's ticket (买入 or 卖出) with a code typed and its quote in. */
    View ticket(String menu, String side, String code, String name) throws Exception {
        View form = open(menu, side);
        type(form, R.id.edit_code, code);
        // the US ticket asks for the quote on the keyboard's next key, the others as the code is typed
        ((EditText) form.findViewById(R.id.edit_code)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        AppDriver.await("quote", () -> AppDriver.texts(form).contains(name));
        AppDriver.idle(300);
        return form;
    }

    /** What the menu's sell ticket shows as 可卖数量 of a code once a price is in. */
    String sellable(String menu, String code, String name) throws Exception {
        View sell = ticket(menu, "卖出", code, name);
        typePrice(sell, below(sell, 1));
        return ((TextView) sell.findViewById(R.id.txt_usable_num)).getText().toString();
    }

    /** Opens a query (13000-13999) of a menu and waits for it to list the row. */
    void query(String menu, String item, String row) throws Exception {
        open(menu, item);
        View screen = AppDriver.opened(trade, TradeQueryActivity_Base.class).getWindow().getDecorView();
        AppDriver.await(item + " " + row, () -> laidOut(screen).contains(row));
    }

    /**
     * HK order 3000, modify list 3002, cancel list 3003; the order in today's orders, a buy
     * at the market in today's deals, the past deals in the history and merged deals, the holdings
     * (107) and the settings (30000).
     */
    @Test
    public void hkOrderChangeCancel() throws Exception {
        login();
        String changed = orderChangeCancel("港股", "00700", "腾讯控股", "委托已发送");
        query("查询", "当日委托", "200 | 已撤 | " + changed);
        View buy = ticket("港股", "买入", "00700", "腾讯控股");
        typePrice(buy, below(buy, 1.05));
        type(buy, R.id.edit_trade_amount, "200");
        buy.findViewById(R.id.button_commit).performClick();
        confirm("委托确认");
        confirm("委托已发送");
        query("查询", "当日成交", "腾讯控股 | 00700 | ");
        query("查询", "历史成交", "招商银行 | 600036 | 31.200 | 1000 | 31200.00");
        open("查询", "股票转账"); // last month's share transfer; an earlier one shows once the dates take it
        TradeQueryActivity_Base shares = AppDriver.opened(trade, TradeQueryActivity_Base.class);
        View sharesScreen = shares.getWindow().getDecorView();
        AppDriver.await("share transfer", () -> laidOut(sharesScreen).contains("腾讯控股 | 00700 | 500 | 转入成功"));
        assertFalse(AppDriver.texts(sharesScreen).contains("汇丰控股"));
        shares.findViewById(R.id.btn_date_start).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.time.LocalDate from = java.time.LocalDate.now().minusMonths(6);
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        tap(sharesScreen, "刷新");
        AppDriver.await("earlier share transfer", () -> laidOut(sharesScreen).contains("汇丰控股 | 00005 | 800 | 转出成功"));
        query("查询", "合并成交", "招商银行 | 600036 | 31.200 | 1000 | 31200.00");
        tap(trade.subTitle1, "持仓");
        AppDriver.await("holdings", () -> laidOut(content()).contains("招商银行 | 600036 | 2000 | 2000 | 30.500"));
        // a tapped Hong Kong holding opens the HK sell ticket with its code and what may be sold
        tapRow(content(), "腾讯控股 | 00700 | 200 | 200");
        assertEquals("港股 卖出", trade.subTitle1.getSelectedButton().getText() + " " + trade.subTitle2.getSelectedButton().getText());
        View sell = content();
        AppDriver.await("held stock on the sell ticket", () -> AppDriver.texts(sell).contains("腾讯控股"));
        assertEquals("200", ((EditText) sell.findViewById(R.id.edit_trade_amount)).getText().toString());
        // and a US holding (bought today, none to sell yet) the US sell ticket
        View usBuy = ticket("美股", "买入", "AAPL", "苹果公司");
        typePrice(usBuy, below(usBuy, 1.05));
        type(usBuy, R.id.edit_trade_amount, "100");
        usBuy.findViewById(R.id.button_commit).performClick();
        confirm("委托确认");
        confirm("委托成功");
        tap(trade.subTitle1, "持仓");
        tapRow(content(), "苹果公司 | AAPL | 100 | 0");
        assertEquals("美股 卖出", trade.subTitle1.getSelectedButton().getText() + " " + trade.subTitle2.getSelectedButton().getText());
        View usSell = content();
        AppDriver.await("held US stock on the sell ticket", () -> AppDriver.texts(usSell).contains("苹果公司"));
        assertEquals("AAPL", ((EditText) usSell.findViewById(R.id.edit_code)).getText().toString());
        tap(trade.subTitle1, "设置");
        assertTrue(AppDriver.screen(AppDriver.opened(trade, TradeSettingPreference.class)).contains("修改密码 | 交易锁定时间选择"));
    }

    /** US order 3007, modify list 3009, cancel list 3010. */
    @Test
    public void usOrderChangeCancel() throws Exception {
        login();
        orderChangeCancel("美股", "AAPL", "苹果公司", "委托成功");
        assertEquals("0", sellable("美股", "AAPL", "苹果公司"));
    }

    /** Shanghai Connect order 3015 (six-digit Shanghai codes), modify list 3017, cancel list 3018. */
    @Test
    public void connectOrderChangeCancel() throws Exception {
        login();
        orderChangeCancel("沪港通", "600036", "招商银行", "委托成功");
        assertEquals("2000", sellable("沪港通", "600036", "招商银行"));
    }

    /** Picks a quantity in the popup of subscription costs that the form's "more" button opens. */
    void pickQuantity(View form, String shares) throws Exception {
        form.findViewById(R.id.btn_more_sgsl).performClick();
        AppDriver.idle(200);
        tapRow(shadowOf(trade.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_list1), shares);
    }

    /**
     * An offer of the new-issue list (13103) opens the subscription form (3004); the applied
     * list (3005) opens the subscription again to change it, and the cancel list (3006) cancels it.
     */
    @Test
    public void ipoSubscribeChangeCancel() throws Exception {
        login();
        tapRow(open("新股", "可申购"), "新港科技");
        View buy = content();
        AppDriver.await("offer", () -> laidOut(buy).contains("新港科技"));
        pickQuantity(buy, "400");
        buy.findViewById(R.id.btn_commit).performClick();
        assertTrue(confirm("IPO风险揭示").contains(trade.getString(R.string.ipo_risk)));
        assertTrue(confirm("申购确认").contains("申购数量：400"));
        String no = no(confirm("申购成功"));

        tapRow(open("新股", "改单"), no);
        View change = content();
        AppDriver.await("change form", () -> laidOut(change).contains("改  单"));
        pickQuantity(change, "600");
        change.findViewById(R.id.btn_commit).performClick();
        assertTrue(confirm("改单确认").contains("申购数量：600"));
        assertEquals(no, no(confirm("申购成功")));

        View cancel = open("新股", "撤单");
        tapRow(cancel, "600 | 15636.00");
        confirm("撤单确认");
        confirm("撤单请求已发送");
        AppDriver.await("cancelled", () -> !laidOut(cancel).contains(no));
    }

    /**
     * A deposit notice (3011) and a withdrawal notice (3012, to the client's bank account of the
     * currency) show in today's list (3013); the withdrawal is cancelled there, and the history (3014) shows so.
     */
    @Test
    public void depositAndWithdrawalNoticesListedAndCancelled() throws Exception {
        login();
        View deposit = open("存提", "存款");
        type(deposit, R.id.edit_amount, "8888");
        deposit.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm("存款确认").contains("存入金额：8888"));
        confirm("您的请求已送出");
        View withdrawal = open("存提", "提款");
        AppDriver.await("bank account", () -> laidOut(withdrawal).contains("6222020200000001"));
        type(withdrawal, R.id.edit_amount, "6666");
        withdrawal.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm("提款确认").contains("提款币种：人民币\n提取金额：6666\n银行名称：工商银行\n银行账户：6222020200000001"));
        confirm("您的请求已送出");
        View today = open("存提", "今日存提");
        tapRow(today, "6666.00 | 已报");
        assertTrue(laidOut(today).contains("8888.00 | 已报"));
        confirm("撤单确认");
        confirm("您的请求已送出");
        View history = open("存提", "历史存提");
        AppDriver.await("history", () -> laidOut(history).contains("6666.00 | 已撤"));
    }

    /** The balance (资金余额) in the funds row of a currency, as the list shows it. */
    static BigDecimal balance(View screen, int currency) {
        String row = laidOut(screen).replaceAll("(?s).*?可取资金 \\| ", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|\\| )" + currency + " \\| ([\\d.]+)").matcher(row);
        return m.find() ? new BigDecimal(m.group(1)) : null;
    }

    /**
     * The fund transfer (307) sends renminbi out to the bank (a bank whose transfers out ask
     * a password elsewhere; this form sends none); the funds list, asked again, shows them gone. The
     * transfer notes (308) tell how a transfer goes.
     */
    @Test
    public void fundTransferOutToTheBank() throws Exception {
        login();
        open("转账", "资金转账");
        Activity transfer = AppDriver.opened(trade, HK_TradeTransferActivity_Base.class);
        View screen = transfer.getWindow().getDecorView();
        Spinner bank = (Spinner) transfer.findViewById(R.id.spinner_bank_hk);
        for (int i = 0; i < bank.getCount(); i++)
            if (bank.getItemAtPosition(i).equals("工商银行"))
                bank.setSelection(i);
        AppDriver.idle(300);
        transfer.findViewById(R.id.btn_query_hk).performClick();
        AppDriver.await("funds", () -> balance(screen, 1) != null);
        BigDecimal before = balance(screen, 1);
        // a zero amount is refused on the form, before any confirmation
        type(screen, R.id.edit_money_hk, "0");
        transfer.findViewById(R.id.button_commit_hk).performClick();
        assertEquals("请输入有效的转出金额！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_money_hk, "1000");
        transfer.findViewById(R.id.button_commit_hk).performClick();
        assertTrue(confirm("转账确认").contains("币种：人民币"));
        confirm("您的请求已送出，流水号：");
        AppDriver.await("funds after", () -> before.subtract(BigDecimal.valueOf(1000)).compareTo(balance(screen, 1)) == 0);
        query("转账", "转账查询", "工商银行 | 1000.00 | 银行转取成功");
        query("查询", "资金转账", "工商银行 | 1000.00 | 银行转取成功");

        open("转账", "转账说明");
        assertEquals("返回 | " + trade.getString(R.string.hk_transfer_notes) + " | ",
                AppDriver.screen(AppDriver.opened(trade, HK_TradeTransferActivity_Base.class)));
    }
}
