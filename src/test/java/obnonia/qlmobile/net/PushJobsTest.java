/*
 * Runs the whole app through AppDriver against the local servers. After the quote login the app
 * starts MailService, which logs in to the push server. A mail the server pushes then becomes a
 * notification, an alert dialog and a new row in the mail tab. A fired price alarm also posts a
 * notification, and tapping it goes through the splash screen and the main tab host to the alarm
 * list. Each test destroys its service at the end so it answers no later test.
 */
package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.ui.MailJobsTest;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.ui.SplashActivity;
import obnonia.qlmobile.ui.SystemActivity;
import obnonia.qlmobile.ui.System_PriceAlarm;
import obnonia.qlmobile.ui.System_PriceAlarmList;

/**
 * The push service the app starts after the quote login, a mail the mail server pushes to it and
 * a fired price alarm it is told of.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /** Runs the push service the login started, once it has logged in to the push server. */
    static ServiceController<MailService> pushService() throws Exception {
        // Takes the service intent the login queued and runs onCreate and onStartCommand with it.
        // The wait ends when the service's last reply has child type 3, which the test treats as
        // the push login done.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MailService.class.getName(), start.getComponent().getClassName());
        ServiceController<MailService> controller = Robolectric.buildService(MailService.class, start).create()
                .startCommand(0, 1);
        AppDriver.await("push login", () -> controller.get().lastChildType == 3);
        return controller;
    }

    /**
     * The mail and alarm notifications both use id 10003. The result is null until one is posted.
     */
    static Notification notification(MainTabHost host) {
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(10003);
    }

    /** A screen tall enough for the three mails' rows. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void pushedMailIsNotifiedAnnouncedAndListed() throws Exception {
        // These two mails go straight into the server's store before the launch, so the mail tab
        // opens with two messages.
        String user = MailJobsTest.user("13800000206");
        AppDriver.servers().store.sendMail("8001", user, "开户提醒", "请尽快完成风险测评。", 0, 0);
        AppDriver.servers().store.sendMail("8001", user, "周报", "本周市场回顾。", 0, 0);
        MainTabHost host = AppDriver.start();
        MailJobsTest.mailTab(host, user, "共有2条消息");
        ServiceController<MailService> controller = pushService();

        // This mail goes out while the service is connected, so it arrives as a push.
        AppDriver.servers().sendMail("8002", user, "新股申购提醒", "明日可申购新股。");
        AppDriver.await("notification", () -> notification(host) != null);
        assertEquals("新股申购提醒", notification(host).tickerText.toString());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有一条未读消息", String.valueOf(shadowOf(d).getTitle()));
        assertEquals("新股申购提醒", String.valueOf(shadowOf(d).getMessage()));
        MailJobsTest.ok();
        AppDriver.await("listed", () -> AppDriver.screen(host).contains("新股申购提醒"));
        // The pushed mail joins the two stored ones, and all three are unread.
        assertTrue(AppDriver.screen(host).contains("共有3条消息（3条未读）"));
        controller.destroy();
    }

    @Test
    public void alarmNotificationOpensTheAlarmList() throws Exception {
        String user = MailJobsTest.user("13800000207");
        MainTabHost host = AppDriver.start();
        SystemActivity sys = MailJobsTest.login(host, user);
        ServiceController<MailService> controller = pushService();
        // Applies for the alarm service and answers the two dialogs. The second reports that the
        // service is open.
        sys.priceAlarmButton.performClick();
        System_PriceAlarm alarm = AppDriver.opened(sys, System_PriceAlarm.class);
        alarm.findViewById(R.id.button_apply).performClick();
        MailJobsTest.ok();
        AppDriver.await("granted", () -> MailJobsTest.dialogText().contains("预警服务已开通"));
        MailJobsTest.ok();
        // a reminder set on the stock page fires when the market moves
        RequestSender.requestSetAlert(sys.app.hqNetClient, user, sys.app.appInfo.qsdm4x, "600000", "浦发银行", 1, 0,
                1, 0, 10000, 1);
        // The idle lets the set-alert request reach the server before tick moves the market and
        // fires it.
        AppDriver.idle(300);
        AppDriver.servers().tick();
        AppDriver.await("alarm notification", () -> notification(host) != null);

        // Sending the content intent records an activity start on the application. The splash
        // built from it opens a new MainTabHost, and that host goes on to start the alarm list.
        notification(host).contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        MainTabHost again = Robolectric.buildActivity(MainTabHost.class, AppDriver.awaitStarted(splash)).setup().get();
        assertEquals(System_PriceAlarmList.class.getName(), AppDriver.awaitStarted(again).getComponent().getClassName());
        controller.destroy();
    }
}
