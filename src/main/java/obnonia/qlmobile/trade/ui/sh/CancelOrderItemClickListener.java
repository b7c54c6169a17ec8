/*
 * Handles taps on the cancel-order list by picking the row, its detail map and its query map at
 * the same position and then showing the cancel confirmation; taps made while the list scrolls are
 * ignored.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {
	final SH_TradeBuySell_CancelOrder activity;

	CancelOrderItemClickListener(SH_TradeBuySell_CancelOrder shtradebuysell_cancelorder) {
		activity = shtradebuysell_cancelorder;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (activity.listView.scrollState == HVListView.STATE_SCROLLING) {
			Logger.info("SH_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
			return;
		}
		// Positions past rowList are dropped; detailList and extendList are indexed the same way,
		// so each must hold at least as many entries as rowList.
		if (i < activity.rowList.size()) {
			activity.selectedRow = (TradeItemList) activity.rowList.get(i);
			activity.orderDetail = (Map) activity.detailList.get(i);
			activity.queryParams = (Map) activity.extendList.get(i);
			if (activity.orderDetail != null && activity.queryParams != null) {
				activity.showCancelConfirm();
			} else {
				Logger.error("SH_TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
			}
		}
	}
}
