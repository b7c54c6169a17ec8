/*
 * A bank-to-broker transfer screen built on the transfer list base. onCreate picks a function id
 * from sfcgEnabled, loads the column configuration for it, builds the listeners, views and header,
 * sends the first query and then sets up the spinners. onRefreshed submits the transfer with the
 * selected bank account and the entered amount and passwords. onTransferDone merges the returned
 * page into records and rowItems at pageOffset, then refreshes the adapter.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

public class SH_TradeTransfer_BanktoStock extends SH_TradeTransfer_HVList_Base {
	
	public int funcId = 10024;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // 三方存管模式使用单独的功能号
        funcId = app.sfcgEnabled ? 10032 : 10024;
        
        // funcId must be chosen before this call, because onBeforeRequest passes it to
        // app.initTradeConfig.
        onBeforeRequest();
		
		createListeners();
	    bindViews();	    
	    buildHeader();
	    
	    // The first query is sent before the spinners are set up.
	    sendQueryRequest (1);

	    createSelectListeners();
	    initSpinners();
    }
    
    @Override
	protected void onResume()
	{
    	super.onResume();
	}
    
    @Override
    protected void onBeforeRequest()
    {
    	// headers, codes and columnWidths are copied from app only after initTradeConfig has
    	// filled them for funcId. columnWidths entries are later used as result-column ids.
    	app.initTradeConfig (funcId);
    	headers = app.moreNames;
    	codes = app.moreNamesSrc;
    	columnWidths = app.moreIds;
    }
    
    @Override
    protected void bindViews()
    {
    	super.bindViews();
    	
    	listAdapter = new TradeListAdapter (app, context, messageHandler, listView, rowItems, 32);
    	listView.setAdapter(listAdapter);
    	listAdapter.setFooterVisible(true);

    	titleView.setText("银行->券商");
    	queryButton.setText("刷新");
    }
    
    @Override
    protected void createListeners()
    {
    	super.createListeners();
    }
    
    @Override
    public void onRefreshed (int type)
    {
       	Logger.debug("SH_TradeTransfer_BanktoStock", "SendRequest");
    	showProgress();
    	
		app.tradeAdapter.setHandler(messageHandler);
		// selectedBankInfo has to be set before this runs. The fifth argument is always 1.
		app.tradeAdapter.requestBankTransfer (selectedBankInfo.bankCode, 
    			selectedBankInfo.bankAccount, 
    			selectedBankInfo.currencyName, 
    			moneyEdit.getText().toString(), 
    			1, 
    			moneyPasswordEdit.getText().toString(), 
    			bankPasswordEdit.getText().toString());
    }
    
    @Override
    protected void onTransferDone()
    {
		totalNum = app.replyTotalCount;
	    Logger.debug("SH_TradeTransfer_BanktoStock", "mTotalNum = " + totalNum);
		// When the total is 0, cached records and rows are cleared first.
		if (totalNum == 0)
		{
			records.clear();
			rowItems.clear();
		}
		
	    Logger.debug("SH_TradeTransfer_BanktoStock", "loadListData total = " + totalNum + " : mStartPos = " + pageOffset + " : RecNum = " + responseData.getRowCount());
		int pageCount = responseData.getRowCount();	
		for (int i = 0; i < pageCount; i++) {
			
			// Rows beyond the reported total are not stored. For example, with pageOffset 40,
			// totalNum 45 and 10 rows, i runs 0 to 4 into positions 40 to 44, and i = 5 gives 46 >
			// 45 and stops.
			if (pageOffset + i + 1 > totalNum)
			{
				// Stopping here still reaches the notifyDataSetChanged call below.
				break; 
			}
			
			Map item = buildRecordMap (i);
			if (item == null)
			{
				// A null map returns at once and skips notifyDataSetChanged, so rows stored
				// earlier in this loop are not shown until the next refresh.
				return;
			}
			
			// An existing position is overwritten and a new one is appended, so re-reading a page
			// replaces its rows rather than duplicating them.
			if (pageOffset + i < records.size())
			{
				records.set (pageOffset + i, item);
			}
			else
			{
				records.add (item);
			}
			
			TradeItemList itemForCur = buildRowItem (item);
			if (pageOffset + i < rowItems.size()) {
				rowItems.set(pageOffset + i, itemForCur);
			}
			else
			{
				rowItems.add (itemForCur);
			}
		}

		listAdapter.notifyDataSetChanged();
    }
    
    protected TradeItemList buildRowItem (Map map) {
    	
    	TradeItemList itemLst = new TradeItemList ();
    	int value;
    	int color = TradeColors.COLOR_DARK_GRAY;
    	String key;
    	String strValue;
    	
		for (int i = 0; i < app.moreIdList.size(); i++) {
			
			key = (String)app.moreIdMap.get (app.moreIdList.get(i));
			value = ((Integer) app.moreIdList.get (i)).intValue();
			// For the column whose id is 1, a value equal to app.tradeRegistry.defaultBankCode
			// gets a leading "*". Every cell is dark gray with width 100.
			if (value == 1)
			{
				strValue = (String) map.get (key);
				if (strValue.equals(app.tradeRegistry.defaultBankCode))
				{
					strValue = "*" + strValue;
				}
			}
			else
			{
				strValue = (String) map.get (key);
			}
			itemLst.addItem (strValue, 100, color);
		}
		
		return itemLst;    	
    }
    
    private Map buildRecordMap (int index) {
    	
    	int i;
    	Map map = null;
    	String key, value;
    	
    	// A null response or a negative index returns null, and onTransferDone then stops.
    	if (responseData == null || index < 0) {
    		return map;
    	}
    	responseData.moveTo(index);
    	map = new HashMap ();
    	
    	for (i = 0; i < codes.length; i++) {
    		
    		key = codes[i].toString();
    		value = new String();
    		// Column id 6 is read as an int and turned into text, and the other columns are read
    		// as strings.
    		if (columnWidths[i] == 6)
    		{
    			int intValue = responseData.getInt (columnWidths[i]);
    			value = String.valueOf(intValue);
    		}
    		else
    		{
    			value = responseData.getString (columnWidths[i]);
    		}
    		
    		// Column id 1 holding the default bank code is stored with a leading "*". For example,
    		// code "01" equal to the default becomes "*01".
    		if ((columnWidths[i] == 1) && (value.equals(app.tradeRegistry.defaultBankCode))) {
    			
    			value = "*" + responseData.getString (columnWidths[i]);
    		}
    		
    		map.put (key, value);
    	}
    	
    	return map;
    }
}
