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
			owner.app.tradeEntry.tradeParams.actionType = 11;
			owner.app.tradeEntry.tradeParams.sellMode = true;
			// A tapped holding prepares a sell. The extraList row becomes selectedRow and the
			// mapList row becomes selectedExtra before dispatch.
			owner.app.tradeEntry.tradeParams.selectedRow = (Map) owner.extraList.get(i);
			owner.app.tradeEntry.tradeParams.selectedExtra = (Map) owner.mapList.get(i);
			owner.app.tradeEntry.tradeParams.prepare();
			owner.app.tradeEntry.dispatch(13,
					owner.app.tradeEntry.handler);
		}
	}
}
