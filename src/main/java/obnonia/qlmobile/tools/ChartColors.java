package obnonia.qlmobile.tools;

import android.graphics.Color;

/**
 * Colours of the quote charts and tables, drawn on a dark background: red for a rise, green for
 * a fall, as the markets show them.
 */
public class ChartColors {
    public static final int upColor = Color.rgb(255, 50, 50);
    public static final int FALL_COLOR = Color.rgb(0, 200, 0);
    /** Top of the order-book header gradient. */
    public static final int HEADER_COLOR = Color.rgb(58, 58, 58);
    public static final int HIGHLIGHT = Color.YELLOW;
    /** The minute trend's price line. */
    public static final int areaColor = Color.rgb(102, 204, 255);
    public static final int averageLineColor = Color.YELLOW;
    public static final int buyColor = upColor;
    public static final int sellColor = FALL_COLOR;
    public static final int holdingColor = Color.rgb(255, 102, 0);
    public static final int volumeRatioColor = 0xFFEEEC81;
    /** Background of the crosshair captions. */
    public static final int cursorColor = Color.rgb(0, 73, 164);
    public static final int labelBackgroundColor = Color.rgb(0, 73, 164);
    /** A flat bar, neither up nor down. */
    public static final int defaultColor = Color.WHITE;
    public static final int macdUpColor = upColor;
    public static final int macdDownColor = Color.CYAN;
}
