/*
 * Handles a tap on a price row of the stock board. It restores the previous row's background and
 * highlights the tapped row. It then reads that row's price text and passes it to priceListener.
 * grayRow records whether the tapped row is one of the gray rows, so this listener,
 * StockBoardHandler and the refresh task can later restore the right color.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.graphics.Color;
import android.view.View;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class StockBoardPriceClickListener implements View.OnClickListener {
    final SH_TradeBuySell_StockBoard stockBoard;
    StockBoardPriceClickListener(SH_TradeBuySell_StockBoard parent){
        this.stockBoard = parent;
    }
    public void onClick(View v) {
        // When QLMobile.shMarket is set, taps are ignored entirely: no highlight change and no
        // price update.
        if (QLMobile.shMarket) {
            return;
        }
        // restore the background of the previously highlighted row
        if (stockBoard.clickTimer != null && stockBoard.selectedView != null) {
            // The old row gets gray or transparent from the grayRow value saved on its own tap,
            // which is why grayRow is reset only after this.
            if (stockBoard.grayRow){
                stockBoard.selectedView.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
            } else {
                stockBoard.selectedView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        stockBoard.selectedView = v;
        stockBoard.selectedView.setBackgroundResource(R.color.trade_stockboard_hl);
        // Reset before the row checks; only the gray rows below set it back to true. These are top
        // rows 1, 3 and 5, bottom rows 2 and 4, and extra row 1.
        stockBoard.grayRow = false;
        String price = new String();
        // Used when v matches none of the listed rows; "0.00" passes the check below, so it
        // reaches priceListener.
        price = "0.00";
        if (v == stockBoard.topRow1) {
            stockBoard.grayRow = true;
            price = stockBoard.topPrice1.getText().toString();
        } else if (v == stockBoard.topRow2) {
            price = stockBoard.topPrice2.getText().toString();
        } else if (v == stockBoard.topRow3) {
            stockBoard.grayRow = true;
            price = stockBoard.topPrice3.getText().toString();
        } else if (v == stockBoard.topRow4) {
            price = stockBoard.topPrice4.getText().toString();
        } else if (v == stockBoard.topRow5) {
            stockBoard.grayRow = true;
            price = stockBoard.topPrice5.getText().toString();
        } else if (v == stockBoard.bottomRow1) {
            price = stockBoard.bottomPrice1.getText().toString();
        } else if (v == stockBoard.bottomRow2) {
            stockBoard.grayRow = true;
            price = stockBoard.bottomPrice2.getText().toString();
        } else if (v == stockBoard.bottomRow3) {
            price = stockBoard.bottomPrice3.getText().toString();
        } else if (v == stockBoard.bottomRow4) {
            stockBoard.grayRow = true;
            price = stockBoard.bottomPrice4.getText().toString();
        } else if (v == stockBoard.bottomRow5) {
            price = stockBoard.bottomPrice5.getText().toString();
        } else if (v == stockBoard.extraRow1) {
            stockBoard.grayRow = true;
            price = stockBoard.extraPrice1.getText().toString();
        } else if (v == stockBoard.extraRow2) {
            price = stockBoard.extraPrice2.getText().toString();
        }

        // Called on every accepted tap, after the new row has been highlighted.
        stockBoard.startHighlightTimer();

        Logger.debug("SH_StockBoard", "view=" + v.toString() + ", price=" + price);

        // Null, empty and "---" prices are not forwarded. For example, a row showing "---" is
        // highlighted but leaves the entered price unchanged.
        if (price != null && price.length() > 0 && price.compareToIgnoreCase("---") != 0) {
            stockBoard.priceListener.setPrice(price);
        }
    }
}
