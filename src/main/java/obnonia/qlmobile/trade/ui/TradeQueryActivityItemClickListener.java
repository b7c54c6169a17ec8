/*
 * Handles a tap on a query result row. It ignores taps made while the list scrolls and taps at a
 * position past listItems. The action is chosen from functionId and queryType. Most branches store
 * the raw row as app.detailRecord and save the position under "map_count". They then hand a key
 * column to another screen and finish this one.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 查询主界面的itemClick监听器
 * */
class TradeQueryActivityItemClickListener implements AdapterView.OnItemClickListener {
	final TradeQueryActivity_Base queryActivity;

	TradeQueryActivityItemClickListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps arriving while the list is in STATE_SCROLLING are treated as part of the scroll and
		// only logged.
		if (this.queryActivity.listView.scrollState == 
				HVListView.STATE_SCROLLING) {
			Logger.verbose("TradeQueryActivity_Base", "onItemClick--->Scrolling");
		} else {
			// The bound comes from listItems while rows are read from rawRows at the same
			// position, so both lists must stay the same length and order.
			if (position < this.queryActivity.listItems.size()) {
				String wtbh = null;
				// functionId is tested before queryType, so function 14100 only logs column 8
				// whatever the query type is.
				if (this.queryActivity.functionId == 14100) {
					Logger.debug("TradeQueryActivity_Base", "onItemClick TFD_LC_DZHTQS--->val = " + 
							((Map<Integer, String>) this.queryActivity.rawRows
									.get(position)).get(8));
				} else if (this.queryActivity.queryType == 0) {
					Logger.debug("TradeQueryActivity_Base", 
							"onItemClick--->normal");
				} else if (this.queryActivity.queryType == 2 
						|| this.queryActivity.queryType == 3) {
					// Query types 2 and 3 use column 40 as the key instead of column 8.
					wtbh = ((Map<Integer, String>) this.queryActivity.rawRows
							.get(position)).get(40);
					Map<Integer, String> cxxx = 
							(Map<Integer, String>) this.queryActivity.rawRows.get(position);
					// detailRecord is assigned before dispatchCode runs, so the row is already in
					// place when the margin tab host receives the key.
					this.queryActivity.app.detailRecord = cxxx;
					this.queryActivity.logger.put("map_count", position);
					this.queryActivity.app.tradeTabHostRzrq.dispatchCode(
							this.queryActivity.queryType, 
							wtbh);
					this.queryActivity.finish();
				} else if (this.queryActivity.queryType == 601 
						|| this.queryActivity.queryType == 602 || this.queryActivity.queryType == 603) {
					// Types 601 to 603 pass column 8 to the transfer screen's buy order instead of
					// the margin tab host.
					String cxsj = 
							((Map<Integer, String>) this.queryActivity.rawRows
							.get(position)).get(8);
					Map<Integer, String> cxxx = 
							(Map<Integer, String>) this.queryActivity.rawRows.get(position);
					this.queryActivity.app.detailRecord = cxxx;
					this.queryActivity.logger.put("map_count", position);
					this.queryActivity.app.transferActivityBase.forwardToBuyOrder(
							this.queryActivity.queryType, 
							cxsj);
					this.queryActivity.finish();
				} else {
					// Column 8 is tried first and column 10 is the fallback; for example, a row
					// with 8 empty and 10 set to "123" dispatches "123".
					wtbh = ((Map<Integer, String>) this.queryActivity.rawRows
							.get(position)).get(8);
					// If both columns are empty, only a warning is logged, and dispatchCode still
					// receives the null or empty value.
					if (wtbh == null || wtbh.length() <= 0) {
						wtbh = ((Map<Integer, String>) this.queryActivity.rawRows
								.get(position)).get(10);
						if (wtbh == null || wtbh.length() <= 0) {
							Logger.warn("TradeQueryActivity_Base", 
							        "onItemClick--->wtbh val = null!");
						}
					}
					// Unlike the other branches, this branch stores "map_count" after dispatchCode
					// rather than before.
					Map<Integer, String> cxxx = 
							(Map<Integer, String>) this.queryActivity.rawRows.get(position);
					this.queryActivity.app.detailRecord = cxxx;
					this.queryActivity.app.tradeTabHostRzrq.dispatchCode(
							this.queryActivity.queryType, 
							wtbh);
					this.queryActivity.logger.put("map_count", position);
					this.queryActivity.finish();
				}
			}
		}
	}
}
