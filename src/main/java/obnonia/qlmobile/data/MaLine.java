package obnonia.qlmobile.data;

/**
 * One moving-average line of the K-line chart: its period, colour and values.
 */
public class MaLine {
    public int period;
    public int color;
    public int[] values = new int[0];
}
