/*
 * Lists today's orders, with no date range, on top of TradeQuery_Base. onCreate sets queryType 5
 * and column config 10010, then loads columns, builds views and binds listeners; the first request
 * comes from the base onResume. initViews hides the date buttons and relabels the query button.
 * Reply rows pass through loadRecordMap, which sets sideFlag, and toRowItem, which colours by it,
 * and a tap opens the order detail screen.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.tools.Logger;

//港股交易——当日委托
public class TradeQuery_TodayEntrust extends TradeQuery_Base
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
    	
		queryType = 5;
		// Set before loadColumnConfig reads it; initViews needs the titles that call loads.
		functionId = 10010;
		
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
    	// Relabeled and the date buttons hidden, because this query sends no dates.
    	queryButton.setText("刷新");
    	startDateButton.setVisibility(View.GONE);//日期设置
    	endDateButton.setVisibility(View.GONE);
    }
    
	@Override
    protected void bindListeners()
    {
    	super.bindListeners();
    	
    	// No date click listeners are attached here, unlike the dated subclasses.
    	listView.setOnScrollListener(scrollListener);
    	
    	itemClickListener = new TodayEntrustItemClick(this);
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

		// Matches the header cell width; each cell's key comes from app.tradeIdList through
		// app.tradeIdMap.
		int width = (this.app.displayMetrics.widthPixels - 30) / titles.length;//标题数目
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
			// Fields 22 and 38 are read as integers and stored as decimal strings.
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
		// Must precede toRowItem for this record, which colours the row by it.
		sideFlag = queryResult.getInt(20);//买卖方向
		return recordMap;
	}
	
	@Override
	public void requestData(int loadMore)//委托
	{
		if (app.skipNextQuery == true)
		{
			// The pending skip is consumed, so only this one call is skipped.
			app.skipNextQuery = false;
		}
		else
		{
			Logger.info("TradeQuery_TodayEntrust", "SendRequest");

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
			// Zeros and empty strings go where the dated queries pass their dates.
			app.tradeAdapter.requestQuery(146, 5, startPos, pageSize, 0, 0, "", "");
			Logger.info("TradeQuery_TodayEntrust", "mStartPos = " + startPos + ", mRequestNum = " + pageSize);
		}
	}

	@Override
    protected void onItemOpened(Message msg)
    {
    	// msg.arg1 indexes dataList; the record and keys pass through app, and the title names an
    	// order detail rather than a trade detail.
    	app.detailRecord = (Map)dataList.get(msg.arg1);
    	app.detailFieldNames = keys;

    	// open the detail window
    	detailIntent = new Intent(this, TradeDetailActivity.class);
    	Bundle bd = new Bundle();
    	bd.putString("Title", "委托详细");
    	detailIntent.putExtras(bd);
		startActivity(detailIntent);
    }
}
