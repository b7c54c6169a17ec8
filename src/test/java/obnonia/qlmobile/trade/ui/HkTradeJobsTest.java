package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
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

/**
 * The Hong Kong broker's trade jobs (HK, US and Connect orders, HK new issues, cash deposit and
 * withdrawal notices, fund transfer), in the setup of the profile hk (mvn -Phk test; the default
 * build leaves this class out): its trade.cfg says market=hk, so the app starts with the HK trade
 * link, and the trade stand-in hands out its HK trade_server.ini at the trade login, whose menus
 * open each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HkTradeJobsTest {
    TradeTabHost_Trade trade;

    @ClassRule
    public static final TestRule spinners = AppDriver.realSpinnerSelection();

    void login() throws Exception {
        trade = AppDriver.tradeLogin(AppDriver.start());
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
        AppDriver.await("dialog " + text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (shadowOf(d).getTitle() + "\n" + shadowOf(d).getMessage()).contains(text);
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String all = shadowOf(d).getTitle() + "\n" + shadowOf(d).getMessage();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
     * ticket to change its price, then cancels the changed order from its cancel list.
     */
    void orderChangeCancel(String menu, String code, String name, String sentTitle) throws Exception {
        View buy = open(menu, "买入");
        type(buy, R.id.edit_code, code);
        // the US ticket asks for the quote on the keyboard's next key, the others as the code is typed
        ((EditText) buy.findViewById(R.id.edit_code)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        AppDriver.await("quote", () -> AppDriver.texts(buy).contains(name));
        AppDriver.idle(300);
        typePrice(buy, below(buy, 0.95));
        type(buy, R.id.edit_trade_amount, "200");
        buy.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm("委托确认").contains("买入数量：200 股"));
        String sent = no(confirm(sentTitle));

        tapRow(open(menu, "改单"), sent);
        assertEquals(menu, trade.subTitle1.getSelectedButton().getText().toString());
        View change = content();
        assertTrue(AppDriver.texts(change).contains(name + " | "));
        String price = below(change, 0.96);
        typePrice(change, price);
        change.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm("确认").contains(price));
        String changed = no(confirm("改单成功"));

        View cancel = open(menu, "撤单");
        tapRow(cancel, changed);
        assertTrue(confirm("撤单确认").contains(changed));
        confirm("撤单请求已发送");
        AppDriver.await("cancelled", () -> !laidOut(cancel).contains(changed));
    }

    /** Job 47: HK order 3000, modify list 3002, cancel list 3003. */
    @Test
    public void hkOrderChangeCancel() throws Exception {
        login();
        orderChangeCancel("港股", "00700", "腾讯控股", "委托已发送");
    }

    /** Job 48: US order 3007, modify list 3009, cancel list 3010. */
    @Test
    public void usOrderChangeCancel() throws Exception {
        login();
        orderChangeCancel("美股", "AAPL", "苹果公司", "委托成功");
    }

    /** Job 49: Shanghai Connect order 3015 (six-digit Shanghai codes), modify list 3017, cancel list 3018. */
    @Test
    public void connectOrderChangeCancel() throws Exception {
        login();
        orderChangeCancel("沪港通", "600036", "招商银行", "委托成功");
    }

    /** Picks a quantity in the popup of subscription costs that the form's "more" button opens. */
    void pickQuantity(View form, String shares) throws Exception {
        form.findViewById(R.id.btn_more_sgsl).performClick();
        AppDriver.idle(200);
        tapRow(shadowOf(trade.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_list1), shares);
    }

    /**
     * Job 50: an offer of the new-issue list (13103) opens the subscription form (3004); the applied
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
     * Job 53: a deposit notice (3011) and a withdrawal notice (3012, to the client's bank account of the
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
        AppDriver.await("bank account", () -> laidOut(withdrawal).contains("张三"));
        type(withdrawal, R.id.edit_amount, "6666");
        withdrawal.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm("提款确认").contains("提款币种：人民币\n提取金额：6666\n银行名称：6222020200000001\n银行账户：张三"));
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
     * Job 52: the fund transfer (307) sends renminbi out to the bank (a bank whose transfers out ask
     * a password elsewhere; this form sends none); the funds list, asked again, shows them gone. The
     * transfer notes (308) hold only the way back.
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

        open("转账", "转账说明");
        assertEquals("返回 | ", AppDriver.screen(AppDriver.opened(trade, HK_TradeTransferActivity_Base.class)));
    }
}
