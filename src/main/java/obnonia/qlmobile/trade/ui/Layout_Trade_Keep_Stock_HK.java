/*
 * Shows a paged list of Hong Kong stock holdings, then fills in each row from live quotes.
 * initView loads the column configuration for function 107, builds the header and list, binds
 * listeners and sends the first request, so the view starts loading as soon as it is built. A
 * QueryResult page goes to onQueryResult, and loadListData turns it into three lists that share
 * indexes: dataList, extendList and rowItems. loadListData then sends one quote request per row,
 * with resultHandler as the app's main handler. updateStockData combines those quotes with
 * app.tradeRegistry to fill in name, profit, price and market value and to recolor rows. The
 * error, timeout, lock and disconnect handlers end the pending request before showing a dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.HkTradeAdapter;
import obnonia.qlmobile.trade.model.StockHolding;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * Row n of the list sits at index n of dataList, extendList and rowItems, where n = startPos + row
 * within the current page. openDetail and updateStockData depend on these indexes matching.
 */
public class Layout_Trade_Keep_Stock_HK extends LinearLayout {
	protected TradeListAdapter listAdapter;
	protected HVListView listView;
	protected View rootView;
	protected QLMobile app;
	protected Context context;

	public final static String logTag = Layout_Trade_Keep_Stock_HK.class.getSimpleName();
	/**
	 * One Map per loaded row, keyed by the configured detail field names. openDetail and
	 * updateStockData read it by absolute list position.
	 */
	public ArrayList dataList;
	/**
	 * Per-row map of the three values named in titleNames, built by loadExtendInfo.
	 */
	protected ArrayList extendList;
	protected int functionId = 0;
	protected Intent detailIntent = null;
	protected int visibleCount = 0;
protected TradeTabHost_Base hostActivity;
	
	ColumnConfig tableConfig;
	protected int firstVisible = 0;
	
	protected CharSequence[] headTitles;

	protected CharSequence[] fieldNames;

	protected int[] fieldIds;

	private HkTradeAdapter tradeRequest;
	protected int itemCount = 0;
	/**
	 * Comes from app.replyTotalCount each time a page is loaded. Rows past this count are dropped
	 * from the page.
	 */
	protected int totalNum;// 总共数量
	protected int pageSize = 50;// 每页大小
	/**
	 * List index of the first row of the current page. A sendRequest call with a nonzero argument
	 * resets it to 0.
	 */
	protected int startPos = 0;// 起始位置
	/**
	 * Holds only the current page, so row positions passed to moveTo are relative to the page, not
	 * to the whole list.
	 */
	protected QueryResult pageData = new QueryResult();
	/**
	 * True from sendRequest until a result, error, timeout, lock or disconnect ends the request.
	 */
	protected boolean requesting;

	protected ArrayList rowItems;

	/**
	 * titleNames and typedFieldIds are parallel arrays of three entries: key i of the extend map
	 * holds the value read with id i.
	 */
	private static final CharSequence[] titleNames = { "买卖类别", "交易盘别",
			"交易市场" };

	private static final int[] typedFieldIds = { 20, 60, 7 };

	private Layout_Trade_Keep parentView;
	
	
	
	/**
	 * The app's tradeAdapter must be an HkTradeAdapter, or the cast throws. initView is called
	 * last because it sends a request through tradeRequest.
	 */
	public Layout_Trade_Keep_Stock_HK(Context context, TradeTabHost_Base hostActivity) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.hostActivity = hostActivity;
		tradeRequest = (HkTradeAdapter) app.tradeAdapter;
		initView();

	}
	
	private void initView() {
		Logger.info(logTag, "initView");
		setFocusable(true);
        setFocusableInTouchMode(true);
		if (rootView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.layout_trade_keep_stock, null);
			this.addView(rootView);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			params.width = LayoutParams.FILL_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(params);
		}
		// Must be set before loadConfig, which uses it to look up the table configuration.
		functionId = 107;
		Logger.debug(logTag, "initView--->function_id = " + functionId);
		// 配置
		loadConfig();

		// ListView
		initListView();

		// 设置头部信息
		buildHeader();

		// The order matters: initListView creates listView before buildHeader writes
		// listView.headerLayout and bindListeners attaches listeners to it.
		bindListeners();

		// 发送第一次请求
		sendRequest(1);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 加载配置文件
	 */
	public void loadConfig() {
		// 获取配置
		tableConfig = app.rightsManager.getTradeConfig(functionId);

		// The same arrays are also stored in app fields, so each call replaces whatever
		// configuration was stored there before.
		headTitles = tableConfig.headers;
		fieldNames = tableConfig.detailNames;
		fieldIds = tableConfig.fieldIds;
		app.moreNames = headTitles;
		app.moreNamesSrc = fieldNames;
		app.moreIds = fieldIds;
		app.moreIdMap = tableConfig.fieldMap;
		app.moreGroups = tableConfig.groups;
	}

/**
 * These are field initializers, so they run before the constructor body, and both handlers exist
 * when initView passes netHandler to the adapter and to the trade request.
 */
protected Handler netHandler = new KeepStockHkHandler(this);
protected Handler resultHandler = new KeepStockHkRefreshHandler(this);
	
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;

	/**
	 * build header
	 */
	protected void buildHeader() {
		// The first title goes into the fixed column item1, which is 100 wide. The rest go into
		// head, which is 100 times (titles − 1) wide. For example, 5 titles make head 400 wide,
		// and listView.setWidth gets that value so the rows scroll to match.
		LinearLayout layoutHeader = (LinearLayout) findViewById(R.id.listHeader);
		layoutHeader.removeAllViews();

		int headwidth = 0;// 所有head的长度

		LinearLayout item = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout) item.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) item.findViewById(R.id.head);

		item.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams params1 = item1.getLayoutParams();
		params1.width = 100;
		item1.removeAllViews();
		item1.setLayoutParams(params1);
		item1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams paramss = head.getLayoutParams();
		paramss.width = 100 * (headTitles.length - 1);
		headwidth = paramss.width;
		head.setLayoutParams(paramss);

		// 固定列头部
		if (headTitles != null) {
			TextView defaultText = new TextView(context);
			LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
					100, LayoutParams.WRAP_CONTENT, 17f);
			defaultText.setGravity(Gravity.CENTER);
			// Titles of eight or more characters get the small font, and shorter ones get the xmid
			// font. The same rule is applied to every column.
			if(headTitles[0].length()>=8)
			{
				defaultText.setTextSize(
						(int)getResources().getDimension(R.dimen.font_small));
			}
			else{
			   defaultText.setTextSize(
					(int)getResources().getDimension(R.dimen.font_xmid));}
			defaultText.setText(headTitles[0]);
			item1.addView(defaultText, headParams);

			for (int i = 1; i < headTitles.length; i++) {
				defaultText = new TextView(context);
				headParams = new LinearLayout.LayoutParams(100,
						LayoutParams.WRAP_CONTENT, 17f);
				defaultText.setGravity(Gravity.CENTER);
				if(headTitles[i].length()>=8)
				{
					defaultText.setTextSize(
							(int)getResources().getDimension(R.dimen.font_small));
				}
				else{
				   defaultText.setTextSize(
						(int)getResources().getDimension(R.dimen.font_xmid));
				}
				defaultText.setText(headTitles[i]);

				head.addView(defaultText, headParams);
			}

		} else {
			Logger.error(logTag, "heads==null!");
		}

		layoutHeader.addView(item);

		// Gives the list the scrolling part of the header, without the fixed first column.
		listView.headerLayout = head;
		listView.setWidth(headwidth);
	}

	/**
	 * 初始化LISTVIEW
	 */
	protected void initListView() {
		// Runs once, so later calls keep the existing adapter and lists.
		if (listView == null) {
			listView = (HVListView) rootView.findViewById(R.id.listview);
			rowItems = new ArrayList();
			dataList = new ArrayList();
			extendList = new ArrayList();

			// The adapter is given rowItems and netHandler, so row changes appear after
			// notifyDataSetChanged.
			listAdapter = new TradeListAdapter(app, context,  netHandler, listView,
					rowItems, 32);

			listView.setAdapter(listAdapter);
		}
	}

	/**
	 * 绑定监听器
	 */
	protected void bindListeners() {
		scrollListener = new KeepStockHkScrollListener(this);
		listView.setOnScrollListener(scrollListener);

		itemClickListener = new KeepStockHkItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 处理QueryResult数据
	 */
	protected void loadListData() {
		totalNum = app.replyTotalCount;
		Logger.debug(logTag, "mTotalNum = " + totalNum);
		// Data is cleared when the server reports no records.
		if (totalNum == 0) {
			dataList.clear();
			extendList.clear();
			rowItems.clear();
			
		}
		int recordcounts2 = pageData.getRowCount();
		Logger.debug(logTag, "loadListData total = " + totalNum
				+ " : mStartPos = " + startPos + " : RecNum = "
				+ pageData.getRowCount());
		
		OrderRequest[] request2 = new OrderRequest[recordcounts2];

		for (int i = 0; i < recordcounts2; i++) {
			// Stops at the last row the server counts. For example, with totalNum 55, startPos 50
			// and a 10-row page, at i = 5 the test 56 > 55 is true, so recordcounts2 becomes 5 and
			// only five quote requests are sent.
			if (startPos + i + 1 > totalNum) {
				recordcounts2 = i;
				break;
			}
			// Page row i is paired with stockList entry i. If stockList is shorter, the method
			// returns early and sends neither a list refresh nor quote requests.
			if (i>=app.tradeRegistry.stockList.size()) {
				Logger.error(logTag, "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
				return;
			}
			// ListView数据的获取
			Map temp = loadDetailInfo(i);
			// temp==null
			if (temp == null) {
				Logger.error(logTag, "loadDetailInfo = null");
				return;
			}
			// Set replaces a row that is already loaded, and add appends a new one. This assumes
			// the list has grown without gaps up to startPos + i.
			if (startPos + i < dataList.size()) {
				// 存在位置，不需要在数据容器中添加新的
				dataList.set(startPos + i, temp);
			} else {
				dataList.add(temp);
			}
			Map tempStock = loadExtendInfo(i);
			if (tempStock == null) {
				Logger.error(logTag, "loadExtendInfo = null");
				return;
			}
			if (startPos + i < extendList.size()) {
				// 根据位置添加到数据容器
				extendList.set(startPos + i, tempStock);
			} else {
				extendList.add(tempStock);
			}

			// The holding is looked up by the row's index in the page, not by its absolute list
			// index.
			TradeItemList rowitem = buildRowItem(temp, ((StockHolding) app.tradeRegistry.stockList
					.get(i)));

			// - 更新或添加 RowItem 到 rowItems 中
			if (startPos + i < rowItems.size()) {
				rowItems.set(startPos + i, rowitem);
			} else {
				rowItems.add(rowitem);
			}

			request2[i] = new OrderRequest();
			request2[i].type = 3;
			// The quote request reads the row's code under this detail key, so the configured
			// detail names must include it.
			request2[i].code = (String) temp.get("证券代码");

		}
		listAdapter.notifyDataSetChanged();

		
		// Installed before sending, so that replies to these quote requests reach resultHandler.
		app.setMainHandler(resultHandler);
		RequestSender.send(app.quoteNetClient, request2, recordcounts2);

	}

	/**
	 * Colors a row by comparing now price with cost price. Below cost is green, above cost is red,
	 * and equal is black; for example, 9.5 against 10 gives green. Cells follow
	 * tableConfig.listIds through fieldMap, and a key missing from the map shows null text.
	 */
	protected TradeItemList buildRowItem(Map temp, StockHolding holding) {
		TradeItemList rowitem = new TradeItemList();
	

		float zxj = TextUtil.parseFloat(holding.nowPrice); // 现价
		float cbj = TextUtil.parseFloat(holding.costPrice); // 成本价
		Logger.debug(logTag, "getListData--->cbj = " + cbj + ", zxj = "
				+ zxj);
		int type = Color.BLACK;
		if (zxj < cbj) {
			type = TradeColors.COLOR_GREEN;
		} else if (zxj > cbj) {
			type = TradeColors.COLOR_RED;
		}
		for (int i = 0; i < tableConfig.listIds.size(); i++) {
			rowitem.addItem(
					(String) temp
							.get(((String) tableConfig.fieldMap
									.get(tableConfig.listIds.get(i)))),
					100, type);
		}

		return rowitem;
	}
	
	/*
	 * 获取指定行的详细信息数据
	 */
	private Map loadDetailInfo(int pos) {
		Map<String, String> map = null;
		if (pageData != null && pos >= 0) {
			pageData.moveTo(pos);
			map = new HashMap<String, String>();
			for (int i = 0; i < fieldNames.length; i++) {
				String key = fieldNames[i].toString();
				String value = new String();
				if (fieldIds[i] != 21 && fieldIds[i] != 22) {
					value = pageData.getString(fieldIds[i]);
				} else {
					try {
						value = String.valueOf(pageData
								.getInt(fieldIds[i]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						value = pageData.getString(fieldIds[i]);
					}
				}
				map.put(key, value);
			}

		}
		return map;
	}
	
	/*
	 * 获取指定行的快捷区域数据
	 */
	protected Map loadExtendInfo(int pos) {
		Map map = null;
		if (pageData != null && pos >= 0) {
			pageData.moveTo(pos);
			map = new HashMap();
			for (int i = 0; i < titleNames.length; i++) {
				String key = titleNames[i].toString();
				String value = new String();
				if (typedFieldIds[i] != 20 && typedFieldIds[i] != 60) {
					value = pageData.getString(typedFieldIds[i]);
				} else {
					value = String.valueOf(pageData
							.getInt(typedFieldIds[i]));
				}
				map.put(key, value);
			}

		}
		return map;
	}

	/**
	 * 发送请求
	 */
	public void sendRequest(int i) {
		// Nothing is sent unless tradeLoggedIn is set. A set skipNextQuery absorbs exactly one call and then
		// clears itself.
		if (app.tradeLoggedIn)
		{
			if (app.skipNextQuery) {
				app.skipNextQuery = false;
			} else {
				Logger.debug(logTag, "SendRequest--->i = " + i
						+ ", mHostActivity.mActivtyStyle = "
						+ hostActivity.tabIndex);
				// A zero argument keeps the loaded rows and startPos, so the request reuses the
				// current offset. Any other value restarts from the top.
				if (i != 0) {
					rowItems.clear();
					dataList.clear();
					startPos = 0;
				}
				requesting = true;
				listAdapter.setFooterVisible(true);
				// The handler is set before the request, so the reply goes to this view.
				tradeRequest.setHandler(netHandler);
				// Tab 1 asks for a stock query, and any other tab asks for the position page at
				// startPos with pageSize rows. onQueryResult only accepts results while tabIndex
				// is 0.
				if (hostActivity.tabIndex == 1) {
					TradeRequests.queryStocks(tradeRequest,
							app.tradeRegistry, "", "", "", 0);
				}else {
					tradeRequest.requestPositionList(0, startPos, pageSize);
				}
			}
		}
	}

	/**
	 * 更新LIST股票价格和市值
	 * 
	 */
	protected void updateStockData() {
		// clearAmounts() runs before any totals are added in this pass.
		app.tradeRegistry.clearAmounts();
		double market_value = 0;
		// Quote i is paired with list row startPos + i and with holding i, and a row whose code
		// does not match its quote is skipped. Quote prices are scaled by 10000, so nowPrice
		// 125000 means 12.5; when nowPrice is 0, preClose is used.
		int nBPSize = app.codeQuotes.size();
		for (int i = 0; i < nBPSize; i++) {
			StockInfo bp = (StockInfo) app.codeQuotes.get(i);
			// Throws if codeQuotes holds more entries than dataList.
			Map stockData = (Map) dataList.get(startPos + i);
			String code = (String) stockData.get("证券代码");
			if (code.compareTo(bp.code) != 0) {
				// 股票代码不一致
				continue;
			}
			StockHolding holding = (StockHolding) app.tradeRegistry.stockList.get(i);

			String name = (String) stockData.get(tableConfig.fieldMap.get(9));
			if (name == null || name.length() <= 0) {
				stockData.put(tableConfig.fieldMap.get(9), bp.name);
			}

			String cbj = (String) stockData.get(tableConfig.fieldMap
					.get(22));
			// The profit field (id 26) is computed only when it is empty or "0.0". The formula is
			// price × field22 − field34 × field22, or price × field22 when field 34 is empty. For
			// example, 12.5, 1000 and 10 give "2500.0".
			if (cbj != null && cbj.length() > 0) {
				double dCbj = Double.parseDouble(cbj);
				DecimalFormat df = new DecimalFormat("#.0");
				String index26 = (String) tableConfig.fieldMap.get(26);
				Logger.print("查询到的浮动盈亏 计算前--->"+(String) stockData.get(tableConfig.fieldMap.get(26)));
				if (TextUtils.isEmpty((CharSequence) stockData.get(tableConfig.fieldMap
						.get(26)))||"0.0".equals(stockData.get(tableConfig.fieldMap
								.get(26)))) {

					String cbj2 = (String) stockData.get(tableConfig.fieldMap
							.get(34));
					if (cbj2 != null && cbj2.length() > 0) {
						double dCbj2 = Double.parseDouble(cbj2);
						 long curPrice = bp.nowPrice;
			              if(curPrice == 0) 
			            	  curPrice = bp.preClose;
						
						stockData.put(index26,
								df.format(((double) curPrice / 10000) * dCbj
										- dCbj2 * dCbj));
					} else {
						       long curPrice = bp.nowPrice;
			              if(curPrice == 0) 
			            	  curPrice = bp.preClose;
						stockData.put(index26,
								df.format(((double) curPrice / 10000) * dCbj));
						
					}
					Logger.print("查询到的浮动盈亏 计算后--->"+(String) stockData.get(tableConfig.fieldMap.get(26)));
				}
			
				// 计算市值
				stockData.put((String) tableConfig.fieldMap.get(41),
						df.format(((double) (bp.nowPrice != 0 ? bp.nowPrice : bp.preClose) / 10000) * dCbj));
			}

			// A price already in field 80 takes priority over the quote price, and if field 80 is
			// empty it is filled from the quote. The same rule applies to field 81: if empty, it
			// is computed as quantity × price / 10000. For example, 200 × 125000 / 10000 gives
			// 2500.0.
			if (tableConfig.info.calcMarketValue) {
                  long price = bp.nowPrice;
                  if(price == 0) 
                	  price = bp.preClose;
				
				
				// 获取现价
				String price_now = (String) stockData
						.get(tableConfig.fieldMap.get(80));

				if (price_now != null && price_now.length() > 0) {
					Logger.debug(logTag, "updateStockData--->" + code
							+ bp.name + ", price_now_from_trade =  "
							+ price_now);
					try {

						// Converts the trade price to the same ×10000 scale as the quote prices.
						price = (long) (Double.parseDouble(price_now) * 10000);
					} catch (Exception e) {
						Logger.error(logTag,
								"updateStockData--->parseDouble error! "
										+ price_now);
					}

				} else {
					stockData.put(tableConfig.fieldMap.get(80), PriceFormatter.formatPrice((int) price, (int) price, bp.decimals));
					Logger.debug(
							logTag,
							"updateStockData--->"
									+ code
									+ bp.name
									+ ", price_now_from_hq =  "
									+ PriceFormatter.formatPrice((int) price, (int) price, bp.decimals));
				}

				// 获取市值
				String price_sz = (String) stockData
						.get(tableConfig.fieldMap.get(81));

				if (price_sz != null && price_sz.length() > 0) {
					Logger.debug(logTag, "updateStockData--->" + code
							+ bp.name + ", price_sz_from_trade =  " + price_sz);
					try {
						market_value = Double.parseDouble(price_sz);
					} catch (Exception e) {
						Logger.error(logTag,
								"updateStockData--->parseDouble error! "
										+ price_sz);
					}
				} else {
					market_value = Math.round(holding.quantity
							* price / 10000L * 1000.0) / 1000.0;
					DecimalFormat df = new DecimalFormat("#.0");
					stockData.put(tableConfig.fieldMap.get(81),
							df.format(market_value));
					Logger.debug(logTag, "updateStockData--->" + code
							+ bp.name + ", price_sz_from_hq =  "
							+ market_value);
				}

				// Adds the row's market value to the total for its market, and an index out of
				// range is ignored. The totals were cleared at the top of this method, so they
				// cover only this pass.
				int n = holding.marketIndex;
				if (n >= 0 && n < app.tradeRegistry.amountArray.length) {
					app.tradeRegistry.amountArray[n] += market_value;
				}
			}
			// The row is rebuilt so that the new fields and the color from the current prices are
			// shown.
			rowItems.set(startPos + i, buildRowItem(stockData, holding));
		}

		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 打开详细界面, 由ItemClickListener触发
	 */
	protected void openDetail(Message msg) {
		Logger.verbose(logTag, "pos: " + msg.arg1);
		// msg.arg1 must be an absolute index into dataList. The record and field names are stored
		// on the app before the detail activity starts.
		app.detailRecord = (Map) dataList.get(msg.arg1);
		app.detailFieldNames = fieldNames;

		detailIntent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("Title", "股票详细");
		detailIntent.putExtras(b);
		app.mainTabHost.startActivity(detailIntent);
	}

	/*
	 * 处理请求的数据
	 */
	protected void onQueryResult(Message msg) {
		// Only result code 10 is handled, and only on tab 0. Anything else leaves requesting and
		// the footer as they are.
		if (msg.arg1 == 10 && hostActivity.tabIndex == 0) {
			if (requesting) {
				requesting = false;
			}
			if(listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
			
			pageData = (QueryResult) msg.obj;
			loadListData();

		}

	}

	/**
	 * With refresh true the method does nothing, so the pending request and footer stay as they
	 * are.
	 */
	protected void finishRequest(boolean refresh) {
		if (!refresh) {
			if (requesting) {
				requesting = false;
			}
			if(listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
		}
	}

	public void onReturnError(Message msg) {
		Logger.debug(logTag, "proc_MSG_RET_ERROR");
		finishRequest(false);
		// msg.obj must be a non-null String. An empty message ends the request without showing a
		// dialog.
		String s = (String) msg.obj;
		if (s.length() > 0) {
			DialogHelper.showMessage(context, "提示", s);
		}

	}

	/**
	 * 超时后对对话框的处理
	 */
	public void onTimeout(Message msg) {
		Logger.debug(logTag, "proc_MSG_TIMEOUT");
		finishRequest(false);
		// The request is ended before the dialog appears, so the footer is already hidden when the
		// user sees the timeout.
		new AlertDialog.Builder(context)
			.setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg)
			.setPositiveButton("确定", new KeepStockHkErrorDialogListener(this))
			.create().show();

	}

	/**
	 * 处理锁屏
	 */
	public void onLock(Message msg) {
		Logger.debug(logTag, "proc_MSG_LOCK");
		finishRequest(false);
		new AlertDialog.Builder(context)
			.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
			.setPositiveButton("确定",
					new KeepStockHkWarningDialogListener(this)).create().show();
	}

	/**
	 * 处理断开链接
	 */
	public void onDisconnect(Message msg) {
		Logger.debug(logTag, "proc_MSG_DISCONNECT");
		finishRequest(false);
		// This dialog cannot be cancelled, so the user has to press the button handled by
		// KeepStockHkConfirmDialogListener.
		new AlertDialog.Builder(context)
			.setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
			.setPositiveButton("确定", new KeepStockHkConfirmDialogListener(this))
			.create().show();
	}

	public void setParentView(Layout_Trade_Keep parentView) {
		this.parentView = parentView;
	}

	/**
	 * Replacing the host changes the tabIndex that sendRequest and onQueryResult check.
	 */
	public void setHostActivity(TradeTabHost_Base hostActivity) {
		this.hostActivity = hostActivity;
	}
}
