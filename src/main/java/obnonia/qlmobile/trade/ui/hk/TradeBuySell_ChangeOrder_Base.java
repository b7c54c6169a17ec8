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

import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

/**
 * HK order list shared by the modify and cancel pages. Orders are queried (reply 7) in pages of
 * requestSize rows from lastRequestedFirst; listItems, dataMaps and paramMaps hold the same order
 * at the same position. Only HK market (9) orders are kept.
 */
public class TradeBuySell_ChangeOrder_Base extends TradeBuySell_Base {

	// 扩展列：名称与字段id一一对应
	private static final CharSequence[] paramNames = {"市场代码", "买卖类别", "交易盘别", "改单标志", "交易币种"};
	private static final int[] paramIds = {7, 20, 60, 49, 6};

	protected TradeTabHost_Base hostActivity;
	/** Function id of the list's column config; subclasses set it before onFinishInflate. */
	public int queryType = 0;
	protected ColumnConfig queryConfig;

	public HVListView listView;
	public ArrayList<TradeItemList> listItems;	// 列表行
	public ArrayList<Map> dataMaps;		// 委托详细信息
	public ArrayList<Map> paramMaps;	// 委托扩展信息

	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;

	protected QueryResult queryResult = new QueryResult();
	protected int orderSide;	// 当前记录的买卖类别，决定行颜色

	int firstVisibleItem = 0;
	int visibleItemCount = 0;
	int adapterCount = 0;
	int maxCount = 0;			// 服务器返回的总记录数
	int lastRequestedFirst = 0;	// 请求的起始记录位置
	int requestSize = 50;		// 每次请求的记录数

	Handler tradeHandler = new ChangeOrderBaseHandler(this);
	Handler refreshHandler = new ChangeOrderBaseRefreshHandler(this);

	public TradeBuySell_ChangeOrder_Base(Context context) {
		super(context);
		activity = app.tradeBuySellActivity;
	}

	public TradeBuySell_ChangeOrder_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = app.tradeBuySellActivity;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.debug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
		// The list must exist before loadConfig puts the header on it and initListeners binds it.
		initListView();
		loadConfig();
		initListeners();
	}

	protected void initListeners() {
		scrollListener = new ChangeOrderBaseScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	protected void initListView() {
		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);
			listItems = new ArrayList<TradeItemList>();
			dataMaps = new ArrayList<Map>();
			paramMaps = new ArrayList<Map>();
			listAdapter = new TradeListAdapter(app, context, tradeHandler, listView, listItems, 32);
			listView.setAdapter(listAdapter);
			listAdapter.setFooterVisible(false);
		}
	}

	/** Loads the column config of queryType and rebuilds the list header from it. */
	public void loadConfig() {
		queryConfig = app.rightsManager.getTradeConfig(queryType);
		buildHeader();
	}

	protected void buildHeader() {
		CharSequence[] headers = queryConfig.headers;
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.listHeader);
		headerLayout.removeAllViews();
		if (headers == null || headers.length == 0) {
			Logger.error("TradeBuySell_ChangeOrder_Base", "heads==null!");
			return;
		}
		LinearLayout header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout) header.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) header.findViewById(R.id.head);
		header.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);
		item1.removeAllViews();
		head.removeAllViews();

		// The first column stays in item1; the others scroll in head, 100 px each.
		ViewGroup.LayoutParams headParams = head.getLayoutParams();
		headParams.width = (headers.length - 1) * 100;
		head.setLayoutParams(headParams);
		for (int i = 0; i < headers.length; i++) {
			TextView columnHead = new TextView(context);
			columnHead.setGravity(Gravity.CENTER);
			if (headers[i].length() >= 8) {
				columnHead.setTextSize((int) getResources().getDimension(R.dimen.font_small));
			} else {
				columnHead.setTextSize((int) getResources().getDimension(R.dimen.font_xmid));
			}
			columnHead.setText(headers[i]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100,
					LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
			(i == 0 ? item1 : head).addView(columnHead, params);
		}
		headerLayout.addView(header);

		listView.headerLayout = head;
		listView.setWidth(headParams.width);
	}

	/** Requests a page of orders; a nonzero argument starts again from the first order. */
	public void sendRequest(int reload) {
		// The flag suppresses exactly one request and is then reset.
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
			return;
		}
		Logger.debug("TradeBuySell_ChangeOrder_Base", "sendRequest");
		if (reload != 0) {
			lastRequestedFirst = 0;
			requestSize = 50;
		}
		isRequesting = true;
		listAdapter.setFooterVisible(true);
		app.tradeAdapter.setHandler(tradeHandler);
		app.tradeAdapter.requestEntrustList(lastRequestedFirst, requestSize);
	}

	/** Empties the list and starts paging again from the first order. */
	public void clearData() {
		lastRequestedFirst = 0;
		listItems.clear();
		dataMaps.clear();
		paramMaps.clear();
		listAdapter.notifyDataSetChanged();
	}

	protected void handleUpdateData(Message msg) {
		setLoading(false);
		if (msg.arg1 == 7) {
			queryResult = (QueryResult) msg.obj;
			fillListData();
		}
	}

	/**
	 * Puts the rows of queryResult at lastRequestedFirst onward, replacing rows already there, then
	 * asks the quote server for their names (refreshOrders).
	 */
	protected void fillListData() {
		maxCount = app.replyTotalCount;
		if (maxCount == 0) {
			listItems.clear();
			dataMaps.clear();
			paramMaps.clear();
		}
		int row = lastRequestedFirst;
		OrderRequest[] requests = new OrderRequest[queryResult.getRowCount()];
		int n = 0;
		for (int i = 0; i < queryResult.getRowCount(); i++) {
			if (lastRequestedFirst + i + 1 > maxCount) {
				break;
			}
			Map params = loadParams(i);
			if (params == null) {
				continue;
			}
			Map data = loadData(i);
			setRow(dataMaps, row, data);
			setRow(paramMaps, row, params);
			setRow(listItems, row, buildRowItem(data));
			row++;
			requests[n] = new OrderRequest();
			requests[n].type = 3;
			requests[n].code = (String) data.get("证券代码");
			n++;
		}
		listAdapter.notifyDataSetChanged();
		if (n > 0) {
			app.setMainHandler(refreshHandler);
			RequestSender.send(app.quoteNetClient, requests, n);
		}
	}

	private static void setRow(ArrayList list, int row, Object value) {
		if (row < list.size()) {
			list.set(row, value);
		} else {
			list.add(value);
		}
	}

	/** Detail fields of a row by name; also records its buy/sell side for the row colour. */
	protected Map loadData(int row) {
		queryResult.moveTo(row);
		Map data = new HashMap();
		for (int i = 0; i < queryConfig.fieldIds.length; i++) {
			int id = queryConfig.fieldIds[i];
			String value;
			if (id == 22 || id == 38) {
				value = String.valueOf(queryResult.getInt(id));
			} else {
				value = queryResult.getString(id);
			}
			data.put(queryConfig.detailNames[i].toString(), value);
		}
		orderSide = queryResult.getInt(20);
		return data;
	}

	/** Extended fields of a row, or null for an order outside the HK market. */
	protected Map loadParams(int row) {
		queryResult.moveTo(row);
		if (queryResult.getInt(7) != 9) {
			return null;
		}
		Map params = new HashMap();
		for (int i = 0; i < paramNames.length; i++) {
			String value;
			if (paramIds[i] == 49) {
				value = String.valueOf(queryResult.getInt(paramIds[i]));
			} else {
				value = queryResult.getString(paramIds[i]);
			}
			params.put(paramNames[i].toString(), value);
		}
		return params;
	}

	protected TradeItemList buildRowItem(Map data) {
		int color;
		if (orderSide == 2) {
			color = TradeColors.COLOR_GREEN;
		} else if (orderSide == 1) {
			color = TradeColors.COLOR_RED;
		} else {
			color = Color.BLACK;
		}
		TradeItemList item = new TradeItemList();
		for (int j = 0; j < queryConfig.listIds.size(); j++) {
			item.addItem((String) data.get((String) queryConfig.fieldMap.get(queryConfig.listIds.get(j))), 100, color);
		}
		return item;
	}

	/** Puts the names of app.codeQuotes on the orders with the same code. */
	protected void refreshOrders() {
		for (int i = 0; i < app.codeQuotes.size(); i++) {
			StockInfo stockInfo = (StockInfo) app.codeQuotes.get(i);
			for (int j = 0; j < dataMaps.size(); j++) {
				Map data = dataMaps.get(j);
				if (stockInfo.code.equals(data.get("证券代码"))) {
					data.put("证券名称", stockInfo.name);
					// The row keeps the colour of its own side.
					String side = (String) paramMaps.get(j).get("买卖类别");
					orderSide = "2".equals(side) ? 2 : ("1".equals(side) ? 1 : 0);
					listItems.set(j, buildRowItem(data));
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	/** Opens the detail page of row msg.arg1. */
	protected void handleResult(Message msg) {
		app.detailRecord = dataMaps.get(msg.arg1);
		app.detailFieldNames = queryConfig.detailNames;
		Intent intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");
		intent.putExtras(bundle);
		app.mainTabHost.startActivity(intent);
	}

	public void setHostActivity(TradeTabHost_Base host) {
		hostActivity = host;
	}
}
