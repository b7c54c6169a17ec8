package obnonia.qlmobile.tools;

/**
 * Chart averages, computed in place over the first count entries of a series (oldest first).
 */
public class Indicator {
    /**
     * Simple moving average MA(period): entry i becomes the mean of entries i-period+1..i. The
     * first period-1 entries, whose window is short, become the mean of what there is.
     */
    public static void movingAverage(int[] data, int count, int period) {
        long sum = 0;
        int[] src = data.clone();
        for (int i = 0; i < count; i++) {
            sum += src[i];
            if (i >= period)
                sum -= src[i - period];
            data[i] = (int) Math.round((double) sum / Math.min(i + 1, period));
        }
    }

    public static void movingAverage(long[] data, int count, int period) {
        long sum = 0;
        long[] src = data.clone();
        for (int i = 0; i < count; i++) {
            sum += src[i];
            if (i >= period)
                sum -= src[i - period];
            data[i] = Math.round((double) sum / Math.min(i + 1, period));
        }
    }

    /**
     * Weighted average SMA(X, n, m) as RSI uses it: Y = (m*X + (n-m)*Y') / n, starting from the
     * first value.
     */
    public static void movingAverage(long[] data, int count, int n, int m) {
        for (int i = 1; i < count; i++)
            data[i] = Math.round((m * (double) data[i] + (n - m) * (double) data[i - 1]) / n);
    }

    /** Exponential average EXPMA(X, n): Y = (2*X + (n-1)*Y') / (n+1), starting from the first value. */
    public static void expMovingAverage(int[] data, int count, int n) {
        for (int i = 1; i < count; i++)
            data[i] = (int) Math.round((2.0 * data[i] + (n - 1) * (double) data[i - 1]) / (n + 1));
    }
}
