/*
 * Query screen that lists records without a date range and opens a detail view for a tapped row.
 * onCreate sets the request code and query type, initialises columns, views, header and listeners,
 * then sends a first full request. Each returned record is read column by column into a map, which
 * buildRowItem turns into a coloured list row.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;

public class SH_TradeQuery_Entrust extends SH_TradeQuery_HVList_Base
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestCode = 10010;
		queryType = 5;
		
		initColumnConfig();
		initViews();
		initListHeader();
		initListeners();
		
		// Cleared so that the first sendRequest below is not swallowed by a pending skip.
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
		// No date range applies here, so both date buttons are hidden and the query button acts as
		// a refresh.
		queryButton.setText("刷新");
		startDateButton.setVisibility(View.GONE);
		endDateButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void initListeners()
	{
		super.initListeners();
		itemClickListener = new TradeQueryEntrustItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	public void sendRequest(int flag)
	{
		// A set skipNextQuery absorbs exactly one request and is then cleared.
		if (app.skipNextQuery)
		{
			app.skipNextQuery = false;
			return;
		}
		Logger.info("SH_TradeQuery_Entrust", "SendRequest");
		
		// A nonzero flag starts over from position 0 with empty lists; flag 0 keeps startPos and
		// what is already loaded.
		if (flag != 0)
		{
			rawRecords.clear();
			rowItems.clear();
			startPos = 0;
		}
		loading = true;
		adapter.setFooterVisible(true);
		app.tradeAdapter.setHandler(messageHandler);
		app.tradeAdapter.requestQuery(146, 113, startPos, requestNum, 0, 0, "", "");
		Logger.info("SH_TradeQuery_Entrust", "mStartPos = " + startPos + ", mRequestNum = "
			+ requestNum);
	}
	
	@Override
	protected void loadListData()
	{
		super.loadListData();
	}
	
	@Override
	protected TradeItemList buildRowItem(Map map)
	{
		TradeItemList list = new TradeItemList();
		int row_color = this.getColorForType(recordType);
		// One cell per entry in app.moreIdList, whose id is mapped through app.moreIdMap to the
		// record's field key; each cell is 100 wide and uses the colour for recordType.
		for (int i = 0; i < app.moreIdList.size(); i++) {
			list.addItem((String) map.get((String) app.moreIdMap.get(app.moreIdList.get(i))), 100,
				row_color);
		}
		return list;
	}
	
	@Override
	protected Map buildRecordMap(int recordIndex)
	{
		Map map = null;
		if ((resultSet != null) && (recordIndex >= 0)) {
			resultSet.moveTo(recordIndex);
			map = new HashMap();
			int len = columnKeys.length;
			for (int i = 0; i < len; i++) {
				String key = columnKeys[i].toString();
				String value = new String();
				// Column types 0x16 and 0x26 are read as integers and turned into strings; every
				// other type is read as a string.
				switch (columnTypes[i])
				{
				case 0x16:
				case 0x26:
					value = String.valueOf(resultSet.getInt(columnTypes[i]));
					break;
				default:
					value = resultSet.getString(columnTypes[i]);
				}
				map.put(key, value);
			}
			// recordType must be set here before buildRowItem runs for this record.
			recordType = resultSet.getInt(0x14);
		}
		return map;
	}
	
	@Override
	protected void openDetail(Message msg)
	{
		// msg.arg1 is the tapped row's index into rawRecords; the record and column keys are
		// passed to the detail screen through app fields rather than the intent.
		app.detailRecord = (Map) rawRecords.get(msg.arg1);
		app.detailFieldNames = columnKeys;
		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
}
