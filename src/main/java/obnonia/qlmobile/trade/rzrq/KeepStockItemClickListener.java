package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class KeepStockItemClickListener implements AdapterView.OnItemClickListener {

	final RR_TradeKeep_Stock owner;

	KeepStockItemClickListener(RR_TradeKeep_Stock r) {
		owner = r;
	}

	@Override
	public void onItemClick(AdapterView<?> avParent, View view, int i, long arg3) {
		// Positions past rowList are ignored. The same index reads extraList and mapList, so both
		// must stay in step with rowList.
		if (i < owner.rowList.size()) {
			Logger.info("RR_TradeKeep_Stock", "--->Sell");
			owner.app.rzrqKeepActivity.sellOrderView.backViewType = 11;
			owner.app.rzrqKeepActivity.sellOrderView.keepStockLoaded = true;
			// A tapped holding prepares a sell. The extraList row becomes keepStockInfo and the
			// mapList row becomes keepStockData before the sell page is shown.
			owner.app.rzrqKeepActivity.sellOrderView.keepStockInfo = (Map) owner.extraList.get(i);
			owner.app.rzrqKeepActivity.sellOrderView.keepStockData = (Map) owner.mapList.get(i);
			owner.app.rzrqKeepActivity.sellOrderView.initFromKeepStock();
			owner.app.rzrqKeepActivity.switchView(13,
					owner.app.rzrqKeepActivity.sellOrderLayout);
		}
	}
}
