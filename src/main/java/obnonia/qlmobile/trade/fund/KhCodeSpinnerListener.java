/*
 * On each fund code choice, stores the entry at the same index of fundCodes as fundType. When an
 * account is current, it also fills the postcode field with that account's number.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class KhCodeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final Layout_Fund_KH khLayout;
	
	KhCodeSpinnerListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void onItemSelected(AdapterView av, View view, int position, long id) {
		khLayout.fundType = khLayout.fundCodes[position];
		if (khLayout.app.tradeRegistry.currentAccount != null)
			khLayout.postcodeEdit.setText(khLayout.app.tradeRegistry.currentAccount.accountNo);
	}
	
	@Override
	public void onNothingSelected(AdapterView adapterView) {
		
	}

}
