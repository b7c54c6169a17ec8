/*
 * Robolectric tests that drive the settings hub and the screens it opens, checking the dialogs,
 * toasts and server state each screen leaves behind. Each test starts the app through AppDriver
 * and opens the hub by clicking its layout on the main tab host. SystemActivity is then built from
 * the intent that click started, and the test clicks hub buttons and waits for what follows. The
 * field hub keeps the controller of the newest hub so returnLoggedIn can pause and resume it and
 * refresh the shown user. Some tests change the shared server store or links through
 * AppDriver.servers() and put them back afterwards.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.iptest.ServerAddress;
import obnonia.qlmobile.iptest.ServerConfig;

/**
 * The settings hub ("系 统", the top button of the main tabs) and the screens it opens in the broker
 * edition qlmobile.cfg ships (product 257): quote-account login/logout with broker and branch,
 * re-login after a forced logout, feedback, about, account application, broker/branch picker and
 * broker page; registration in the edition without brokers; the server speed test after a
 * dropped quote link.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    /**
     * The account and password the server store accepts; the wrong-password case pairs the same
     * account with a different password.
     */
    static final String USER = "13800000002", PWD = "123456";
    /**
     * Every openHub call replaces this, so a later hub.get() in a test sees the most recent hub,
     * not the first one.
     */
    ActivityController<SystemActivity> hub;

    /** Starts the app (the broker edition, product 257, as qlmobile.cfg ships it) and taps the top "系统" button. */
    SystemActivity openHub() throws Exception {
        return hubOf(AppDriver.start());
    }

    /**
     * Building the activity from the captured intent with setup() runs create, start and resume as
     * a launch on a device would.
     */
    SystemActivity hubOf(MainTabHost host) throws Exception {
        host.findViewById(R.id.layout_system).performClick();
        hub = Robolectric.buildActivity(SystemActivity.class, next(host, SystemActivity.class)).setup();
        return hub.get();
    }

    /**
     * Fails unless the activity started from from targets cls, then hands the intent back so the
     * caller can build that activity.
     */
    static Intent next(Activity from, Class<?> cls) throws Exception {
        Intent i = AppDriver.awaitStarted(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Polls until the latest alert dialog is showing and its title and message, joined with "|",
     * contain text. A caller can therefore match title and message at once, as the
     * changed-password check does. The dialog is fetched again after the wait, so the newest one
     * is returned.
     */
    static AlertDialog dialog(String text) throws Exception {
        AppDriver.await("dialog " + text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage()).contains(text);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper runs whatever the click posted, so the next await or assertion sees
     * the handler finished.
     */
    static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the login on the login screen and comes back to the hub. */
    void returnLoggedIn(SystemActivity sys, System_LoginActivity l, String user) throws Exception {
        // Accepting the success dialog is what finishes the login screen; pausing and resuming the
        // hub makes it read the account into usernameText again.
        press(dialog("登录成功"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(l.isFinishing());
        hub.pause().resume();
        assertEquals(user, sys.usernameText.getText().toString());
    }

    @Test
    public void loginRejectsWrongPasswordThenLogsInAndOut() throws Exception {
        SystemActivity sys = openHub();
        // The first argument is the failure message: the whole screen text, for diagnosis.
        assertTrue(AppDriver.screen(sys), AppDriver.screen(sys).contains("系  统 | 账号管理 | 意见反馈 | 关于 | 申请账号 | 价格提醒"));
        assertEquals("游客", sys.usernameText.getText().toString());
        sys.button1.performClick();
        System_LoginActivity l = AppDriver.opened(sys, System_LoginActivity.class);
        AppDriver.quoteLogin(l, USER, "654321");
        // A wrong password gives a toast, and the login screen then falls back to the guest label.
        AppDriver.await("password error", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.await("guest again", () -> l.statusText.getText().toString().equals("游客"));
        AppDriver.quoteLogin(l, USER, PWD); // a failed login cleared the broker and branch
        dialog("登录成功");
        assertEquals(USER, l.statusText.getText().toString());
        assertEquals(USER, l.app.userAccount);
        // Logout asks for confirmation first and then asks a second question, which is answered
        // with the negative button here.
        l.findViewById(R.id.btn_logout).performClick();
        press(dialog("注销账号"), AlertDialog.BUTTON_POSITIVE);
        press(dialog("清空本地自选股"), AlertDialog.BUTTON_NEGATIVE);
        AppDriver.await("guest after logout", () -> l.statusText.getText().toString().equals("游客"));
        // After logout the account is the empty string, not null.
        assertEquals("", l.app.userAccount);
    }

    @Test
    public void secondStartLogsInWithTheSavedAccount() throws Exception {
        SystemActivity sys = openHub();
        sys.button1.performClick();
        System_LoginActivity l = AppDriver.opened(sys, System_LoginActivity.class);
        AppDriver.quoteLogin(l, "13800000001", PWD);
        returnLoggedIn(sys, l, "13800000001");
        // profile.txt, read by the splash of the next start
        assertEquals("13800000001", openHub().usernameText.getText().toString());
        assertEquals("13800000001", hub.get().app.userAccount);
        obnonia.qlmobile.stub.Store.User u = AppDriver.servers().store.user("13800000001");
        // The store is shared with later starts, so the finally block restores the password even
        // when the awaited dialog never appears.
        u.password = "654321"; // changed on the server since
        try {
            // A fresh start logs in with the saved account by itself, so the changed password
            // surfaces as a failure dialog without any click.
            AppDriver.start();
            dialog("账户登录失败|密码错误");
        } finally {
            u.password = PWD;
        }
        // a "-" in a saved password shifted its fields: the next start and the login screen threw
        AppDriver.servers().store.addUser("13800000061", "12-34", "王五");
        SystemActivity again = openHub();
        again.button1.performClick();
        System_LoginActivity dash = AppDriver.opened(again, System_LoginActivity.class);
        AppDriver.quoteLogin(dash, "13800000061", "12-34");
        returnLoggedIn(again, dash, "13800000061");
        // Opening the login screen once more after a new start proves the saved password with "-"
        // is read without throwing.
        openHub().button1.performClick();
        AppDriver.opened(hub.get(), System_LoginActivity.class);
    }

    @Test
    public void forcedReloginOffersToLogInAgain() throws Exception {
        SystemActivity sys = openHub();
        sys.button1.performClick();
        System_LoginActivity l = AppDriver.opened(sys, System_LoginActivity.class);
        AppDriver.quoteLogin(l, USER, PWD);
        returnLoggedIn(sys, l, USER);
        // Forcing a re-login on the server makes the hub show reloginDialog; its negative button
        // offers a guest login, and the positive one logs in again with the saved account.
        AppDriver.servers().forceRelogin(USER, "您的账号已在其他地方登录");
        AppDriver.await("relogin dialog", () -> sys.reloginDialog != null && sys.reloginDialog.isShowing());
        assertEquals("游客登录", sys.reloginDialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(sys.reloginDialog, AlertDialog.BUTTON_POSITIVE);
        dialog("登录成功");
        assertEquals(USER, sys.usernameText.getText().toString());
    }

    @Test
    public void registersPhoneNumber() throws Exception {
        MainTabHost host = AppDriver.start();
        // Setting productId before hubOf builds the hub in the edition without brokers, where
        // button2 opens the registration screen.
        host.app.productId = 0; // the edition without brokers: its hub offers registration by phone
        SystemActivity sys = hubOf(host);
        sys.button2.performClick();
        RetrievePasswordActivity r = AppDriver.opened(sys, RetrievePasswordActivity.class);
        // The short number is rejected on the spot: the toast is asserted right after the click,
        // without waiting.
        r.phoneInput.setText("1390000");
        r.findViewById(R.id.button_regist).performClick();
        assertEquals("手机号错误！", ShadowToast.getTextOfLatestToast());
        r.phoneInput.setText("13800000001");
        r.findViewById(R.id.button_regist).performClick();
        AppDriver.await("refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves no progress dialog behind.
        assertNull(r.progressDialog);
        r.phoneInput.setText("13900000029");
        // Asking for the password of an unregistered number is refused; the same number then
        // registers, and the result intent carries it back as "phone".
        r.findViewById(R.id.button_getpassword).performClick();
        AppDriver.await("unknown", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        r.findViewById(R.id.button_regist).performClick();
        press(dialog("注册成功，密码已通过短信发送至 13900000029"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("13900000029", shadowOf(r).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void sendsFeedback() throws Exception {
        SystemActivity sys = openHub();
        sys.button3.performClick();
        System_NoteActivity n = AppDriver.opened(sys, System_NoteActivity.class);
        // An empty note is rejected at once with a toast, before any sending.
        n.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        n.contentEdit.setText("希望增加夜间模式");
        n.findViewById(R.id.btn_send).performClick();
        dialog("感谢您的反馈");
    }

    @Test
    public void showsAbout() throws Exception {
        SystemActivity sys = openHub();
        sys.button4.performClick();
        String shown = AppDriver.screen(AppDriver.opened(sys, AboutActivity.class));
        // The about screen shows the version resource followed by a space.
        assertTrue(shown, shown.contains("关于 | ") && shown.contains(sys.getString(R.string.version) + " "));
    }

    @Test
    public void appliesForAccountAtPickedBranch() throws Exception {
        SystemActivity sys = openHub();
        sys.button6.performClick();
        ApplyAccountActivity a = AppDriver.opened(sys, ApplyAccountActivity.class);
        // Applying before any choice asks for a broker and branch. AppDriver.pick returns a
        // spinner's items joined by spaces and selects the given index.
        a.findViewById(R.id.btn_apply).performClick();
        press(dialog("请选择券商和营业部"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("示例证券 样本证券", AppDriver.pick(a, R.id.spinner_1, 0));
        assertEquals("上海营业部 深圳营业部", AppDriver.pick(a, R.id.spinner_2, 1));
        a.findViewById(R.id.btn_apply).performClick();
        AlertDialog d = dialog("0755-60000201");
        // The dialog title joins the picked broker name and branch name.
        assertEquals("示例证券深圳营业部", shadowOf(d).getTitle().toString());
        press(d, AlertDialog.BUTTON_NEGATIVE);
        AppDriver.pick(a, R.id.spinner_1, 1); // another broker: its branch is still to pick
        a.findViewById(R.id.btn_apply).performClick();
        dialog("请选择营业部");
    }

    @Test
    public void brokerPageOfLoggedInBranch() throws Exception {
        SystemActivity sys = openHub();
        sys.button1.performClick();
        System_LoginActivity l = AppDriver.opened(sys, System_LoginActivity.class);
        AppDriver.quoteLogin(l, "13800000001", PWD); // not USER, whose links the re-login test ends
        // After login the broker field shows the account's broker.
        assertEquals("示例证券", l.spinner1.getText().toString());
        returnLoggedIn(sys, l, "13800000001");
        sys.button5.performClick();
        System_QSInfo q = AppDriver.opened(sys, System_QSInfo.class);
        AppDriver.await("broker page", () -> shadowOf(q.webView).getLastLoadedUrl() != null);
        // The loaded page carries the broker and branch codes of the logged-in account as query
        // parameters.
        assertEquals("http://127.0.0.1:7780/qs?qs=8001&yyb=0101", shadowOf(q.webView).getLastLoadedUrl());
        assertTrue(AppDriver.screen(q).contains("示例证券"));
    }

    /** A dropped quote link resumes its session (144/0), runs the pending speed test past a server that closes its links, and the next start reads its order. */
    @Test
    public void droppedQuoteLinkResumesItsSessionAndTheNextStartReadsTheSpeedTest() throws Exception {
        MainTabHost host = AppDriver.start();
        // a trade server listed first that closes each link at once: the test goes on to the next
        java.net.ServerSocket closing = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true)
                    closing.accept().close();
            } catch (java.io.IOException e) {
            }
        }).start();
        ServerAddress dead = new ServerAddress();
        dead.host = "127.0.0.1";
        dead.port = closing.getLocalPort();
        // Inserting at index 0 makes the closing server the first one the speed test tries.
        ServerConfig.getInstance().tradeServers.add(0, dead);
        // The empty account selects the guest's links, as the anonymous user is "" on the server
        // side.
        AppDriver.servers().dropQuoteLinks(""); // the guest's quote link, as a network fault drops it
        AppDriver.await("link down", () -> !host.app.quoteNetClient.isConnected());
        MyStockList list = (MyStockList) QuoteListJobsTest.tab(host, 2);
        // Requiring a price with two decimals after the index name shows that quotes flow again on
        // the resumed session.
        AppDriver.await("watchlist of the resumed session", () -> AppDriver.screen(list).matches(".*上证指数 \\| \\d+\\.\\d\\d \\|.*"));
        File ini = new File(host.getFilesDir(), "server.ini");
        AppDriver.await("server.ini", () -> read(ini).contains("[server4]"));
        Matcher saved = Pattern.compile("(?s)\\[server4\\].*?addr1=127\\.0\\.0\\.1:7703\\|[^|]*\\|0\\|(\\d{1,4})\\s").matcher(read(ini));
        assertTrue(read(ini), saved.find());
        // The closing server is saved as addr2, so the working server ranks first.
        assertTrue(read(ini), read(ini).contains("addr2=127.0.0.1:" + dead.port + "|"));
        closing.close();

        // The next start reads server.ini: the first trade server must be port 7703 with the saved
        // response time, and no speed test may still be pending.
        AppDriver.start();
        ServerAddress first = (ServerAddress) ServerConfig.getInstance().tradeServers.get(0);
        assertEquals("127.0.0.1:7703 " + saved.group(1), first.host + ":" + first.port + " " + first.responseTime);
        assertFalse(ServerConfig.tradePending);
    }

    /**
     * A missing or unreadable file yields "", so the awaits above keep polling instead of failing
     * at once.
     */
    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
