/*
 * On click, subtracts activity.lotSize from the amount in amountEdit and never goes below zero. An
 * empty box is left unchanged.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class DeductStepClickListener
    implements android.view.View.OnClickListener
{

    DeductStepClickListener(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
    }

    @Override
    public void onClick(View view)
    {
        String s = activity.amountEdit.getText().toString();
        if(s.length() > 0)
        {
            String s1;
            int j;
            int k;
            try
            {
                k = Integer.parseInt(s);
            }
            catch(Exception ex)
            {
                // A decimal such as "250.5" is truncated to 250 before subtracting; with lotSize
                // 100 the box then shows 150, and starting from 50 it shows 0.
                k = (int)Double.parseDouble(s);
            }
            j = k;
            // A negative amount is replaced by "0" without subtracting.
            if(j < 0) {
                activity.amountEdit.setText("0");
                return;
            } else {
                j -= activity.lotSize;
                if(j < 0)
                    j = 0;
                s1 = String.valueOf(j);
                activity.amountEdit.setText(s1);
                return;
            }
        }
    }

    final RR_TradeBuySell_DBPHZ activity;
}
