/*
 * Swaps the certificate-type spinner's choices when the customer-type spinner changes. Position 0
 * uses certTypes and any other position uses companyCertTypes. The position is saved in
 * selectedIndex, and a fresh ArrayAdapter is built on each change and stored in certNumberAdapter
 * before it is set on the spinner.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.tools.Logger;

class OpenAccountNewSpinnerListener implements AdapterView.OnItemSelectedListener 
{
	final OpenAccountActivity_New activity;
	
	OpenAccountNewSpinnerListener(OpenAccountActivity_New activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView adapterView, View view, int position, long ID) 
	{
		activity.selectedIndex = position;
		
		Logger.debug(OpenAccountActivity_New.TAG, "onItemSelected--->position = " + position);
		
		if (position == 0) 
		{
			activity.certNumberAdapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_spinner_item, activity.certTypes);
			activity.certNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certTypeSpinner.setAdapter(activity.certNumberAdapter);
		} 
		else 
		{
			activity.certNumberAdapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_spinner_item, activity.companyCertTypes);
			activity.certNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certTypeSpinner.setAdapter(activity.certNumberAdapter);
		}

		// Every switch starts the certificate spinner at its first entry, so a position chosen in
		// the old list is not carried over.
		activity.certTypeSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView arg0) 
	{
	}
}
