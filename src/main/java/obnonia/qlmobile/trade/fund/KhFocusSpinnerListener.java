/*
 * Enables or disables the customer name field according to the open flag at the selected spinner
 * position.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.config.FundFlagItem;

class KhFocusSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final Layout_Fund_KH khLayout;
	
	KhFocusSpinnerListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void onItemSelected(AdapterView av, View view, int position, long id) {
		// The position indexes openFlags, so the spinner must list entries in that order. A flag
		// equal to "1" disables the field and drops its focus. Any other value enables the field
		// and moves focus to it for typing.
		if (khLayout.openAccountData.openFlags.get(position).flag.equals("1"))
		{
			khLayout.customerNameEdit.setEnabled(false);
			khLayout.customerNameEdit.clearFocus();
		}
		else
		{
			khLayout.customerNameEdit.setEnabled(true);
			khLayout.customerNameEdit.requestFocus();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView adapterView) {

	}
}
