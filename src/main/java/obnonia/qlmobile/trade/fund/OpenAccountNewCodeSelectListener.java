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
		// digitChars needs an entry for every certificate-type position, or this throws.
		activity.extraCode = activity.digitChars[position];
		
		// Without customer info, the account field keeps its previous text.
		if (activity.app.tradeRegistry.currentAccount != null)
		{
			activity.accountNoEdit.setText(activity.app.tradeRegistry.currentAccount.accountNo);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}
}
