/*
 * Lists lottery-result records between two dates and opens a detail screen for a chosen row. The
 * flow matches the statement query: onCreate configures and builds the screen, then calls
 * sendRequest(1). That request goes through app.tradeAdapter with messageHandler as the reply
 * handler. buildRecordMap converts each result row into a map keyed by columnKeys, row items come
 * from the base class, and openDetail hands the chosen rawRecords entry to TradeDetailActivity.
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

public class SH_TradeQuery_ZhongQian extends SH_TradeQuery_HVList_Base {
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		requestCode = 10026;
		queryType = 15;
		initColumnConfig();
		
	    initViews();
	    initListHeader();
	    initListeners();
	    
	    // Resetting the skip flag makes sure the first sendRequest(1) is not swallowed.
	    app.skipNextQuery = false;
	    startPos = 0;
		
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
		itemClickListener = new ZhongQianItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
    }
	
	@Override
	public void sendRequest(int flag) {
		
		// This is a one-shot skip: the call returns and clears the flag.
		if (app.skipNextQuery == true) {
			
			app.skipNextQuery = false;
			return;
		}
		// With an empty start or end date, nothing is requested and loading stays unchanged.
		if (startDateText.length() == 0 || endDateText.length() == 0) {
			
			Logger.error("SH_TradeQuery_ZhongQian", "SendRequest: Date is null!" );
			return;
		}
		Logger.debug("SH_TradeQuery_ZhongQian", "SendRequest");
		if (flag != 0) {
			
			rawRecords.clear();
			rowItems.clear();
			startPos = 0;
		}
		loading = true;
		adapter.setFooterVisible(true);
		app.tradeAdapter.setHandler (messageHandler);
		// This request takes only the dates plus "" and 0. startPos and requestNum are not sent,
		// so the flag's reset of startPos does not affect what is asked for.
		app.tradeAdapter.requestLotteryResults (startDateText, endDateText, "", 0);
		Logger.debug("SH_TradeQuery_ZhongQian", "mDate_Start = " + startDateText + ", mDate_End = " + endDateText);
	}
	
	@Override
	protected void loadListData() {
		
		super.loadListData();
	}
	
	@Override
	protected TradeItemList buildRowItem (Map map) {
    	
		// Rows are built by the base class, because this screen sets no per-row type colour.
		return super.buildRowItem(map);
    }
	
	@Override
	protected Map buildRecordMap (int index) {
    	
		int i;
    	Map map = null;
    	
    	// A null result set or a negative index returns null.
    	if (resultSet == null || index < 0)
    	{
    		return map;
    	}
    	resultSet.moveTo (index);
    	map = new HashMap ();
    	
    	for (i = 0; i < columnKeys.length; i++) {
    		
    		String key = columnKeys[i].toString();
    		String value = new String();
    		
    		// Column 23 is read as an int and converted to text, and the other columns are read as
    		// strings.
    		if (columnTypes[i] == 23)
    		{
    			int intValue = resultSet.getInt (columnTypes[i]);
    			value = String.valueOf (intValue);
    		}
    		else
    		{
    			value = resultSet.getString (columnTypes[i]);
    		}
    		
    		map.put (key, value);
    	}
    	
    	return map;
    }
	
	@Override
	protected void openDetail (Message msg) {
		
		// msg.arg1 indexes rawRecords. The detail screen's title comes from the bundle.
		app.detailRecord = (Map) rawRecords.get (msg.arg1);
		app.detailFieldNames = columnKeys;
		detailIntent = new Intent (this, TradeDetailActivity.class); 
		Bundle bundle = new Bundle();
		bundle.putString("Title", "中签查询详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
}
