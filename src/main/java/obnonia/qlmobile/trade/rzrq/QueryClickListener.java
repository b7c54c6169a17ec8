package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class QueryClickListener implements View.OnClickListener {

	final RR_TradeBuySell_ZJHQ owner;

	QueryClickListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}

	@Override
	public void onClick(View view) {
		// Does nothing when no rzrq tab host is set. Otherwise the host opens the query for this
		// function and its query id.
		if (owner.app.tradeTabHostRzrq != null) {
			Logger.info("RR_TradeBuySell_ZJHQ",
					"m_btn_query_Listener--->type = " + owner.functionId
							+ ", query_id = " + owner.functionEntry.queryId);
			owner.app.tradeTabHostRzrq.openQuery(owner.functionId,
					owner.functionEntry.queryId);
		}
	}
}
