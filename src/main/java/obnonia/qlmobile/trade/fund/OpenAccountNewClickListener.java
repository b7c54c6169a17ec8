/*
 * Dispatches the new account-opening buttons by view id: commit and register both call commitOpen,
 * reset reloads the fields, and any other id does nothing.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class OpenAccountNewClickListener implements View.OnClickListener
{
	final OpenAccountActivity_New activity;
	
	OpenAccountNewClickListener(OpenAccountActivity_New activity)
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
			activity.commitOpen();
			break;
			
		case R.id.btn_reset:
			activity.reloadFields();
			break;
			
		case R.id.btn_register:
			activity.commitOpen();
			break;
		}
	}
}
