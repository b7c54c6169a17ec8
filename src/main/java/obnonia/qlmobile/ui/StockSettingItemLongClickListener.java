/*
 * Records the long-pressed row in setting.selectedPosition and returns false, so the long press is
 * not consumed and the row's context menu can still open.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

class StockSettingItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final StockSetting setting;

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
	setting.
            selectedPosition = position;
        return false;
    }

    StockSettingItemLongClickListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
