/*
 * ListStateListener implementation with no members beyond a stored, unused reference to the board
 * sort view.
 */
package obnonia.qlmobile.view;

/**
 * Empty ListStateListener bound to Ctrl_StockSort_BanKuai.
 *
 */
class SortCallbackHolder implements ListStateListener {
    final Ctrl_StockSort_BanKuai sortView;

    SortCallbackHolder(Ctrl_StockSort_BanKuai sortView) {
        this.sortView = sortView;
    }
}
