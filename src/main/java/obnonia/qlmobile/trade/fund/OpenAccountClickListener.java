/*
 * Dispatches the account-opening buttons by view id: commit opens the new account, reset refills
 * the account fields, and register calls commitOpen; any other id is ignored.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class OpenAccountClickListener implements View.OnClickListener
{
	final OpenAccountActivity activity;
	
	OpenAccountClickListener(OpenAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_commit:
			Logger.print("btn_commit clicked");
			activity.openNewAccount();
			break;
			
		case R.id.btn_reset:
			activity.fillAccountFields();
			break;
			
		case R.id.btn_register:
			activity.commitOpen();
			break;
		}
	}
}
