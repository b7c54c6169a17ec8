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
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.iptest.ServerConfig;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.stub.StandIns;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.ui.SplashActivity;
import obnonia.qlmobile.ui.System_LoginActivity;
import obnonia.qlmobile.ui.System_QSYYBList;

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
        if (servers == null) {
            try {
                servers = StandIns.start(7701, 7702, 0);
            } catch (java.net.BindException e) {
                System.out.println("stand-ins already running: " + e.getMessage());
            }
        }
        return servers;
    }

    /**
     * Launches SplashActivity and follows it into MainTabHost, whose first tab is shown. The SDK
     * sandbox check of Robolectric's ActivityThread is turned off first: it fails every
     * LocalActivityManager start, so no tab content would show.
     */
    public static MainTabHost start() throws Exception {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        servers();
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        boolean again = app == lastApp;
        closeLastApp();
        // A new process: the app's static state of an earlier test or start is gone.
        ReflectionHelpers.setStaticField(obnonia.qlmobile.ui.DialogHelper.class, "dialog", null);
        ReflectionHelpers.setStaticField(obnonia.qlmobile.mail.MailDatabase.class, "instance", null);
        QLMobile.lastQuoteTag = -100; // no stock page shown yet
        QLMobile.lastQuoteCount = 0;
        if (again) {
            // A second start in one test: the new process has its own server list, and the system
            // creates the app anew (its files stay).
            ReflectionHelpers.setStaticField(ServerConfig.class, "instance", null);
            ServerConfig.hqPending = ServerConfig.tradePending = false;
            app.onCreate();
        }
        lastApp = app;
        if (!again)
            lastApp.registerActivityLifecycleCallbacks(new ParentKeeper());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitStarted(splash);
        assertNotNull("the splash screen opened no screen", next);
        assertEquals(MainTabHost.class.getName(), next.getComponent().getClassName());
        MainTabHost host = Robolectric.buildActivity(MainTabHost.class, next).setup().get();
        idle(500);
        return host;
    }

    private static QLMobile lastApp;

    /**
     * Robolectric's Activity.getParent() answers only what a test set, never the ActivityGroup that
     * started the activity: before each onCreate it is given the parent the activity was attached to.
     */
    private static final class ParentKeeper implements android.app.Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity a, android.os.Bundle state) {
            shadowOf(a).setParent((Activity) ReflectionHelpers.getField(a, "mParent"));
        }

        public void onActivityCreated(Activity a, android.os.Bundle state) { }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) { }
        public void onActivityDestroyed(Activity a) { }
    }

    /** Closes the links of the app an earlier test started, so that it answers no later test. */
    private static void closeLastApp() {
        if (lastApp == null)
            return;
        lastApp.mainNetClient.closeConnect();
        lastApp.quoteNetClient.closeConnect();
        lastApp.hqNetClient.closeConnect();
        if (lastApp.mailRequest != null)
            lastApp.mailRequest.disconnect();
        if (lastApp.tradeAdapter != null)
            lastApp.tradeAdapter.disconnect();
        lastApp = null;
    }

    /** Runs the main looper until the activity has started another one, or 30 s pass. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * For a test class's @ClassRule: a spinner reports its selection at layout, as on a device, not
     * as it is set.
     */
    public static TestRule realSpinnerSelection() {
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            }
        };
    }

    /** Builds the screen that from started, as the system would; it must be a cls. */
    public static <T extends Activity> T opened(Activity from, Class<T> cls) throws InterruptedException {
        Intent next = awaitStarted(from);
        assertNotNull("no screen was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Taps a broker/branch button, waits for the picker's list, picks a row and hands the result back; gives the names listed. */
    public static String pick(Activity from, int button, int row) throws Exception {
        from.findViewById(button).performClick();
        Intent i = awaitStarted(from);
        assertEquals(System_QSYYBList.class.getName(), i.getComponent().getClassName());
        System_QSYYBList list = Robolectric.buildActivity(System_QSYYBList.class, i).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.listview);
        await("picker list", () -> rows.getAdapter().getCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int k = 0; k < rows.getAdapter().getCount(); k++)
            names.append(((obnonia.qlmobile.data.BrokerItem) rows.getAdapter().getItem(k)).name).append(' ');
        rows.performItemClick(null, row, row);
        shadowOf(from).receiveResult(i, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return names.toString().trim();
    }

    /**
     * Logs in on the quote account's page. The broker edition that qlmobile.cfg ships (product 257)
     * asks for the broker and branch first: the first of each is picked.
     */
    public static void quoteLogin(System_LoginActivity login, String user, String password) throws Exception {
        pick(login, R.id.spinner_1, 0);
        pick(login, R.id.spinner_2, 0);
        ((EditText) login.findViewById(R.id.edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    /** Clicks the button showing text under v; false when none shows it. */
    public static boolean click(View v, String text) {
        if (v instanceof android.widget.Button && ((android.widget.Button) v).getText().toString().equals(text))
            return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (click(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Runs the main looper until the condition holds, or fails after 30 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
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

    /**
     * Opens the trade tab (menu 6), logs in on its login form with the first account of
     * stubs/server/trade_accounts.csv and returns the trade function-menu host the login opens.
     */
    public static TradeTabHost_Trade tradeLogin(MainTabHost host) throws InterruptedException {
        tapTradeLogin(host);
        return tradeOpened(host);
    }

    /** Opens the trade tab (menu 6) and taps 登录 with the first account; gives the login form. */
    public static Activity tapTradeLogin(MainTabHost host) throws InterruptedException {
        host.checkTab(host.getIndexOfMenuId(6));
        idle(300); // laid out, its spinners report their selection
        Activity login = host.getLocalActivityManager().getCurrentActivity();
        ((EditText) login.findViewById(R.id.edit_user)).setText("10000001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("111111");
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /** Waits for the trade function-menu host that a login opens. */
    public static TradeTabHost_Trade tradeOpened(MainTabHost host) throws InterruptedException {
        await("trade login", () -> host.getLocalActivityManager().getCurrentActivity() instanceof TradeTabHost_Trade);
        return (TradeTabHost_Trade) host.getLocalActivityManager().getCurrentActivity();
    }
}
