/*
 * Opens the stock view for a tapped market index row. The background of the previously tapped row
 * is cleared, and the tapped view is remembered. The app's current stock is cleared, then filled
 * from the order request at that position.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;

class InfoActivityItemClickListener implements AdapterView.OnItemClickListener { final InfoActivity activity; InfoActivityItemClickListener(InfoActivity activity){this.activity=activity;}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long id) {
			if (activity.marketFrame != null) {
				activity.marketFrame.setBackgroundColor(Color.TRANSPARENT);
			}
			activity.marketFrame = arg1;
			OrderRequest o = (OrderRequest) activity.indexList.get(pos);
			StockInfo si = activity.app.getCurrentIndex();
			si.clear();
			si.stockType = o.type;
			si.name = o.name;
			si.market = o.market;
			si.code = o.code;
			activity.app.mainTabHost.changeToStockInfo(12);
		}
	}
