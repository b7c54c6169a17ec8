/*
 * Click handler that calls showNextBoard on the shared sort view, moving to the next board; it
 * keeps no state of its own.
 */
package obnonia.qlmobile.view;

import android.view.View;

class ChengFenBackClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai_ChengFen sortView;

    ChengFenBackClickListener(Ctrl_StockSort_BanKuai_ChengFen sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View v) {
        sortView.showNextBoard();
    }
}
