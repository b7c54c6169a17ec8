package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.net.RequestSender;

/**
 * Price alarms and the broker mailbox from the start: login on the system screen, then the price
 * alarm page, or the mail tab with its mails, a mail, the reply to it and the conversation with
 * the broker, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {
    static final String USER = "13800000001";

    /** The mail store is one per process: a new app process starts without it. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(MailDatabase.class, "instance", null);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the positive button of the latest alert dialog. */
    static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert dialog on show, or "". */
    static String dialogText() {
        AlertDialog d = dialog();
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : "";
    }

    /** The row of a list that shows the text. */
    static View row(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppDriver.texts(rows.getChildAt(i)).contains(text))
                return rows.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(rows));
    }

    /** Shows what the window holds, laid out. */
    static String shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppDriver.screen(a);
    }

    /** Logs in on the system screen's account page, as a user does. */
    public static SystemActivity login(MainTabHost host, String user) throws Exception {
        host.findViewById(R.id.layout_system).performClick();
        SystemActivity sys = AppDriver.opened(host, SystemActivity.class);
        sys.button1.performClick();
        System_LoginActivity login = AppDriver.opened(sys, System_LoginActivity.class);
        AppDriver.quoteLogin(login, user, "123456");
        AppDriver.await("login", () -> host.app.loginFlagAf);
        return sys;
    }

    /** Logs in and opens the mail tab, which lists the mails the mail login fetched. */
    static MailActivity mailTab(MainTabHost host, String title) throws Exception {
        login(host, USER);
        host.checkTab(host.getIndexOfMenuId(14));
        MailActivity mail = (MailActivity) host.getLocalActivityManager().getCurrentActivity();
        AppDriver.await("mail " + title, () -> shown(host).contains(title) && !host.app.advisorList.isEmpty());
        return mail;
    }

    @Test
    public void priceAlarmIsAppliedForListedAndCleared() throws Exception {
        AppDriver.servers().store.addUser("13800000019", "123456", "王五");
        MainTabHost host = AppDriver.start();
        SystemActivity sys = login(host, "13800000019");
        sys.priceAlarmButton.performClick();
        System_PriceAlarm alarm = AppDriver.opened(sys, System_PriceAlarm.class);
        assertEquals(View.GONE, alarm.listButton.getVisibility());
        alarm.applyButton.performClick();
        ok();
        AppDriver.await("granted", () -> dialogText().contains("预警服务已开通"));
        ok();
        assertEquals(View.VISIBLE, alarm.listButton.getVisibility());

        // a reminder set on the stock page (job 15) fires when the market moves
        RequestSender.requestSetAlert(host.app.hqNetClient, host.app.userAccount, host.app.appInfo.qsdm4x, "600000",
                "浦发银行", 1, 0, 1, 0, 10000, 1);
        AppDriver.idle(300);
        AppDriver.servers().tick();
        alarm.listButton.performClick();
        System_PriceAlarmList list = AppDriver.opened(alarm, System_PriceAlarmList.class);
        AppDriver.await("fired alarm", () -> shown(list).contains("浦发银行(600000) 价格上涨到"));

        alarm.clearButton.performClick();
        System_PriceAlarmEdit edit = AppDriver.opened(alarm, System_PriceAlarmEdit.class);
        AppDriver.await("alarm settings", () -> shown(edit).contains("600000"));
        edit.findViewById(R.id.search_btn).performClick();
        ok();
        AppDriver.await("deleted", () -> dialogText().contains("删除成功"));
        ok();
        AppDriver.await("empty settings", () -> !shown(edit).contains("600000"));
    }

    @Test
    public void mailboxListsTheBrokersMails() throws Exception {
        AppDriver.servers().store.sendMail("8001", USER, "开户提醒", "请尽快完成风险测评。", 0, 0);
        MainTabHost host = AppDriver.start();
        mailTab(host, "开户提醒");
        String screen = shown(host);
        assertTrue(screen, screen.contains("发件人:示例证券 | ") && screen.contains("共有1条消息（1条未读）"));
    }

    @Test
    public void readMailIsMarkedReadAndTheReplyReachesTheBroker() throws Exception {
        AppDriver.servers().store.sendMail("8001", USER, "调仓建议", "建议减持银行股。", 0, 0);
        MainTabHost host = AppDriver.start();
        MailActivity mail = mailTab(host, "调仓建议");
        row(mail.findViewById(R.id.all_mailList), "调仓建议").performClick();
        MailContentActivity content = AppDriver.opened(mail, MailContentActivity.class);
        assertTrue(shown(content).contains("建议减持银行股。"));
        assertEquals(0, mail.mailStore.getUnreadMailCount(USER));

        content.findViewById(R.id.btn_mail).performClick();
        SendMailActivity send = AppDriver.opened(content, SendMailActivity.class);
        assertEquals("回复:调仓建议", send.titleEdit.getText().toString());
        send.contentEdit.setText("好的，明天操作。");
        send.findViewById(R.id.btn_send).performClick();
        AppDriver.await("sent", () -> dialogText().contains("发送成功"));
    }

    @Test
    public void conversationWithTheBrokerTakesAReply() throws Exception {
        AppDriver.servers().store.sendMail("8001", USER, "周报", "本周市场回顾。", 0, 0);
        MainTabHost host = AppDriver.start();
        MailActivity mail = mailTab(host, "周报");
        ((ViewGroup) mail.findViewById(R.id.layout_title)).getChildAt(0).performClick();
        AppDriver.await("brokers", () -> shown(host).contains("样本证券"));
        row(mail.findViewById(R.id.mailBrokerList), "示例证券").performClick();
        BrokerMailsActivity talk = AppDriver.opened(mail, BrokerMailsActivity.class);
        assertTrue(shown(talk).contains("本周市场回顾。"));
        talk.contentEdit.setText("收到，谢谢。");
        talk.findViewById(R.id.btn_reply).performClick();
        AppDriver.await("reply shown", () -> talk.contentEdit.length() == 0);
        assertTrue(AppDriver.texts(talk.mailContainer).contains("收到，谢谢。"));

        talk.findViewById(R.id.btn_edit).performClick();
        BrokerMailsEditActivity edit = AppDriver.opened(talk, BrokerMailsEditActivity.class);
        View received = row(edit.findViewById(R.id.layout_brokerMails), "本周市场回顾。");
        ((CheckBox) received.findViewById(R.id.checkBox_chooseMessage)).setChecked(true);
        edit.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, mail.mailStore.getMailCount(USER));
        assertEquals(1, talk.mailCache.getReplyCount(USER, "8001"));
    }
}
