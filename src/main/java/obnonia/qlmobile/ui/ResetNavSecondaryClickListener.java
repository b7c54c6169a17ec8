/*
 * Follows the same steps as the previous-stock listener but calls selectNextStock: it stops a
 * running refresh timer, resets both nav images, moves to the next stock and refreshes the add and
 * delete buttons.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.datong.R;

class ResetNavSecondaryClickListener
    implements android.view.View.OnClickListener
{

    final StockInfoActivity activity;

    public void onClick(View v)
    {
        if(activity.refreshTimer != null)
        {
            StockInfoActivity.instanceCount = 0;
            activity.refreshTimer.cancel();
        }
	// This is the same image pair that case 81 in StockInfoHandler sets when arg1 is odd.
	activity.
            prevStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_prev);
	activity.
            nextStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_next);
	activity.
            selectNextStock();
	activity.
            updateAddDelButtons();
    }

    ResetNavSecondaryClickListener(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
