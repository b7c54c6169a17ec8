/*
 * Tests the news tab, which is the tab the app shows right after start. newsTab starts the app and
 * waits until the headline list has rows; the tests then switch category or open articles. shown
 * puts the current activity's class name before the screen text, so waits can tell the list and an
 * article apart.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obnonia.qlmobile.AppDriver;
import obnonia.qlmobile.datong.R;

/** The news tab (jobs 16, 17): categories, headlines and articles the quote stand-in publishes. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * Set by newsTab and read by shown, so shown needs newsTab to have run first.
     */
    private MainTabHost host;

    private InfoActivity newsTab() throws Exception {
        host = AppDriver.start();
        // The cast relies on the started app showing the news tab first.
        InfoActivity news = (InfoActivity) host.getLocalActivityManager().getCurrentActivity();
        // Headlines arrive from the server after the tab opens.
        AppDriver.await("headlines", () -> news.listView.getChildCount() > 0);
        return news;
    }

    private String shown() {
        Activity a = host.getLocalActivityManager().getCurrentActivity();
        // Prefixing the simple class name lets the article waits use
        // startsWith("InfoDetailActivity") and the back wait startsWith("InfoActivity").
        return a.getClass().getSimpleName() + ": " + AppDriver.screen(a);
    }

    @Test
    public void categoryTabShowsItsHeadlines() throws Exception {
        InfoActivity news = newsTab();
        assertTrue(shown(), shown().contains("收报"));
        // Taps the second category of the grid; the first shows the 收报 headlines.
        news.webNavGrid.performItemClick(news.webNavGrid.getChildAt(1), 1, 1);
        // Waits for a headline holding 大涨 or 大跌, the text the second category shows.
        AppDriver.await("movers", () -> shown().matches(".*大[涨跌].*"));
        // Prints the screen to the test output for reading.
        System.out.println(shown());
        assertFalse(shown().contains("收报"));
    }

    @Test
    public void headlineOpensItsArticleAndNextStepsOn() throws Exception {
        InfoActivity news = newsTab();
        // Opens the first headline's article.
        news.listView.performItemClick(news.listView.getChildAt(0), 0, 0);
        AppDriver.await("article", () -> shown().startsWith("InfoDetailActivity") && shown().contains("今日开盘"));
        // Kept so the next article can be told apart from this one by its screen text.
        String first = shown();
        System.out.println(first);
        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_next).performClick();
        AppDriver.await("next article", () -> shown().contains("今日开盘") && !shown().equals(first));
        // Back returns from the article to the headline list.
        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_back).performClick();
        AppDriver.await("back to the list", () -> shown().startsWith("InfoActivity"));
    }
}
