package obnonia.qlmobile.tools;

/**
 * Told by a {@link MyScrollLayout} which page it has settled on.
 */
public interface PageChangeListener {
    void onPageChanged(int page);
}
