/*
 * Dialog button handler that has the new account-opening activity query its company list on any
 * button, without dismissing the dialog here.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class OpenAccountNewDialogListener implements android.content.DialogInterface.OnClickListener
{
	final OpenAccountActivity_New activity;
	
	OpenAccountNewDialogListener(OpenAccountActivity_New activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) 
    {
    	activity.queryCompanyList();
    }
}
