/*
 * Handles taps on the cancel-order list by copying the tapped row's item and its detail and extend
 * maps into Fund_CancelOrder's selection, then opening the detail view.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {

	final Fund_CancelOrder order;
	
	CancelOrderItemClickListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos,
			long id) {
		
		// Taps made while the HVListView is scrolling are only logged, so a drag is never taken as
		// a selection.
		if (order.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.debug("Fund_CancelOrder", "onItemClick--->Scrolling");
        } else if (pos < order.items.size()){
        	order.selectedItem = (TradeItemList) order.items.get(pos);
        	order.selectedDetail = (Map) order.detailList.get(pos);
        	order.selectedExtend = (Map) order.extendList.get(pos);
        	// The selection fields are already overwritten when a map is null; only showDetail is
        	// skipped.
        	if (order.selectedDetail != null && order.selectedExtend != null) {
        		order.showDetail();
        	} else {
        		Logger.error("Fund_CancelOrder",
        				"mListDetailData==null || mListExtendData==null");
        	}
        }
	}

}
