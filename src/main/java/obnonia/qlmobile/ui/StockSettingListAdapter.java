/*
 * ArrayAdapter for the watchlist settings rows that reads its count and items straight from
 * setting.stockRows. Each row is a Map with code and name keys, bound into setstock_list_item
 * views, reusing convertView when one is given.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Map;

import obnonia.qlmobile.datong.R;

class StockSettingListAdapter extends ArrayAdapter
{

    final StockSetting setting;

    public int getCount()
    {
        return setting.stockRows.size();
    }

    public Map getItemMap(int position)
    {
        return (Map)setting.stockRows.get(position);
    }

    public Object getItem(int position)
    {
        return getItemMap(position);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
            convertView = setting.getLayoutInflater().inflate(R.layout.setstock_list_item, parent, false);
        ((TextView)convertView.findViewById(R.id.code)).setText(((Map)setting.stockRows.get(position)).get("code").toString());
        ((TextView)convertView.findViewById(R.id.name)).setText(((Map)setting.stockRows.get(position)).get("name").toString());
        return convertView;
    }

    StockSettingListAdapter(StockSetting setting)
    {
        // The same stockRows list is handed to ArrayAdapter, so insert and remove through the
        // adapter change the very list that getCount reads.
        super(setting, R.layout.setstock_list_item, setting.stockRows);
        this.setting = setting;
    }
}
