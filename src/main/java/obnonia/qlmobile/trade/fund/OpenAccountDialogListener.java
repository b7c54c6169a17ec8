/*
 * Dialog button handler that starts the activity's fund company query whichever button was
 * pressed; it does not dismiss the dialog itself.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class OpenAccountDialogListener implements android.content.DialogInterface.OnClickListener
{
	final OpenAccountActivity activity;
	
	OpenAccountDialogListener(OpenAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) 
    {
    	activity.queryFundCompany();
    }
}
