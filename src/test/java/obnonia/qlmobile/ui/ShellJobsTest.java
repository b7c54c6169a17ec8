package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.stub.Market;
import obnonia.qlmobile.tools.PriceFormatter;

/**
 * The start and the main shell (jobs 2-7): update prompt and notice, SMS gate, intro pages, tab
 * switching, index strip, "more" popup.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * Set only by the tests that call AppDriver.start; shown() reads it, so it must be called
     * after that.
     */
    private MainTabHost host;

    /**
     * Puts the activity's simple class name before its texts, so one regex can check both which
     * tab activity is on and what it shows, e.g. "MyStockList: ...".
     */
    private String shown() {
        Activity a = host.getLocalActivityManager().getCurrentActivity();
        return a.getClass().getSimpleName() + ": " + AppDriver.screen(a);
    }

    private static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The splash's dialog on show, once its title is the given one. */
    private static AlertDialog splashDialog(String title) throws InterruptedException {
        // Waiting for the title, not just any dialog, matters because the splash shows several
        // dialogs one after another (the update prompt, then the notice), and the latest one may
        // still be the earlier dialog.
        AppDriver.await(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void olderVersionIsOfferedTheUpdateWhoseConfirmOpensTheDownloadAndShownTheNotice() throws Exception {
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        // Below the 1.0.0 that the update message reports, so the splash offers the update.
        app.appInfo.version = "0.9.0"; // an older build is installed
        AppDriver.servers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog update = splashDialog("版本更新提示");
        assertTrue(alert(), alert().startsWith("发现新版本 1.0.0"));
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // later: on to the main screen
        AppDriver.opened(splash, MainTabHost.class);
        splashDialog("通告");
        assertTrue(alert(), alert().contains("请尽快升级"));

        // A second splash on the same app shows the update prompt again, this time to test its
        // confirm button.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        update = splashDialog("版本更新提示");
        // the confirm opens the download address and ends the app, whose exit the test's process survives
        SecurityManager system = System.getSecurityManager();
        // checkPermission allows everything, including restoring the old manager below; checkExit
        // throws, so the app's System.exit raises SecurityException instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the tasks posted by the click; the exit may happen here rather than in
            // performClick.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } catch (SecurityException ended) {
            // the app ended itself
        } finally {
            // Restored in finally, so later tests run under the original manager even if the click
            // fails in another way.
            System.setSecurityManager(system);
        }
        // The download intent is recorded before the exit is stopped, so it can be read after the
        // exception.
        Intent download = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:7780/download/qlmobile-1.0.0.apk", download.getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void smsGateVerifiesThePhoneBeforeTheLogin() throws Exception {
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        // Turns the SMS gate on, so the splash starts SMSActivity for a result instead of the main
        // screen.
        app.smsQualify = 1;
        AppDriver.servers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent gate = AppDriver.awaitStarted(splash);
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, gate).setup().get();
        sms.findViewById(R.id.btn_sms_1).performClick();
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        sms.firstInput.setText("13800000001");
        sms.findViewById(R.id.btn_sms_1).performClick();
        AppDriver.await("code sent", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码已发送至 13800000001", alert());
        Map<String, String> codes = ReflectionHelpers.getField(ReflectionHelpers.getField(AppDriver.servers, "quote"), "smsCodes");
        // A wrong code shows both a toast and a dialog with the same text; the test waits for the
        // toast and then checks the dialog.
        sms.secondInput.setText("000000");
        sms.findViewById(R.id.btn_sms_qualify).performClick();
        AppDriver.await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", alert());
        sms.secondInput.setText(codes.get("13800000001"));
        sms.findViewById(R.id.btn_sms_qualify).performClick();
        AppDriver.await("verified", sms::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so the SMS
        // screen's result code and intent are given to the splash here.
        shadowOf(splash).receiveResult(gate, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        assertEquals(MainTabHost.class.getName(), AppDriver.awaitStarted(splash).getComponent().getClassName());
        // smsQualify is still 1, yet the next splash goes straight to MainTabHost.
        app.isLoading = false; // the next start, a new process: no SMS screen
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainTabHost.class.getName(), AppDriver.awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void newVersionShowsIntroPagesUntilTheLast() throws Exception {
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        // A higher versionCode in the package manager makes the splash treat this as a new version
        // and open the intro pages.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AppDriver.servers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        IntroduceActivity intro = AppDriver.opened(splash, IntroduceActivity.class);
        View pages = intro.findViewById(R.id.ScrollLayout);
        // Each pass is a swipe to the left, down at x=300 then up at x=20 within 100 ms. Before
        // each swipe nothing has been started yet; only after the third swipe does the main screen
        // open.
        for (int page = 1; page <= 3; page++) {
            assertNull(shadowOf(intro).getNextStartedActivity());
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_MOVE, 20, 100, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 20, 100, 0));
        }
        assertEquals(MainTabHost.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomTabsSwitchContentAndLevel2TabNeedsRights() throws Exception {
        host = AppDriver.start();
        host.checkTab(host.getIndexOfMenuId(2));
        // (?s) lets .* cross line breaks; the watchlist has to show at least one price with two
        // decimals.
        AppDriver.await("watchlist quotes", () -> shown().matches("(?s)MyStockList: .*自选股.*\\| \\d+\\.\\d\\d \\|.*"));
        // Without a login, menu 5 shows the rights prompt instead of its list; the negative button
        // leaves the watchlist on show.
        host.checkTab(host.getIndexOfMenuId(5));
        AppDriver.idle(300);
        assertEquals(((QLMobile) host.getApplication()).getRightsLabel(), alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle(100);
        assertTrue(shown(), shown().startsWith("MyStockList"));
    }

    @Test
    public void indexStripTapOpensTheIndexDetail() throws Exception {
        host = AppDriver.start();
        // 上证指数 with its volume and the stand-in's counts of rising and falling Shanghai stocks
        View first = ((ViewGroup) host.findViewById(R.id.index_flipper)).getChildAt(0);
        Market m = AppDriver.servers.market;
        Market.Symbol index = m.find(1, "000001");
        String counts = m.upDown(index)[0] + "↑ | " + m.upDown(index)[1] + "↓ | ";
        AppDriver.await("index strip", () -> AppDriver.texts(first).endsWith(
                PriceFormatter.formatVolume(m.volumeAmount(index)[0], 1, 100, 6, false) + " | " + counts));
        first.performClick();
        AppDriver.await("index detail", () -> shown().startsWith("StockInfoActivity") && shown().contains("上证指数"));
    }

    @Test
    public void morePopupShortcutIsChosenInItsManager() throws Exception {
        host = AppDriver.start();
        tapInMorePopup(host, "沪深A股");
        AppDriver.await("ranking", () -> shown().startsWith("StockSortList") && shown().contains("平安银行"));
        System.out.println(shown());
    }

    /** Drags the manager's tile of a choice to the first empty slot of the "more" popup and taps it there. */
    static void tapInMorePopup(MainTabHost host, String choice) throws InterruptedException {
        // Checking the "more" tab opens managerPopup rather than switching the content, as the
        // next assert checks.
        int more = host.getIndexOfMenuId(13);
        host.checkTab(more);
        assertTrue(host.managerPopup.isShowing());
        host.managerPopup.getContentView().findViewById(R.id.pop_btn_manager).performClick();
        MoreActivity manager = AppDriver.opened(host, MoreActivity.class);
        // "空" marks an empty slot. The loop climbs to the ancestor tagged Boolean.TRUE, which is
        // the drop target; the identity check works because autoboxing of true yields
        // Boolean.TRUE.
        View slot = find(manager.getWindow().getDecorView(), "空");
        while (slot.getTag() != Boolean.TRUE)
            slot = (View) slot.getParent();
        View tile = find(manager.getWindow().getDecorView(), choice);
        // The up event carries the slot's window position plus 5 px, so the drag from the tile
        // ends inside the slot.
        int[] at = new int[2];
        slot.getLocationInWindow(at);
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // After the manager is closed, checking the "more" tab again reopens the popup, which now
        // shows the chosen tile.
        manager.backButton.performClick();
        host.checkTab(more);
        find(host.managerPopup.getContentView(), choice).performClick();
    }

    /** The view showing the text, or for a cell its parent (the clickable cell). */
    private static View find(View v, String text) {
        // contentEquals compares with the CharSequence directly. The search is depth-first in
        // child order, so the first match wins, and it returns null when no view shows the text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return (View) v.getParent();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
