/*
 * Click handler that closes the new account-opening activity through finish, whichever view was
 * clicked.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

class OpenAccountNewCloseListener implements View.OnClickListener
{
	final OpenAccountActivity_New activity;
	
	OpenAccountNewCloseListener(OpenAccountActivity_New activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
