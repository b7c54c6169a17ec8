package obnonia.qlmobile.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obnonia.qlmobile.AppDriver;

/**
 * The app's start as its host runs it: QLMobile, then the launcher SplashActivity, which logs in against
 * the stand-ins and opens MainTabHost with the tab bar of qlmobile.cfg, the index quotes and the first
 * tab's news. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLogsInAndOpensTheMainTabs() throws Exception {
        MainTabHost host = AppDriver.start();
        // The index strip's quotes and, in the first tab (news), the index grid and the headlines.
        AppDriver.await("quotes and news", () -> AppDriver.screen(host).matches(
                "(?s).*沪 \\| \\d+\\.\\d\\d \\|.*上证指数 \\| \\d+\\.\\d\\d .*要闻 \\| 公告 \\|.*收报.*"));
        String shown = AppDriver.screen(host);
        System.out.println("screen: " + shown);
        for (String tab : new String[] { "资讯", "自选", "排名", "主力", "港股", "交易", "基金", "消息", "更多" })
            assertTrue(tab, shown.contains(tab));
    }
}
