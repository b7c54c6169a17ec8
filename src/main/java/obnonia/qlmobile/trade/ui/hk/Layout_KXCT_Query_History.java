package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;

import obnonia.qlmobile.trade.ui.Layout_Trade_Query;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

/**
 * History of the cash deposit and withdrawal notices (function 3014). The columns, request and
 * date range come from the function's config, as for the other trade queries.
 */
public class Layout_KXCT_Query_History extends Layout_Trade_Query {

	public Layout_KXCT_Query_History(Context context, TradeTabHost_Base tradeTabHost, int viewType) {
		super(context, tradeTabHost, viewType);
	}
}
