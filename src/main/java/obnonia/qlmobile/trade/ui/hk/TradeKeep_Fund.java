/*
 * Lists the Hong Kong account's fund query results and opens a detail screen for a tapped row.
 * After inflation, loadConfig reads the column titles, keys and field codes for function 10007
 * from the shared app object, and initData sizes the header cells and builds the list and adapter.
 * requestData sends the asset summary request with this view's handler attached. The reply arrives
 * in procUnknownMsg, which stores it in dataPacket and calls appendRows. appendRows keeps a
 * key/value map in mapList and a display row in rowList at the same index, so procMessage can find
 * the tapped row's map by position.
 */
package obnonia.qlmobile.trade.ui.hk;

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
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeKeep_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 港股账户交易查询中查询资金的类
 * 完成资金查询请求、解析、简单的业务逻辑
 */
public class TradeKeep_Fund extends TradeKeep_Base
{
	
	protected static final int[] headerTextIds = {R.id.listheader_txt_1, R.id.listheader_txt_2,
		R.id.listheader_txt_3, R.id.listheader_txt_4};

	// 交易请求功能号 港股资金10007
	public int m_iFunctionID = 10007;
	// 标题栏显示名称表
	private CharSequence[] mHeaderTitles;

	// 数据字段标志列表
	private CharSequence[] mColumnKeys;
	// 数据字段代码列表
	private int[] mColumnCodes;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public TradeKeep_Fund(Context context)
	{
		super(context);		
	}
	
	public TradeKeep_Fund(Context context, AttributeSet attrs)
	{
		super(context, attrs);	
	}
	
	/* 载入布局时，加载列表标题栏、数据列等设置 */
	@Override
	protected void onFinishInflate()
	{	    
		// loadConfig runs ahead of the base class's onFinishInflate, so the column arrays are
		// already set during that call.
		loadConfig();
		super.onFinishInflate();		
		Logger.info("TradeKeep_Fund", "onFinishInflate");
	}
	
	/* 加载交易列表设置信息 调用QLMobile中的方法*/
	public void loadConfig()
	{
		// The three arrays are read from the app right after initTradeListConfig runs for this
		// function number; buildDetailMap pairs mColumnKeys[j] with mColumnCodes[j], so the two
		// must line up.
		app.initTradeListConfig(m_iFunctionID);
		mHeaderTitles = app.tradeNamesSrc;
		mColumnKeys = app.tradeNames;
		mColumnCodes = app.tradeSeqIds;		
	}
		
	/* 变量数据初始化，标题栏、数据列、适配器等 */
	@Override
	protected void initData()
	{				
		int nColCount = mHeaderTitles.length, nColWidth;
		TextView textView;
		ViewGroup.LayoutParams params;
		int nScreenWidth = app.displayMetrics.widthPixels;
		 
		// 30 px is held back before the width is split evenly, e.g. 720 px and four titles give
		// (720-30)/4 = 172 px per header cell; the title count must be between one and the four
		// ids in headerTextIds.
		nColWidth = (nScreenWidth-30)/nColCount;
		for(int i=0; i<nColCount; i++)
		{
			textView = (TextView)findViewById(headerTextIds[i]);
			textView.setText(mHeaderTitles[i]);
			
			params = textView.getLayoutParams();	
			params.width = nColWidth;
			textView.setLayoutParams(params);
		}				
		 
		// Only the first call builds the list, adapter and backing lists; later calls just reset
		// the header text and widths and keep the loaded rows.
		if(listView == null)
		{
			listView = (ListView)findViewById(R.id.listview);
			rowList = new ArrayList<TradeItemList>();
			mapList = new ArrayList<Map>();
			extraList = new ArrayList<Map>();
			adapter =  new TradeListAdapter(app, context, messageHandler, listView, rowList, 30);
			listView.setAdapter(adapter);
			listView.setDivider(null);
		}
	}
	
	/*为列表设置点击事件响应函数*/
	@Override
	protected void initScrollListener()
	{		
		super.initScrollListener();		
		itemClickListener = new KeepFundItemClick(this);
		listView.setOnItemClickListener(itemClickListener);
	}	
	
	protected void appendRows()
	{
       // The total comes from the size of app.tradeRegistry.bankList. When it is zero, the stored
       // maps and rows are emptied and the bound check below ends the loop at the first row.
       totalNum = app.tradeRegistry.bankList.size();
		
		if(totalNum == 0)
		{
			mapList.clear();
			rowList.clear();
		}
		
		for(int i=0; i<dataPacket.getRowCount(); i++)
	    {
			// Stops once the absolute position reaches the total: with requestOffset 0, a total of
			// 2 and three result rows, rows 0 and 1 are kept and row 2 ends the loop.
			if(requestOffset + i+1 > totalNum)
				break;
			
			Map map = buildDetailMap(i);
			// Leaving the loop here still notifies the adapter of rows already written this pass.
			if(map == null)
			{
				Logger.warn("TradeKeep_Fund", "loadDetailInfo = null");
				break;	
			}
			
			// An existing slot is overwritten, otherwise the map is appended; appending lands at
			// requestOffset + i only when the list is exactly that long.
			if(requestOffset + i < mapList.size())
				mapList.set(requestOffset + i, map);				
			else
			    mapList.add(map);
				
			TradeItemList row = createRow(map);
			if(requestOffset + i < rowList.size())
				rowList.set(requestOffset + i, row);				
			else
			    rowList.add(row);
	    }	
		
		adapter.notifyDataSetChanged();			
	}
	
	@Override
	protected TradeItemList createRow(Map packet)
	{
		TradeItemList lTradeItemList = new TradeItemList();
		int nTextColor = Color.BLACK;
		
		// Cells split the full screen width with no 30 px margin, so 720 px and four titles give
		// 180 px per cell against the header's 172 px.
		int nColWidth = app.displayMetrics.widthPixels/mHeaderTitles.length;
		for(int j=0; j<app.tradeIdList.size(); j++)
		{
			lTradeItemList.addItem((String)packet.get((String)app.tradeIdMap.get(app.tradeIdList.get(j))), nColWidth, nTextColor);//物理桌面宽度
		}			
    	
		return lTradeItemList;
	}
	
	private Map buildDetailMap(int i)
	{
		Map map = null;
		if(dataPacket == null || i < 0)
			return map;
		
		dataPacket.moveTo(i);
			
		map = new HashMap();
		for(int j=0; j<mColumnKeys.length; j++)
	    {
		   String strKey = mColumnKeys[j].toString();
		   String value = new String();
		   // Field code 6 is read as a number and formatted with String.valueOf, e.g. 1500.5
		   // becomes "1500.5" and 12000000.0 becomes "1.2E7"; all other codes are read as strings.
		   if(mColumnCodes[j] == 6)
		   {  
			   Double dValue = dataPacket.getDouble(mColumnCodes[j]);
			   value = String.valueOf(dValue);
		   }
		   else
		   {
			   value = dataPacket.getString(mColumnCodes[j]);
		   }
		   
		   map.put(strKey, value);
		}
		
		return map;
	}
	

	public void requestData()
	{
		// Nothing is sent unless logged in; a set skipNextQuery swallows one call and is cleared,
		// so the following call sends.
		if(app.tradeLoggedIn)
		{
			if(!app.skipNextQuery)
			{
				Logger.info("TradeKeep_Fund","SendRequest");				
				requesting = true;
				adapter.setFooterVisible(true);
				app.tradeAdapter.setHandler(messageHandler);
				app.tradeAdapter.requestAssetSummary(0);	
			}
			else
				app.skipNextQuery = false;
		}		
	}
	
	/**
	 * 查看详细信息
	 * @param message
	 */
	@Override
	protected void procMessage(Message message)
	{
		Logger.debug("TradeKeep_Fund", "pos: "+message.arg1);
		
		// arg1 is the tapped position in mapList; the map and field names reach the detail
		// activity through app fields, and the intent carries only the title.
		app.detailRecord = (Map)mapList.get(message.arg1);
		app.detailFieldNames = mColumnKeys;
		intent = new Intent(app.tradeKeepActivity,TradeDetailActivity.class);
	    Bundle b=new Bundle();
	    b.putString("Title", "资金详细");
	    intent.putExtras(b);
	    
	    app.tradeKeepActivity.startActivity(intent);
	    
		return;
	}
	
	/**
	 * 处理API成功消息，均在此方法中处理
	 */
	@Override
	protected void procUnknownMsg(Message message)
	{		
        // Only replies with arg1 equal to 2 belong to this query; other values are ignored.
        if(message.arg1 == 2)   //交易查询的消息类型为2
        {          	
        	if(requesting)
        	{
        		requesting = false;			   
        		adapter.setFooterVisible(false);			
        	}
        	
			dataPacket = (QueryResult) message.obj;            		
            appendRows();            			
        }
        
        return;
	}
	
	/**
	 * 处理API失败消息，均在此方法中处理
	 * @param message
	 */
	@Override
	public void procRetError(Message message)
	{		
        if(message.arg1 == 2)
        {        	
        	String strLastErr = (String)message.obj;
    		// An empty error text shows no dialog.
    		if(strLastErr.length() > 0)
    			DialogHelper.showMessage(context, "提示",strLastErr);    		
        }	
        
        return;
	}

}
