/*
 * Query screen for deals, built on SH_TradeQuery_HVList_Base, that pages through
 * app.tradeAdapter.requestTodayDeals. onCreate sets the request code and query type, runs the init
 * steps, and sends a first request from position 0. buildRecordMap turns a result row into a map
 * keyed by columnKeys and records that row's column 20, and buildRowItem then colors a whole
 * display row by it. openDetail hands the map at msg.arg1 to TradeDetailActivity.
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

public class SH_TradeQuery_Bargain extends SH_TradeQuery_HVList_Base {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// Both codes are set before the init steps run.
		requestCode = 10009;
		queryType = 3;
		
		initColumnConfig();		
		initViews();		
		initListHeader();
		initListeners();
		
		// 填充列表数据
		app.skipNextQuery = false;
		startPos = 0;
		sendRequest(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		queryButton.setText("刷新");
		// The date buttons are hidden and the query button is relabelled, since the request takes
		// only startPos and requestNum.
		startDateButton.setVisibility(View.GONE);
		endDateButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		
		itemClickListener = new TradeQueryBargainItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
		
	@Override
	public void sendRequest(int clear) {
		// A set app.skipNextQuery is cleared and skips just this one request.
		if (app.skipNextQuery) {			
			app.skipNextQuery = false;
			return;
		}
		
		Logger.debug("SH_TradeQuery_Bargain", "SendRequest");
		// A nonzero clear empties rawRecords and rowItems and restarts at 0; onCreate passes 1.
		if (clear != 0) {
            rawRecords.clear();
            rowItems.clear();
			startPos = 0;
		}

		// loading and the footer mark a request in flight.
		loading = true;
		adapter.setFooterVisible(true);
		
		// The handler is attached to the shared adapter before the request is sent.
		app.tradeAdapter.setHandler(messageHandler);
		app.tradeAdapter.requestTodayDeals(startPos, requestNum);
		Logger.debug("SH_TradeQuery_Bargain", "mStartPos = " + startPos + ", mRequestNum = " + requestNum);
	}
	
	@Override
	protected void loadListData() {
		super.loadListData();
	}

	@Override
	protected TradeItemList buildRowItem(Map map) {
		TradeItemList items = new TradeItemList();		
		// getColorForType turns recordType into one color for every cell of the row; the cells
		// follow app.moreIdList through app.moreIdMap, and a missing key gives a null cell.
		int color = getColorForType(recordType);
		
        for (int i = 0; i < app.moreIdList.size(); i++) {
            String key = (String) app.moreIdMap.get(app.moreIdList.get(i));
            String content = (String) map.get(key);
            items.addItem(content, 100, color);
        }

        return items;
	}

    /**
     * Column 22 is read as an int and all others as strings. The method returns null when
     * resultSet is null or index is negative, and recordType then keeps its previous value.
     */
    @Override
    protected Map buildRecordMap(int index) {
        Map record = null;

        if (resultSet != null && index >= 0) {
            resultSet.moveTo(index);

            record = new HashMap();
            String name = null;
            String value = null;
            for (int i = 0; i < columnKeys.length; i++) {
                name = columnKeys[i].toString();
                value = new String();

                if (columnTypes[i] == 22) {
                    value = String.valueOf(resultSet.getInt(columnTypes[i]));
                }
                else {
                    value = resultSet.getString(columnTypes[i]);
                }

                record.put(name, value);
            }

            // recordType holds the last record read. buildRowItem colors with it, so it must follow
            // buildRecordMap for the same record.
            recordType = resultSet.getInt(20);
        }

        return record;
    }
    
    // 成交详细
    @Override
    protected void openDetail(Message msg) {
        // msg.arg1 indexes rawRecords; the record and field names are stored on app before
        // startActivity, and the title travels as the "Title" extra.
        app.detailRecord = (Map) rawRecords.get(msg.arg1);
        app.detailFieldNames = columnKeys;
        detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "成交详细");
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }
}
