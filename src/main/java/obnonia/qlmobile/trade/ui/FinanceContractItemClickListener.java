/*
 * Turns a tap on a row of the finance contract query list into a contract start. Taps that arrive
 * while the list is scrolling are ignored. For list 14100, three values are read from the tapped
 * row's map: key 8 as zqdm, key 27 as htbh and key 34 as protocal. They are then passed in that
 * order to the finance tab host's startContract.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class FinanceContractItemClickListener implements AdapterView.OnItemClickListener
{
	final Layout_Finance_Query_Contract contractLayout;
	
	FinanceContractItemClickListener(Layout_Finance_Query_Contract usedView)
	{
		this.contractLayout = usedView;
	}
	
	@Override
	public void onItemClick(AdapterView arg0, View view, int pos, long row)
	{
		// The list still delivers item clicks at the end of a drag, so checking scrollState here
		// keeps a scroll gesture from opening a contract.
		if(contractLayout.listView.scrollState==HVListView.STATE_SCROLLING){
			Logger.info(Layout_Finance_Query_Contract.CLASS_NAME, "onItemClick--->Scrolling");
			return;
		}
		// pos is checked against rowItems, not dataList, so dataList must be at least as long as
		// rowItems. Only list 14100 reacts.
		if(pos<contractLayout.rowItems.size() 
				&& contractLayout.functionId == 14100){
			
			String zqdm = (String)((Map)contractLayout.dataList.get(pos)).get(8);
			String htbh = (String)((Map)contractLayout.dataList.get(pos)).get(27);
			Logger.debug(Layout_Finance_Query_Contract.CLASS_NAME,
					"onItemClick TFD_LC_DZHTQS--->zqdm = " + zqdm + ", htbh = " + htbh);
			
			String protocal = (String)((Map)contractLayout.dataList.get(pos)).get(34);
			Logger.debug(Layout_Finance_Query_Contract.CLASS_NAME,
					"onItemClick TFD_LC_DZHTQS--->protocal = " + protocal);
			
			contractLayout.app.tradeTabHostFinance.startContract(zqdm, htbh, protocal);
		}
	}
}
