package obnonia.qlmobile.trade.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.math.BigDecimal;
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
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.stub.StandIns;

/** Trade login, orders, cancels and bank transfers through the client's trade connection, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QLMobile.class)
public class TradeJobsTest {
    private static final String HOLDER = "A100000001";
    private StandIns servers;
    private QLMobile app;
    private ShTradeAdapter trade;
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
        app.tradeCodes = new String[] { "127.0.0.1:" + servers.tradePort() };
        app.tradeCodeCount = 1;
        app.tradeBS = 5;
        trade = new ShTradeAdapter(app);
        trade.setHandler(handler);
        trade.startReceiving();
        await(200, 0);
    }

    @After
    public void tearDown() throws Exception {
        trade.disconnect();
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
        fail("no message " + what + "/" + arg1 + " in " + got);
        return null;
    }

    private QueryResult result(int sub) throws InterruptedException {
        QueryResult q = (QueryResult) await(200, sub).obj;
        q.moveToFirst();
        return q;
    }

    private void login(String password) {
        trade.loginRequest(1, 0, 0, "10000001", password);
    }

    private BigDecimal balance() throws InterruptedException {
        trade.requestAssetSummary(1);
        return new BigDecimal(result(2).getString(20));
    }

    @Test
    public void loginIsRefusedWithAWrongPasswordAndLoadsTheAccountWithTheRightOne() throws Exception {
        login("000000");
        assertEquals("交易密码错误", await(201, 1).obj);
        login("111111");
        await(200, 1);
        assertEquals("10000001", app.tradeRegistry.accountNo);
        assertEquals(HOLDER, app.tradeRegistry.getAccountName(1));
    }

    @Test
    public void anOrderAtTheAskFillsIntoHoldingsAndDealsAndOneBelowStaysOpenUntilCancelled() throws Exception {
        login("111111");
        await(200, 1);
        trade.requestStockInfo("600000", 1);
        QueryResult info = result(20);
        trade.requestSimpleEntrust(HOLDER, 1, "600000", info.getString(50), 1000, 1);
        String filled = result(27).getString(10);
        trade.requestPositionList(0, 0, 50);
        result(10);
        boolean held = false;
        for (Object o : app.tradeRegistry.stockList)
            held |= ((StockHolding) o).exchangeNo.equals("600000") && ((StockHolding) o).holdBalance == 1000;
        assertTrue(held);
        trade.requestTodayDeals(0, 50);
        assertEquals(filled, result(117).getString(10));

        trade.requestSimpleEntrust(HOLDER, 1, "600000", info.getString(30), 100, 1);
        String open = result(27).getString(10);
        trade.requestEntrustList(0, 50);
        assertEquals(open, result(7).getString(10));
        trade.requestCancelEntrust(HOLDER, open, "", "600000", 1, 1, 100, info.getString(30), 0);
        await(200, 28);
        trade.requestEntrustList(0, 50);
        assertEquals(0, result(7).getRowCount());
        trade.requestCancelEntrust(HOLDER, open, "", "600000", 1, 1, 100, info.getString(30), 0);
        await(201, 28);
    }

    @Test
    public void aBankTransferMovesCashAndAWrongBankPasswordMovesNone() throws Exception {
        login("111111");
        await(200, 1);
        BigDecimal before = balance();
        trade.requestBankTransfer("01", "6222020200000001", "1", "1000.00", 1, "", "000000");
        await(201, 41);
        trade.requestBankTransfer("01", "6222020200000001", "1", "1000.00", 1, "", "333333");
        await(200, 41);
        assertEquals(before.add(new BigDecimal("1000.00")), balance());
    }
}
