package obnonia.qlmobile.tools;

/**
 * Told by a {@link ScrollLayout} which page it has settled on.
 */
public interface OnTabChangeListener {
    void onPageChanged(int page);
}
