/*
 * Shows a paged list of cash transfer records between two dates and opens a tapped record in the
 * detail screen. requestData sends the dated query for the page at startPos. loadDetailInfo copies
 * each reply row into dataList, and its display row into rowList, at the same index. loadRecordMap
 * stores the row's field 28 in sideFlag, and toRowItem reads it next to color that row, so the two
 * must run in this order.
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
 * 现金往来
 */
public class TradeQuery_TransferFund extends TradeQuery_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		queryType = 13;
		functionId = 10014;
		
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

	@Override
	protected void bindListeners() {
		super.bindListeners();
		
		startDateButton.setOnClickListener(startDateClickListener);
		endDateButton.setOnClickListener(endDateClickListener);

		// Replaces any item listener the base set, so taps on list rows go to
		// TransferFundItemClick.
		itemClickListener = new TransferFundItemClick(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected void loadDetailInfo() { // 加载明细信息
		// A reply total of zero empties both lists, so an empty result clears rows left from an
		// earlier query.
		totalCount = app.replyTotalCount;
		
		if (totalCount == 0) {
			dataList.clear();
			rowList.clear();
		}
		
		for (int i = 0; i < queryResult.getRowCount(); i++) { // 循环处理每行（记录）
			// Stops at the reported total. With startPos 20, totalCount 25 and ten rows in the
			// page, rows 0 to 4 fill positions 20 to 24 and row 5 breaks.
			if (startPos + i + 1 > totalCount) {
				break;
			}

			Map rowMap = loadRecordMap(i); // 加载行数据

			// Inside this loop i is never negative, so a null map means queryResult is null, and
			// the method returns before the adapter is notified.
			if (rowMap == null) {
				Logger.error("TradeQuery_TransferFund", "loadDetailInfo = null");
				return;
			}
			if ((startPos + i)<dataList.size()) {
				dataList.set(startPos + i, rowMap);
			} else {
				dataList.add(rowMap);
			}

			TradeItemList row = toRowItem(rowMap); // 将行数据（MAP）转换为TEXTVIEW行控件

			if ((startPos + i)<rowList.size()) {
				rowList.set(startPos + i, row);
			} else {
				rowList.add(row);
			}
		}

		adapter.notifyDataSetChanged();

	}

	protected TradeItemList toRowItem(Map rowMap) { 
		// 将行数据（MAP）转换为TEXTVIEW行控件
		TradeItemList row = new TradeItemList();
		int colorCur = Color.BLACK;
		
		// Uses the sideFlag left by the last loadRecordMap call: 1 or 32 gives red, 2 or 33 gives
		// green, and anything else gives black.
		if (sideFlag == 1 || sideFlag == 32) { // 存入 [字体：红色]
			colorCur = TradeColors.COLOR_RED;
		} 
		else if (sideFlag == 2 || sideFlag == 33) { // 取出[字体：绿色]
			colorCur = TradeColors.COLOR_GREEN;
		} 
		else {
			colorCur = Color.BLACK;
		}
             
		// The screen width less 30 pixels is split evenly with integer division. For example, a
		// 1080-pixel screen and 6 titles give (1080 - 30) / 6 = 175 pixels per column.
		int colWidth = (app.displayMetrics.widthPixels - 30) / titles.length;
		for (int i = 0; i < app.tradeIdList.size() ; i++) {
			String key = (String)app.tradeIdMap.get(app.tradeIdList.get(i));
			if( (Integer)app.tradeIdList.get(i)==22||(Integer)app.tradeIdList.get(i)==24||(Integer)app.tradeIdList.get(i)==25)
			{
				row.addItemWithExtra((String)rowMap.get(key), 13, colWidth, colorCur);
			}
			else
			{row.addItem((String)rowMap.get(key), colWidth, colorCur);
			}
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

				buf = queryResult.getString(fieldIds[idx]);
				recordMap.put(text, buf);
			}

			sideFlag = queryResult.getInt(28);
		}

		return recordMap;
	}
 
	public void requestData(int continuingFlag) { // 发送查询请求
		// A set skipNextQuery is consumed once and no request is sent.
		if (app.skipNextQuery) {             
			app.skipNextQuery = false;
		} else {
			if (startDateText.length() == 0 || endDateText.length() == 0) {
				Logger.error("TradeQuery_TransferFund", "SendRequest: Date is null!");
				return;
			}
			Logger.debug("TradeQuery_TransferFund", "SendRequest");
			// A nonzero flag starts a new query from position 0 with empty lists; zero fetches the
			// next page from the current startPos.
			if (continuingFlag != 0) {
				dataList.clear();
				rowList.clear();
				startPos = 0;
			}

			loading = true;
			adapter.setFooterVisible(true);

			app.tradeAdapter.setHandler(queryHandler);
			app.tradeAdapter.requestQuery(146, 13, startPos, pageSize, 13, 14, startDateText, endDateText);
		}
	}
 
	protected void onItemOpened(Message msg) {
		// 打开明细界面
		app.detailRecord = (Map) dataList.get(msg.arg1);
		app.detailFieldNames = keys;

		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "现金往来详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
	
	
}
