/*
 * Confirm listener that deletes the watchlist entry at setting.selectedPosition after setting both
 * watchlist change flags.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DeleteStockConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final StockSetting setting;

    public void onClick(android.content.DialogInterface dialog, int whichButton)
    {
	setting.
            app.watchlistChanged = true;
	setting.
            app.watchlistChangedInSetting = true;
	// The shown row and the app's stored entry are removed at the same index, so the two lists
	// must keep one order.
	setting.
            stockRows.remove(setting.selectedPosition);
	setting.
            stockAdapter.notifyDataSetChanged();
	setting.
            app.removeMyStockAt(setting.selectedPosition);
    }

    DeleteStockConfirmListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
