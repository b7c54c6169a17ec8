/*
 * Lists merged trades for a chosen date range, on top of TradeQuery_Base. onCreate sets queryType
 * 11 and column config 10012 before loading columns, building views and binding listeners. A query
 * goes out through requestData; each reply row is read by loadRecordMap, which also records its
 * side in sideFlag, and then drawn by toRowItem in the colour for that side. Tapping a row opens
 * the detail screen with that row's record.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.tools.Logger;

//港股交易——合并成交
public class TradeQuery_MergeBargain extends TradeQuery_Base
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
    	
		queryType = 11;
		// Must be set before loadColumnConfig, whose titles initViews then uses to size the header
		// cells.
		functionId = 10012;
		
        loadColumnConfig();
        initViews();
        bindListeners();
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
    protected void bindListeners()
    {
    	super.bindListeners();

    	// The date buttons get the click listeners the base created but did not attach.
    	startDateButton.setOnClickListener(startDateClickListener);
        endDateButton.setOnClickListener(endDateClickListener);
        
        listView.setOnScrollListener(scrollListener);
    	itemClickListener = new MergeBargainItemClick(this);
        listView.setOnItemClickListener(itemClickListener);
    }
    
	// =======================================================================

	@Override
	protected TradeItemList toRowItem(Map recordMap)
	{
		TradeItemList item = new TradeItemList();
		int color = Color.BLACK;
		if (sideFlag == 1)
		{
			color = TradeColors.COLOR_RED;
		}
		else if (sideFlag == 2)
		{
			color = TradeColors.COLOR_GREEN;
		}

		// Width matches the header cells. Values follow app.tradeIdList order, with each id
		// translated through app.tradeIdMap into a record-map key.
		int width = (this.app.displayMetrics.widthPixels - 30) / titles.length;
		for (int i = 0; i < app.tradeIdList.size(); i++)
		{
			String str = (String)app.tradeIdMap.get((String)app.tradeIdList.get(i));
			item.addItem((String)recordMap.get(str), width, color);
		}
		return item;
	}

	@Override
	protected Map loadRecordMap(int recordIndex)
	{
		if (queryResult == null || recordIndex < 0)
		{
			return null;
		}
		queryResult.moveTo(recordIndex);
		Map recordMap = new HashMap();
		for (int i = 0; i < keys.length; i++)
		{
			String key = keys[i].toString();
			String value = new String();
			// Fields 22 and 38 are integers written out as decimal strings; the rest are read as
			// strings.
			if (fieldIds[i] != 22 && fieldIds[i] != 38)
			{
				value = queryResult.getString(fieldIds[i]);
			}
			else
			{
				value = String.valueOf(queryResult.getInt(fieldIds[i]));
			}
			recordMap.put(key, value);
		}
		// Left set for the toRowItem call that builds this record's row.
		sideFlag = queryResult.getInt(20);//买卖方向
		return recordMap;
	}
	
	@Override
	public void requestData(int loadMore)
	{
		// When a skip is pending, it is cleared and no request is sent; the next call queries
		// normally.
		if (app.skipNextQuery == true)
		{
			app.skipNextQuery = false;
		}
		else if (startDateText.length() != 0 && endDateText.length() != 0)
		{
			Logger.info("TradeQuery_MergeBargain", "SendRequest");

			if (loadMore != 0) // reset position while first time request
			{
				// reset the data list first
	        	dataList.clear();
	        	rowList.clear();
	        	startPos = 0;
			}

    		loading = true;
            adapter.setFooterVisible(true);
            app.tradeAdapter.setHandler(queryHandler);
            // The second argument matches queryType 11; the start and end texts bound the range.
            app.tradeAdapter.requestQuery(146, 11, startPos, pageSize, 13, 14, startDateText, endDateText);
		}
		else
		{
			Logger.error("TradeQuery_MergeBargain", "SendRequest: Date is null!");
		}
	}

	@Override
    protected void onItemOpened(Message msg)
    {
    	// msg.arg1 is the tapped row's index in dataList; the detail screen receives the record
    	// and keys through app, and the title through the intent.
    	app.detailRecord = (Map)dataList.get(msg.arg1);
    	app.detailFieldNames = keys;

    	// open the detail window
    	detailIntent = new Intent(this, TradeDetailActivity.class);
    	Bundle bd = new Bundle();
    	bd.putString("Title", "成交详细");
    	detailIntent.putExtras(bd);
		startActivity(detailIntent);
    }
}
