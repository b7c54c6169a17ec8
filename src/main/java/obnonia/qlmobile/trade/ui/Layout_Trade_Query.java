/*
 * Runs one configured trade query as a paged list embedded in the trade screen. The constructor
 * loads the column config for functionId, publishes it into shared app fields, builds the header,
 * listeners and date buttons, and sends the first request at once. Replies whose arg1 equals the
 * config's message id are stored by position as field-id-keyed rows in dataList, with display rows
 * in rowItems at the same index. Rows with a code trigger a quote request, whose replies fill
 * empty names. When the config's date mode is 1, start and end date buttons are shown, default to
 * about one month, and their dates are sent with each request.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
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
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 交易界面内嵌的查询列表（功能 108 等）：按 [f_&lt;id&gt;] 的栏位和请求发查询，
 * 历史查询带起止日期，列表滚到底时续页；点行把证券代码或委托编号交给查询监听者。
 */
public class Layout_Trade_Query extends LinearLayout {
	public static final String TAG = Layout_Trade_Query.class.getSimpleName();

	protected QLMobile app;
	public Context context;
	protected TradeTabHost_Base hostActivity;
	protected View rootView;
	public HVListView listView;
	protected TradeListAdapter listAdapter;
	protected AdapterView.OnItemClickListener itemClickListener;

	public int functionId;
	protected int queryType;
	/**
	 * Replies are accepted only when their arg1 equals this id, taken from the config's msgId.
	 */
	protected int requestId;
	ColumnConfig columnConfig;
	protected CharSequence[] fieldNames;
	protected int[] fieldIds;

	/** Rows keyed by field id, parallel to rowItems. */
	public ArrayList dataList = new ArrayList();
	public ArrayList rowItems = new ArrayList();
	protected QueryResult queryResult = new QueryResult();

	protected boolean requesting;
	protected int totalNum;
	protected int pageSize = 50;
	protected int startPos = 0;
	protected int itemCount;
	protected int firstVisible;
	protected int visibleCount;

	/**
	 * Stored as year/MM/dd; they stay empty outside date mode 1, where sendRequest ignores them.
	 */
	protected String startDate = "";
	protected String endDate = "";
	/**
	 * Months are zero-based as in Calendar and get +1 only when turned into text.
	 */
	protected int startYear, startMonth, startDay;
	protected int endYear, endMonth, endDay;
	private String startLabel;
	private String endLabel;

	protected Handler queryHandler = new TradeQueryHandler(this);
	protected Handler quoteHandler = new TradeQueryRefreshHandler(this);
	DatePickerDialog.OnDateSetListener startDateListener = new TradeQueryStartDateListener(this);
	DatePickerDialog.OnDateSetListener endDateListener = new TradeQueryEndDateListener(this);

	public Layout_Trade_Query(Context context, TradeTabHost_Base hostActivity, int functionId) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.hostActivity = hostActivity;
		this.functionId = functionId;
		rootView = LayoutInflater.from(context).inflate(R.layout.sh_trade_query_hvlist_base, null);
		addView(rootView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		columnConfig = app.rightsManager.getTradeConfig(functionId);
		fieldNames = columnConfig.detailNames;
		fieldIds = columnConfig.fieldIds;
		requestId = columnConfig.info.msgId;
		// These shared app fields are overwritten by whichever list loaded its config last.
		app.moreNames = columnConfig.headers;
		app.moreNamesSrc = fieldNames;
		app.moreIds = fieldIds;
		app.moreIdMap = columnConfig.fieldMap;
		app.moreGroups = columnConfig.groups;

		// The back button is hidden, as this list is embedded rather than shown as its own screen.
		rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.title)).setText(columnConfig.info.title);
		setupQueryList();
		initListeners();
		initDates();
		sendRequest(1);
	}

	protected void setupQueryList() {
		listView = (HVListView) rootView.findViewById(R.id.listview);
		listAdapter = new TradeListAdapter(app, context, queryHandler, listView, rowItems, 32);
		listView.setAdapter(listAdapter);

		LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.listheader);
		headerLayout.removeAllViews();
		LinearLayout header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout) header.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) header.findViewById(R.id.head);
		item1.removeAllViews();
		CharSequence[] headers = columnConfig.headers;
		ViewGroup.LayoutParams headParams = head.getLayoutParams();
		// Null headers give a zero-width scrolling part and no header columns; otherwise the first
		// header goes to the fixed part and each other header adds 100.
		headParams.width = headers == null ? 0 : 100 * (headers.length - 1);
		head.setLayoutParams(headParams);
		for (int i = 0; headers != null && i < headers.length; i++) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setText(headers[i]);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT);
			if (i == 0)
				item1.addView(text, lp);
			else
				head.addView(text, lp);
		}
		headerLayout.addView(header);
		listView.headerLayout = head;
		listView.setWidth(headParams.width);
	}

	protected void initListeners() {
		listView.setOnScrollListener(new TradeQueryScrollListener(this));
		itemClickListener = new TradeQueryItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		((Button) rootView.findViewById(R.id.btn_query)).setOnClickListener(new TradeQueryResetListener(this));
		rootView.findViewById(R.id.btn_date_start).setOnClickListener(new TradeQueryStartDatePickerListener(this));
		rootView.findViewById(R.id.btn_date_end).setOnClickListener(new TradeQueryEndDatePickerListener(this));
	}

	// 历史查询默认查最近一个月，其他查询不显示日期按钮
	private void initDates() {
		Button start = (Button) rootView.findViewById(R.id.btn_date_start);
		Button end = (Button) rootView.findViewById(R.id.btn_date_end);
		// Only date mode 1 shows the buttons; any other mode hides them and leaves the date
		// strings empty.
		if (columnConfig.info.dateMode != 1) {
			start.setVisibility(View.GONE);
			end.setVisibility(View.GONE);
			return;
		}
		Calendar calendar = Calendar.getInstance();
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		// The range ends today and starts one month back plus one day, so on the 15th it starts on
		// the 16th of the previous month; Calendar clamps the day when the earlier month is
		// shorter.
		calendar.add(Calendar.MONTH, -1);
		calendar.add(Calendar.DATE, 1);
		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH);
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		startDate = startYear + "/" + TextUtil.twoDigits(startMonth + 1) + "/" + TextUtil.twoDigits(startDay);
		endDate = endYear + "/" + TextUtil.twoDigits(endMonth + 1) + "/" + TextUtil.twoDigits(endDay);
		// The button labels are read before setDateButton replaces the text, so later updates keep
		// prefixing the original label instead of the previous date.
		startLabel = start.getText().toString();
		endLabel = end.getText().toString();
		setDateButton(R.id.btn_date_start, startYear, startMonth, startDay);
		setDateButton(R.id.btn_date_end, endYear, endMonth, endDay);
	}

	// 日期按钮显示“标签+年月日”，month 从 0 起
	void setDateButton(int id, int year, int month, int day) {
		Button button = (Button) rootView.findViewById(id);
		// Any id other than the start button gets the end label.
		String label = id == R.id.btn_date_start ? startLabel : endLabel;
		button.setText(label + year + "年" + TextUtil.twoDigits(month + 1) + "月" + TextUtil.twoDigits(day) + "日");
	}

	void resetList() {
		dataList.clear();
		rowItems.clear();
		listAdapter.notifyDataSetChanged();
	}

	// 发查询：restart 非 0 时从头开始；历史查询带上日期
	void sendRequest(int restart) {
		// One-shot skip: the flag is consumed and no request is sent, so only the following call
		// queries.
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
			return;
		}
		// In date mode a missing date stops the request silently, leaving the list as it was.
		if (columnConfig.info.dateMode == 1 && (startDate.length() == 0 || endDate.length() == 0))
			return;
		// Without restart, existing rows stay and the page starts at whatever startPos already
		// holds.
		if (restart != 0) {
			resetList();
			startPos = 0;
		}
		requesting = true;
		listAdapter.setFooterVisible(true);
		// The adapter's receiver is switched before each request so the reply comes back to this
		// view's handler.
		app.tradeAdapter.setHandler(queryHandler);
		// Date mode also sends the config's startDate and endDate values together with the two
		// date strings; other queries send 0, 0 and empty strings in their place.
		if (columnConfig.info.dateMode == 1)
			app.tradeAdapter.requestQuery(columnConfig.info.funcNo, columnConfig.info.msgId, startPos, pageSize,
					columnConfig.info.startDate, columnConfig.info.endDate, startDate, endDate);
		else
			app.tradeAdapter.requestQuery(columnConfig.info.funcNo, columnConfig.info.msgId, startPos, pageSize, 0, 0, "", "");
	}

	protected void onLoadingStateChanged(boolean loading) {
		// Only the end of loading is handled; a true value changes nothing.
		if (!loading) {
			requesting = false;
			listAdapter.setFooterVisible(false);
		}
	}

	protected void onQueryResult(Message msg) {
		// Loading ends before the message id is checked, so even a reply that handleUpdateData
		// ignores hides the footer.
		onLoadingStateChanged(false);
		queryResult = (QueryResult) msg.obj;
		handleUpdateData(msg);
	}

	// 把本页记录放到 startPos 起的位置，再请求名称
	protected void handleUpdateData(Message msg) {
		if (msg.arg1 != requestId)
			return;
		totalNum = app.replyTotalCount;
		int count = queryResult.getRowCount();
		OrderRequest[] requests = new OrderRequest[count];
		int n = 0;
		for (int i = 0; i < count; i++) {
			queryResult.moveTo(i);
			Map row = new HashMap();
			// Rows are keyed by field id; fields 8 and 10 are stored even when not configured, and
			// updateStockData matches on field 8.
			for (int j = 0; fieldIds != null && j < fieldIds.length; j++)
				row.put(fieldIds[j], queryResult.getString(fieldIds[j]));
			row.put(8, queryResult.getString(8));
			row.put(10, queryResult.getString(10));
			put(dataList, startPos + i, row);
			put(rowItems, startPos + i, buildRowItem(row));
			// Rows with an empty code get no quote request, so n can be smaller than the row count
			// and only n requests are sent.
			if (queryResult.getString(8).length() > 0) {
				requests[n] = new OrderRequest();
				requests[n].type = 3;
				requests[n].code = queryResult.getString(8);
				n++;
			}
		}
		listAdapter.notifyDataSetChanged();
		if (n > 0) {
			app.setMainHandler(quoteHandler);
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

	protected TradeItemList buildRowItem(Map row) {
		TradeItemList item = new TradeItemList();
		for (int i = 0; i < columnConfig.listIds.size(); i++)
			item.addItem((String) row.get(columnConfig.listIds.get(i)), 100, Color.BLACK);
		return item;
	}

	// 名称为空的行用行情补上
	protected void updateStockData() {
		// Every quote is checked against every row by code, so the quote order does not matter and
		// a code shared by several rows fills all of them.
		for (int i = 0; i < app.codeQuotes.size(); i++) {
			StockInfo stock = (StockInfo) app.codeQuotes.get(i);
			for (int j = 0; j < dataList.size(); j++) {
				Map row = (Map) dataList.get(j);
				String name = (String) row.get(9);
				// Only a missing or empty name is replaced, and that row's display item is
				// rebuilt.
				if (stock.code.equals(row.get(8)) && (name == null || name.length() == 0)) {
					row.put(9, stock.name);
					rowItems.set(j, buildRowItem(row));
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	// 打开记录详细界面
	public void openDetail(Message msg) {
		// msg.arg1 is the row index; the id-keyed row is turned into a name-keyed map because the
		// detail screen reads fields by name.
		Map row = (Map) dataList.get(msg.arg1);
		Map detail = new HashMap();
		for (int j = 0; fieldIds != null && j < fieldIds.length; j++)
			detail.put(fieldNames[j].toString(), row.get(fieldIds[j]));
		app.detailRecord = detail;
		app.detailFieldNames = fieldNames;
		Intent intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("Title", columnConfig.info.dTitle);
		intent.putExtras(b);
		app.mainTabHost.startActivity(intent);
	}

	public void onReturnError(Message msg) {
		onLoadingStateChanged(false);
		String s = (String) msg.obj;
		// An empty error text shows no dialog, but loading has already been ended.
		if (s.length() > 0)
			DialogHelper.showMessage(context, "提示", s);
	}

	public void onTimeout(Message msg) {
		onLoadingStateChanged(false);
		new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new TradeQueryRetryListener(this)).create().show();
	}

	public void onLock(Message msg) {
		onLoadingStateChanged(false);
		new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new TradeQueryWarningListener(this)).create().show();
	}

	public void onDisconnect(Message msg) {
		onLoadingStateChanged(false);
		new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new TradeQueryConfirmListener(this)).create().show();
	}
}
