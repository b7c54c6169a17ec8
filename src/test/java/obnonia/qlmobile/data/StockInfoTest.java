/*
 * Checks how StockInfo maps hhmm times to trend-chart slots across sessions, and how merging a
 * reply's price field recomputes change, rate and shown text.
 */
package obnonia.qlmobile.data;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;

/** Trading-session slots of the trend chart, and merging a list reply into a held quote. */
public class StockInfoTest {
    @Test
    public void slotsFollowTheSessions() {
        StockInfo s = new StockInfo();
        // Two 120-minute sessions give 240 slots. Slot 120 is 1300, and times in the break, such
        // as 1215, map to 120.
        s.sessionTimes = new int[] { 930, 1130, 1300, 1500, 0, 0 };
        s.sessionCount = 2;
        assertEquals(240, s.getPointCount());
        assertEquals(930, s.getTimeAt(0));
        assertEquals(1300, s.getTimeAt(120));
        assertEquals(1500, s.getTimeAt(240));
        assertEquals(120, s.getIndexOfTime(1130));
        assertEquals(120, s.getIndexOfTime(1215));
        assertEquals(121, s.getIndexOfTime(1301));
    }

    @Test
    public void mergedPriceUpdatesChangeAndField() {
        StockInfo held = new StockInfo();
        held.preClose = 100000;
        StockInfo reply = new StockInfo();
        reply.nowPrice = 105000;
        // Change is 105000 minus 100000, which is 5000. The rate is 500 for a five percent rise,
        // the text shows 10.50, and a rise is red.
        held.mergeField(reply, (byte) 5);
        assertEquals(5000, held.change);
        assertEquals(500, held.changeRate);
        FieldValue v = held.getField(5);
        assertEquals("10.50", v.text);
        assertEquals(Color.RED, v.color);
    }
}
