/*
 * Listener passed to the order dialog built by BuySellHandler; its onClick body is empty, so a
 * click only lets the dialog close as usual.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final BuySellHandler handler;

    DismissClickListener(BuySellHandler buysellhandler)
    {
        handler = buysellhandler;
    }
}
