/*
 * Lists bank transfer history page by page. onRefreshed clears the lists for any nonzero page
 * number and otherwise keeps them, then requests rows starting at pageOffset. onUpdateData accepts
 * only message 44: it stores the QueryResult in responseData and calls onTransferDone, which
 * appends one map (buildRowMap) and one list row (buildRow) per response row. openDetail hands the
 * map at the tapped position to TradeDetailActivity through shared app fields. That depends on
 * records and rowItems staying in the same order.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

/**
 * 
 *       转账查询
 *         银证转账历史流水
 *   
 */

public class SH_TradeTransfer_QueryTransfer extends SH_TradeTransfer_HVList_Base
{
	public int FUNC_ID = 10022;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// onCreate sends the first request itself through onRefreshed(1), so the list starts empty
		// with pageOffset 0.
		onBeforeRequest();

		createListeners();	
		bindViews();
			
		buildHeader();
		
		onRefreshed(1);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/*
	 * 发起交易前的准备工作
	 */
	@Override
	protected void onBeforeRequest()
	{
		
		app.initTradeConfig(FUNC_ID);
		headers = app.moreNames;
		codes = app.moreNamesSrc;
		columnWidths = app.moreIds;
	}
	
	/*
	 * 关联控件并初始化
	 */
	@Override
	protected void bindViews()
	{
		super.bindViews();
		
		// 界面列表初始化
		listAdapter = new TradeListAdapter(app, 
				context, 
				messageHandler, 
				listView, 
				rowItems, 
				32);
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);
		
		//界面标题初始化
		titleView.setText("\u8f6c\u8d26\u67e5\u8be2");
		queryButton.setText("\u5237\u65b0");
	}
	
	/*
	 * 创建控件响应事件处理函数
	 */
	@Override
	protected void createListeners()
	{
		super.createListeners();
	}
	
	/*
	 * 发送请求
	 */
	@Override
	public void onRefreshed(int nPageNo)
	{		
		// skipNextQuery cancels one call and is reset here, so the following refresh sends
		// normally.
		if( app.skipNextQuery )
		{
			app.skipNextQuery = false;
			return;
		}
		Logger.debug("SH_TradeTransfer_QueryTransfer", "SendRequest");
		
		// A nonzero page number restarts from an empty list at offset 0. Page 0 keeps the loaded
		// rows and asks for more from the current pageOffset.
		if( nPageNo != 0 )
		{
			records.clear();
			rowItems.clear();
			
			pageOffset = 0;
		}
		
		requestPending = true;
		listAdapter.setFooterVisible(true);
		
		app.tradeAdapter.setHandler(messageHandler);
		// The empty strings and null are sent as they are; only pageOffset varies between calls.
		app.tradeAdapter.requestBankTransferList("", "", null, pageOffset);
	}
	
	
	/*
	 * 在 proc_MSG_UPDATE_DATA 中调用，显示处理完数据后的结果
	 */
	@Override
	protected void onTransferDone()
	{
		totalNum = app.replyTotalCount;
		
		// A total of 0 empties both lists, even if the reply has rows. The limit check below then
		// stops at the first row, since pageOffset + 0 + 1 > 0.
		if(totalNum == 0)
		{
			records.clear();
			rowItems.clear();
		}
		
		Map recordMap;
		TradeItemList rowItem;
		int i, recordCount;
		
		recordCount = responseData.getRowCount();		//获取记录条数
		// Rows are appended rather than placed at pageOffset + i, so each reply extends the list.
		// For example, with pageOffset 0, totalNum 3 and 5 rows, only rows 0 to 2 are added.
		for( i = 0; i < recordCount; i++)
		{
			//超过总条数时结束
			if (pageOffset + i + 1 > totalNum)
			{
				break;
			}
			//获取原始记录
			recordMap = buildRowMap(i);
			// A null map ends the loop, but the rows added so far are still shown by
			// notifyDataSetChanged.
			if(recordMap == null)
				break;
			
			records.add(recordMap);
			
			//创建表格行, 保存到rowItems
			rowItem = buildRow(recordMap);
			rowItems.add(rowItem);
		}

		//刷新列表显示
		listAdapter.notifyDataSetChanged();
	}
	
	/*
	 * 返回一个表格显示行对象
	 */
	protected TradeItemList buildRow(Map recordMap)
	{
		TradeItemList rowItem = new TradeItemList();		//表格行
		
		//将Record的对应列加入表格行中
		for(int i=0; i<app.moreIdList.size(); i++)
		{
			//获得表格的字段ID所对应的字段名
			String fieldName = (String)app.moreIdMap.get(app.moreIdList.get(i));
			// The field with ID 1 is dark gray and gets a '*' when it equals defaultBankCode. All
			// other fields are black.
			if(((Integer)app.moreIdList.get(i)).intValue()==1)
			{
				String str =(String)recordMap.get(fieldName);
				if(str.equals(app.tradeRegistry.defaultBankCode))
					str = "*"+str;
				
				rowItem.addItem(str,100,TradeColors.COLOR_DARK_GRAY);
			}
			else
				rowItem.addItem((String)recordMap.get(fieldName), 100, Color.BLACK);
		}	
		return rowItem;
	}
	
	/*
	 * 返回一条记录对象
	 */
	private Map buildRowMap(int nRecord)
	{
		int i;
		Map recordMap;
		if ((this.responseData == null) || (nRecord < 0))
		{
			return null;
		}
		this.responseData.moveTo(nRecord);
		recordMap = new HashMap();

		for (i = 0; i < codes.length; i++)
		{
			String key = codes[i].toString();
			String value = new String();
			// Columns 36, 6 and 38 are read as ints and stored as text; the rest are read as
			// strings.
			if(columnWidths[i]==36 || columnWidths[i]==6 || columnWidths[i]==38)
				value = String.valueOf(this.responseData.getInt(columnWidths[i]));
			else
				value = this.responseData.getString(columnWidths[i]);
			
			if(columnWidths[i]==1 && value.equals(app.tradeRegistry.defaultBankCode))
				value = "*"+this.responseData.getString(columnWidths[i]);
			recordMap.put(key, value);

		}
		// Read after the loop, so currentPage holds field 36 of record nRecord. Each call overwrites
		// it.
		currentPage = this.responseData.getInt(36);
		return recordMap;
	}

	/*
	 * 点击显示详细信息的界面
	 */
	@Override
	protected void openDetail(Message msg)
	{
		// msg.arg1 is used as an index into records, so it must be a valid position in the list as
		// currently filled.
		app.detailRecord = (Map)records.get(msg.arg1);
		// The detail screen gets its data through app.detailRecord and app.detailFieldNames, not
		// the Intent; only the title goes into the extras.
		app.detailFieldNames = codes;
		
		Intent intent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "\u8f6c\u8d26\u8be6\u7ec6");
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	@Override
	protected void onUpdateData(Message msg)
	{
		Logger.debug("SH_TradeTransfer_QueryTransfer","proc_MSG_UPDATE_DATA--->msgid = "+msg.arg1);
		
		// Only message 44 is handled. setRequesting(false) runs first, and msg.obj must be a
		// QueryResult for the cast.
		if( msg.arg1 == 44 )
		{					
			//结束请求状态
			setRequesting(false);
			responseData = (QueryResult)msg.obj;
			onTransferDone();
		}
		
	}

}
