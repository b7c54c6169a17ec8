/*
 * Records the key of the chosen company item as fundCompanyCode and logs it.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.items.NamedItem;
import obnonia.qlmobile.tools.Logger;

class KhCompanySpinnerListener implements AdapterView.OnItemSelectedListener
{
	final Layout_Fund_KH khLayout;
	
	KhCompanySpinnerListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void onItemSelected(AdapterView av, View view, int position, long id) {
		// The position indexes filteredCompanies, so the spinner's adapter must list the companies
		// in the same order as that list.
		khLayout.fundCompanyCode = ((NamedItem)khLayout.filteredCompanies.get(position)).key;
		Logger.print("jjgsdm="+khLayout.fundCompanyCode);
	}
	
	@Override
	public void onNothingSelected(AdapterView adapterView) {
		
	}

}
