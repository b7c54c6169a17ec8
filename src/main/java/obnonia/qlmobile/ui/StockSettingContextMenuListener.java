/*
 * Fills the context menu of a watchlist row with three items in group 0, with ids 1, 2 and 3 and
 * order 0 for each, so they appear in the order added.
 */
package obnonia.qlmobile.ui;

import android.view.ContextMenu;
import android.view.View;

class StockSettingContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{

    final StockSetting setting;

    public void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.add(0, 1, 0, "\u79FB\u5230\u6700\u524D");
        menu.add(0, 2, 0, "\u79FB\u5230\u6700\u540E");
        menu.add(0, 3, 0, "\u5220\u9664");
    }

    StockSettingContextMenuListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
