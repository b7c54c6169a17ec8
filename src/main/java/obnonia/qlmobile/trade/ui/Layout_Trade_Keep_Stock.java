/*
 * Shows a paged list of stock holdings, or of fund holdings when the host's tab index is 1, and
 * fills in names and prices from quotes. The constructor picks the function id, loads its column
 * config, builds the list and a header, then attaches scroll and click listeners. sendRequest asks
 * the trade adapter for one page from startPos with netHandler as receiver. onQueryResult stores
 * the page by position into three index-aligned lists, then sends a quote request for the page's
 * codes with resultHandler as the app's main handler, and updateStockData merges those quotes back
 * in. After the first page it refreshes the parent's fund view.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 沪深股票持仓列表（功能 100 的股票部分）：按 [f_100] 的栏位显示持仓查询[146,10]的结果，
 * 分页加载，再用行情更新名称和现价。点一行把该持仓交给交易界面（配置的跳转）。
 */
public class Layout_Trade_Keep_Stock extends LinearLayout {
	public final static String logTag = Layout_Trade_Keep_Stock.class.getSimpleName();

	protected QLMobile app;
	protected Context context;
	protected View rootView;
	protected HVListView listView;
	protected TradeListAdapter listAdapter;
	protected TradeTabHost_Base hostActivity;
	private Layout_Trade_Keep parentView;

	protected int functionId = 100;
	ColumnConfig tableConfig;
	protected CharSequence[] headTitles;
	protected CharSequence[] fieldNames;
	protected int[] fieldIds;

	/** Per row: the quick-area values (买卖类别, 交易市场), and all fields by name. */
	public ArrayList dataList;
	public ArrayList detailDataList;
	protected ArrayList rowItems;

	protected QueryResult pageData = new QueryResult();
	protected boolean requesting;
	protected int totalNum;
	protected int pageSize = 50;
	protected int startPos = 0;
	protected int itemCount;
	protected int firstVisible;
	protected int visibleCount;

	/**
	 * Parallel to typedFieldIds: each title is the key under which the field at the same index is
	 * stored, so both arrays must keep the same length.
	 */
	private static final CharSequence[] titleNames = { "买卖类别", "交易市场" };
	private static final int[] typedFieldIds = { 20, 7 };

	protected Handler netHandler = new KeepStockHandler(this);
	protected Handler resultHandler = new KeepStockRefreshHandler(this);

	public Layout_Trade_Keep_Stock(Context context, TradeTabHost_Base hostActivity) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.hostActivity = hostActivity;
		// Must be set before initView, because loadConfig reads functionId to choose the column
		// config.
		if (hostActivity.tabIndex == 1)
			functionId = 1008; // 基金的我的基金：基金持仓[146,54]，按 [f_1008] 的栏位
		initView();
	}

	private void initView() {
		Logger.info(logTag, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Inflates only once, so a repeated initView does not add a second root view.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_keep_stock, null);
			addView(rootView);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			params.width = LayoutParams.FILL_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(params);
		}
		loadConfig();
		initListView();
		buildHeader();
		listView.setOnScrollListener(new KeepStockScrollListener(this));
		listView.setOnItemClickListener(new KeepStockItemClickListener(this));
	}

	// 读取栏位配置
	public void loadConfig() {
		// Besides the local copies, the config is published into shared app fields, so whichever
		// list loaded its config last decides what those fields hold.
		tableConfig = app.rightsManager.getTradeConfig(functionId);
		headTitles = tableConfig.headers;
		fieldNames = tableConfig.detailNames;
		fieldIds = tableConfig.fieldIds;
		app.moreNames = headTitles;
		app.moreNamesSrc = fieldNames;
		app.moreIds = fieldIds;
		app.moreIdMap = tableConfig.fieldMap;
		app.moreGroups = tableConfig.groups;
	}

	protected void initListView() {
		if (listView == null) {
			listView = (HVListView) rootView.findViewById(R.id.listview);
			rowItems = new ArrayList();
			dataList = new ArrayList();
			detailDataList = new ArrayList();
			// The three lists are created together only here, so the later clear and put calls
			// always find them present.
			listAdapter = new TradeListAdapter(app, context, netHandler, listView, rowItems, 32);
			listView.setAdapter(listAdapter);
		}
	}

	// 表头：第一列固定，其余随行滚动，每列 100 宽
	protected void buildHeader() {
		LinearLayout layoutHeader = (LinearLayout) findViewById(R.id.listHeader);
		layoutHeader.removeAllViews();
		LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout) item.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) item.findViewById(R.id.head);
		item1.removeAllViews();
		ViewGroup.LayoutParams params = head.getLayoutParams();
		// The first column sits in the fixed item1 part, so only the rest count toward the
		// scrolling width: 5 titles give 100 × 4 = 400.
		params.width = 100 * (headTitles.length - 1);
		head.setLayoutParams(params);
		for (int i = 0; i < headTitles.length; i++) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setText(headTitles[i]);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT);
			if (i == 0)
				item1.addView(text, lp);
			else
				head.addView(text, lp);
		}
		layoutHeader.addView(item);
		// The list gets the scrolling header part and its width so header and rows can scroll
		// sideways together.
		listView.headerLayout = head;
		listView.setWidth(params.width);
	}

	public void setParentView(Layout_Trade_Keep parentView) {
		this.parentView = parentView;
	}

	// 刷新：重新从第一页请求
	public void refresh(int restart) {
		sendRequest(restart);
	}

	// 发送持仓查询[146,10]（基金持仓[146,54]），restart 非 0 时从头开始
	public void sendRequest(int restart) {
		// One-shot skip: the flag is consumed and no request is sent, so only the following call
		// queries.
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
			return;
		}
		// Without restart, existing rows stay and the page starts at whatever startPos already
		// holds.
		if (restart != 0) {
			rowItems.clear();
			dataList.clear();
			detailDataList.clear();
			startPos = 0;
		}
		requesting = true;
		listAdapter.setFooterVisible(true);
		// The adapter's receiver is switched before each request so the reply comes back to this
		// view's handler.
		app.tradeAdapter.setHandler(netHandler);
		if (functionId == 1008)
			TradeRequests.queryFundKeep(app.tradeAdapter, app.tradeRegistry, "", "", "", startPos);
		else
			app.tradeAdapter.requestPositionList(0, startPos, pageSize);
	}

	protected void onQueryResult(Message msg) {
		// Replies from other queries are ignored and leave the footer and requesting flag as they
		// were.
		if (msg.arg1 != 10 && msg.arg1 != 54)
			return;
		finishRequest();
		pageData = (QueryResult) msg.obj;
		loadListData();
		// 资金部分在持仓到达后再查：交易连接同一时间只有一个接收者
		if (startPos == 0 && parentView != null)
			parentView.fundView.refresh(0);
	}

	private void finishRequest() {
		requesting = false;
		listAdapter.setFooterVisible(false);
	}

	// 把本页记录放到 startPos 起的位置，再请求这些代码的行情
	protected void loadListData() {
		// Rows past the reported total are dropped: with totalNum 120, startPos 100 and 50 rows
		// returned, only rows 0 to 19 are stored and quoted.
		totalNum = app.replyTotalCount;
		int count = pageData.getRowCount();
		OrderRequest[] requests = new OrderRequest[count];
		int n = 0;
		for (int i = 0; i < count && startPos + i < totalNum; i++) {
			pageData.moveTo(i);
			Map detail = new HashMap();
			for (int j = 0; j < fieldNames.length; j++)
				detail.put(fieldNames[j].toString(), pageData.getString(fieldIds[j]));
			Map extra = new HashMap();
			for (int j = 0; j < titleNames.length; j++)
				extra.put(titleNames[j].toString(), pageData.getString(typedFieldIds[j]));
			// All three lists are written at the same position, keeping them index-aligned; a
			// re-fetched page overwrites its rows in place.
			put(detailDataList, startPos + i, detail);
			put(dataList, startPos + i, extra);
			put(rowItems, startPos + i, buildRowItem(detail));
			requests[n] = new OrderRequest();
			// Quote requests are type 3 and take the code from field 8; only the first n slots are
			// filled and sent.
			requests[n].type = 3;
			requests[n].code = pageData.getString(8);
			n++;
		}
		listAdapter.notifyDataSetChanged();
		if (n > 0) {
			// The main handler is switched so the quote replies reach updateStockData through this
			// view's handler.
			app.setMainHandler(resultHandler);
			RequestSender.send(app.quoteNetClient, requests, n);
		}
	}

	/**
	 * Replaces the element at pos, or appends at the end when pos is at or past the size, so
	 * positions match only when pages arrive in order.
	 */
	private static void put(ArrayList list, int pos, Object value) {
		if (pos < list.size())
			list.set(pos, value);
		else
			list.add(value);
	}

	protected TradeItemList buildRowItem(Map detail) {
		TradeItemList row = new TradeItemList();
		// detail is keyed by field name, so each listed field id is first turned into its name
		// through fieldMap; a missing field gives a null cell.
		for (int i = 0; i < tableConfig.listIds.size(); i++)
			row.addItem((String) detail.get(tableConfig.fieldMap.get(tableConfig.listIds.get(i))), 100, Color.BLACK);
		return row;
	}

	// 行情到达后补上名称和现价（第 i 条行情对应第 startPos+i 行）
	protected void updateStockData() {
		// Assumes the i-th quote belongs to row startPos + i of the current page; when the codes
		// differ the row is skipped rather than searched for.
		for (int i = 0; i < app.codeQuotes.size() && startPos + i < detailDataList.size(); i++) {
			StockInfo bp = (StockInfo) app.codeQuotes.get(i);
			Map detail = (Map) detailDataList.get(startPos + i);
			String code = (String) detail.get(tableConfig.fieldMap.get(8));
			if (code == null || code.compareTo(bp.code) != 0)
				continue;
			String name = (String) detail.get(tableConfig.fieldMap.get(9));
			// A name already in the record is kept; only a missing or empty one is taken from the
			// quote.
			if (name == null || name.length() <= 0)
				detail.put(tableConfig.fieldMap.get(9), bp.name);
			// Falls back to the previous close when the current price is 0, and writes it only if
			// the config has a column for field 80.
			long price = bp.nowPrice != 0 ? bp.nowPrice : bp.preClose;
			if (tableConfig.fieldMap.get(80) != null)
				detail.put(tableConfig.fieldMap.get(80), PriceFormatter.formatPrice(price, price, bp.decimals));
			rowItems.set(startPos + i, buildRowItem(detail));
		}
		listAdapter.notifyDataSetChanged();
	}

	// 打开详细界面，由列表行的长按触发
	protected void openDetail(Message msg) {
		// msg.arg1 is the row index; detailDataList already holds name-keyed records, so the
		// record is handed over as is.
		app.detailRecord = (Map) detailDataList.get(msg.arg1);
		app.detailFieldNames = fieldNames;
		Intent intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("Title", "股票详细");
		intent.putExtras(b);
		app.mainTabHost.startActivity(intent);
	}

	public void onReturnError(Message msg) {
		finishRequest();
		String s = (String) msg.obj;
		// An empty error text shows no dialog, but the footer is still hidden.
		if (s.length() > 0)
			DialogHelper.showMessage(context, "提示", s);
	}

	public void onTimeout(Message msg) {
		finishRequest();
		new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new KeepStockErrorDialogListener(this)).create().show();
	}

	public void onLock(Message msg) {
		finishRequest();
		new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new KeepStockWarningDialogListener(this)).create().show();
	}

	public void onDisconnect(Message msg) {
		finishRequest();
		// Not cancelable, so the dialog closes only through its button listener.
		new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new KeepStockConfirmDialogListener(this)).create().show();
	}
}
