package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.tools.Logger;

/**
 * Replaces the sub spinner's choices whenever the main selection changes, and records that
 * selection.
 */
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
		activity.selectedPosition = position;
		
		Logger.debug(OpenAccountActivity_New.TAG, "onItemSelected--->position = " + position);
		
		// Position 0 uses the first list. Every other position uses the second.
		if (position == 0) 
		{
			activity.subAdapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_spinner_item, activity.firstSubItems);
			activity.subAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.subSpinner.setAdapter(activity.subAdapter);
		} 
		else 
		{
			activity.subAdapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_spinner_item, activity.secondSubItems);
			activity.subAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.subSpinner.setAdapter(activity.subAdapter);
		}

		// Reset to the first entry so an index from the previous list is not kept.
		activity.subSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView arg0) 
	{
	}
}
