/*
 * PageCallback for the settings list. A range change moves a row in both the adapter and the app's
 * watchlist and sets both change flags, and a selection deletes that row.
 */
package obnonia.qlmobile.ui;

import java.util.Map;

class StockSettingMoveListener
    implements PageCallback
{

    final StockSetting setting;

    public void onPageRangeChanged(int src, int dst)
    {
        // The item is removed before it is inserted, so dst counts positions after the removal;
        // for example, moving src 0 to dst 2 in A B C D gives B C A D.
        Map item = setting.stockAdapter.getItemMap(src);
        setting.stockAdapter.remove(item);
	setting.
            stockAdapter.insert(item, dst);
	setting.
            app.watchlistChanged = true;
	setting.
            app.watchlistChangedInSetting = true;
	setting.
            app.moveMyStock(src, dst);
    }

    public void onPageSelected(int selected)
    {
	setting.
            selectedPosition = selected;
	setting.
            deleteStock(selected);
    }

    StockSettingMoveListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
