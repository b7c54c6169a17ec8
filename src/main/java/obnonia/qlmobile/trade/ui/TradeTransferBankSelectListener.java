/*
 * When a bank is picked, rebuilds the money spinner from that bank's account list in the trade
 * registry and selects the first entry.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

class TradeTransferBankSelectListener implements AdapterView.OnItemSelectedListener
{
	final HK_TradeTransferActivity_Base base;
	
	TradeTransferBankSelectListener(HK_TradeTransferActivity_Base p)
	{
		base = p;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// The position is saved in totalCount and used as the index into bankNames, so the bank
		// spinner and bankNames must share order.
		base.totalCount = position;
		String strName = (String) base.bankNames.get(base.totalCount);
		Logger.debug("TradeTransferActivity_Base", "bank select = " + position + ", name = " + strName);
		
		base.moneyList.clear();
		// A shallow clone gives the adapter its own list, leaving the registry map's list
		// untouched; a bank name missing from the map yields null, and the clone call then throws.
		base.moneyList = (ArrayList<String>) ((ArrayList) base.app.tradeRegistry.bankAccountMap.get(strName)).clone();
		base.moneyAdapter = new ArrayAdapter<String>(base.context, android.R.layout.simple_spinner_item, base.moneyList);
		base.moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		base.moneySpinner.setAdapter(base.moneyAdapter);
		base.moneySpinner.setOnItemSelectedListener(base.moneySelectedListener);
		base.moneySpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
		Logger.debug("TradeTransferActivity_Base", "bank->onNothingSelected");
	}
}
