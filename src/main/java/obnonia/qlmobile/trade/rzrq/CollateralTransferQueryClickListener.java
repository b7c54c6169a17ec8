package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class CollateralTransferQueryClickListener
    implements android.view.View.OnClickListener
{

    CollateralTransferQueryClickListener(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
    }

    @Override
    public void onClick(View view)
    {
        // Does nothing without the rzrq tab host, which opens the query.
        if(activity.app.tradeTabHostRzrq != null)
        {
            activity.resetForm();
            int i;
            // Mode 1 sends queryIdPt2xy and every other mode queryIdXy2pt. The form is reset first.
            if(activity.mode == 1)
                i = activity.tagConfig.queryIdPt2xy;
            else
                i = activity.tagConfig.queryIdXy2pt;
            Logger.debug("RR_TradeBuySell_DBPHZ", (new StringBuilder("m_btn_query_Listener--->type = ")).append(activity.functionId).append(", query_id = ").append(i).toString());
            activity.app.tradeTabHostRzrq.openQuery(activity.functionId, i);
        }
    }

    final RR_TradeBuySell_DBPHZ activity;
}
