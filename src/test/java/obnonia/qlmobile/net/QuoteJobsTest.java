package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.PriceAlarmItem;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.stub.Market;
import obnonia.qlmobile.stub.StandIns;

/** Login, quote, watch-list and alarm jobs through the client's request and reply code, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QLMobile.class)
public class QuoteJobsTest {
    private static final String USER = "13800000001";
    private StandIns servers;
    private QLMobile app;
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        servers = StandIns.start(0, 0, 0);
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.mainNetClient.sortAddresses(new String[] { "127.0.0.1:" + servers.quotePort() }, 1);
        app.setNetHandler(handler);
        app.setHqHandler(handler);
    }

    @After
    public void tearDown() throws Exception {
        app.mainNetClient.closeConnect();
        app.quoteNetClient.closeConnect();
        app.hqNetClient.closeConnect();
        servers.stop();
    }

    /** Runs the main looper until a message what/arg1 arrives. */
    private Message await(int what, int arg1) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : got)
                if (m.what == what && m.arg1 == arg1) {
                    got.remove(m);
                    return m;
                }
            Thread.sleep(10);
        }
        fail("no message " + what + "/" + arg1 + " in " + got.size());
        return null;
    }

    /** The certify login; its reply makes the client log in on the quote link with the same account. */
    private void login(String password) {
        app.userAccount = USER;
        app.versionText = password;
        RequestSender.sendLogin(app.mainNetClient, app.appInfo, USER, password);
    }

    /** A good login, up to the watch-list sync the client sends after it. */
    private void loggedIn() throws InterruptedException {
        login("123456");
        await(100, 7);
        await(100, 53);
    }

    @Test
    public void loginHandsOnAddressesAndGrantsOnlyPaidRights() throws Exception {
        login("wrong");
        await(102, 5);
        login("123456");
        await(100, 7);
        assertTrue(app.watchCodes[0].startsWith("127.0.0.1:" + servers.quotePort()));
        assertEquals(0, app.rightsAc);
        assertEquals(0, app.rightsAa);
        servers.store.setRights(USER, "30,31");
        login("123456");
        await(100, 7);
        assertEquals(1, app.rightsAc);
        assertEquals(1, app.rightsAa);
    }

    @Test
    public void sortedPageAndSearch() throws Exception {
        loggedIn();
        RequestSender.requestStockSort(app.quoteNetClient, 1, 2, 1, 0, 5); // bit 7 clear: descending
        await(100, 17);
        List<StockInfo> page = app.getStockListE();
        assertEquals(5, page.size());
        assertEquals(12, app.pushSettings.count);
        for (int i = 1; i < page.size(); i++) {
            StockInfo a = page.get(i - 1), b = page.get(i);
            assertEquals(1, b.market);
            assertTrue((long) (a.nowPrice - a.preClose) * b.preClose >= (long) (b.nowPrice - b.preClose) * a.preClose);
        }
        RequestSender.requestSearch(app.quoteNetClient, "ZSYH");
        await(100, 11);
        OrderRequest hit = (OrderRequest) app.getStockListD().get(0);
        assertEquals("600036", hit.code);
        assertEquals("招商银行", hit.name);
    }

    @Test
    public void watchListUploadThenDownload() throws Exception {
        loggedIn();
        RequestSender.sendLoginInfo(app.quoteNetClient, app.appInfo, USER, 1, "20300101", "120000",
                "01600000,02000001");
        await(100, 53);
        app.clearMyStocks();
        RequestSender.sendLoginInfo(app.quoteNetClient, app.appInfo, USER, 1, "20000101", "000000", "");
        await(100, 53);
        List<OrderRequest> mine = app.getMyStockList();
        assertEquals(2, mine.size());
        assertEquals("600000", mine.get(0).code);
        assertEquals(2, mine.get(1).market);
    }

    @Test
    public void alarmSetListedAndFired() throws Exception {
        loggedIn();
        await(100, 8);
        await(100, 6);
        RequestSender.sendPriceAlarm(app.hqNetClient, USER, 0);
        await(100, 11);
        Market.Symbol s = servers.market.find(1, "600000");
        int down = servers.market.last(s) + 2000;
        RequestSender.requestSetAlert(app.hqNetClient, USER, 0, "600000", "浦发银行", 1, 3, 0, down, 10000, 1);
        await(100, 1);
        RequestSender.requestPriceAlarms(app.hqNetClient, USER, 0);
        await(100, 2);
        assertEquals("600000", ((PriceAlarmItem) app.quoteListAs.get(0)).code);
        servers.tick();
        RequestSender.requestPriceAlarmPage(app.hqNetClient, USER, 0, 0, 500);
        await(100, 6);
        assertEquals(1, app.quoteListAu.size());
        assertEquals("600000", app.quoteListAu.get(0).code);
    }
}
