/*
 * Opens the query page for the current function when the code button is tapped. It passes
 * activity.functionId and the query entry's queryId to whichever host is set on app.
 * tradeTabHostRzrq takes priority over transferActivityBase, and with neither set, only the log
 * line runs.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class QueryStockListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    QueryStockListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Logger.info("SH_TradeBuySell_SendOrder_Base", "点击证券代码-m_btn_query_Listener--->type = "
                + activity.functionId + ", query_id = " + activity.queryEntry.queryId);
        if (activity.app.tradeTabHostRzrq != null) {
            activity.app.tradeTabHostRzrq.openQuery(activity.functionId, activity.queryEntry.queryId);
        } else if (activity.app.transferActivityBase != null) {
            Logger.info("SH_TradeBuySell_SendOrder_Base", "btn_query--tradeTransferActivity_base");
            activity.app.transferActivityBase.openQueryPage(activity.functionId, activity.queryEntry.queryId);
        }
    }
}
