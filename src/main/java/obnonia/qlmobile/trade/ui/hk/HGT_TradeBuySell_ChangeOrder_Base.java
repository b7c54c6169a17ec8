/*
 * Shows a paged list of entrust records for one trade function, and keeps three lists in step by
 * record position: detail maps keyed by the configured field names, summary maps keyed by the
 * fixed column titles, and display rows for the adapter. onFinishInflate loads the column config
 * for funcId, then builds the list, its header and the scroll listener. sendRequest asks
 * app.tradeAdapter for a page and makes dataHandler the reply target. When handleResponse gets a
 * message whose arg1 is 7, it takes the QueryResult, and loadListData merges it, dropping records
 * whose field 7 is not 12. refreshStockNames later writes names from app.codeQuotes into the rows.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

public class HGT_TradeBuySell_ChangeOrder_Base extends TradeBuySell_Base
{
	protected TradeTabHost_Base hostActivity; 
	/**
	 * Column config looked up by funcId in loadFuncInfo; toRowData reads its listIds and fieldMap
	 * to pick and order the visible cells.
	 */
	ColumnConfig funcInfo;
	protected CharSequence[] headers; // 标题
	protected CharSequence[] fieldKeys; // 标题所对于的字段的名称
	protected int[] fieldIds; // 标题对于证券行情字段表中的id证券行情委托列
	/**
	 * Parallel to columnIds: loadSummaryRecord stores the value of field columnIds[i] under the
	 * key columnTitles[i], so field 20 is stored under 买卖类别.
	 */
	private static final CharSequence[] columnTitles = {"市场代码", "买卖类别", "交易盘别", "改单标志", "交易币种"};
	private static final int[] columnIds = {7, 20, 60, 49, 6};
	/**
	 * Key passed to rightsManager.getTradeConfig; a subclass must set it before
	 * super.onFinishInflate, because loadFuncInfo reads it there.
	 */
	public int funcId = 0;
	/**
	 * getBuySellType resets this to -1 when it meets a summary entry with an empty key.
	 */
	public int selectedIndex = -1;
	protected Intent detailIntent = null; // 委托详细信息的Intent
	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int itemCount = 0;
	protected int pageSize = 50; // 每次请求的条目的数量
	protected int pageOffset = 0; // 请求的起始记录位置
	protected QueryResult recordSet = new QueryResult(); // 表示从服务器上下载的所有数据
	public ArrayList rows; // 简要列表数据
	public ArrayList detailRows; // 详细列表数据
	public ArrayList summaryRows; // 明细列表数据
	protected AdapterView.OnItemClickListener itemClickListener; // 列表项的监听器
	protected int totalCount; // 列表的总记录数
	protected AbsListView.OnScrollListener scrollListener; // 列表的滚动监听器
	protected boolean requesting; // 标识当前页的数据是否正在与服务器通信
	public HVListView listView;
	/**
	 * This handler is given both to the list adapter and to app.tradeAdapter, so server replies
	 * for this panel come back through it.
	 */
	Handler dataHandler = new MessageDispatchHandler(this);
	Handler refreshHandler = new ListCheckHandler(this);
	/**
	 * loadDetailRecord sets this from field 20, and refreshStockNames sets it from getBuySellType;
	 * toRowData maps 2 to green, 1 to red and anything else to black.
	 */
	protected int sideType; // 买卖类别，用于判断列表项中文字的颜色
	/**
	 * This constructor binds activity to app.tradeBuySellActivity; the AttributeSet one uses
	 * app.hgtTradeBuySellActivity.
	 */
	public HGT_TradeBuySell_ChangeOrder_Base(Context context)
	{
		super(context);
		// app and context are set here because loadFuncInfo, initListView and buildHeader all read
		// them during onFinishInflate.
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		activity = app.tradeBuySellActivity;
	}
	public HGT_TradeBuySell_ChangeOrder_Base(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		activity = app.hgtTradeBuySellActivity;
	}
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Logger.debug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
		// Order matters: buildHeader reads headers from loadFuncInfo and sets listView.headerLayout,
		// so initListView must run first; bindScrollListener also needs listView.
		loadFuncInfo();
		initListView();
		buildHeader();
		bindScrollListener();
	}
	/**
	 * @描述： 获取权限信息
	 */
	public void loadFuncInfo()
	{
		// funcId must already hold the subclass's value, or the config for 0 is loaded.
		funcInfo = app.rightsManager.getTradeConfig(funcId);
		Logger.debug("TAG", " ----- _func_id = " + funcId);

		headers = funcInfo.headers;
		fieldKeys = funcInfo.detailNames;

		fieldIds = funcInfo.fieldIds;
		// Copies the same arrays into shared app fields, so code that reads app.moreNames and its
		// companions sees this function's columns.
		app.moreNames = headers;
		app.moreNamesSrc = fieldKeys;
		app.moreIds = fieldIds;
		app.moreGroups = funcInfo.groups;
	}
	/**
	 * The first header goes into the fixed item1 cell, 100 px wide, and the rest go into the head
	 * row, which is (n - 1) * 100 px wide; for example, 6 headers give a head 500 px wide holding
	 * 5 cells.
	 */
	protected void buildHeader()
	{	
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.listHeader);
		layout1.removeAllViews();

		LinearLayout layout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout layout3 = (LinearLayout) layout2.findViewById(R.id.item1);
		LinearLayout layout4 = (LinearLayout) layout2.findViewById(R.id.head);

		layout2.setVerticalGravity(Gravity.CENTER);
		layout3.setVerticalGravity(Gravity.CENTER);
		layout4.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams layout3Param = layout3.getLayoutParams();
		layout3Param.width = 100;
		layout3.removeAllViews();
		layout3.setLayoutParams(layout3Param);
		layout3.setPadding(0,0,0,0);

		ViewGroup.LayoutParams layout4Param = layout4.getLayoutParams();
		Logger.debug("TAG", " ----- params = " + layout4Param);

		Logger.debug("TAG", " ----- heads = " + headers);
		if (headers != null)
			layout4Param.width = (headers.length - 1) * 100;
		layout4.setLayoutParams(layout4Param);
		if (headers != null)
		{
			TextView tv = new TextView(context);

			LinearLayout.LayoutParams textParm = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			tv.setGravity(Gravity.CENTER);
			// Headers of 8 or more characters use the smaller font so they fit the 100 px cell.
			if (headers[0].length() >= 8)
				tv.setTextSize((int)(getResources().getDimension(R.dimen.font_small)));
			else
				tv.setTextSize((int)(getResources().getDimension(R.dimen.font_xmid)));
			tv.setText(headers[0]);
			layout3.addView(tv, textParm);

			for (int i = 1; i < headers.length; i++)
			{
				tv = new TextView(context);

				textParm = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				tv.setGravity(Gravity.CENTER);
				if (headers[i].length() >= 8)
					tv.setTextSize((int)(getResources().getDimension(R.dimen.font_small)));
				else
					tv.setTextSize((int)(getResources().getDimension(R.dimen.font_xmid)));
				tv.setText(headers[i]);
				layout4.addView(tv, textParm);
			}
		}
		else
			Logger.debug("HGT_TradeBuySell_ChangeOrder_Base", "heads==null!");
		layout1.addView(layout2);

		// The list gets the same head row and width, so its horizontally scrolling part lines up
		// with the header; if headers is null, the width keeps the layout's own value.
		listView.headerLayout = layout4;
		listView.setWidth(layout4Param.width);
	}
	/**
	 * @描述： 初始化列表视图
	 */
	protected void initListView()
	{
		// The null check makes repeated calls keep the same list, adapter and row lists instead of
		// replacing them.
		if (listView == null)
		{
			listView = (HVListView)findViewById(R.id.listview);

			rows = new ArrayList();
			detailRows = new ArrayList();
			summaryRows = new ArrayList();

			// The adapter holds this same rows instance, so later set, add or clear calls on rows
			// show up after notifyDataSetChanged.
			listAdapter = new TradeListAdapter(app, context, dataHandler, listView, rows, 32);
			listView.setAdapter(listAdapter);
			listAdapter.setFooterVisible(false);
		}
	}
	/**
	 * @描述： 给当前窗口的列表视图设置滚动监听器
	 */
	protected void bindScrollListener()
	{
		// The listener is built around this panel and then attached to the list.
		scrollListener = new ListScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}
	/**
	 * @描述： 加载列表数据
	 */
	protected void loadListData()
	{
		// A total of zero empties all three lists before merging, so an empty reply clears the
		// screen.
		totalCount = app.replyTotalCount;
		if (totalCount == 0)
		{
			detailRows.clear();
			summaryRows.clear();
			rows.clear();
		}
		Logger.debug("HGT_TradeBuySell_ChangeOrder_Base", "loadListData total = " + totalCount + " : RecNum = " + recordSet.getRowCount());
		recordSet.getRowCount();
		for (int i = 0; i < recordSet.getRowCount(); i++)
		{
			// Stops once the record's absolute position passes the server total; for example, with
			// pageOffset 50, totalCount 60 and 50 rows returned, rows 0 to 9 are merged and row 10
			// (position 61) breaks.
			if ((pageOffset + i + 1) > totalCount)
			{
				Logger.debug("TAG", " ------ 1111");
				break;
			}
				
			Logger.debug("TAG", " ------ 2222");
			// A null summary means field 7 was not 12, so the record is skipped and nothing is
			// added to any list.
			Map summary = loadSummaryRecord(i);
			if (summary != null)
			{
				Logger.debug("TAG", " ------ 3333");
				// loadDetailRecord also sets sideType from field 20, and toRowData below reads it,
				// so this call must come before the row is built.
				Map map = loadDetailRecord(i);

				if (map != null)
				{
					// An existing slot at this position is overwritten, as when the same page is
					// requested again; otherwise the map is appended.
					if (pageOffset + i < detailRows.size())
						detailRows.set(pageOffset + i, map);
					else
						detailRows.add(map);

					if (pageOffset + i < summaryRows.size())
						summaryRows.set(pageOffset + i, summary);
					else
						summaryRows.add(summary);

					TradeItemList row = toRowData(map);
					if (pageOffset + i < rows.size())
						rows.set(pageOffset + i, row);
					else
						rows.add(row);
				}
				else
				{
					Logger.debug("HGT_TradeBuySell_ChangeOrder_Base", "loadDetailInfo = null");
					// Returning here skips notifyDataSetChanged for the records already merged.
					return;
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * @描述： 获取行项目列表的String元素列表
	 */
	protected TradeItemList toRowData(Map map)
	{
		TradeItemList row = new TradeItemList();

		int color = Color.BLACK;
		if (sideType == 2)
			color = TradeColors.COLOR_GREEN;
		else if (sideType == 1)
			color = TradeColors.COLOR_RED;

		// Each listed id is mapped through fieldMap to a field name, whose value in the detail map
		// becomes one 100 px cell in the current color.
		for (int i = 0; i < funcInfo.listIds.size(); i++)
		{
			row.addItem((String)map.get((String)funcInfo.fieldMap.get(funcInfo.listIds.get(i))), 100, color);
		}
		return row;
	}
	/**
	 * @描述： 刷新证券名称
	 */
	protected void refreshStockNames()
	{
		int count = app.codeQuotes.size();
		for (int i = 0; i < count; i++)
		{
			StockInfo si = (StockInfo)(app.codeQuotes.get(i));
			// Every detail row whose 证券代码 equals the quote's code gets its 证券名称 replaced and its
			// display row rebuilt at the same index.
			for (int j = 0; j < detailRows.size(); j++)
			{
				Map map = (Map)detailRows.get(j);
				if (((String)map.get("证券代码")).compareTo(si.code) == 0)
				{
					// Sets sideType for the row color from the stored summary row at the same
					// position.
					sideType = getBuySellType(j);
					map.put("证券名称", si.name);
					TradeItemList row = toRowData(map);
					rows.set(j, row);
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * @描述： 从服务器返回的数据中取出index行的记录
	 * @param index
	 * @return 该行记录，数据为空或index小于0时返回null
	 */
	protected Map loadDetailRecord(int index)
	{
		Map map = null;
		if (recordSet != null && index >= 0)
		{
			recordSet.moveTo(index);
			map = new HashMap();
			// fieldKeys and fieldIds are parallel arrays from the config: field fieldIds[i] is
			// stored under the key fieldKeys[i].
			for (int i = 0; i < fieldKeys.length; i++)
			{
				String key = fieldKeys[i].toString();
				String val = new String();
				// Fields 22 and 38 are read as ints and turned into strings; all other fields are
				// read as strings.
				if (fieldIds[i] == 22 || fieldIds[i] == 38)
					val = String.valueOf(recordSet.getInt(fieldIds[i]));
				else
					val = recordSet.getString(fieldIds[i]);
				map.put(key, val);
			}
			sideType = recordSet.getInt(20);
		}
		return map;
	}
	/**
	 * @描述： 从服务器返回的数据中取出index行的委托信息
	 * @param index
	 * @return 该行的委托信息，市场代码不为12时返回null
	 */
	protected Map loadSummaryRecord(int index)
	{
		Logger.debug("TAG", " ------ 4444");
		Map map = null;
		if (recordSet != null && index >= 0)
		{
			Logger.debug("TAG", " ------ 55555");
			recordSet.moveTo(index);
			map = new HashMap();
			for (int i = 0; i < columnTitles.length; i++)
			{
				String key = columnTitles[i].toString();
				String val = new String();
				// Field 7 comes first in columnIds, so a record whose value there is not 12 is
				// rejected before any other column is read.
				if (columnIds[i] == 7)
				{
					int market = recordSet.getInt(columnIds[i]);
					Logger.debug("TAG", " ----- type = " + market);
					if (market != 12)
						return null;
				}
				// Of the listed columns only 49 matches this test, so it is read as an int and
				// stringified; the rest are read as strings.
				if (columnIds[i] == 25 || columnIds[i] == 24 || columnIds[i] == 49)
					val = String.valueOf(recordSet.getInt(columnIds[i]));
				else
					val = recordSet.getString(columnIds[i]);
				map.put(key, val);
			}
			Logger.debug("TAG", " ------ 66666 map = " + map);
		}
		return map;
	}
	/**
	 * @描述： 获取index行列表的买卖类别
	 * @param index
	 * @return 买卖类别1或2，-1=错误
	 */
	protected int getBuySellType(int index)
	{
		if (index >= 0)
		{
			// index must be below summaryRows.size(), since get throws past the end; the loop
			// looks only at the 买卖类别 entry.
			for (Map.Entry entry : (Set<Map.Entry>)((Map)summaryRows.get(index)).entrySet())
			{
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				if (key.length() > 0)
				{
					if (key.compareTo("买卖类别") == 0)
					{
						try
						{
							// Only 1 or 2 is returned; another number lets the loop go on and end
							// in -1, and a non-numeric value returns -1 at once.
							int mmlb = Integer.valueOf(value);
							if (mmlb == 1)
								return 1;
							else if (mmlb == 2)
								return 2;
						}
						catch (NumberFormatException nfe)
						{
							Logger.debug("HGT_TradeBuySell_ChangeOrder_Base", "mmlb is not number! value = \"" + value + "\"");
							return -1;
						}
					}
				}
				else
				{
					Logger.debug("HGT_TradeBuySell_ChangeOrder_Base", "mmlb is null!");
					selectedIndex = -1;
					return -1;
				}
			}
			return -1;
		}
		return -1;
	}
	/**
	 * @描述： 向服务器请求委托列表数据
	 * @参数： askSize 不为0时清空列表并从第一条记录开始请求
	 */
	public void sendRequest(int askSize)
	{
		// The flag is used up: one call is skipped and it is reset, so the next call goes through.
		if (app.skipNextQuery)
		{
			app.skipNextQuery = false;
			return;
		}
		Logger.debug("HGT_TradeBuySell_ChangeOrder_Base", "SendRequest");
		// A nonzero askSize restarts at the first record and clears all three lists.
		if (askSize != 0)
		{
			detailRows.clear();
			summaryRows.clear();
			rows.clear();
			pageOffset = 0;
		}
		// requesting and the visible footer stay set until handleResponse clears them.
		requesting = true;
		listAdapter.setFooterVisible(true);
		app.tradeAdapter.setHandler(dataHandler);
		app.tradeAdapter.requestEntrustList(pageOffset, pageSize);
	}
	/**
	 * @描述： 根据条目查看详细信息
	 * @param msg
	 */
	protected void openDetail(final Message msg)
	{
		// msg.arg1 is used as the row position in detailRows; the record and its field names are
		// left on app for TradeDetailActivity.
		app.detailRecord = (Map)detailRows.get(msg.arg1);
		app.detailFieldNames = fieldKeys;
		detailIntent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle itemBundle = new Bundle();
		itemBundle.putString("Title", "委托详细");
		detailIntent.putExtras(itemBundle);
		app.tradeBuySellActivity.startActivity(detailIntent);
	}
	/**
	 * @描述： 处理服务器响应
	 * @param msg
	 */
	protected void handleResponse(Message msg)
	{
		// The request state is cleared first, whatever the reply type, so the loading footer
		// always goes away.
		if (requesting)
		{
			requesting = false;
			listAdapter.setFooterVisible(false);
		}
		// Only arg1 7 brings new data; 28 and 31 just redraw the current rows.
		if (msg.arg1 == 7)
		{
			recordSet = (QueryResult)msg.obj;
			loadListData();
		}
		else if (msg.arg1 == 28)
		{
			listAdapter.notifyDataSetChanged();
		}
		else if (msg.arg1 == 31)
		{
			listAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * @描述： 清除列表的所有数据
	 */
	public void clearData()
	{
		pageOffset = 0;
		// The null checks let this run before initListView has created the lists.
		if (rows != null && rows.size() > 0)
		{
			rows.clear();
		}
		if (detailRows != null && detailRows.size() > 0)
		{
			detailRows.clear();
		}
		if (summaryRows != null && summaryRows.size() > 0)
		{
			summaryRows.clear();
		}
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * @描述： 设置列表的宿主Activity
	 * @param activity
	 */
	public void setHostActivity(final TradeTabHost_Base activity)
	{
		hostActivity = activity;
	}
}
