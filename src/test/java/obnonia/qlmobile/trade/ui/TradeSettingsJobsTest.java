/*
 * Drives the trade settings screens under Robolectric the way a user reaches them, against the
 * servers that AppDriver runs. Each test calls AppDriver.start, then login, which fills the trade
 * tab's form and keeps the trade host in the trade field. settings clicks that host's 设置 button
 * and taps a list item through pick. Dialogs are then found by their text with dialog and
 * confirmed with ok. host and trade are set again on every start and login, so settings and
 * changePassword only work after a login on the current host.
 */
package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.trade.model.TradeConnection;
import obnonia.qlmobile.ui.MainTabHost;

/**
 * The trade settings jobs, reached as a user reaches them: the trade tab's login, the 设置 button
 * of the function bar (id 30000), then an item of the settings screen (section s_设置 of
 * trade_server.ini).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSettingsJobsTest {
    /**
     * Set by AppDriver.start at the top of each test. login and the assertions read the tab's
     * current activity from it.
     */
    MainTabHost host;
    /**
     * The trade host reached by the latest login. settings clicks its subTitle1, so settings needs
     * a login on the current host first.
     */
    TradeTabHost_Trade trade;

    @ClassRule
    public static final TestRule spinners = AppDriver.realSpinnerSelection();

    /** Logs in on the trade tab's form and waits for the trade function host. */
    void login(String user, String password) throws Exception {
        // Menu id 6 is looked up to get the trade tab's index; checking that tab shows the login
        // form.
        host.checkTab(host.getIndexOfMenuId(6));
        // Lets the form activity start before its fields are looked up by id.
        AppDriver.idle(300);
        Activity form = host.getLocalActivityManager().getCurrentActivity();
        ((EditText) form.findViewById(R.id.edit_user)).setText(user);
        ((EditText) form.findViewById(R.id.edit_password)).setText(password);
        form.findViewById(R.id.button_login).performClick();
        // The login reply arrives asynchronously, so this polls until the tab's current activity
        // has become the trade host.
        AppDriver.await("trade login", () -> host.getLocalActivityManager().getCurrentActivity() instanceof TradeTabHost_Trade);
        // The cast cannot fail here, because the await above returned only when the activity was a
        // TradeTabHost_Trade.
        trade = (TradeTabHost_Trade) host.getLocalActivityManager().getCurrentActivity();
        // Lets the trade host finish its first layout before callers click its function bar.
        AppDriver.idle(300);
    }

    /** The settings screen from the function bar's 设置 button, with the item titled item tapped. */
    TradeSettingPreference settings(String item) throws Exception {
        // AppDriver.click reports whether a view showing 设置 was found, so a missing button fails
        // here rather than at the later wait.
        assertTrue(AppDriver.click(trade.subTitle1, "设置"));
        TradeSettingPreference s = AppDriver.opened(trade, TradeSettingPreference.class);
        AppDriver.idle(100);
        pick(s, item);
        return s;
    }

    /**
     * Taps every row whose preference title equals item. The loop goes on after a match, so
     * duplicate titles are all tapped. With no match nothing is tapped, and the caller fails later
     * while waiting for the dialog it expected.
     */
    static void pick(TradeSettingPreference s, String item) {
        ListView list = s.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(((android.preference.Preference) list.getAdapter().getItem(i)).getTitle())))
                list.performItemClick(null, i, i);
        // Runs the work the click posted to the main looper, so the dialog it opens is showing
        // before the caller looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for a shown dialog with text in it. */
    static Dialog dialog(String text) throws Exception {
        // A one-element array, because the lambda can only capture an effectively final local yet
        // must hand the dialog out.
        Dialog[] found = new Dialog[1];
        // On each poll every shown dialog is checked, and the last showing one whose view text
        // contains text is kept.
        AppDriver.await("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(text))
                    found[0] = d;
            return found[0] != null;
        });
        // Never null here, since the await only returns once a dialog was found.
        return found[0];
    }

    /**
     * The cast means only an AlertDialog can be confirmed this way. The idle runs whatever the
     * positive button posts, such as the next dialog or a finish.
     */
    static void ok(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 修改密码 → 交易密码 (type 0) or 资金密码 (1), then the form filled with the old password and 246810 as the new one. */
    static void changePassword(TradeSettingPreference s, int type, String old) throws Exception {
        pick(s, "修改密码");
        // Item 0 of the type chooser is the trade password and item 1 the fund password. The form
        // is told apart by its label below.
        shadowOf((AlertDialog) dialog("选择修改密码类型")).clickOnItem(type);
        Dialog form = dialog(type == 0 ? "原交易密码" : "原资金密码");
        ((EditText) form.findViewById(R.id.old_password_trade)).setText(old);
        ((EditText) form.findViewById(R.id.new_password_trade)).setText("246810");
        ((EditText) form.findViewById(R.id.confirm_password_trade)).setText("246810");
        // The new and confirm fields are always the same, so a refusal can only come from the old
        // password.
        ok(form);
    }

    /** Account 10000002 is this test's own: its password stays changed for the stand-ins' life. */
    @Test
    public void passwordChangeRefusesAWrongOldPasswordThenTheNewOneLogsIn() throws Exception {
        host = AppDriver.start();
        login("10000002", "123456");
        // The lock time chooser is the dialog that lists 30分钟. Item 2 is that option, as the
        // summary and the app's lockTimeoutMinutes of 30 then show.
        TradeSettingPreference s = settings("交易锁定时间选择");
        shadowOf((AlertDialog) dialog("30分钟")).clickOnItem(2);
        AppDriver.idle(300);
        assertTrue(AppDriver.screen(s), AppDriver.screen(s).contains("交易锁定时间选择 | 30分钟"));
        assertEquals(30, ((QLMobile) host.getApplication()).lockTimeoutMinutes);
        // 000000 is not the account's password, so the refusal dialog must appear. The first
        // password change is then made with the right old password.
        changePassword(s, 0, "000000");
        ok(dialog("原密码错误"));
        changePassword(s, 0, "123456");
        ok(dialog("密码修改成功！"));
        // A successful trade password change closes the settings screen and puts the tab back on
        // the login form, so a new login is needed.
        assertTrue(s.isFinishing());
        assertEquals(TradeLoginActivity.class, host.getLocalActivityManager().getCurrentActivity().getClass());
        login("10000002", "246810");
        // The settings screen is opened without pick here, because changePassword picks 修改密码
        // itself.
        assertTrue(AppDriver.click(trade.subTitle1, "设置"));
        changePassword(AppDriver.opened(trade, TradeSettingPreference.class), 1, "123456");
        ok(dialog("密码修改成功！"));
        login("10000002", "246810"); // the fund password changed, the trade password stays
    }

    @Test
    public void specialRightsShowTheRiskTextAndOpenForTheShareholderAccount() throws Exception {
        host = AppDriver.start();
        login("10000001", "111111");
        // The special rights screen opens from the settings item, and its row is filled in after a
        // request, hence the wait.
        TradeTSActivity ts = AppDriver.opened(settings("特殊权限开通"), TradeTSActivity.class);
        AppDriver.await("account", () -> AppDriver.screen(ts).contains("退市整理股票交易权限 | A100000001 | 未开通 | 上海市场退市整理"));
        ((android.widget.CheckBox) ts.findViewById(R.id.checkbox)).setChecked(true);
        // The box is ticked before commit. Two dialogs follow in order: a confirmation, then the
        // success message.
        ts.findViewById(R.id.button_commit).performClick();
        ok(dialog("您确认要开通退市风险协议吗?"));
        ok(dialog("权限开通成功"));
        // The same shareholder account's row turns to 已开通 once the reply is shown.
        AppDriver.await("opened", () -> AppDriver.screen(ts).contains("A100000001 | 已开通"));
    }

    @Test
    public void reservedMessageIsChangedAndShownAsTheStoredOne() throws Exception {
        host = AppDriver.start();
        login("10000001", "111111");
        TradeYLXXXGActivity yl = AppDriver.opened(settings("预留信息修改"), TradeYLXXXGActivity.class);
        ((EditText) yl.findViewById(R.id.simple_text_new)).setText("春江水暖");
        yl.findViewById(R.id.btn_modify).performClick();
        ok(dialog("修改预留信息成功！"));
        // The old-message field shows what the server holds, so it matching the new text means the
        // change was stored.
        AppDriver.await("stored text", () -> ((TextView) yl.findViewById(R.id.simple_text_old)).getText().toString().equals("春江水暖"));
    }

    @Test
    public void personalInfoShowsTheClientAndSavesANewPhone() throws Exception {
        host = AppDriver.start();
        login("10000001", "111111");
        TradePersonalInfoActivity info = AppDriver.opened(settings("修改客户信息"), TradePersonalInfoActivity.class);
        // The client's name arrives from the server after the screen opens.
        AppDriver.await("client info", () -> AppDriver.screen(info).contains("客户姓名 | 张三"));
        ((EditText) info.findViewById(R.id.edit_phone)).setText("021-55550000");
        info.findViewById(R.id.button_commit).performClick();
        // Waits until the latest dialog has closed, taken as the save request having finished.
        AppDriver.await("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) info.findViewById(R.id.edit_phone)).setText("");
        info.findViewById(R.id.button_refresh).performClick();
        AppDriver.await("saved phone", () -> ((TextView) info.findViewById(R.id.edit_phone)).getText().toString().equals("021-55550000"));
    }

    @Test
    public void theLockTimeSendsTheHoldingsScreenBackToTheLoginAndReloginLogsOut() throws Exception {
        host = AppDriver.start();
        login("10000001", "111111");
        assertTrue(AppDriver.click(trade.subTitle1, "持仓"));
        // Waits for the holdings screen's total assets to show a number with two decimals, meaning
        // the funds reply came in.
        AppDriver.await("funds", () -> AppDriver.texts(trade.contentLayout).matches(".*总资产: \\| \\d+\\.\\d\\d \\|.*"));
        // what the connection's lock timer runs once app.lockTimeoutMinutes minutes pass without a request
        Constructor<?> task = Class.forName("obnonia.qlmobile.trade.model.LockTimerTask").getDeclaredConstructor(TradeConnection.class);
        task.setAccessible(true);
        ((TimerTask) task.newInstance(((QLMobile) host.getApplication()).tradeAdapter)).run();
        ok(dialog("交易已锁定，请重新登录交易。"));
        assertEquals(TradeLoginActivity.class, host.getLocalActivityManager().getCurrentActivity().getClass());

        login("10000001", "111111");
        // Tapping 重新登录 finishes the settings screen at once and logs out, which the login form on
        // the tab then confirms.
        assertTrue(settings("重新登录").isFinishing());
        assertEquals(TradeLoginActivity.class, host.getLocalActivityManager().getCurrentActivity().getClass());
    }

    @Test
    public void nextStartFillsInTheRememberedAccount() throws Exception {
        host = AppDriver.start();
        login("10000001", "111111");
        // trade_profile.txt, saved with 记住 ticked (the form's default)
        host = AppDriver.start();
        // The second start opens the trade tab without logging in, so the user field can only hold
        // what the first run saved.
        host.checkTab(host.getIndexOfMenuId(6));
        Activity form = host.getLocalActivityManager().getCurrentActivity();
        assertEquals("10000001", ((EditText) form.findViewById(R.id.edit_user)).getText().toString());
    }
}
