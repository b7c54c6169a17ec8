package obnonia.qlmobile.view;

import android.view.View;

/**
 * Back button of the sort screen while a board's constituents show: returns to the board list and
 * reloads it.
 */
class ChengFenButtonClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai sortView;

    ChengFenButtonClickListener(Ctrl_StockSort_BanKuai sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View v) {
        sortView.switchToView(0, true);
    }
}
