/*
 * Runs a single-choice dialog over a QueryResult. Taps on list items only record the row, and the
 * positive button hands that row to the owner's selectStock.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;

class ItemSelectListener implements DialogInterface.OnClickListener{
	final RR_TradeBuySell_DBPHZ owner;
	private int selectedIndex;
	private QueryResult result;
	
	public ItemSelectListener(RR_TradeBuySell_DBPHZ b, QueryResult r) {
		owner =b;
		selectedIndex = 0;
		result = r;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Item taps give which values of 0 or more. BUTTON1 is negative, so it falls to the else
		// branch. The log runs before the assignment, so it shows the previous index. If OK is
		// pressed without a tap, row 0 is used.
		if (which >= 0) {
			//处理选中
			Logger.info("RR_TradeBuySell_DBPHZ", "index:" + selectedIndex);
			selectedIndex = which;
		} else if (which == DialogInterface.BUTTON1) {
			//处理确定事件
			if (result != null)
				owner.selectStock(result, selectedIndex);
		}
	}
}
