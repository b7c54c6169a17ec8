/*
 * Click handler wired to a shared Ctrl_StockSort_BanKuai_ChengFen; each click is passed unchanged
 * to that view's showPrevBoard and nothing is stored.
 */
package obnonia.qlmobile.view;

import android.view.View;

/**
 * Shows the previous board.
 *
 */
class ChengFenRefreshClickListener implements View.OnClickListener {

    final Ctrl_StockSort_BanKuai_ChengFen sortView;

    ChengFenRefreshClickListener(Ctrl_StockSort_BanKuai_ChengFen sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View v) {
        sortView.showPrevBoard();
    }
}
