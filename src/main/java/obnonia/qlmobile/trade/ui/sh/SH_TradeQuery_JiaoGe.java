/*
 * Shows delivery records for the chosen date range using the base class's list, reply handling and
 * detail flow. onCreate sets request code 10029, loads the columns, builds the views, header and
 * listeners in that order, and sends a first clearing request. The request passes only the two
 * date texts and two fixed numbers, so startPos and requestNum appear only in the log. Reply rows
 * are read into Maps, with column type 28 read as an int. Display rows come from the base
 * buildRowItem, so the colour type stored here does not change their colour.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.tools.Logger;

/**
 * 上交所交易-查询-交割单
 */
public class SH_TradeQuery_JiaoGe extends SH_TradeQuery_HVList_Base {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// ----------------------初始化------------
		requestCode = 10029;
		queryType = 16;
		initColumnConfig();  //列配置初始化
		initViews();  //控件初始化
		initListHeader(); //列表控件初始化
		initListeners();  //侦听控件初始化
		
		// Reset so the first sendRequest below goes through.
		app.skipNextQuery = false;
		
		startPos = 0;
		sendRequest(1);  //首次请求
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
    /**
     * 初始化界面控件
     */
	@Override
    protected void initViews(){
		super.initViews();
    }
    
    /**
     * 初始化界面控件侦听事件
     */
	@Override
    protected void initListeners(){
		super.initListeners();
		startDateButton.setOnClickListener(dialogOneListener);
		endDateButton.setOnClickListener(dialogTwoListener);
		itemClickListener = new TradeQueryJiaoGeItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
    }
    
	/**
	 * 发送数据请求
	 * @param bClear
	 */
	@Override
    public void sendRequest(int bClear) {
		// A pending skip is consumed and this one request is dropped.
		if(app.skipNextQuery){
			app.skipNextQuery = false;
			return;
		}
		
		// If either date text is empty, the method logs and returns without touching the lists.
		if(startDateText.length() == 0 || endDateText.length() == 0){
			Logger.error("SH_TradeQuery_JiaoGe", "SendRequest: Date is null!");
			return;
		}

		Logger.debug("SH_TradeQuery_JiaoGe", "SendRequest");
		// A nonzero flag empties both lists and sets startPos to 0 before the new request.
		if(bClear != 0){
			rawRecords.clear();
			rowItems.clear();
			startPos = 0;
		}
		
		loading = true;
		adapter.setFooterVisible(true);
		
		app.tradeAdapter.setHandler(messageHandler);
		// The reply goes to messageHandler and is loaded at startPos by the base loadListData.
		app.tradeAdapter.requestDeliveryList(startDateText, endDateText, 1, 0);
		Logger.debug("SH_TradeQuery_JiaoGe", "mStartPos = " + startPos + ", mRequestNum = " + requestNum);
		Logger.debug("SH_TradeQuery_JiaoGe", "mDate_Start = " + startDateText + ", mDate_End = " + endDateText);
	}
    
	/**
	 * 加载数据
	 */
	@Override
    protected void loadListData() {
		super.loadListData();
	}

	/**
	 * 创建列表行，按配置的列取值
	 * @param tmp
	 * @return		
	 */
	@Override
	protected TradeItemList buildRowItem(Map tmp) {
		// The base version is used, so every cell is black.
		return super.buildRowItem(tmp);
	}
	
	/**
	 * 把返回包中的一条记录转为Map
	 * @param pos
	 * @return
	 */
	@Override
	protected Map buildRecordMap(int pos) {
		if (resultSet == null || pos < 0) {
			return null;
		}

		resultSet.moveTo(pos);
		Map record = new HashMap();

		//---------按列下标解析请求结果----------
		for (int i = 0; i < columnKeys.length; i++) {
			String colKey = columnKeys[i].toString();
			String value = new String();

			// Only column type 28 is read as an int and stored as its decimal text; every other
			// column is read as a string.
			if (columnTypes[i] == 28) { //整型字段
				value = String.valueOf(resultSet.getInt(columnTypes[i]));
			} else {
				value = resultSet.getString(columnTypes[i]);
			}
			record.put(colKey, value);
		}
		// Stored in recordType, but the base buildRowItem used by this screen does not read it.
		recordType = resultSet.getInt(28);
		return record;
	}

	/**
	 * 打开子页面，设定子页面窗口属性
	 * @param msg
	 */
	@Override
    protected void openDetail(Message msg) {
        // 点击某一行后，打开详细信息窗口
		app.detailRecord = (Map) rawRecords.get(msg.arg1);
		app.detailFieldNames = columnKeys;
    	detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
		bundle.putString("Title", "交割单详细"); 
		detailIntent.putExtras(bundle);
	    startActivity(detailIntent);
    }
}
