/*
 * Item click listener with an empty body, so a plain tap on a watchlist row does nothing; the
 * setting reference is not read here.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

class StockSettingItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final StockSetting setting;

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
    }

    StockSettingItemClickListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
