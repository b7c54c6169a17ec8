package obnonia.qlmobile.tools;

/**
 * The work a {@link TaskTimer} repeats on each tick.
 */
public interface RefreshCallback {
    void onRefresh();
}
