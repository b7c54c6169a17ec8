/*
 * Lists the Hong Kong account's stock holdings page by page and opens a detail screen for a tapped
 * row. loadConfig reads the column setup for function 10006, and initData builds the headers and
 * adapter. requestData asks for positions starting at requestOffset, up to pageSize rows.
 * procUnknownMsg stores the reply in dataPacket and feeds it to appendRows. appendRows keeps three
 * parallel lists, mapList, extraList and rowList, indexed by requestOffset + i. It then registers
 * updateHandler as the app's main handler and sends a quote request for the codes on the page.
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

import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.StockHolding;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeKeep_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 港股账户交易查询中查询持仓的类
 * 完成持仓查询请求、解析、简单的业务逻辑
 */
public class TradeKeep_Stock extends TradeKeep_Base
{
	
	/**
	 * Four header ids, so the configured titles must number between one and four.
	 */
	protected static final int[] headerTextIds = {R.id.listheader_txt_1, R.id.listheader_txt_2,
		R.id.listheader_txt_3, R.id.listheader_txt_4};	
	
	/*额外买卖方向等*/
	private static final CharSequence[] extraTitles =	{"买卖类别","交易盘别","交易市场"};
	/**
	 * Parallel to extraTitles: codes 20 and 60 are read as numbers, code 7 as a string.
	 */
	private static final int[] extraCodes =	{20,60,7};
	
	// 交易请求功能号 港股持仓10006
	public int m_iFunctionID = 10006;	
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
	public TradeKeep_Stock(Context context)
	{
		super(context);		
	}
	
	public TradeKeep_Stock(Context context, AttributeSet attrs)
	{
		super(context, attrs);	
	}
	
	/* 载入布局时，加载列表标题栏、数据列等设置 */
	@Override
	protected void onFinishInflate()
	{	    
		loadConfig();
		super.onFinishInflate();
		Logger.info("TradeKeep_Stock", "onFinishInflate");
	}
	
	/* 加载交易列表设置信息 调用QLMobile中的方法*/
	public void loadConfig()
	{		
		app.initTradeListConfig(m_iFunctionID);

		mHeaderTitles = app.tradeNamesSrc;
		mColumnKeys = app.tradeNames;
		mColumnCodes = app.tradeSeqIds;
			
		return; 
	}
		
	/* 变量数据初始化，标题栏、数据列、适配器等 */
	@Override
	protected void initData()
	{				
		int nColCount = mHeaderTitles.length, nColWidth;
		TextView textView;
		ViewGroup.LayoutParams params;
		 
		nColWidth = (app.displayMetrics.widthPixels-30)/nColCount;
		for(int i=0; i<nColCount; i++)
		{
			textView = (TextView)findViewById(headerTextIds[i]);
			textView.setText(mHeaderTitles[i]);
			
			params = textView.getLayoutParams();	
			params.width = nColWidth;
			textView.setLayoutParams(params);
		}				
		 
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
		itemClickListener = new KeepStockItemClick(this);
		listView.setOnItemClickListener(itemClickListener);
	}		
	
	
	protected void appendRows()
	{
		// 股票持仓个数
		totalNum = app.replyTotalCount;		
		// The holding total comes from app.replyTotalCount; zero clears all three lists.
		if(totalNum == 0)
		{
			mapList.clear();
			extraList.clear();
			rowList.clear();
		}
		
		
		// nCout first sizes the quote array and then becomes the count sent: with requestOffset
		// 20, a total of 22 and five result rows, the loop breaks at i = 2 and only two entries go
		// out.
		int nCout = dataPacket.getRowCount();
		// 定义监听股票
		OrderRequest stockItem[] = new OrderRequest[nCout];
		
		for(int i=0; i<dataPacket.getRowCount(); i++)
	    {		
			if(requestOffset + i+1 > totalNum)
			{
				nCout = i;
				break;
			}
		    
			// stockInfo is indexed by the position within the page (i), not by requestOffset +
			// i, so it must hold at least this page's records.
			if(i >= app.tradeRegistry.stockList.size())
			{
				Logger.warn("TradeKeep_Stock", "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
				return;
			}		    
		    		
			Map map1 = buildMainMap(i);
			if(map1 == null)
			{
				Logger.warn("TradeKeep_Stock", "loadDetailInfo = null");
				return;	
			}
			// An existing slot is overwritten, otherwise the map is appended; appending lines up
			// with requestOffset + i only when pages arrive in order.
			if(requestOffset + i < mapList.size())
				mapList.set(requestOffset + i, map1);				
			else
			    mapList.add(map1);
			
			// buildExtraMap moves the cursor back to row i itself, so it does not depend on where
			// buildMainMap left it.
			Map map2 = buildExtraMap(i);
			if(map2 == null)
			{
				Logger.warn("TradeKeep_Stock", "loadExtendInfo = null");
				return;	
			}
			if(requestOffset + i < extraList.size())
				extraList.set(requestOffset + i, map2);				
			else
			    extraList.add(map2);					
						
			// The holding is fetched by page index i and passed to createRow, which builds its
			// cells from map1 alone.
			StockHolding item = (StockHolding) app.tradeRegistry.stockList.get(i);
			TradeItemList row = createRow(map1, item);
			if(requestOffset + i < rowList.size())
				rowList.set(requestOffset + i, row);				
			else
			    rowList.add(row);
						
			// Each quote entry uses market 3 and the value under the "证券代码" key, which is set only
			// if that key is among the configured column names.
			stockItem[i] = new OrderRequest();    
	    	stockItem[i].market = 3;
	    	stockItem[i].code = (String)map1.get("证券代码");
	    }
		
		adapter.notifyDataSetChanged();
		app.setMainHandler(updateHandler);
		RequestSender.send(app.quoteNetClient, 
        		stockItem, 
        		nCout);        	      	
	}
	
	@Override
	protected TradeItemList createRow(Map map, StockHolding item)
	{
		TradeItemList lTradeItemList = new TradeItemList();
		int nTextColor = Color.BLACK;		
		// Full screen width divided by the title count, without the 30 px the header subtracts.
		int nColWidth = app.displayMetrics.widthPixels/mHeaderTitles.length;//物理宽度
		for(int j=0; j<app.tradeIdList.size(); j++)
		{
			lTradeItemList.addItem((String)map.get((String)app.tradeIdMap.get(app.tradeIdList.get(j))), nColWidth, nTextColor);//物理桌面宽度
		}		
		
		return lTradeItemList;
	}
	
	private Map buildMainMap(int i)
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
		   // Field codes 21 and 22 are read as numbers and formatted with String.valueOf; all
		   // other codes are read as strings.
		   if(mColumnCodes[j] == 21 || mColumnCodes[j] == 22)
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
	
	//额外的放到一笔列表中，暂不显示
    protected Map buildExtraMap(int i)
	{
		// This moves the cursor again, so it must not run between another builder's moveTo
		// and that builder's reads.
		Map map = null;
		if(dataPacket == null || i < 0)
			return map;
		
		dataPacket.moveTo(i);
			
		map = new HashMap();
		for(int j=0; j<extraTitles.length; j++)
	    {
		   String strKey = extraTitles[j].toString();
		   String value = new String();
		   if(extraCodes[j] == 20 || extraCodes[j] == 60)
		   {  
			   Double dValue = dataPacket.getDouble(extraCodes[j]);
			   value = String.valueOf(dValue);
		   }
		   else
		   {
			   value = dataPacket.getString(extraCodes[j]);
		   }
		   
		   map.put(strKey, value);
		}
		
		return map;
	}

	public void requestData()
	{
		if(app.tradeLoggedIn)
		{
			if(!app.skipNextQuery)
			{
				Logger.info("TradeKeep_Stock","SendRequest");				
				requesting = true;
				adapter.setFooterVisible(true);
				app.tradeAdapter.setHandler(messageHandler);
				// Unlike the fund query, this request is paged: requestOffset is the first row
				// wanted and pageSize the count, and appendRows places the reply from that offset.
				app.tradeAdapter.requestPositionList(0, requestOffset, pageSize);
			}
			else
				app.skipNextQuery = false;
		}	
	}
	
	
	@Override
	protected void procMessage(Message message)
	{
		Logger.debug("TradeKeep_Stock", "pos: "+message.arg1);
		
		// arg1 is the tapped position in mapList; the detail screen gets the map and column names
		// through app fields.
		app.detailRecord = (Map)mapList.get(message.arg1);
		app.detailFieldNames = mColumnKeys;
		intent = new Intent(app.tradeKeepActivity,TradeDetailActivity.class);
	    Bundle b=new Bundle();
	    b.putString("Title", "股票详细");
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
        // Only replies with arg1 equal to 10 are handled here; the fund list matches 2 instead.
        if(message.arg1 == 10)    //交易查询的消息类型为10
        {  
            Logger.print("------[146,10]  获取到查询数据---------");  
        	if(requesting)
        	{
        		requesting = false;			   
        		adapter.setFooterVisible(false);			
        	}
        	
			dataPacket = (QueryResult) message.obj;            		
            appendRows();	
        }	
	}
	
	/**
	 * 处理API失败消息，均在此方法中处理
	 * @param message
	 */
	@Override
	public void procRetError(Message message)
	{		
        if(message.arg1 == 10)
        {        	
        	String strLastErr = (String)message.obj;
    		// An empty error text shows nothing.
    		if(strLastErr.length() > 0)
    			DialogHelper.showMessage(context, "提示", strLastErr);
        }
	}
}
