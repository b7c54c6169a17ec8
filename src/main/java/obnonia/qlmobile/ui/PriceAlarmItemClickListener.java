/*
 * Opens the stock screen for a tapped price alarm. It clears the app's shared current-index
 * StockInfo and copies in the record's code, name, market and security type. The main tab host
 * then switches view, and the activity stack is cleared before this screen finishes.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.data.PriceAlarmRecord;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.Logger;

class PriceAlarmItemClickListener implements AdapterView.OnItemClickListener {
	final System_PriceAlarmList activity;
	PriceAlarmItemClickListener(System_PriceAlarmList activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView adapter, View v, int position, long id) {
		// Positions at or past the end of activity.items are ignored.
		if (position < activity.items.size()) {
        	PriceAlarmRecord obj = ((PriceAlarmRecord)activity.items.get(position));
        	if (obj == null) {
        		Logger.warn(System_PriceAlarmList.logTag, "onItemClick--->obj==null");
                return;
        	}
			StockInfo stockInfo = activity.app.getCurrentIndex();
			stockInfo.clear();
			stockInfo.code = obj.code;
			stockInfo.name = obj.stockName;
			// market and securityType are narrowed to byte, keeping only their low eight bits.
			stockInfo.market = (byte)obj.market;
			stockInfo.stockType = (byte)obj.securityType;
			Logger.warn(System_PriceAlarmList.logTag, "onItemClick--->code = " + stockInfo.code + ", name = " + stockInfo.name + ", zqlb = " + stockInfo.stockType + ", market = " + stockInfo.market);

			// Alarm types 0 and 1 pass 2 as the second argument; every other type passes 1.
			if (obj.type == 0 || obj.type == 1) {
				activity.app.mainTabHost.changeToStockInfoAt(120, 2);
			} else {
				activity.app.mainTabHost.changeToStockInfoAt(120, 1);
			}
			activity.app.clearActivityStack();
			activity.finish();
        }
	}
}
