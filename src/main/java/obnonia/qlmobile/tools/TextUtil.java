package obnonia.qlmobile.tools;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: separated fields of config and protocol strings, dates and times, scaled numbers,
 * and strings out of protocol byte buffers.
 *
 * Chart and ratio values travel as integers scaled by 10000 (1000000 stands for 100 percent), so
 * formatNumber(value, n) shows value / 10000 with n decimals.
 */
public class TextUtil {
    // ---- separated fields ----

    /**
     * Field index (counted from 1) of s split at sep: getField("h:80", 2, ':') is "80". "" when
     * there is no such field.
     */
    public static String getField(String s, int index, char sep) {
        if (s == null || index < 1)
            return "";
        int start = 0;
        for (int i = 1; i < index; i++) {
            int next = s.indexOf(sep, start);
            if (next < 0)
                return "";
            start = next + 1;
        }
        int end = s.indexOf(sep, start);
        return end < 0 ? s.substring(start) : s.substring(start, end);
    }

    /**
     * The value of key in a list of key=value entries: getField("type=1,addr1=h:p", "addr1", '=',
     * ',') is "h:p". "" when the key is absent.
     */
    public static String getField(String s, String key, char eq, char sep) {
        if (s == null)
            return "";
        for (String entry : s.split(java.util.regex.Pattern.quote(String.valueOf(sep)))) {
            int pos = entry.indexOf(eq);
            if (pos >= 0 && entry.substring(0, pos).trim().equals(key))
                return entry.substring(pos + 1);
        }
        return "";
    }

    /** The field as a number, 0 when it is missing or not a number. */
    public static int getIntField(String s, int index, char sep) {
        return getIntFieldOrDefault(s, index, sep, 0);
    }

    public static int getIntField(String s, String key, char eq, char sep) {
        return toInt(getField(s, key, eq, sep), 0);
    }

    /** The field as a number, def when it is missing or not a number. */
    public static int getIntFieldOrDefault(String s, int index, char sep, int def) {
        return toInt(getField(s, index, sep), def);
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 0 when the text is not a number. */
    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 when the text is not a number. */
    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- numbers ----

    /** value / 10000 with the given decimals, rounded: formatNumber(123456, 2) is "12.35". */
    public static String formatNumber(long value, int decimals) {
        return BigDecimal.valueOf(value).movePointLeft(4)
                .setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A decimal text rounded to the given decimals; text that is not a number comes back as it is. */
    public static String formatNumber(String value, int decimals) {
        try {
            return new BigDecimal(value.trim()).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** A count with 万 (10^4) or 亿 (10^8) and two decimals once it reaches those: 123456 is "12.35万". */
    public static String formatCount(long value) {
        long abs = Math.abs(value);
        if (abs < 10000L)
            return Long.toString(value);
        if (abs < 100000000L)
            return BigDecimal.valueOf(value).movePointLeft(4).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        return BigDecimal.valueOf(value).movePointLeft(8).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
    }

    /** Two digits with a leading zero: 5 is "05". */
    public static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public static void clearArray(int[] values) {
        Arrays.fill(values, 0);
    }

    // ---- dates and times ----

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** Local date of a time in milliseconds as yyyyMMdd, as the watch-list sync sends it. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    /** Local time of day of a time in milliseconds as HHmmss, as the watch-list sync sends it. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** A date number yyyymmdd as yyyy/mm/dd. */
    public static String formatDate(int date) {
        return date / 10000 + "/" + twoDigits(date / 100 % 100) + "/" + twoDigits(date % 100);
    }

    /** Minutes since midnight as HH:mm: 570 is "09:30". */
    public static String formatTime(int minutes) {
        return twoDigits(minutes / 60) + ":" + twoDigits(minutes % 60);
    }

    /** A month-day number mmdd and a time hhmm as mm/dd HH:mm. */
    public static String formatTime(int monthDay, int hourMinute) {
        return twoDigits(monthDay / 100) + "/" + twoDigits(monthDay % 100) + " "
                + twoDigits(hourMinute / 100) + ":" + twoDigits(hourMinute % 100);
    }

    /** Local midnight of this year's month (1-12) and day, in milliseconds. */
    public static long toMillis(int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), month - 1, day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- protocol buffers ----

    /** UTF-8 text of len bytes, without trailing NULs (the text of an error reply). */
    public static String bytesToString(byte[] buf, int offset, int len) {
        int end = offset + len;
        while (end > offset && buf[end - 1] == 0)
            end--;
        return new String(buf, offset, end - offset, StandardCharsets.UTF_8);
    }

    /** A NUL-padded name of nChars UTF-16LE characters (2*nChars bytes). */
    public static String readFixedString(byte[] buf, int offset, int nChars) {
        StringBuilder sb = new StringBuilder(nChars);
        for (int i = 0; i < nChars; i++) {
            int p = offset + 2 * i;
            if (p + 1 >= buf.length)
                break;
            char c = (char) ((buf[p] & 0xff) | (buf[p + 1] & 0xff) << 8);
            if (c == 0)
                break;
            sb.append(c);
        }
        return sb.toString();
    }
}
