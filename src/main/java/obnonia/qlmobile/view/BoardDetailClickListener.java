/*
 * Click handler that, when the sort view has board data, stops its refresh, makes that board the
 * app's current item and switches the main tab host to stock info page 21. Without board data it
 * only logs a warning.
 */
package obnonia.qlmobile.view;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * Opens page 21 of the home page for the current board.
 *
 */
class BoardDetailClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai_ChengFen sortView;

    BoardDetailClickListener(Ctrl_StockSort_BanKuai_ChengFen sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View v) {
        if (sortView.boardData == null) {
            Logger.warn(Ctrl_StockSort_BanKuai_ChengFen.TAG, "mBoardData==null");
        } else {
            sortView.stopRefresh();
            sortView.app.setCurrentIndex(sortView.boardData);
            sortView.app.mainTabHost.changeToStockInfo(21);
        }
    }
}
