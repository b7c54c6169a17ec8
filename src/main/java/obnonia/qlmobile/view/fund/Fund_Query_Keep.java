/*
 * Shows the fund holdings list inside a view that is inflated from a layout. onFinishInflate loads
 * the column config for request code 10061 before the superclass runs. initData sizes the header
 * columns and creates the list once. onDataCount sends the holdings query with messageHandler as
 * the handler. procUnknownMsg takes a reply with arg1 54, fills the list and then starts a fresh
 * query on the fund keep activity's fund panel. Tapping a row leads to procMessage, which passes
 * that row's map through app fields and opens the detail activity.
 */
package obnonia.qlmobile.view.fund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.FundAccount;
import obnonia.qlmobile.trade.model.ShTradeAdapter;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeKeep_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

/*
 * 基金持仓
 */
public class Fund_Query_Keep  extends TradeKeep_Base {

	/**
	 * There are five header cells, so headerTitles may hold at most five titles, or the lookup in
	 * initData goes out of bounds.
	 */
	protected static final int[] headerViewIds = {R.id.listheader_txt_1, R.id.listheader_txt_2,
									     R.id.listheader_txt_3, R.id.listheader_txt_4, R.id.listheader_txt_5 };
	
	/**
	 * fieldKeys and columnCodes are parallel arrays. Entry i gives the map key and the column code
	 * to read from the reply.
	 */
	CharSequence[] fieldKeys;	
	private int[] columnCodes;
	public int requestCode = 10061;
	
	private CharSequence[] headerTitles;
	/**
	 * This initializer runs after the superclass constructor for each instance. The cast fails
	 * with ClassCastException if app.tradeAdapter is not a ShTradeAdapter.
	 */
	private ShTradeAdapter tradeAccount = (ShTradeAdapter) app.tradeAdapter;
	
	public Fund_Query_Keep(Context context) {
        super(context);
    }

    public Fund_Query_Keep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
    	// The config is loaded first, so headerTitles, fieldKeys and columnCodes are already set
    	// when super.onFinishInflate() runs.
    	initConfig();
    	super.onFinishInflate();
    	Logger.debug("Fund_Query_Keep", "onFinishInflate");
    }

	public void initConfig() {
		// initTradeListConfig fills shared app arrays, which are copied into this view's fields
		// right away.
		app.initTradeListConfig(requestCode);
		headerTitles = app.tradeNamesSrc;
		fieldKeys = app.tradeNames;
		columnCodes = app.tradeSeqIds;
	}
	
	@Override
	protected void initData() {
		// init columns
		int count = headerTitles.length;
		
		int width = app.displayMetrics.widthPixels / count;
		for (int iView = 0; iView < count; iView++) {
			TextView header = (TextView) findViewById(headerViewIds[iView]);
			header.setText(headerTitles[iView]);
			ViewGroup.LayoutParams params = header.getLayoutParams();
			params.width = width;
			header.setLayoutParams(params);
		}

		// The list view, its backing lists and its adapter are created only on the first call.
		// Later calls only resize and relabel the headers.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.listview);
			rowList = new ArrayList();
			mapList = new ArrayList();
			extraList = new ArrayList();
			adapter = new TradeListAdapter(app, context,messageHandler, listView, rowList,31); 
			listView.setAdapter(adapter);
			listView.setDivider(null);
		}
	}
	
	@Override
	protected void initScrollListener()
	{
		super.initScrollListener();
		itemClickListener = new FundQueryKeepItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		
		FundQueryKeepItemLongClickListener itemLongClickListener = new FundQueryKeepItemLongClickListener(this);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}
	
	protected void loadListData() {
		// totalNum holds the total row count from the last reply.
		this.totalNum = app.replyTotalCount;
		
		if (this.totalNum == 0) {
			mapList.clear();
			extraList.clear();
			rowList.clear();
			adapter.notifyDataSetChanged();
			return;
		}

		int count = dataPacket.getRowCount();
		for (int iRow = 0; iRow < count; iRow++) {
			// The absolute index is bounded by the total just as in the other fund lists. The
			// FundAccount below is taken by the page-relative iRow, not by requestOffset + iRow.
			if (requestOffset + iRow + 1 > totalNum) { 
				break;
			}
			// Each row needs a FundAccount at the same page index in fundAccountList, because it decides
			// the row colour. Loading stops when fundAccountList runs out.
			if (iRow >= app.tradeRegistry.fundAccountList.size()) {
				Logger.error("Fund_Query_Keep", "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
				break;
			}
			Map map = buildRowMap(iRow);
			if (map == null) {
				Logger.error("Fund_Query_Keep", "loadDetailInfo = null");
				break;
			}
			if ( requestOffset + iRow < mapList.size() ) {
				mapList.set(requestOffset + iRow, map);
			} else {
				mapList.add(map);
			}
			FundAccount fund = (FundAccount) app.tradeRegistry.fundAccountList.get(iRow);
			TradeItemList rowData = buildRow(map, fund);
			if ( requestOffset + iRow < rowList.size() ) {
				rowList.set(requestOffset + iRow, rowData);
			} else {
				rowList.add(rowData);
			}
		}
		adapter.notifyDataSetChanged();
	}

	protected TradeItemList buildRow(Map map, FundAccount fund) {
		TradeItemList rowData = new TradeItemList();
		
		int color = 0;
		// The row colour comes from the fund's profit. A value such as -1.5 gives green, 2.0 gives
		// red, and zero gives black.
		float yield = TextUtil.parseFloat(fund.profit);
		if( yield < 0) { //负
			color = TradeColors.COLOR_GREEN;
		} else if (yield > 0) { //正
			color = TradeColors.COLOR_RED;
		} else {
			color = Color.BLACK;
		}
		
		// Every cell in a row shares the same colour and the same width, screenWidth divided by
		// the header count.
		int width = app.screenWidth / headerTitles.length;
		for (int i = 0; i < app.tradeIdList.size(); i++) {
			String key = (String) app.tradeIdMap.get(app.tradeIdList.get(i));
			rowData.addItem((String)map.get(key), width, color);
		}
		
		return rowData;
	}
	
	private Map buildRowMap(int iRow) {
		if (dataPacket == null || iRow < 0) {
			return null;
		}
		dataPacket.moveTo(iRow);
		Map rowMap = new HashMap();
		for (int iField = 0; iField < fieldKeys.length; iField++) {
			String key = fieldKeys[iField].toString();
			String value = new String();
			// Codes 21 and 22 are read as ints and stored as text. The others are read as strings.
			if (columnCodes[iField] == 21 || columnCodes[iField] == 22) {
				value = String.valueOf(dataPacket.getInt(columnCodes[iField]));
			} else {
				value = dataPacket.getString(columnCodes[iField]);
			}
			rowMap.put(key, value);
		}
		return rowMap;
	}
	
	@Override
	public void onDataCount(int flag) {
		// Nothing is sent while the user is logged out. skipNextQuery suppresses exactly one
		// request and is then cleared.
		if(!app.isLogin) {
			return;
		}
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
			return;
		}

		Logger.debug("Fund_Query_Keep", "SendRequest");

		requesting = true;
		adapter.setFooterVisible(true);
		// A non-zero flag empties mapList and rowList and resets requestOffset to 0 before
		// querying.
		if (flag != 0) {
			mapList.clear();
			rowList.clear();
			requestOffset = 0;
		}
		// The handler is installed on the trade adapter before the query, so the reply comes back
		// to this view's messageHandler.
		tradeAccount.setHandler(messageHandler);
		TradeRequests.queryFundKeep(tradeAccount, app.tradeRegistry, "", "", "", 0);
	}

	@Override
	public void procMessage(Message msg) {
		Logger.info("Fund_Query_Keep", "pos: " + msg.arg1);
		// msg.arg1 is the row position in mapList. The row map and field names are handed over
		// through app fields, and the detail activity is started from shTradeKeepActivity.
		app.detailRecord = (Map) mapList.get(msg.arg1);
		app.detailFieldNames =  fieldKeys;
		intent = new Intent(app.shTradeKeepActivity, TradeDetailActivity.class);
		Bundle extras = new Bundle();
		extras.putString("Title", "持仓详细");
		intent.putExtras(extras);
		app.shTradeKeepActivity.startActivity(intent);
	}
	
	@Override
	public void procUnknownMsg(Message msg) {
		// For a reply with arg1 54, the list is filled first, then the fund keep activity's fund
		// panel is started on a fresh query (flag 1).
		if (msg.arg1 == 54) {
			onRequestDone(false);
			// dataPacket must be replaced before loadListData(), because loadListData reads its
			// rows.
			dataPacket = (QueryResult) msg.obj;
			loadListData();
			Logger.verbose("Fund_Query_Keep", "fund SendRequest");
			int flag = 1;
			app.fundKeepActivity.fundLayout.requestData(flag);
		}
	}
}
