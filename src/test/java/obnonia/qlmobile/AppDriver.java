package obnonia.qlmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import obnonia.qlmobile.stub.StandIns;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.ui.SplashActivity;

/**
 * Runs the app as its host does, for the job tests: the stand-ins on the ports the app's own
 * config names (started once per test JVM), the launcher, the main looper while the app's socket
 * threads answer, and what the screen shows.
 */
public final class AppDriver {
    public static StandIns servers;

    private AppDriver() {
    }

    public static synchronized StandIns servers() throws Exception {
        if (servers == null)
            servers = StandIns.start(7701, 7702, 0);
        return servers;
    }

    /** Launches SplashActivity and follows it into MainTabHost, whose first tab is shown. */
    public static MainTabHost start() throws Exception {
        servers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitStarted(splash);
        assertNotNull("the splash screen opened no screen", next);
        assertEquals(MainTabHost.class.getName(), next.getComponent().getClassName());
        MainTabHost host = Robolectric.buildActivity(MainTabHost.class, next).setup().get();
        idle(500);
        return host;
    }

    /** Runs the main looper until the activity has started another one, or 10 s pass. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(10);
        }
        return null;
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    public static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The texts of the shown views, in layout order, separated by " | ". */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** What the activity's window shows. */
    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
