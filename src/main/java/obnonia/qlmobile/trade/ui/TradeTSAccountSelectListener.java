/*
 * Reacts to a pick in the account spinner of TradeTSActivity by storing the matching AccountInfo,
 * labelling its open status and refreshing the text.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.AccountInfo;

class TradeTSAccountSelectListener implements AdapterView.OnItemSelectedListener 
{
	final TradeTSActivity activity;
	
	TradeTSAccountSelectListener(TradeTSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onItemSelected( AdapterView parent, View view, int position, long id) 
	{ 	
		Logger.debug(TradeTSActivity.tag, "gdzh onItemSelected---> select = " +position);

		// position indexes dataList because TradeTSHandler fills dataList and the spinner's
		// listItems in the same order, one entry per result row.
		activity.marketInfo = (AccountInfo) activity.dataList.get(position);
		// openStatus 1 picks the first label; 0 or any other value picks the second.
		activity.infoText.setText(activity.marketInfo.openStatus == 1 ? "已开通" : "未开通");
		activity.updateText();
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{ 
		Logger.debug(TradeTSActivity.tag, "gdzh->onNothingSelected");
	}  
}
