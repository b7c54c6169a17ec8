/*
 * Handles taps on rows of the finance contract list. A tap that arrives while the list reports
 * STATE_SCROLLING only logs. Otherwise, for function 14100, it reads three columns of the matching
 * raw row and passes them to showContractDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 列表项点击监听器
 */
class TradeFinanceContractItemClickListener implements AdapterView.OnItemClickListener {

	final TradeQueryActivity_Finance_Contract contractActivity;
	
	TradeFinanceContractItemClickListener(TradeQueryActivity_Finance_Contract contractActivity) {
		this.contractActivity = contractActivity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tap is ignored while the custom list is scrolling, so a fling that ends over a row
		// does not open a dialog.
		if (this.contractActivity.listView.scrollState == 
				HVListView.STATE_SCROLLING) {
			Logger.verbose(TradeQueryActivity_Finance_Contract.TAG, "onItemClick--->Scrolling");
		} else if (position < this.contractActivity.listItems.size()) {
			if (this.contractActivity.functionId == 14100) {
				// Columns 8, 27 and 34 of the row map are read as-is; a missing column yields
				// null, and that null is passed on to the dialog.
				String zqdm = 
						((Map<Integer, String>) this.contractActivity.rawRows.get(position)).get(8);
				String htbh = 
						((Map<Integer, String>) this.contractActivity.rawRows.get(position)).get(27);
				Logger.debug(TradeQueryActivity_Finance_Contract.TAG, 
						"onItemClick TFD_LC_DZHTQS--->zqdm = " + zqdm
						+ ", htbh = " + htbh);
				String protocal = 
						((Map<Integer, String>) this.contractActivity.rawRows.get(position)).get(34);
				Logger.debug(TradeQueryActivity_Finance_Contract.TAG, 
								"onItemClick TFD_LC_DZHTQS--->protocal = " + protocal);

				// Show dialog
				this.contractActivity.showContractDialog(zqdm, htbh,protocal);
			}
		}
	}	
}
