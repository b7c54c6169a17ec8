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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.ui.MailJobsTest;
import obnonia.qlmobile.ui.MainTabHost;

/** The push service the app starts after the quote login, and a mail the mail server pushes to it. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @Test
    public void pushedMailIsNotifiedAndAnnouncedInTheApp() throws Exception {
        MainTabHost host = AppDriver.start();
        MailJobsTest.login(host, "13800000002");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MailService.class.getName(), start.getComponent().getClassName());
        ServiceController<MailService> controller = Robolectric.buildService(MailService.class, start).create()
                .startCommand(0, 1);
        MailService service = controller.get();
        AppDriver.await("push login", () -> service.lastChildType == 3);

        AppDriver.servers().sendMail("8002", "13800000002", "新股申购提醒", "明日可申购新股。");
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.await("notification", () -> shadowOf(nm).getNotification(10003) != null);
        Notification n = shadowOf(nm).getNotification(10003);
        assertEquals("新股申购提醒", n.tickerText.toString());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有一条未读消息", String.valueOf(shadowOf(d).getTitle()));
        assertEquals("新股申购提醒", String.valueOf(shadowOf(d).getMessage()));
        assertTrue(d.isShowing());
        controller.destroy();
    }
}
