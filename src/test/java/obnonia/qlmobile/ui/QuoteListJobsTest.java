/*
 * Tests the quote list screens from the bottom tabs: the watchlist and its settings screen, the
 * search popup, and the rankings with their market panels. The helpers find views by their exact
 * shown text: find walks only visible views, click asserts a hit, and type presses keypad buttons
 * by their labels. Rows are read by splitting AppDriver.texts output on its " | " separators.
 * Expected prices come from the market of the servers through last, and change orders ranking
 * rows.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.stub.Market;

/**
 * The quote-list jobs as a user reaches them from the bottom tabs: the watchlist (自选) with its
 * editing screen and cloud sync, the search popup, and the rankings (排名) with their market panels.
 * Rows come from the quote stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListJobsTest {
    /**
     * Runs before each test. Each test starts a new app, but this static field keeps its value
     * between tests.
     */
    @Before
    public void noLoginPromptOfAnEarlierApp() {
        DialogHelper.dialog = null; // static: a prompt left showing would stop the next one
    }

    /**
     * Depth-first search in child order for the first visible TextView whose text equals text
     * exactly. A view that isn't VISIBLE is skipped with its whole subtree, so hidden panels'
     * texts are never matched.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null)
                return f;
        }
        return null;
    }

    static void click(View root, String text) {
        View v = find(root, text);
        // Fails with the text sought when nothing visible shows it.
        assertTrue("nothing shows " + text, v != null);
        v.performClick();
    }

    /**
     * Checks the tab of the menu id and returns the activity it shows.
     */
    static Activity tab(MainTabHost host, int menuId) {
        host.checkTab(host.getIndexOfMenuId(menuId));
        return host.getLocalActivityManager().getCurrentActivity();
    }

    /** The cells of the shown row i of a list. */
    static String[] row(ListView list, int i) {
        // For example "上证指数 | 3000.00 | ..." splits into cells 0, 1 and so on, in the row's column
        // order.
        return AppDriver.texts(list.getChildAt(i)).split(" \\| ");
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /**
     * Presses one button per key label in order; labels like "600" and "ABC" are keypad buttons
     * and not characters typed.
     */
    static void type(View pop, String... keys) {
        for (String k : keys)
            click(pop, k);
    }

    @Test
    public void watchlistShowsOwnQuotesSortsByHeaderAndOpensRadarAndDetail() throws Exception {
        MainTabHost host = AppDriver.start();
        // Menu id 2 is the watchlist tab.
        MyStockList list = (MyStockList) tab(host, 2);
        // Waits for both indices' rows to show a price with two decimals.
        AppDriver.await("watchlist quotes", () -> AppDriver.screen(list).matches(".*上证指数 \\| \\d+\\.\\d\\d \\|.*深证成指 \\| \\d+\\.\\d\\d \\|.*"));

        click(list.listView.headerLayout, "成交量");
        // The header gains a ↓ mark once sorted. needsReload turning false means the sorted rows
        // are in.
        AppDriver.await("sorted by volume", () -> find(list.listView.headerLayout, "成交量↓") != null && !list.needsReload);
        assertTrue(AppDriver.screen(list).contains("原始顺序"));
        // Cell 6 holds the volume, so the first row's volume must be at least the second's.
        assertTrue(Long.parseLong(row(list.listView, 0)[6]) >= Long.parseLong(row(list.listView, 1)[6]));

        click(list.subTitle, "主力");
        // 主力 without the right shows a dialog titled 提示; the negative button closes it without
        // going on.
        AlertDialog noRights = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(noRights).getTitle());
        noRights.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        click(list.subTitle, "资讯");
        AppDriver.await("radar list", () -> AppDriver.texts(list.radarView).length() > 0);
        // The information view takes the place of the stock list, which is hidden.
        assertEquals(View.GONE, list.stockListLayout.getVisibility());

        click(list.subTitle, "行情");
        // The watchlist holds two stocks, so two rows mean the list is shown again.
        AppDriver.await("quotes again", () -> list.listView.getChildCount() == 2 && !list.needsReload);
        String first = row(list.listView, 0)[0];
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        AppDriver.idle(300);
        assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof StockInfoActivity);
        // The detail page opened by the tap shows the first row's name.
        assertTrue(AppDriver.screen(host).contains(first));
    }

    @Test
    public void watchlistEditedInSettingsIsUploadedAndListedFromTheServer() throws Exception {
        MainTabHost host = AppDriver.start();
        MyStockList list = (MyStockList) tab(host, 2);
        AppDriver.await("watchlist quotes", () -> AppDriver.screen(list).contains("深证成指 | 1"));
        list.findViewById(R.id.setting_btn).performClick();
        // The host is paused by hand, so that its resume below counts as coming back from the
        // settings screen.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(host);
        // Robolectric does not start the next activity by itself, so it is built from the intent
        // the list started.
        StockSetting set = Robolectric.buildActivity(StockSetting.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppDriver.await("settings rows", () -> AppDriver.screen(set).contains("000001 | 上证指数 | 399001 | 深证成指"));

        // drag the second row by its handle (the right fifth) onto the first
        ListView rows = (ListView) set.findViewById(R.id.stock_setting_list);
        // x is at 90% of the width, inside the handle in the right fifth. from and to lie 5 px
        // below the top of rows 1 and 0.
        float x = rows.getWidth() * 0.9f, from = rows.getChildAt(1).getTop() + 5, to = rows.getChildAt(0).getTop() + 5;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0));
        // Down then up 10 ms later moves the second row onto the first, so the order swaps.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, to, 0));
        AppDriver.idle(100);
        assertTrue(AppDriver.screen(set).contains("399001 | 深证成指 | 000001 | 上证指数"));

        click(set, "搜索");
        View pop = SearchWindow.instance.popupWindow.getContentView();
        // Types 6000 and then 36, giving the code 600036.
        type(pop, "600", "0", "3", "6");
        AppDriver.await("search result", () -> AppDriver.texts(pop).contains("招商银行"));
        ((ListView) pop.findViewById(R.id.searchlist)).getChildAt(0).findViewById(R.id.btn_operator).performClick();
        AppDriver.idle(100);
        assertEquals("已添加到自选股！", ShadowToast.getTextOfLatestToast());
        SearchWindow.instance.popupWindow.dismiss();
        // The settings list shows the added stock once the popup is closed.
        AppDriver.await("added row", () -> AppDriver.screen(set).contains("600036 | 招商银行"));

        // A long click on the first row, 399001 since the drag, opens its menu. Item id 3 asks
        // whether to delete it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        set.onContextItemSelected(new RoboMenuItem(3));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除  399001 深证成指?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.idle(100);
        // What is left after the delete: 000001 and the added 600036, with no 399001.
        assertTrue(AppDriver.screen(set).contains("自选设置 | 搜索 | 000001 | 上证指数 | 600036 | 招商银行 | "));
        click(set, "返回");
        // Resuming the host sends the edited list to the server. The wait below passes only once
        // the watchlist shows the server's list without 深证成指.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(host);
        AppDriver.await("synced list", () -> AppDriver.screen(list).matches(".*上证指数 \\| \\d+\\.\\d\\d \\|.*招商银行 \\| \\d+\\.\\d\\d \\|.*")
                && !AppDriver.screen(list).contains("深证成指"));
    }

    @Test
    public void searchByCodeOrInitialsOpensTheDetailWhichAddsToTheWatchlist() throws Exception {
        MainTabHost host = AppDriver.start();
        MyStockList list = (MyStockList) tab(host, 2);
        click(list, "搜索");
        View pop = SearchWindow.instance.popupWindow.getContentView();
        // The ABC key comes before the letters, and ZSYH are the initials of 招商银行.
        type(pop, "ABC", "Z", "S", "Y", "H");
        AppDriver.await("search by initials", () -> AppDriver.texts(pop).contains("600036 | 招商银行"));
        // Four deletes take off the four letters, leaving an empty entry for the code search.
        for (int i = 0; i < 4; i++)
            pop.findViewById(R.id.btn_del_2).performClick();
        type(pop, "123", "600", "0", "3", "6");
        // The first result row starts with the code twice followed by the name.
        AppDriver.await("search by code", () -> AppDriver.texts(pop).startsWith("600036 | 600036 | 招商银行"));
        ListView results = (ListView) pop.findViewById(R.id.searchlist);
        results.performItemClick(results.getChildAt(0), 0, 0);
        AppDriver.idle(300);
        StockInfoActivity detail = (StockInfoActivity) host.getLocalActivityManager().getCurrentActivity();
        assertTrue(AppDriver.screen(detail).contains("600036 | 招商银行"));
        // the page's price header shows the stock's quote, on the trend and on a K-line page
        AppDriver.await("trend quote", () -> AppDriver.screen(detail).matches(".*走势图.*明细 \\| \\d+\\.\\d\\d \\|.*" + last("600036")));

        detail.addButton.performClick();
        assertEquals("已添加到自选股！", ShadowToast.getTextOfLatestToast());
        // Market 1 is the Shanghai market, the same one last looks the code up in.
        assertTrue(detail.app.hasMyStock("600036", 1));

        // Switching to K线 now makes each page opened from search start on its K-line.
        click(detail, "K线"); // a page opened now opens on its K-line
        for (String[] stock : new String[][] { { "600000", "浦发银行" }, { "600036", "招商银行" } }) {
            click(detail, "搜索");
            View again = SearchWindow.instance.popupWindow.getContentView();
            // Types 600 and then the last three digits one key at a time; for 600000 the keys are
            // 600, 0, 0 and 0.
            type(again, "600", stock[0].substring(3, 4), stock[0].substring(4, 5), stock[0].substring(5));
            AppDriver.await("search", () -> AppDriver.texts(again).startsWith(stock[0] + " | " + stock[0]));
            ListView found = (ListView) again.findViewById(R.id.searchlist);
            found.performItemClick(found.getChildAt(0), 0, 0);
            AppDriver.await("K-line quote", () -> AppDriver.screen(detail)
                    .matches(".*K线图.*" + stock[1] + ".*明细 \\| \\d+\\.\\d\\d \\|.*" + last(stock[0])));
        }

        // without Hong Kong rights 恒生指数 is left out of "HS": + and a tap take the rows shown
        click(detail, "搜索");
        View hs = SearchWindow.instance.popupWindow.getContentView();
        type(hs, "ABC", "H", "S");
        ListView rows = (ListView) hs.findViewById(R.id.searchlist);
        // Two rows, with the futures index in row 1, show that 恒生指数 is left out.
        AppDriver.await("HS", () -> rows.getCount() == 2 && "沪深300期指".equals(((Map<?, ?>) rows.getItemAtPosition(1)).get("name")));
        // The adapter builds a row view for position 1, and its + button adds that entry.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_operator).performClick();
        AppDriver.idle(100);
        // The futures index is kept under market 6.
        assertTrue(detail.app.hasMyStock("IF0001", 6));
        // An item click with no view still opens the detail for position 1.
        rows.performItemClick(null, 1, 0);
        AppDriver.await("futures page", () -> AppDriver.screen(detail).contains("IF0001 | 沪深300期指"));
    }

    /** The last price of a Shanghai stock as shown, between cell separators. */
    static String last(String code) {
        // Reads the servers field directly rather than calling servers().
        Market m = AppDriver.servers.market;
        // Looks the code up in market 1 and divides its last price by Market.SCALE. A price of
        // 10.5 times SCALE gives "\| 10.50 \|.*", ready to append to a regex.
        return String.format("\\| %.2f \\|.*", m.last(m.find(1, code)) / (double) Market.SCALE);
    }

    /** Change of a shown quote row (name, last, previous close, ...) against its previous close. */
    static double change(String[] cells) {
        // Cells 1 and 2 are the last price and the previous close, so 10.50 against 10.00 gives
        // 1.05. Sorting by this ratio orders rows the same way as their percentage change.
        return Double.parseDouble(cells[1]) / Double.parseDouble(cells[2]);
    }

    @Test
    public void rankingsSortSwitchMarketsAndShowEachPanel() throws Exception {
        MainTabHost host = AppDriver.start();
        StockSortList sort = (StockSortList) tab(host, 3);
        // Waits for the A-share ranking to show more than two rows.
        AppDriver.await("A shares", () -> AppDriver.screen(sort).contains("沪深A股") && sort.stockListView.getChildCount() > 2);
        click(sort, "排序");
        AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        // 排序 opens a chooser titled 排序次序.
        assertEquals("排序次序", shadowOf(order).getTitle());
        shadowOf(order).clickOnItem(1); // 逆序: the smallest change first
        click(sort.subTitle, "上证A股");
        // The screen starts with the market's name once switched. needReload turning false means
        // its rows are in.
        AppDriver.await("Shanghai A shares", () -> AppDriver.screen(sort).startsWith("上证A股") && !sort.needReload);
        AppDriver.idle(100);
        List<String> shanghai = new ArrayList<>();
        // Names of every symbol in market 1, the Shanghai market, against which the shown rows are
        // checked.
        for (Market.Symbol s : AppDriver.servers().market.symbols)
            if (s.market == 1)
                shanghai.add(s.name);
        // Checks rows 0 to 2 pairwise: each is a Shanghai stock, and its change is no more than
        // the next row's.
        for (int i = 0; i < 2; i++) {
            assertTrue(shanghai.contains(row(sort.stockListView, i)[0]));
            assertTrue(change(row(sort.stockListView, i)) <= change(row(sort.stockListView, i + 1)));
        }

        String[][] panels = { { "指数", "上证指数" }, { "期货", "沪深300期指" }, { "全球市场", "道琼斯" }, { "板块", "银行板块" } };
        // Each top panel in turn must show its own entry, such as 道琼斯 for 全球市场.
        for (String[] p : panels) {
            click(sort.topSubTitle, p[0]);
            AppDriver.await(p[0], () -> AppDriver.screen(sort).contains(p[1]));
        }
        ListView boards = (ListView) sort.blockControl.findViewById(R.id.listview);
        // Opens the first board, whose members include 浦发银行.
        boards.performItemClick(boards.getChildAt(0), 0, 0);
        AppDriver.await("bank board members", () -> AppDriver.screen(sort).matches(".*银行板块 \\| 880101 \\|.*浦发银行 \\|.*"));
    }

    @Test
    public void hongKongRankingNeedsThePaidRightOfTheLoggedInUser() throws Exception {
        AppDriver.servers().store.addUser("13800000031", "123456", "港股");
        // The right that the Hong Kong ranking asks for.
        AppDriver.servers().store.setRights("13800000031", "31");
        MainTabHost host = AppDriver.start();
        StockSortList sort = (StockSortList) tab(host, 3);
        // Without a login the Hong Kong panel prompts instead of switching, and the list stays
        // visible behind the prompt.
        click(sort.topSubTitle, "港股");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(ask).getTitle());
        assertEquals(View.VISIBLE, sort.listContainer.getVisibility());
        // The positive button opens the quote login.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System_LoginActivity login = AppDriver.opened(host, System_LoginActivity.class);
        AppDriver.quoteLogin(login, "13800000031", "123456");
        // rightsAa turns nonzero once the login reply with the user's rights is in.
        AppDriver.await("login", () -> sort.app.rightsAa != 0);
        // Lets the login screen close before the panel is tapped again.
        AppDriver.idle(500);

        click(sort.topSubTitle, "港股");
        // With the right, the panel shows the main board's stocks.
        click(sort.hongKongControl, "香港主板");
        AppDriver.await("HK main board", () -> AppDriver.screen(sort).contains("腾讯控股"));

        // at the next start, 香港窝轮 put in the "more" popup by its manager opens this panel with the warrants only
        MainTabHost again = AppDriver.start();
        // The more popup lists 香港窝轮, and tapping it opens the Hong Kong ranking panel.
        ShellJobsTest.tapInMorePopup(again, "香港窝轮");
        StockSortList panel = (StockSortList) again.getLocalActivityManager().getCurrentActivity();
        AppDriver.await("warrants", () -> AppDriver.screen(panel).contains("腾讯摩通购A"));
        // The panel's list holds one row, the warrants, and no other Hong Kong lists.
        assertEquals(1, ((ListView) panel.hongKongControl.findViewById(R.id.listview)).getChildCount());
    }
}
