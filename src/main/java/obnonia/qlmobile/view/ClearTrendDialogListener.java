/*
 * Dialog button handler that reaches through the given TrendView to its owner and sets that
 * owner's alertDialog field to null, whatever button was pressed.
 */
package obnonia.qlmobile.view;

import android.content.DialogInterface;

/**
 * Listener: DialogInterface.OnClickListener()
 * trend line dialog
 *
 */
class ClearTrendDialogListener implements DialogInterface.OnClickListener{
    final TrendLineView.TrendView trendView;

    ClearTrendDialogListener(TrendLineView.TrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        trendView.owner.alertDialog=null;
    }
}
