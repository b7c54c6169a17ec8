/*
 * Shows a paged list of fund statement records for a chosen date range, with a detail screen for
 * one record. onCreate sets the request code and query type, builds the columns, views, header and
 * listeners, then asks for the first page. sendRequest sends the query through app.tradeAdapter
 * and installs messageHandler as the reply handler. For each reply row, buildRecordMap turns the
 * result-set row into a map and stores the row's type, and buildRowItem then colours the display
 * row by that type. openDetail passes the chosen raw record to TradeDetailActivity through fields
 * on app.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;

public class SH_TradeQuery_TransFund extends SH_TradeQuery_HVList_Base {

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		requestCode = 10014;
		queryType = 9;
		initColumnConfig();
		
	    initViews();
	    initListHeader();
	    initListeners();	
	    
	    // Clearing the flag here keeps the sendRequest(1) below from being dropped by a skip that
	    // was left set elsewhere, because sendRequest returns early while the flag is true.
	    app.skipNextQuery = false;
	    
	    startPos = 0;
		// Flag 1 empties rawRecords and rowItems and starts at position 0, so the screen opens on
		// a fresh first page.
		sendRequest(1);
    }
    
    @Override
	protected void onResume()
	{
    	super.onResume();
	}
    
    @Override
    protected void initViews()
    {
    	super.initViews();
    }
    
    @Override
    protected void initListeners()
    {
    	super.initListeners();
		startDateButton.setOnClickListener(dialogOneListener);    	
		endDateButton.setOnClickListener(dialogTwoListener);    	
		// The listener receives this activity so that clicks can reach the activity, and
		// openDetail gets msg.arg1 as the index into rawRecords.
		itemClickListener = new TransFundItemClickListener (this);
		listView.setOnItemClickListener(itemClickListener);
    }
	
	@Override
	public void sendRequest(int flag) {
		
		// The skip works once: one call is swallowed and the flag is reset, so the next call goes
		// through.
		if (app.skipNextQuery == true) {
			
			app.skipNextQuery = false;
			return;
		}
		// If either date is empty, the method logs and returns before setting loading or showing
		// the footer, so no request is sent.
		if (startDateText.length() == 0 || endDateText.length() == 0) {
			
			Logger.error("SH_TradeQuery_TransFund", "SendRequest: Date is null!" );
			return;
		}
		Logger.debug("SH_TradeQuery_TransFund", "SendRequest");
		// Flag 0 keeps the cached rows and startPos and asks for the next window. Any other flag
		// starts again at 0. For example, sendRequest(1) after two pages resets startPos from its
		// current value to 0.
		if (flag != 0) {
			
			rawRecords.clear();
			rowItems.clear();
			startPos = 0;
		}
		loading = true;		
		adapter.setFooterVisible(true);
		// The handler must be installed before the request so that its reply comes back to this
		// screen's messageHandler.
		app.tradeAdapter.setHandler (messageHandler);
		app.tradeAdapter.requestStatementList (startPos, requestNum, startDateText, endDateText);	
		Logger.debug("SH_TradeQuery_TransFund", "mStartPos = " + startPos + ", mRequestNum = " + requestNum);
		Logger.debug("SH_TradeQuery_TransFund", "mDate_Start = " + startDateText + ", mDate_End = " + endDateText);
	}
	
	@Override
	protected void loadListData() {
		
		super.loadListData ();
    }
	
	@Override
	protected TradeItemList buildRowItem (Map map) {
    	
		TradeItemList itemLst = new TradeItemList ();
		// recordType is whatever the last buildRecordMap call read, so a row must be built straight
		// after its own record map.
		int color = getColorForType (recordType);
		
		// Builds one cell per id in app.moreIdList, in list order. app.moreIdMap turns each id
		// into the key used in the record map, and every cell gets width 100 and the same type
		// colour.
		for (int i = 0; i < app.moreIdList.size(); i++) {
			
			Object key = app.moreIdList.get(i);
			String strValue = (String) map.get ((String)app.moreIdMap.get (key));
			itemLst.addItem (strValue, 100, color);
		}
		
		return itemLst;
    }
	
	@Override
	protected Map buildRecordMap (int index) {
    	
		int i;
    	Map map = null;
    	
    	// A missing result set or a negative index gives null instead of a map.
    	if (resultSet == null || index < 0)
    	{
    		return map;
    	}
    	// The cursor has to be on the row first, because the getInt and getString calls below read
    	// whichever row is current.
    	resultSet.moveTo (index);
    	map = new HashMap ();
    	
    	for (i = 0; i < columnKeys.length; i++) {
    		
    		String key = columnKeys[i].toString();
    		String value = new String ();
    		
    		// columnTypes[i] is the column id for columnKeys[i]. Column 28 is read as an int and
    		// turned into text, and every other column is read as a string. For example, an int 5
    		// is stored as "5".
    		if (columnTypes[i] == 28)
    		{
    			int intValue = resultSet.getInt (columnTypes[i]);
    			value = String.valueOf(intValue);
    		}
    		else
    		{
    			value = resultSet.getString (columnTypes[i]);
    		}
    		
    		map.put (key, value);
    	}
    	
    	// This reads column 26 of the same row after the loop, while the cursor is still on it.
    	recordType = resultSet.getInt (26);
    	
    	return map;
    }
	
	@Override
	protected void openDetail (Message msg) {
		
		// Only the title goes in the bundle. The record and its field names reach the detail
		// screen through app.detailRecord and app.detailFieldNames.
		app.detailRecord = (Map) rawRecords.get(msg.arg1);
		app.detailFieldNames = columnKeys;
		detailIntent = new Intent (this, TradeDetailActivity.class); 
		Bundle bundle = new Bundle();
		bundle.putString("Title", "资金详细");
		detailIntent.putExtras(bundle);
		startActivity (detailIntent);
	}
	
}
