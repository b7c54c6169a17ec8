/*
 * Shows a paged list of stock transfer records between two dates and opens a tapped record in the
 * detail screen. It follows the same request and paging flow as the cash transfer list, with its
 * own query codes, row colors and field reading. loadRecordMap builds a record map and stores
 * field 28 in sideFlag, and toRowItem then reads it to color that row.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;

/**
 * 股票往来
 */
public class TradeQuery_TransferStock extends TradeQuery_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		queryType = 12;
		functionId = 10013;
		
		loadColumnConfig();
		initViews();
		bindListeners();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	// 绑定事件监听器
	protected void bindListeners() {
		super.bindListeners();
		
		startDateButton.setOnClickListener(startDateClickListener);
		endDateButton.setOnClickListener(endDateClickListener);

		// Replaces the base's item listener so taps on list rows go to TransferStockItemClick.
		itemClickListener = new TransferStockItemClick(this);
		listView.setOnItemClickListener(itemClickListener);
	}
 
	protected TradeItemList toRowItem(Map rowMap) { // 将行数据（MAP）转换为TEXTVIEW行控件
		TradeItemList row = new TradeItemList();
		int color;
		// Only side flags 1 (red) and 2 (green) are colored; every other value, including 32 and
		// 33, gives black.
		if (sideFlag == 1) {
			color = TradeColors.COLOR_RED;
		} else if (sideFlag == 2) {
			color = TradeColors.COLOR_GREEN;
		} else
			color = Color.BLACK;
        
		// Columns share the full screen width with no margin, for example 1080 / 6 titles = 180
		// pixels each.
		int colWidth = (app.displayMetrics.widthPixels) / titles.length;

		// Cells follow the order of app.tradeIdList, and each id is mapped to its record key
		// through app.tradeIdMap. Ids 22, 24 and 25 go through addItemWithExtra with 13.
		for (int i = 0; i < app.tradeIdList.size() ; i++) {
			String key = (String)app.tradeIdMap.get(app.tradeIdList.get(i));
			if( (Integer)app.tradeIdList.get(i)==24||(Integer)app.tradeIdList.get(i)==22||(Integer)app.tradeIdList.get(i)==25)
			{
				row.addItemWithExtra((String)rowMap.get(key), 13, colWidth, color);   
			}
			else
			row.addItem((String)rowMap.get(key), colWidth, color);
		}

		return row;
	}

	protected Map loadRecordMap(int i) { // 加载行数据
		HashMap recordMap = null;

		if ((queryResult != null) && (i >= 0)) {

			queryResult.moveTo(i);

			recordMap = new HashMap();
 
			for (int idx = 0; idx < keys.length; idx++) { // 循环处理列
				String text = keys[idx].toString();
				String buf = new String();
 
				// Fields 26 and 27 are read as ints and stored as decimal strings, so every value
				// in the map is a String.
				if ((fieldIds[idx] == 26)||(fieldIds[idx] == 27))
					buf = String.valueOf(queryResult.getInt(fieldIds[idx]));
				else
					buf = queryResult.getString(fieldIds[idx]);
				
				recordMap.put(text, buf);
			}

			sideFlag = queryResult.getInt(28);
		}

		return recordMap;
	}

	public void requestData(int continuingFlag) // 发送查询请求
	{
		// A set skipNextQuery is consumed once and no request is sent.
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
		} else {
			if (startDateText.length() == 0 || endDateText.length() == 0) {
				Logger.error("TradeQuery_TransferStock", "SendRequest: Date is null!");
				return;
			}
			Logger.debug("TradeQuery_TransferStock", "SendRequest");
			// A nonzero flag restarts at position 0 with empty lists; zero fetches the page at the
			// current startPos.
			if (continuingFlag != 0) {
				dataList.clear();
				rowList.clear();
				startPos = 0;
			}

			loading = true;
			adapter.setFooterVisible(true);

			app.tradeAdapter.setHandler(queryHandler);
			app.tradeAdapter.requestQuery(146, 12, startPos, pageSize, 13, 14, startDateText, endDateText);
		}
	}
 
	protected void onItemOpened(Message msg) { // 打开明细界面
		// msg.arg1 indexes the tapped row in dataList. The record reaches the detail screen
		// through app.detailRecord, not through the intent.
		app.detailRecord = (Map) dataList.get(msg.arg1);
		app.detailFieldNames = keys;

		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "股票往来详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
}
