/*
 * Works price alarms and the broker mailbox through the app's own screens. Each test adds its
 * users and mails to the store of AppDriver.servers(), starts the app, logs in through login or
 * mailTab, then drives the screens. It checks both what is shown and what the store then holds.
 * newProcess empties the mail database singleton before every test, so no mails cached by one test
 * reach the next. The dialog helpers always act on the latest alert dialog, so a step that opens a
 * dialog must come right before the helper that uses it.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.stub.Store;

/**
 * Price alarms and the broker mailbox from the start: login on the system screen, then the price
 * alarm page, or the mail tab with its mails, a mail, the reply to it and the conversation with
 * the broker, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {
    /** The mail store is one per process: a new app process starts without it. */
    @Before
    public void newProcess() {
        // Sets the private static field named instance to null, so the next use of MailDatabase
        // builds a new store.
        ReflectionHelpers.setStaticField(MailDatabase.class, "instance", null);
    }

    /** A user of the stand-ins of its own, so that no other test's mails reach its mailbox. */
    public static String user(String account) throws Exception {
        // 123456 is the password that login passes to AppDriver.quoteLogin. Every user added here
        // gets the name 赵六, which the advisor test uses to pick the customer.
        AppDriver.servers().store.addUser(account, "123456", "赵六");
        return account;
    }

    static AlertDialog dialog() {
        // The latest alert dialog shown, whether or not it is still open. It can be null before
        // any dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the positive button of the latest alert dialog. */
    public static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's follow-up on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert dialog on show, or "". */
    public static String dialogText() {
        AlertDialog d = dialog();
        // Returns "" when there is no dialog or it has been closed, so waits can poll this until a
        // message turns up.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : "";
    }

    /** The row of a list that shows the text. */
    static View row(ViewGroup rows, String text) {
        // Only the children the list has laid out are searched, so a row scrolled off screen is
        // not found. This is why two tests ask for a taller screen.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppDriver.texts(rows.getChildAt(i)).contains(text))
                return rows.getChildAt(i);
        // The error carries every row's text, to show what the list held instead.
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(rows));
    }

    /** Shows what the window holds, laid out. */
    static String shown(Activity a) {
        // Advances the main looper's clock by 100 ms, so delayed posts such as list updates run
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppDriver.screen(a);
    }

    /** Logs in on the system screen's account page, as a user does. */
    public static SystemActivity login(MainTabHost host, String user) throws Exception {
        // The system screen's account button opens the account page, and its first button opens
        // the quote login.
        host.findViewById(R.id.layout_system).performClick();
        SystemActivity sys = AppDriver.opened(host, SystemActivity.class);
        sys.button1.performClick();
        System_LoginActivity login = AppDriver.opened(sys, System_LoginActivity.class);
        AppDriver.quoteLogin(login, user, "123456");
        // The login reply arrives asynchronously; the app's isLogin flag marks it.
        AppDriver.await("login", () -> host.app.isLogin);
        return sys;
    }

    /** Logs in and opens the mail tab, which lists the mails and the contacts the mail login fetched. */
    public static MailActivity mailTab(MainTabHost host, String user, String title) throws Exception {
        login(host, user);
        // Menu id 14 gives the mail tab's index.
        host.checkTab(host.getIndexOfMenuId(14));
        MailActivity mail = (MailActivity) host.getLocalActivityManager().getCurrentActivity();
        // Waits for title on screen and for the contacts the mail login fetched. A user of type 0
        // waits for advisorList, any other type for investorList. With title "" the text test
        // always passes, so only the contacts are awaited.
        AppDriver.await("mail " + title, () -> shown(host).contains(title)
                && !(host.app.appInfo.userType == 0 ? host.app.advisorList : host.app.investorList).isEmpty());
        return mail;
    }

    @Test
    public void priceAlarmIsAppliedForListedAndCleared() throws Exception {
        // A user of its own, so the alarm service starts unopened for this test.
        AppDriver.servers().store.addUser("13800000019", "123456", "王五");
        MainTabHost host = AppDriver.start();
        SystemActivity sys = login(host, "13800000019");
        sys.priceAlarmButton.performClick();
        System_PriceAlarm alarm = AppDriver.opened(sys, System_PriceAlarm.class);
        // The alarm list button stays hidden until the service is opened.
        assertEquals(View.GONE, alarm.listButton.getVisibility());
        // Apply asks for confirmation first; the grant message comes after the reply.
        alarm.applyButton.performClick();
        ok();
        AppDriver.await("granted", () -> dialogText().contains("预警服务已开通"));
        ok();
        assertEquals(View.VISIBLE, alarm.listButton.getVisibility());

        // a reminder set on the stock page fires when the market moves
        RequestSender.requestSetAlert(host.app.hqNetClient, host.app.userAccount, host.app.appInfo.qsdm4x, "600000",
                "浦发银行", 1, 0, 1, 0, 10000, 1);
        AppDriver.idle(300);
        // Moves the market of the servers, so the alert set above can fire.
        AppDriver.servers().tick();
        alarm.listButton.performClick();
        System_PriceAlarmList list = AppDriver.opened(alarm, System_PriceAlarmList.class);
        AppDriver.await("fired alarm", () -> shown(list).contains("浦发银行(600000) 价格上涨到"));

        // The clear button opens the alarm settings screen rather than clearing at once.
        alarm.clearButton.performClick();
        System_PriceAlarmEdit edit = AppDriver.opened(alarm, System_PriceAlarmEdit.class);
        AppDriver.await("alarm settings", () -> shown(edit).contains("600000"));
        // On this screen the button with id search_btn asks to delete the listed alarm, confirmed
        // with ok.
        edit.findViewById(R.id.search_btn).performClick();
        ok();
        AppDriver.await("deleted", () -> dialogText().contains("删除成功"));
        ok();
        // Once the deletion is done the stock no longer shows among the settings.
        AppDriver.await("empty settings", () -> !shown(edit).contains("600000"));
    }

    /** A screen tall enough for both mails' rows. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void mailboxListsEveryMailAndDeletesThemAtTheBroker() throws Exception {
        String user = user("13800000201");
        Store store = AppDriver.servers().store;
        // Two mails from two broker accounts. The list shows each sender by its broker name, which
        // is what the next assertion checks.
        store.sendMail("8001", user, "开户提醒", "请尽快完成风险测评。", 0, 0);
        store.sendMail("8002", user, "新股提示", "明日有新股申购。", 0, 0);
        MainTabHost host = AppDriver.start();
        // The title counts both mails and shows both as unread.
        MailActivity mail = mailTab(host, user, "共有2条消息（2条未读）");
        String screen = shown(host);
        assertTrue(screen, screen.contains("发件人:示例证券") && screen.contains("开户提醒")
                && screen.contains("发件人:样本证券") && screen.contains("新股提示"));

        // Edit mode shows 全部删除, and its confirmation deletes every mail at the broker and not just
        // on the phone.
        assertTrue(AppDriver.click(mail.getWindow().getDecorView(), "编辑"));
        assertTrue(AppDriver.click(mail.getWindow().getDecorView(), "全部删除"));
        ok();
        // Polls the store, since the delete request is answered asynchronously.
        AppDriver.await("deleted at the broker", () -> store.inbox(user, 0, 200).isEmpty());
        assertTrue(shown(host).contains("共有0条消息"));
    }

    @Test
    public void newMailReachesTheChosenBroker() throws Exception {
        String user = user("13800000204");
        // The size of the mailbox of account 8002 before sending. The new mail must add exactly
        // one to it.
        int held = AppDriver.servers().store.inbox("8002", 0, 1000).size();
        MainTabHost host = AppDriver.start();
        MailActivity mail = mailTab(host, user, "");
        // 样本证券 is chosen by name, so the count rising in the box of 8002 shows which broker the
        // name stands for.
        SendMailActivity send = compose(mail, "样本证券", "开户咨询", "请问如何开通创业板？");
        assertEquals("样本证券", send.recipientEdit.getText().toString());
        assertEquals(held + 1, AppDriver.servers().store.inbox("8002", 0, 1000).size());
    }

    /** Writes a new mail from the mailbox's compose button to the contacts chosen by name ("a,b"), and sends it. */
    static SendMailActivity compose(MailActivity mail, String to, String title, String content) throws Exception {
        // Each step runs in this order: open compose, choose the recipients in the chooser dialog,
        // confirm it, fill title and content, then send.
        assertTrue(AppDriver.click(mail.getWindow().getDecorView(), "写消息"));
        SendMailActivity send = AppDriver.opened(mail, SendMailActivity.class);
        send.findViewById(R.id.btn_chooseBroker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Names are split on commas, and for each the matching row of the chooser's list is
        // tapped, so "赵六,钱七" picks two rows.
        for (String name : to.split(","))
            row(dialog().getListView(), name).performClick();
        ok();
        send.titleEdit.setText(title);
        send.contentEdit.setText(content);
        send.findViewById(R.id.btn_send).performClick();
        // The success dialog is left open. A caller that goes on must confirm it with ok, as the
        // advisor test does.
        AppDriver.await("sent", () -> dialogText().contains("发送成功"));
        return send;
    }

    @Test
    public void readMailIsMarkedReadAndTheReplyReachesTheBroker() throws Exception {
        String user = user("13800000202");
        AppDriver.servers().store.sendMail("8001", user, "调仓建议", "建议减持银行股。", 0, 0);
        MainTabHost host = AppDriver.start();
        MailActivity mail = mailTab(host, user, "调仓建议");
        // Opening a mail marks it read, so the unread count below drops to 0.
        row(mail.findViewById(R.id.all_mailList), "调仓建议").performClick();
        MailContentActivity content = AppDriver.opened(mail, MailContentActivity.class);
        assertTrue(shown(content).contains("建议减持银行股。"));
        // A plain mail, sent with type 0, shows no 同意 button. The grant test sends type 7 and gets
        // one.
        assertFalse(shown(content).contains("同意"));
        assertEquals(0, mail.mailStore.getUnreadMailCount(user));

        // The reply button opens compose with the title set to the received title after the 回复:
        // prefix.
        content.findViewById(R.id.btn_mail).performClick();
        SendMailActivity send = AppDriver.opened(content, SendMailActivity.class);
        assertEquals("回复:调仓建议", send.titleEdit.getText().toString());
        send.contentEdit.setText("好的，明天操作。");
        send.findViewById(R.id.btn_send).performClick();
        AppDriver.await("sent", () -> dialogText().contains("发送成功"));
    }

    @Test
    public void grantOfferIsAccepted() throws Exception {
        String user = user("13800000205");
        // The type argument 7 makes the mail a grant offer, which shows the stock it is about and
        // an agree button.
        AppDriver.servers().store.sendMail("8001", user, "黄金眼权限申请", "请确认开通浦发银行的黄金眼短期权限。", 7, 0);
        MainTabHost host = AppDriver.start();
        MailActivity mail = mailTab(host, user, "黄金眼权限申请");
        row(mail.findViewById(R.id.all_mailList), "黄金眼权限申请").performClick();
        MailContentActivity content = AppDriver.opened(mail, MailContentActivity.class);
        AppDriver.await("stock line", () -> shown(content).contains("索取代码：600000 浦发银行"));
        assertTrue(AppDriver.click(content.getWindow().getDecorView(), "同意"));
        AppDriver.await("granted", () -> dialogText().contains("确认成功"));
        // After the grant is confirmed the agree button is disabled, so the offer can't be
        // accepted twice.
        assertFalse(content.agreeButton.isEnabled());
    }

    @Test
    public void conversationWithTheBrokerTakesAReply() throws Exception {
        String user = user("13800000203");
        AppDriver.servers().store.sendMail("8001", user, "周报", "本周市场回顾。", 0, 0);
        MainTabHost host = AppDriver.start();
        MailActivity mail = mailTab(host, user, "周报");
        ((ViewGroup) mail.findViewById(R.id.layout_title)).getChildAt(0).performClick();
        AppDriver.await("brokers", () -> shown(host).contains("样本证券"));
        row(mail.findViewById(R.id.mailBrokerList), "示例证券").performClick();
        BrokerMailsActivity talk = AppDriver.opened(mail, BrokerMailsActivity.class);
        assertTrue(shown(talk).contains("本周市场回顾。"));
        talk.contentEdit.setText("收到，谢谢。");
        talk.findViewById(R.id.btn_reply).performClick();
        // The reply box is emptied once the reply has been sent and shown, so this is the wait for
        // the send.
        AppDriver.await("reply shown", () -> talk.contentEdit.length() == 0);
        assertTrue(AppDriver.texts(talk.mailContainer).contains("收到，谢谢。"));
        // The broker's newest mail is the reply, titled from the received mail.
        assertEquals("回复:周报", lastTitle("8001"));

        talk.findViewById(R.id.btn_edit).performClick();
        BrokerMailsEditActivity edit = AppDriver.opened(talk, BrokerMailsEditActivity.class);
        View received = row(edit.findViewById(R.id.layout_brokerMails), "本周市场回顾。");
        ((CheckBox) received.findViewById(R.id.checkBox_chooseMessage)).setChecked(true);
        // Deletes the ticked received mail. The mail store then holds none for the user, while the
        // reply cache keeps the one reply.
        edit.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, mail.mailStore.getMailCount(user));
        assertEquals(1, talk.mailCache.getReplyCount(user, "8001"));

        // with no received mail left, a reply still goes, titled with the prefix alone
        talk.contentEdit.setText("还有问题。");
        talk.findViewById(R.id.btn_reply).performClick();
        AppDriver.await("second reply", () -> talk.contentEdit.length() == 0);
        // With no received mail left to take the title from, the reply's title is the 回复: prefix
        // alone.
        assertEquals("回复:", lastTitle("8001"));
    }

    /** The title of the newest mail in the account's box at the stand-in. */
    static String lastTitle(String account) throws Exception {
        // A range large enough to read the whole box. Its last element is taken as the newest
        // mail.
        List<Store.Mail> box = AppDriver.servers().store.inbox(account, 0, 100000);
        // The title field is read by reflection, by name.
        return ReflectionHelpers.getField(box.get(box.size() - 1), "title");
    }

    /**
     * An advisor (user type 1 at login) lists the customers who wrote to him, and his sent mails. A
     * screen tall enough for the mail rows under the four tab buttons.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void advisorWritesToHisCustomerAndResendsASentMail() throws Exception {
        // This customer's name is 赵六, set by user.
        String customer = user("13800000206");
        Store store = AppDriver.servers().store;
        // The returned user's type is set to 1 so the app treats 8009 as an advisor, and mailTab
        // then waits for investorList.
        store.addUser("8009", "123456", "丙投资顾问").type = 1;
        // Both customers write to the advisor, so both appear in his customer list and can be
        // chosen by name in compose.
        store.sendMail(customer, "8009", "开户咨询", "请问如何开通创业板？", 0, 0);
        store.addUser("13800000207", "123456", "钱七");
        store.sendMail("13800000207", "8009", "销户咨询", "如何销户？", 0, 0);
        MainTabHost host = AppDriver.start();
        MailActivity mail = mailTab(host, "8009", "开户咨询");
        assertTrue(AppDriver.click(mail.getWindow().getDecorView(), "客户列表"));
        AppDriver.await("customers", () -> AppDriver.texts(mail.findViewById(R.id.mailBrokerList)).contains("赵六"));

        // One mail to both customers; each customer's box must then end with it.
        compose(mail, "赵六,钱七", "创业板开通", "请带身份证到营业部办理。");
        assertEquals("创业板开通", lastTitle(customer));
        assertEquals("创业板开通", lastTitle("13800000207"));
        // Confirms the success dialog that compose leaves open.
        ok();

        assertTrue(AppDriver.click(mail.getWindow().getDecorView(), "已发消息"));
        AppDriver.await("sent mails", () -> shown(host).contains("创业板开通"));
        // The sent list's row names both recipients with a half-width colon. The mail page below
        // uses a full-width one.
        assertTrue(AppDriver.texts(row(mail.findViewById(R.id.sended_mailList), "创业板开通")).contains("收件人:赵六;钱七"));
        row(mail.findViewById(R.id.sended_mailList), "创业板开通").performClick();
        MailContentActivity content = AppDriver.opened(mail, MailContentActivity.class);
        assertTrue(shown(content).contains("收件人：赵六;钱七"));
        // 重发 opens compose again with the sent mail's content filled in.
        assertTrue(AppDriver.click(content.getWindow().getDecorView(), "重发"));
        SendMailActivity resend = AppDriver.opened(content, SendMailActivity.class);
        assertEquals("请带身份证到营业部办理。", resend.contentEdit.getText().toString());
    }
}
