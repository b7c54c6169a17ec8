/*
 * Shows the fund account row only when the spinner is past its first entry. Position 0 hides the
 * whole layout with GONE and unfocuses the field; any other position shows the layout and focuses
 * the field.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class OpenAccountNewEnableListener implements AdapterView.OnItemSelectedListener
{
	final OpenAccountActivity_New activity;
	
	OpenAccountNewEnableListener(OpenAccountActivity_New activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		if(position == 0) 
		{
			activity.fundAccountLayout.setVisibility(View.GONE);
			activity.fundAccountEdit.clearFocus();
		}
		else
		{
			activity.fundAccountLayout.setVisibility(View.VISIBLE);
			activity.fundAccountEdit.requestFocus();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}
}
