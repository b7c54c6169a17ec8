/*
 * Shows a bank balance reply as a list. onCreate sets the function ID, loads the column setup for
 * it, binds the list and header, and then asks for page 1. onRefreshed sends the balance request
 * for the bank in selectedBankInfo, using the two typed passwords. When onTransferDone runs, it
 * reads responseData and turns each response row into a map (buildRowMap) and a list row
 * (buildRow). It stores both at the same position in records and rowItems, so the two lists stay
 * aligned by index.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

public class SH_TradeTransfer_QueryBank extends SH_TradeTransfer_HVList_Base
{
	public int FUNC_ID = 10024;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The switch happens before onBeforeRequest, so initTradeConfig and the column arrays it
		// is followed by use 10032 when sfcgEnabled is set and 10024 otherwise.
		if( app.sfcgEnabled )
			FUNC_ID = 10032;
		
		onBeforeRequest();

		createListeners();	
		bindViews();
			
		buildHeader();
		sendQueryRequest(1);
		
		createSelectListeners();
		initSpinners();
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
		
		// headers, codes and columnWidths are read right after initTradeConfig(FUNC_ID). codes
		// supplies the map keys and columnWidths the response column numbers that buildRowMap
		// uses, matched index for index.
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
		// The adapter receives rowItems, which is the list that onTransferDone fills before it
		// calls notifyDataSetChanged.
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);
		
		//界面标题初始化
		titleView.setText("\u94f6\u884c\u8d44\u91d1\u67e5\u8be2");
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
		Logger.debug("SH_TradeTransfer_QueryBank", "SendRequest");
		
		showProgress();
		
		// The handler is set on the shared tradeAdapter before each request, because the other
		// screens set their own handler on the same object.
		app.tradeAdapter.setHandler(messageHandler);
		// Bank code, account and currency come from selectedBankInfo. Both passwords are read from
		// the edit fields as typed, empty text included, and nothing is checked here.
		app.tradeAdapter.requestBankBalance(selectedBankInfo.bankCode, selectedBankInfo.bankAccount, 
				selectedBankInfo.currencyName, 
				bankPasswordEdit.getText().toString(),
				moneyPasswordEdit.getText().toString());
	}
	
	
	/*
	 * 在 proc_MSG_UPDATE_DATA 中调用，显示处理完数据后的结果
	 */
	@Override
	protected void onTransferDone()
	{
		// totalNum caps the list: only positions below it are kept or filled.
		totalNum = app.replyTotalCount;
		Logger.debug("SH_TradeTransfer_QueryBank",""+"mTotalNum = "+totalNum);
		
		// Rows beyond the new total are dropped, so no stale data stays on screen.
		if(totalNum == 0)
		{
			records.clear();
			rowItems.clear();
		}
		while(records.size() > totalNum)
			records.remove(records.size() - 1);
		while(rowItems.size() > totalNum)
			rowItems.remove(rowItems.size() - 1);
		
		Map recordMap;
		TradeItemList rowItem;
		int i, recordCount;
		
		recordCount = responseData.getRowCount();		//获取记录条数
		// Response row i goes to position pageOffset + i. For example, with pageOffset 20,
		// totalNum 25 and 10 rows, rows 0 to 4 fill positions 20 to 24, and the loop stops at i =
		// 5 because 20 + 5 + 1 > 25.
		for( i = 0; i < recordCount; i++)
		{
			//超过总条数时结束
			if (pageOffset + i + 1 > totalNum)
			{
				break;
			}
			//获取原始记录
			recordMap = buildRowMap(i);
			// A null map returns at once, so notifyDataSetChanged is not reached for this reply.
			if(recordMap == null)
				return;
			
			//保存原始记录到records
			if(pageOffset+i < records.size())
				records.set(pageOffset + i,	recordMap);
			else
				records.add(recordMap);
			
			//创建表格行, 保存到rowItems
			rowItem = buildRow(recordMap);
			// Filled positions are overwritten and new ones are appended, so records and rowItems
			// keep the same index for the same response row.
			if(pageOffset + i< rowItems.size())
				rowItems.set(pageOffset + i, rowItem);
			else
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
			// Only the field whose ID is 1 is compared with defaultBankCode, and a match is shown
			// with a leading '*'. The stored value must be non-null for the equals call.
			if(((Integer)app.moreIdList.get(i)).intValue()==1)
			{
				String str =(String)recordMap.get(fieldName);
				if(str.equals(app.tradeRegistry.defaultBankCode))
					str = "*"+str;
				rowItem.addItem(str,100,TradeColors.COLOR_DARK_GRAY);
			}
			else
				rowItem.addItem((String)recordMap.get(fieldName), 100, TradeColors.COLOR_DARK_GRAY);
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

		// codes and columnWidths are walked in step, so columnWidths needs at least codes.length
		// entries. Column 6 is read with getInt and turned into text; every other column is read
		// with getString.
		for (i = 0; i < codes.length; i++)
		{
			String key = codes[i].toString();
			String value = new String();
			if(columnWidths[i]==6)
				value = String.valueOf(this.responseData.getInt(columnWidths[i]));
			else
				value = this.responseData.getString(columnWidths[i]);
		
			// A column-1 value equal to defaultBankCode is stored with '*' in front. For example,
			// A01 becomes *A01 when A01 is the default.
			if(columnWidths[i]==1 && value.equals(app.tradeRegistry.defaultBankCode))
				value = "*"+this.responseData.getString(columnWidths[i]);
			recordMap.put(key, value);

		}
		return recordMap;
	}
}
