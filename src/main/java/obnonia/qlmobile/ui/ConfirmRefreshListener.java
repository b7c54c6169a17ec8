/*
 * Dialog confirm listener that reaches the stock info activity through the stored handler and asks
 * it to request alert data.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ConfirmRefreshListener
    implements android.content.DialogInterface.OnClickListener
{

    final StockInfoHandler handler;

    public void onClick(DialogInterface dialog, int which)
    {
	handler.activity.
            requestAlertData();
    }

    ConfirmRefreshListener(StockInfoHandler handler)
    {
        this.handler = handler;
    }
}
