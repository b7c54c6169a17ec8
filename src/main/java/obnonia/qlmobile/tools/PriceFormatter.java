package obnonia.qlmobile.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * Turns the quote server's scaled integers into the text and colours the quote screens show, and
 * draws that text on the charts.
 *
 * Prices travel as yuan times 10000 ({@link #SCALE}) and are shown with the stock's decimals.
 * Ratios and changes are in basis points (1.23% is 123). Volumes are divided by the stock's
 * unit (shares per lot) and shortened with 万 (10^4) or 亿 (10^8) when longer than the room given.
 * A price of 0 with no reference price means no quote and shows "--".
 */
public class PriceFormatter {
    static final int SCALE = 10000;

    // ---- prices ----

    /** value / 10000 with the given decimals; "--" when value and ref are both 0. */
    public static String formatPrice(long value, long ref, int decimals) {
        return formatPrice(value, ref, decimals, SCALE);
    }

    /** As formatPrice(value, ref, decimals), the raw value divided by unit (0 or less: 10000). */
    public static String formatPrice(long value, long ref, int decimals, int unit) {
        if (value == 0 && ref == 0)
            return "--";
        return decimal(value, unit > 0 ? unit : SCALE, Math.max(decimals, 0));
    }

    /**
     * The change as a percentage of base, two decimals, with "%" when percent is set. With dash
     * set it is "--" while there is no current price or no base.
     */
    public static String formatChange(long change, long base, long current, boolean percent, boolean dash) {
        if (dash && (current == 0 || base == 0))
            return "--";
        long bp = base == 0 ? 0 : Math.round(change * 10000.0 / base);
        return formatRatio(bp, percent, false);
    }

    /** Basis points as a percentage with two decimals: 123 is "1.23", with "%" and a "+" for a rise if asked. */
    public static String formatRatio(long bp, boolean percent, boolean sign) {
        String text = decimal(bp, 100, 2);
        if (sign && bp > 0)
            text = "+" + text;
        return percent ? text + "%" : text;
    }

    // ---- volumes and amounts ----

    /**
     * value / unit (when unit is above 1) as a whole number, or with 万 / 亿 and up to decimals
     * (at most 2) decimals when it has more than width digits; a "+" for a positive value if sign
     * is set.
     */
    public static String formatVolume(long value, int decimals, int unit, int width, boolean sign) {
        long v = unit > 1 ? value / unit : value;
        String text = shorten(v, Math.min(decimals, 2), width);
        return sign && v > 0 ? "+" + text : text;
    }

    /** formatVolume with room for 6 digits. */
    public static String formatVolume(long value, int decimals, int unit, boolean sign) {
        return formatVolume(value, decimals, unit, 6, sign);
    }

    /** A money amount in yuan, shortened to 6 digits with 万 / 亿 and two decimals. */
    public static String formatAmount(long value) {
        return shorten(value, 2, 6);
    }

    private static String shorten(long v, int decimals, int width) {
        String plain = Long.toString(v);
        if (plain.length() <= width)
            return plain;
        long abs = Math.abs(v);
        long div = abs < 100000000L ? 10000L : 100000000L;
        String suffix = div == 10000L ? "万" : "亿";
        for (int d = Math.max(decimals, 0); ; d--) {
            String text = decimal(v, div, d);
            if (text.length() <= width || d == 0)
                return text + suffix;
        }
    }

    private static String decimal(long value, long divisor, int decimals) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor))
                .setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ---- news dates ----

    /** A date yyyymmdd as yyyy-mm-dd; other text as it is. */
    public static String formatDate(String date) {
        if (date == null || date.length() != 8)
            return date;
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }

    /** A time hhmmss (or hhmm) as HH:mm; leading zeros may be missing. */
    public static String formatTime(String time) {
        if (time == null || time.length() == 0 || time.length() > 6)
            return time;
        String t = time.length() <= 4 ? "0000".substring(time.length()) + time
                : "000000".substring(time.length()) + time;
        return t.substring(0, 2) + ":" + t.substring(2, 4);
    }

    // ---- colours ----

    /** Red above base, green below, white when level or when either is 0 (no quote). */
    public static int getPriceColor(long price, long base) {
        if (price == 0 || base == 0 || price == base)
            return Color.WHITE;
        return price > base ? ChartColors.upColor : ChartColors.FALL_COLOR;
    }

    /** For the trade screens' price texts: red above base, green below, black when level or not numbers. */
    public static int compareColor(String price, String base) {
        double p;
        double b;
        try {
            p = Double.parseDouble(price.trim());
            b = Double.parseDouble(base.trim());
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
        if (p == b)
            return Color.BLACK;
        return p > b ? ChartColors.upColor : ChartColors.FALL_COLOR;
    }

    /** Red for a rise, green for a fall, white for none. */
    public static int getChangeColor(long change) {
        if (change == 0)
            return Color.WHITE;
        return change > 0 ? ChartColors.upColor : ChartColors.FALL_COLOR;
    }

    public static int getChangeColor(double change) {
        if (change == 0)
            return Color.WHITE;
        return change > 0 ? ChartColors.upColor : ChartColors.FALL_COLOR;
    }

    // ---- hong kong price steps ----

    private static final long[] HK_BAND_FLOOR = { 0, 2500, 5000, 100000, 200000, 1000000, 2000000,
            5000000, 10000000, 20000000, 50000000 };
    private static final int[] HK_STEP = { 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000 };

    /** The next price one Hong Kong spread step up or down (0.01 between 0.50 and 10.00). */
    public static int stepPrice(int price, boolean up) {
        int band = 0;
        for (int i = HK_BAND_FLOOR.length - 1; i >= 0; i--) {
            if (up ? price >= HK_BAND_FLOOR[i] : price > HK_BAND_FLOOR[i]) {
                band = i;
                break;
            }
        }
        int next = up ? price + HK_STEP[band] : price - HK_STEP[band];
        return Math.max(next, 0);
    }

    // ---- sizes and bitmaps ----

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels at the screen's density, for callers without a context. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** A font size in sp to pixels, following the user's font scale. */
    public static int scaleFont(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** An image bundled in the assets, or null when there is none. */
    public static Bitmap loadBitmap(Context context, String file) {
        try (InputStream in = context.getAssets().open(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.warn("PriceFormatter", "no asset " + file);
            return null;
        }
    }

    // ---- drawing ----

    /**
     * Draws text between left and right as the paint aligns it (left edge, right edge or middle).
     * With bottom above top the text is centred between them; otherwise its top is at top.
     */
    public static void drawText(Canvas canvas, String text, int left, int right, int top, int bottom, Paint paint) {
        float x;
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.LEFT)
            x = left;
        else if (align == Paint.Align.RIGHT)
            x = right;
        else
            x = (left + right) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = bottom > top ? (top + bottom - fm.ascent - fm.descent) / 2f : top - fm.ascent;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Draws formatPrice(value, ref, decimals, unit) at x with its top at y, aligned by align
     * (0 left, 1 right, 2 centre). With colored set and a non-zero ref it takes getPriceColor.
     */
    public static void drawPrice(Canvas canvas, int x, int y, long value, int align, long ref, int decimals,
            Paint paint, boolean colored, int unit) {
        if (colored && ref != 0)
            paint.setColor(getPriceColor(value, ref));
        drawAligned(canvas, formatPrice(value, ref, decimals, unit), x, y, align, paint);
    }

    /**
     * Draws the change as a percentage of base, formatChange(change, base, base, percent, dash),
     * at x aligned by align; with colored set it takes getChangeColor.
     */
    public static void drawPercent(Canvas canvas, int x, int y, long change, int align, long base, boolean percent,
            boolean dash, Paint paint, boolean colored) {
        if (colored)
            paint.setColor(getChangeColor(change));
        drawAligned(canvas, formatChange(change, base, base, percent, dash), x, y, align, paint);
    }

    /** Draws formatVolume(value, decimals, unit, 6, false) at x as the paint aligns it. */
    public static void drawVolume(Canvas canvas, int x, int y, long value, int decimals, int unit, Paint paint) {
        drawText(canvas, formatVolume(value, decimals, unit, 6, false), x, x, y, 0, paint);
    }

    /** Draws an amount with the fixed unit amounts use: formatVolume(value, decimals, 100, 6, false). */
    public static void drawAmount(Canvas canvas, int x, int y, long value, int decimals, Paint paint) {
        drawText(canvas, formatVolume(value, decimals, 100, 6, false), x, x, y, 0, paint);
    }

    private static void drawAligned(Canvas canvas, String text, int x, int y, int align, Paint paint) {
        paint.setTextAlign(align == 0 ? Paint.Align.LEFT : align == 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        drawText(canvas, text, x, x, y, 0, paint);
    }
}
