/*
 * Maps the type selector's position to activity.mode, so position 0 gives mode 1 and position 1
 * gives mode 2. It then requests holdings for that mode. Each selection clears codePwdEdit, and
 * lineLayout is visible only in mode 1.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class TypeSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    TypeSelectedListener(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // mode is set before the request, since the handlers read it to choose between credit and
        // normal holdings.
        activity.mode = i + 1;
        if(activity.mode == 1)
        {
            activity.requestCreditHoldings();
            // The extra line shows only in mode 1.
            activity.lineLayout.setVisibility(View.VISIBLE);
            activity.codePwdEdit.setText("");
        } else
        {
            activity.requestNormalHoldings();
            activity.lineLayout.setVisibility(View.GONE);
            activity.codePwdEdit.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }

    final RR_TradeBuySell_DBPHZ activity;
}
