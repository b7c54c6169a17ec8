/*
 * Checks PriceFormatter's text and colour output on fixed inputs. Prices come in as integers
 * scaled by 10000, and volumes as raw counts that are divided into lots before shortening.
 * Robolectric supplies real android.graphics.Color constants.
 */
package obnonia.qlmobile.tools;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application is configured, so no app start-up runs before the static calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriceFormatterTest {
    @Test
    public void pricesAndChangesFollowTheStockDecimalsAndShowDashesWithoutAQuote() {
        // 105000 / 10000 = 10.50. At three decimals 105049 is 10.5049, which is shown rounded as
        // 10.505.
        assertEquals("10.50", PriceFormatter.formatPrice(105000, 0, 2));
        assertEquals("10.505", PriceFormatter.formatPrice(105049, 0, 3));
        // A zero price with a zero second argument has no quote and shows dashes. With 105000 in
        // that place, the same zero prints as 0.00.
        assertEquals("--", PriceFormatter.formatPrice(0, 0, 2));
        assertEquals("0.00", PriceFormatter.formatPrice(0, 105000, 2));
        // The fourth argument replaces the divisor: 10500 / 1000 = 10.50.
        assertEquals("10.50", PriceFormatter.formatPrice(10500, 0, 2, 1000));

        // 5000 of 100000 is 5.00%. In the next case, -1230 of 100000 is -1.23, printed without %
        // because the fourth flag is false. A zero price shows dashes.
        assertEquals("5.00%", PriceFormatter.formatChange(5000, 100000, 105000, true, true));
        assertEquals("-1.23", PriceFormatter.formatChange(-1230, 100000, 98770, false, true));
        assertEquals("--", PriceFormatter.formatChange(0, 100000, 0, true, true));
        assertEquals("+1.23%", PriceFormatter.formatRatio(123, true, true));
        assertEquals("-0.50", PriceFormatter.formatRatio(-50, false, true));
    }

    @Test
    public void volumesAreCountedInLotsAndShortenedToTheRoomGiven() {
        // 12345 shares in lots of 100 give 123.45, shown as 123. 123456700 / 100 = 1234567, which
        // shows as 123.46万 in six characters.
        assertEquals("123", PriceFormatter.formatVolume(12345, 2, 100, 6, false));
        assertEquals("123.46万", PriceFormatter.formatVolume(123456700, 2, 100, 6, false));
        // 1234.5678万 keeps only one decimal to fit six characters. 98765432100 is 987.65亿.
        assertEquals("1234.6万", PriceFormatter.formatVolume(12345678, 2, 1, 6, false));
        assertEquals("987.65亿", PriceFormatter.formatVolume(98765432100L, 2, 1, 6, false));
        assertEquals("+500", PriceFormatter.formatVolume(500, 0, 1, true));
    }

    @Test
    public void coloursCompareWithTheBaseAndHongKongStepsFollowTheSpreadTable() {
        assertEquals(ChartColors.upColor, PriceFormatter.getPriceColor(105000, 100000));
        assertEquals(ChartColors.FALL_COLOR, PriceFormatter.getPriceColor(95000, 100000));
        assertEquals(Color.WHITE, PriceFormatter.getPriceColor(0, 100000));
        assertEquals(ChartColors.upColor, PriceFormatter.compareColor("1.2", "1.10"));
        assertEquals(Color.BLACK, PriceFormatter.compareColor("----", "1.10"));
        assertEquals(ChartColors.FALL_COLOR, PriceFormatter.getChangeColor(-0.5));

        // Below 10.00 the step is 100 units (0.01). From 10.00 up it is 200 (0.02). Stepping down
        // from 100000 uses the lower step and gives 99900.
        assertEquals(95100, PriceFormatter.stepPrice(95000, true));
        assertEquals(100200, PriceFormatter.stepPrice(100000, true));
        assertEquals(99900, PriceFormatter.stepPrice(100000, false));
    }
}
