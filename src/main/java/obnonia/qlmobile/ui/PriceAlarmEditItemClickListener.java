/*
 * Opens the stock view for a tapped alarm row. It copies the row's code, name and market into the
 * app's current StockInfo, switches tabs, clears the activity stack, and finishes.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.data.PriceAlarmItem;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.Logger;

class PriceAlarmEditItemClickListener implements AdapterView.OnItemClickListener {
	final System_PriceAlarmEdit activity;
	PriceAlarmEditItemClickListener(System_PriceAlarmEdit a)
	{
		activity=a;
	}
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Positions past the end and null items are ignored.
		if(position >= activity.items.size()) return;
		PriceAlarmItem obj = (PriceAlarmItem)activity.items.get(position);
		if(obj == null) {
			Logger.warn(System_PriceAlarmEdit.logTag,"onItemClick--->obj==null");
			return ;
		}

		StockInfo si = activity.app.getCurrentIndex();
		// Clearing first keeps fields of the previous stock from mixing with the new one.
		si.clear();
		si.code = obj.code;
		si.name = obj.name;
		// The market value is narrowed to a byte.
		si.market = (byte) obj.market;

		Logger.warn(System_PriceAlarmEdit.logTag,"onItemClick--->code = "+si.code+", name = "+si.name+", zqlb = "+si.stockType+", market = "+si.market);

		activity.app.mainTabHost.changeToStockInfoAt(120, 9);
		activity.app.clearActivityStack();
		activity.finish();
	}
}
