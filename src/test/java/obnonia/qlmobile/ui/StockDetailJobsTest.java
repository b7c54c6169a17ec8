package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.stub.Market;

/**
 * The paid-rights lists and the stock page from the start: the main-force ranking (level 2), the
 * Hong Kong lists, a row's stock page with its views, and the per-stock price reminder, against
 * the stand-ins. The rights are granted in the stand-in's Store, as only the operator can.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailJobsTest {
    /** The app's one login prompt is static: a new app process starts without one on show. */
    @Before
    public void newProcess() {
        DialogHelper.dialog = null;
    }

    /** The window's texts once laid out. */
    static String shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppDriver.screen(a);
    }

    /** Clicks the first shown view whose text is the given one. */
    static boolean tap(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tap(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stand-in account with paid quote rights ("30" level 2, "32" real-time Hong Kong). */
    static String account(String user, String rights) throws Exception {
        AppDriver.servers().store.addUser(user, "123456", "王五");
        AppDriver.servers().store.setRights(user, rights);
        return user;
    }

    /** Taps the main-force tab, whose rights prompt leads to the login page, and logs in there. */
    static void loginFromRightsPrompt(MainTabHost host, String user) throws Exception {
        host.checkTab(host.getIndexOfMenuId(5));
        AppDriver.idle(200);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.app.getRightsLabel(), shadowOf(prompt).getMessage().toString());
        assertFalse(host.getLocalActivityManager().getCurrentActivity() instanceof ZhuliSortList);
        ok();
        Intent i = AppDriver.awaitStarted(host);
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class, i).setup().get();
        AppDriver.quoteLogin(login, user, "123456");
        AppDriver.await("login", () -> host.app.isLogin);
    }

    /** The name in the first row of the list on show, once it is one of the stand-in's stocks of the given market. */
    static String firstRow(MainTabHost host, int market) throws Exception {
        String[] name = { "" };
        AppDriver.await("rows", () -> {
            ListView list = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview);
            shown(host);
            String row = list.getChildCount() == 0 ? "" : AppDriver.texts(list.getChildAt(0));
            for (Market.Symbol s : AppDriver.servers.market.symbols)
                if (s.market == market && row.startsWith(s.name + " | "))
                    name[0] = s.name;
            return !name[0].isEmpty();
        });
        return name[0];
    }

    /** Opens the tab of a menu id and taps the first row of its list. */
    static StockInfoActivity openFirstRow(MainTabHost host, int menuId, int market) throws Exception {
        host.checkTab(host.getIndexOfMenuId(menuId));
        String name = firstRow(host, market);
        ListView list = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.await("stock page", () -> host.getLocalActivityManager().getCurrentActivity() instanceof StockInfoActivity);
        StockInfoActivity page = (StockInfoActivity) host.getLocalActivityManager().getCurrentActivity();
        assertEquals(name, page.stockInfo.name);
        return page;
    }

    @Test
    public void mainForceRankingNeedsLevel2RightsAndRanksABoardByItsFigures() throws Exception {
        for (int i = 0; i < 30; i++)
            AppDriver.servers().tick(); // half an hour of trading
        MainTabHost host = AppDriver.start();
        loginFromRightsPrompt(host, account("13900000012", "30"));
        assertEquals(1, host.app.rightsAc);
        host.checkTab(host.getIndexOfMenuId(5));
        ZhuliSortList list = (ZhuliSortList) host.getLocalActivityManager().getCurrentActivity();
        firstRow(host, 1);
        assertTrue(shown(host).contains("返回 | 沪深A股 | 搜索"));
        assertTrue(shown(host).contains("名称 | 主力净买↓ | 主力增减 | 买卖气 | 5日增减"));
        assertEquals(10, list.listView.getCount());

        // the ChiNext board's stocks only, by today's main-force net buy, with the stand-in's figures
        Market m = AppDriver.servers.market;
        List<Market.Symbol> board = new ArrayList<>();
        for (Market.Symbol s : m.symbols)
            if (s.type == 8)
                board.add(s);
        board.sort(Comparator.comparingLong((Market.Symbol s) -> m.mainForce(s)[0]).reversed());
        List<String> expected = new ArrayList<>();
        for (Market.Symbol s : board)
            expected.add(s.name + " | " + BigDecimal.valueOf(m.mainForce(s)[0], 2) + " | "
                    + BigDecimal.valueOf(m.mainForce(s)[1] / 100, 2) + " | " + BigDecimal.valueOf(m.mainForce(s)[2], 2));
        assertTrue(tap(host.getWindow().getDecorView(), "创业板"));
        AppDriver.await("ChiNext", () -> {
            shown(host);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.listView.getChildCount(); i++)
                if (AppDriver.texts(list.listView.getChildAt(i)).contains("."))
                    rows.add(String.join(" | ", Arrays.copyOf(AppDriver.texts(list.listView.getChildAt(i)).split(" \\| "), 4)));
            return rows.equals(expected);
        });
    }

    /** The Hong Kong names in the rows the list on show lays out. */
    static Set<String> hongKongRows(MainTabHost host) {
        ListView list = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview);
        shown(host);
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            for (Market.Symbol s : AppDriver.servers.market.symbols)
                if (s.market == 3 && AppDriver.texts(list.getChildAt(i)).startsWith(s.name + " | "))
                    names.add(s.name);
        return names;
    }

    /** Ticks the stand-in's market on until today's path of the stock moved over 1% within 5 minutes. */
    static void tickToRadarEvent(Market.Symbol s) {
        for (boolean event = false; !event; ) {
            AppDriver.servers.tick();
            long[][] t = AppDriver.servers.market.trend(s);
            for (int i = 5; i < t.length; i++)
                event |= Math.abs(t[i][0] - t[i - 5][0]) * 80 >= t[i][0];
        }
    }

    @Test
    public void hongKongListsShowTheirOwnStocksAndOpenAPageWithoutBrokerQueue() throws Exception {
        MainTabHost host = AppDriver.start();
        host.checkTab(host.getIndexOfMenuId(12));
        AppDriver.await("main board", () -> shown(host).contains("腾讯控股"));
        assertTrue(shown(host).contains("香港主板 | 搜索"));
        // each list by its stock type, the last two by their board; the main board again after them
        String[] lists = { "香港指数", "香港主板", "香港创业", "香港窝轮", "香港牛熊", "香港国企", "香港红筹", "香港主板" };
        String[] kinds = { "1", "10", "11", "12", "14", "505001", "505003", "10" };
        for (int i = 0; i < lists.length; i++) {
            Set<String> own = new TreeSet<>();
            for (Market.Symbol s : AppDriver.servers.market.symbols)
                if (s.market == 3 && (kinds[i].equals(String.valueOf(s.type)) || kinds[i].equals(s.board)))
                    own.add(s.name);
            assertTrue(tap(host.getWindow().getDecorView(), lists[i]));
            AppDriver.await(lists[i], () -> !hongKongRows(host).isEmpty() && own.containsAll(hongKongRows(host)));
        }

        // the GEM stock, once the stand-in has a radar event of it today: 信息 lists it, a tap gives its text
        tickToRadarEvent(AppDriver.servers.market.find(3, "08083"));
        assertTrue(tap(host.getWindow().getDecorView(), "香港创业"));
        StockInfoActivity page = openFirstRow(host, 12, 3);
        AppDriver.await("trend", () -> shown(host).contains("走势图 | 搜索 | " + page.stockInfo.code));
        assertTrue(shown(host).contains("走势 | K线 | F10 | 信息 | "));
        assertFalse(shown(host).contains("十档"));
        assertEquals(1, page.viewType);
        assertTrue(tap(host.getWindow().getDecorView(), "信息"));
        AppDriver.await("radar", () -> shown(host).contains("中国有赞 快速"));
        page.radarListView.performItemClick(page.radarListView.getChildAt(0), 0, 0);
        AppDriver.await("radar text", () -> page.radarContentText.getText().toString().contains(" 中国有赞 快速"));
    }

    @Test
    public void stockPageShowsTrendKLineMainForceF10RadarAndBrokerQueue() throws Exception {
        for (int i = 0; i < 20; i++)
            AppDriver.servers().tick();
        MainTabHost host = AppDriver.start();
        loginFromRightsPrompt(host, account("13900000014", "30,32"));
        StockInfoActivity page = openFirstRow(host, 12, 3);
        View root = host.getWindow().getDecorView();
        tap(root, "走势"); // the page opens on the view last shown, kept by the app
        AppDriver.await("trend", () -> page.viewType == 1 && host.app.getHoldingCount() > 1);
        Market m = AppDriver.servers.market;
        String last = String.format("| %.2f |", m.last(m.find(3, page.stockInfo.code)) / (double) Market.SCALE);
        assertTrue(shown(host).contains("走势图 | 搜索 | " + page.stockInfo.code) && shown(host).contains(last));

        assertTrue(tap(root, "K线"));
        AppDriver.await("K-line", () -> host.app.getRecordCount() > 100);
        assertTrue(shown(host).contains("K线图"));

        assertTrue(tap(root, "主力"));
        AppDriver.await("main force", () -> shown(host).matches(".*\\| \\+\\d+ \\| \\+\\d+ \\| \\d+% \\| \\d+\\.\\d\\d \\|.*委买盘.*"));

        assertTrue(tap(root, "F10"));
        assertEquals("http://127.0.0.1:7780/hpf10/f10.aspx?key=" + page.stockInfo.code + ",hk",
                shadowOf(page.webView).getLastLoadedUrl());

        assertTrue(tap(root, "信息"));
        AppDriver.await("radar", () -> shown(host).matches(".*雷达信息 \\| 搜索.*(无雷达信息！|快速).*"));

        assertTrue(tap(root, "十档"));
        AppDriver.await("broker queue", () -> shown(host).matches(".*港股十档.*\\| 10\\d\\d \\| 10\\d\\d \\|.*"));
        // the ten bid levels beside the queue, at the stand-in's prices with their decimals
        long[][] book = m.book(m.find(3, page.stockInfo.code), 10);
        assertEquals(String.format("%.2f", book[0][0] / (double) Market.SCALE),
                ((TextView) page.findViewById(R.id.layout_priceboard).findViewById(R.id.maic1_price)).getText().toString());
    }

    @Test
    public void priceReminderIsCheckedAndSaved() throws Exception {
        for (int i = 0; i < 10; i++)
            AppDriver.servers().tick(); // the price has moved
        MainTabHost host = AppDriver.start();
        loginFromRightsPrompt(host, account("13900000015", "30"));
        host.findViewById(R.id.layout_system).performClick();
        SystemActivity sys = AppDriver.opened(host, SystemActivity.class);
        sys.priceAlarmButton.performClick();
        System_PriceAlarm alarm = AppDriver.opened(sys, System_PriceAlarm.class);
        alarm.applyButton.performClick();
        ok();
        AppDriver.await("alarm service", () -> "预警服务已开通".equals(dialogText()));
        ok();

        openFirstRow(host, 5, 1);
        View root = host.getWindow().getDecorView();
        assertTrue(tap(root, "提醒"));
        AppDriver.await("reminder form", () -> shown(host).contains("提醒 | 搜索"));
        StockInfoActivity page = (StockInfoActivity) host.getLocalActivityManager().getCurrentActivity();
        // Robolectric's window never reports itself shown (its session leaves the app invisible), so
        // the form is told what a device's window tells it when it comes on screen
        page.settingView.dispatchWindowVisibilityChanged(View.VISIBLE);
        long last = page.stockInfo.nowPrice, close = page.stockInfo.preClose;
        assertEquals(String.format("%.2f%%", Math.round((last - close) * 10000.0 / close) / 100.0),
                ((TextView) page.findViewById(R.id.txt_zdf)).getText().toString());
        ((CheckBox) page.findViewById(R.id.checkbox_1)).setChecked(true);
        ((TextView) page.findViewById(R.id.edit_price_up)).setText("1.00");
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("设置的股价涨价低于现价！", ShadowToast.getTextOfLatestToast());

        ((TextView) page.findViewById(R.id.edit_price_up)).setText("9999.00");
        page.findViewById(R.id.btn_save).performClick();
        AppDriver.await("saved", () -> "设置成功".equals(dialogText()));
    }
}
