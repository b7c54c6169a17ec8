package obnonia.qlmobile.data;

/**
 * One moving-average line of the K-line chart: its period, colour and values, one per bar (the
 * chart's indicator arrays hold up to 400 bars).
 */
public class MaLine {
    public int period;
    public int color;
    public int[] values = new int[400];
}
