/*
 * When an entry from orgTypes is chosen, this rebuilds the fund spinner's adapter from one of two
 * name lists held by the layout. It then resets the fund spinner to its first entry.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.config.CertificateTypeItem;
import obnonia.qlmobile.tools.Logger;

class KhTypeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final Layout_Fund_KH khLayout;
	
	KhTypeSpinnerListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void onItemSelected(AdapterView av, View view, int position, long id) {
		CertificateTypeItem item = khLayout.openAccountData.orgTypes.get(position);
		Logger.debug(Layout_Fund_KH.TAG, "onItemSelected--->position = " + position);
		// A typeFlag of 0 shows fundNames, and any other value shows typeNames. The new adapter is
		// stored back into fundCodeAdapter, so the layout keeps a reference to whichever list is
		// currently shown.
		if (item.typeFlag == 0)
		{
			khLayout.fundCodeAdapter = new ArrayAdapter<String>(khLayout.context, android.R.layout.simple_spinner_item, khLayout.fundNames);
			khLayout.fundCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			khLayout.fundSpinner.setAdapter(khLayout.fundCodeAdapter);
		}else
		{
			khLayout.fundCodeAdapter = new ArrayAdapter<String>(khLayout.context, android.R.layout.simple_spinner_item, khLayout.typeNames);
			khLayout.fundCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			khLayout.fundSpinner.setAdapter(khLayout.fundCodeAdapter);
		}
		// After the adapter is swapped, selecting position 0 points the fund choice at the first
		// entry of the new list.
		khLayout.fundSpinner.setSelection(0);
	}
	
	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
