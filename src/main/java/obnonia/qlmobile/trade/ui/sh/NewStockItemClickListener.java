/*
 * Row-click handler for an SH_TradeQuery_NewStock screen that compares the clicked position with
 * the size of that screen's rowItems list.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class NewStockItemClickListener implements AdapterView.OnItemClickListener {

    final SH_TradeQuery_NewStock stock;

    NewStockItemClickListener(SH_TradeQuery_NewStock newStock) {
        this.stock = newStock;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or past rowItems.size() lie outside the loaded rows; for example, position
        // 5 with 5 rows fails this test.
        if (i < stock.rowItems.size()) {
        }
    }
}
