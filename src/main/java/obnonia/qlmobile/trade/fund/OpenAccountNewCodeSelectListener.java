package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class OpenAccountNewCodeSelectListener implements AdapterView.OnItemSelectedListener
{
	final OpenAccountActivity_New activity;
	
	OpenAccountNewCodeSelectListener(OpenAccountActivity_New activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// subCodes needs an entry for every sub spinner position, or this throws.
		activity.selectedSubCode = activity.subCodes[position];
		
		// With no fund account, the name field keeps its previous text.
		if (activity.app.tradeRegistry.fundAccount != null)
		{
			activity.accountNameText.setText(activity.app.tradeRegistry.fundAccount.accountName);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}
}
