/*
 * Fixed color values built with Color.rgb, which sets alpha to 255, so each is a fully opaque
 * packed ARGB int.
 */
package obnonia.qlmobile.trade.ui;

import android.graphics.Color;

public final class TradeColors {
    /**
     * Example: rgb(0, 138, 255) packs to 0xFF008AFF.
     */
    public static final int COLOR_BLUE = Color.rgb(0, 138, 255);
    public static final int COLOR_BROWN = Color.rgb(174, 78, 0);
    public static final int COLOR_DARK_GRAY = Color.rgb(46, 46, 46);
    public static final int COLOR_GRAY = Color.rgb(160, 160, 160);
    public static final int COLOR_GREEN = Color.rgb(32, 138, 0);
    public static final int COLOR_MINT = Color.rgb(222, 245, 238);
    public static final int COLOR_PINK = Color.rgb(255, 234, 239);
    public static final int COLOR_RED = Color.rgb(208, 52, 69);
    public static final int COLOR_YELLOW = Color.rgb(246, 255, 0);
}
