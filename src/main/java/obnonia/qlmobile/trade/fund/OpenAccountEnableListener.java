/*
 * Enables the fund account field only when the spinner is past its first entry. Position 0
 * disables the field and clears its focus; any other position enables it and requests focus.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class OpenAccountEnableListener implements AdapterView.OnItemSelectedListener
{
	final OpenAccountActivity activity;
	
	OpenAccountEnableListener(OpenAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		if(position == 0) 
		{
			activity.fundAccountEdit.setEnabled(false);
			activity.fundAccountEdit.clearFocus();
		}
		else
		{
			activity.fundAccountEdit.setEnabled(true);
			activity.fundAccountEdit.requestFocus();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}
}
