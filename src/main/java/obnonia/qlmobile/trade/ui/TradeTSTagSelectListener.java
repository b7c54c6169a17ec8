/*
 * Reacts to a pick in the agreement spinner by storing the item from accountData.items, refreshing
 * the controls and text, and querying when riskDisclosed is set.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTSTagSelectListener implements AdapterView.OnItemSelectedListener 
{
	final TradeTSActivity activity;
	
	TradeTSTagSelectListener(TradeTSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onItemSelected( AdapterView parent, View view, int position, long id) 
	{ 	
		Logger.debug(TradeTSActivity.tag, "xy onItemSelected---> select = " +position);

		activity.selectedItem  = activity.accountData.items.get(position); 
	    // Controls and text are updated for the new item before any query is sent.
	    activity.updateControls();
		activity.updateText();
		
		if( activity.selectedItem.riskDisclosed )
			activity.sendQueryRequest();
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{ 
		Logger.debug(TradeTSActivity.tag, "xy->onNothingSelected");
	}  
}
