/*
 * Lists fund entrust records between a start date and an end date as a paged table. onCreate sets
 * the function and request ids, loads the config, builds the views and listeners, then calls
 * requestData(1) for a fresh query. requestData sends the request through app.tradeAdapter with
 * responseListener as the handler. loadListData turns each returned recordSet row into a key/value
 * map (buildRowMap) and a display row (buildRow). It stores both at the absolute index startPos +
 * row, so rowDataList and rowModels stay aligned by position.
 */
package obnonia.qlmobile.view.fund;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

public class Fund_Query_HisEntrust extends Fund_Query_Base {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		functionId = 66;
		requestId = 10064;
		loadConfig();
		initViews();
		bindListeners();
		// requestData returns early and resets skipNextQuery when that flag is true, so clearing
		// it here lets the first requestData(1) go out.
		app.skipNextQuery = false;
		startPos = 0;
		requestData(1);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The adapter is built over rowModels, so changes to that list show after
		// notifyDataSetChanged().
		listAdapter = new TradeListAdapter(app, context, null, listView, rowModels, 31); 
		listView.setAdapter(listAdapter);
		listView.setDivider(null);
		listAdapter.setFooterVisible(false);
		
		int count = titles.length;
		// Each header gets an equal share of the screen: 720 px over 4 titles gives 180 px each,
		// and integer division drops any remainder. listHeaderIds needs at least titles.length
		// entries.
		int width = app.screenWidth / count;
		for (int iView = 0; iView < count; iView++) {
			TextView header = (TextView) findViewById(listHeaderIds[iView]);
			header.setText(titles[iView]);
			ViewGroup.LayoutParams params = header.getLayoutParams();
			params.width = width;
			header.setLayoutParams(params);
		}
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		startDateButton.setOnClickListener(startDateClickListener);
		endDateButton.setOnClickListener(endDateClickListener);
	}

	@Override
	public void requestData(int flag) {
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
			return;
		}

		// Both dates must be non-empty, or the request is dropped with only a log entry.
		if(startDateText.length() == 0 || endDateText.length()==0){
			Logger.error("Fund_Query_HisEntrust", "SendRequest: Date is null!");
			return;
		}
		Logger.debug("Fund_Query_HisEntrust", "SendRequest");
		// A non-zero flag starts over from row 0 with empty lists. Flag 0 keeps startPos and the
		// loaded rows, so a later page is added after them.
		if (flag != 0) {
			rowDataList.clear();
			rowModels.clear();
			startPos = 0;
		}
		requesting = true;
		listAdapter.setFooterVisible(true);

		// The handler is set before the request is sent, so the reply reaches responseListener.
		app.setTradeHandler(responseListener);
		app.tradeAdapter.requestFundEntrustList(startPos, pageSize, startDateText, endDateText);
	}
	
	@Override
	protected void loadListData() {
		this.totalNum = app.replyTotalCount;

		if (this.totalNum == 0) {
			rowDataList.clear();
			rowModels.clear();
			listAdapter.notifyDataSetChanged();
			return;
		}
		int returnCount = recordSet.getRowCount();
		for (int iRow = 0; iRow < returnCount; iRow++) {
			// Rows past the reported total are dropped. With startPos 20, totalNum 25 and 10 rows
			// returned, iRow 0 to 4 are kept, and iRow 5 gives 26 > 25 and stops.
			if (startPos + iRow + 1 > totalNum) { 
				break;
			}
			Map rowDataMap = buildRowMap(iRow);
			if (rowDataMap == null) {
				break;
			}
			// An existing slot is overwritten and a new one is appended, so a reloaded page
			// replaces its rows rather than duplicating them.
			if (startPos + iRow < rowDataList.size()) {
				rowDataList.set(startPos + iRow, rowDataMap);
			} else {
				rowDataList.add(rowDataMap);
			}
			TradeItemList rowModel = buildRow(rowDataMap);
			if (startPos + iRow < rowModels.size()) {
				rowModels.set(startPos + iRow, rowModel);
			} else {
				rowModels.add(rowModel);
			}
		}
		
		listAdapter.notifyDataSetChanged();
	}

	protected TradeItemList buildRow(Map dataMap) {
		TradeItemList rowModel = new TradeItemList();

		int width = app.displayMetrics.widthPixels / titles.length;

		// Cells follow the order of app.tradeIdList, and each id is turned into a map key through
		// app.tradeIdMap. Field id 8 is drawn gray and all others dark gray. A key absent from the
		// map gives a null cell text.
		for (int iField = 0; iField < app.tradeIdList.size(); iField++) {
			String key = (String) app.tradeIdMap.get(app.tradeIdList.get(iField));

			if (((Integer) app.tradeIdList.get(iField)).intValue() == 8) {
				rowModel.addItem((String) dataMap.get(key), width, TradeColors.COLOR_GRAY);
			} else {
				rowModel.addItem((String) dataMap.get(key), width, TradeColors.COLOR_DARK_GRAY);
			}
		}
		return rowModel;
	}

	protected Map buildRowMap(int iRow) {
		if (recordSet == null || iRow < 0) {
			return null;
		}
		recordSet.moveTo(iRow);
		Map rowMap = new HashMap();
		for (int iField = 0; iField < keys.length; iField++) {
			String key = keys[iField].toString();
			String value = new String();
			// Field codes 49 and 25 are read as ints and stored as their decimal text. Every other
			// code is read as a string.
			if (fieldCodes[iField] == 49 || fieldCodes[iField] == 25) {
				value = String.valueOf(recordSet.getInt(fieldCodes[iField]));
			} else {
				value = recordSet.getString(fieldCodes[iField]);
			}
			rowMap.put(key, value);
		}
		return rowMap;
	}
}
