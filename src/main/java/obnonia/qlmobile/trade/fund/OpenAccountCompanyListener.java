/*
 * Records the fund company chosen in a spinner. It takes the NamedItem at the same position in the
 * activity's filteredAccounts and stores its key as fundCompanyCode, which is then logged.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.items.NamedItem;
import obnonia.qlmobile.tools.Logger;

class OpenAccountCompanyListener implements AdapterView.OnItemSelectedListener
{
	final OpenAccountActivity activity;
	
	OpenAccountCompanyListener(OpenAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// filteredAccounts must hold NamedItem objects in the spinner's order, because the position
		// indexes it directly.
		NamedItem item = (NamedItem)activity.filteredAccounts.get(position);
		
		// When nothing is selected, the earlier code stays in place because onNothingSelected is
		// empty.
		activity.fundCompanyCode = item.key;
		
    	Logger.print("jjgsdm=" + activity.fundCompanyCode);
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}
}
