/*
 * Runs a paged trade query screen. onCreate reads a function id and type from the launching
 * intent, loads that id's column configuration and copies its arrays onto the application object,
 * builds a fixed-plus-scrolling header row, wires the buttons and list listeners, and sends the
 * first request. Requests go out through app.tradeAdapter with requestHandler as their callback,
 * and replies are dispatched to the procMsg methods. A result is turned row by row into field maps
 * in rawRows and display items in listItems, both indexed from startPos. When QLMobile.shMarket is
 * false, the rows' codes are also sent to the quote client with resultHandler as the main handler.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AbsListView;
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
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeQueryActivity_Base extends Activity {
	/**
	 * Set from the intent's "Type" extra (default 0); with functionId it picks the special branch
	 * for message id 124 in sendRequest.
	 */
	protected int					queryType				= 0;
	protected int					functionId				= 0;
	protected Intent				intent					= null;
	protected int					selectedIndex			= 0;
	protected CharSequence[]		headers;
	protected CharSequence[]		columnLabels;
	protected int[]					columnKeys;

	protected int					resultCount				= 0;
	protected int					retryCount				= 0;

	/**
	 * Paged requests receive these as offset and count, and loadListData writes each incoming row
	 * at index startPos + i.
	 */
	protected int					pageSize				= 50;
	protected int					startPos				= 0;

	protected boolean				queryEnabled			= false;
	/**
	 * Replaced by the payload of each result message in procMsgResult before loadListData reads
	 * it.
	 */
	protected QueryResult			queryResult				= new QueryResult();

	protected QLMobile				app;
	protected Context				context;
	ColumnConfig					columnConfig;
	protected int					msgId;
	protected HVListView			listView;
	/**
	 * listItems holds the adapter's display rows, and rawRows holds the matching field-id-to-value
	 * maps at the same indexes; refreshStockNames uses the shared index to rebuild a display row
	 * from its map.
	 */
	protected ArrayList				listItems;
	protected ArrayList				rawRows;
	protected TradeListAdapter		adapter;
	protected AdapterView.OnItemClickListener	itemClickListener;
	protected AbsListView.OnScrollListener		scrollListener;
	/**
	 * Set just before a request is sent and cleared by setLoading(false) when any reply, error,
	 * timeout, lock or disconnect message arrives.
	 */
	protected boolean				requesting;

	/**
	 * Copied from app.replyTotalCount on each result; a value of 0 clears both row lists before
	 * the new rows are stored.
	 */
	protected int					totalNum;

	protected Button				backButton;
	protected Button				refreshButton;
	protected Button				startDateButton;
	protected Button				endDateButton;

	protected View.OnClickListener	backClickListener;
	protected View.OnClickListener	refreshClickListener;
	protected View.OnClickListener	startDateClickListener;
	protected View.OnClickListener	endDateClickListener;

	/**
	 * Request-format dates as year/MM/dd strings, set only by initDefaultDates or the date
	 * listeners; the int fields hold DatePicker values, whose months are zero-based.
	 */
	protected String				startDate;
	protected String				endDate;

	protected int					startYear;
	protected int					startMonth;
	protected int					startDay;
	protected int					endYear;
	protected int					endMonth;
	protected int					endDay;

	/**
	 * The buttons' original labels, saved before a date is appended, so setDateButtonText can
	 * rebuild a label instead of appending to an earlier date.
	 */
	protected String				startDateText;
	protected String				endDateText;

	/**
	 * A PrefStore opened under the name "TradeQueryActivity"; the logging calls go through the
	 * static Logger instead.
	 */
	PrefStore						logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_query_hvlist_base);

		app = (QLMobile) this.getApplication();
		context = this;

		logger = new PrefStore(this, "TradeQueryActivity");

		Bundle bundle = getIntent().getExtras();
		// Function 12103 opened with type 2003 is remapped to 2010 before loadQueryConfig runs, so
		// the column config and message id for 2010 are used.
		functionId = bundle.getInt("function_id");
		queryType = bundle.getInt("Type", 0);
		if (functionId == 12103 && queryType == 2003) {
			functionId = 2010;
		}

		// Must run before findViews, buildHeader and bindListeners, because they read headers and
		// columnConfig.
		loadQueryConfig();
		msgId = columnConfig.info.msgId;
		Logger.debug("TradeQueryActivity_Base", "onCreate--->function_id = " + functionId + ", mMSGID = " + msgId + ";mType="+queryType);
		((TextView) findViewById(R.id.title)).setText(columnConfig.info.title);

		// The order matters: findViews creates listView and the adapter, which buildHeader and
		// bindListeners then use.
		findViews();
		buildHeader();
		bindListeners();

		// 初始化默认日期
		if (columnConfig.info.dateMode == 1) {
			initDefaultDates();
		} else {
			startDateButton.setVisibility(View.GONE);
			endDateButton.setVisibility(View.GONE);
		}

		// Clears the one-shot skip flag so that the initial sendRequest below is not swallowed.
		app.skipNextQuery = false;
		startPos = 0;

		// 第一次查询数据
		sendRequest(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1:
			dialog = new DatePickerDialog(TradeQueryActivity_Base.this, startDateSetListener, startYear, startMonth, startDay);
			break;
		case 2:
			dialog = new DatePickerDialog(TradeQueryActivity_Base.this, endDateSetListener, endYear, endMonth, endDay);
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(startYear, startMonth, startDay);
			break;
		case 2:
			((DatePickerDialog) dialog).updateDate(endYear, endMonth, endDay);
			break;
		default:
			break;
		}
	}

	// 设置日期按钮显示内容
	public void setDateButtonText(int id, int year, int month, int day) {
		Button button = (Button) findViewById(id);
		if (button == null)
			return;

		if (id == R.id.btn_date_start) {
			button.setText(startDateText);
		} else if (id == R.id.btn_date_end) {
			button.setText(endDateText);
		}

		button.setText(button.getText() + "" + year + "年" + TextUtil.twoDigits(month + 1) + "月" + TextUtil.twoDigits(day) + "日");
	}

	/**
	 * When the config has no headers, it falls back to app.moreNames. It then copies the header,
	 * label, key, field-map and group arrays onto the application object.
	 */
	public void loadQueryConfig() {
		columnConfig = app.rightsManager.getTradeConfig(functionId);
		if (columnConfig.headers == null) {
			columnConfig.headers = app.moreNames;
		}

		headers = columnConfig.headers;
		columnLabels = columnConfig.detailNames;
		columnKeys = columnConfig.fieldIds;

		app.moreNames = headers;
		app.moreNamesSrc = columnLabels;
		app.moreIds = columnKeys;
		app.moreIdMap = columnConfig.fieldMap;
		app.moreGroups = columnConfig.groups;
	}

	/**
	 * The first header goes into the fixed item1 column, which is 100 wide. The rest go into head,
	 * which is (n - 1) * 100 wide; with 6 headers that is 500. head and that width are handed to
	 * listView at the end.
	 */
	protected void buildHeader() {
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.listheader);
		// Cleared first so a repeated call does not stack a second header row.
		headerLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout header = (LinearLayout) inflater.inflate(R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout) header.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) header.findViewById(R.id.head);

		header.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams item1Lp = item1.getLayoutParams();
		item1Lp.width = 100;
		item1.removeAllViews();
		item1.setLayoutParams(item1Lp);
		item1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams headLp = head.getLayoutParams();
		headLp.width = headers != null ? (headers.length - 1) * 100 : 0;
		head.setLayoutParams(headLp);

		if (headers != null) {
			TextView headView = new TextView(context);
			LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);

			headView.setGravity(Gravity.CENTER);

			// Headers of 8 or more characters use the smaller font so they fit the 100-wide cell.
			if (headers[0].length() >= 8) {
				headView.setTextSize((int) getResources().getDimension(R.dimen.font_small));
			} else {
				headView.setTextSize((int) getResources().getDimension(R.dimen.font_xmid));
			}

			headView.setText(headers[0]);
			item1.addView(headView, hParams);

			for (int i = 1; i < headers.length; i++) {
				TextView text = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);

				text.setGravity(Gravity.CENTER);
				if (headers[i].length() >= 8) {
					text.setTextSize((int) getResources().getDimension(R.dimen.font_small));
				} else {
					text.setTextSize((int) getResources().getDimension(R.dimen.font_xmid));
				}
				text.setText(headers[i]);
				head.addView(text, params);
			}
		} else {
			Logger.error("TradeQueryActivity_Base", "heads==null!");
		}

		headerLayout.addView(header);
		listView.headerLayout = head;
		listView.setWidth(headLp.width);
	}

	/**
	 * The default range ends today and starts one month back plus one day. Calendar.add clamps the
	 * day, so from the 31st after a 30-day month it lands on the 30th, and adding 1 day gives the
	 * 1st of the current month.
	 */
	void initDefaultDates() {
		Calendar calendar = Calendar.getInstance();
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.add(Calendar.MONTH, -1);
		calendar.add(Calendar.DATE, 1);
		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH);
		startDay = calendar.get(Calendar.DAY_OF_MONTH);

		startDate = startYear + "/" + TextUtil.twoDigits(startMonth + 1) + "/" + TextUtil.twoDigits(startDay);
		endDate = endYear + "/" + TextUtil.twoDigits(endMonth + 1) + "/" + TextUtil.twoDigits(endDay);

		Button button = (Button) findViewById(R.id.btn_date_start);
		// Captures the label before the date is appended. A second call would capture text that
		// already contains a date and append another.
		startDateText = button.getText().toString();
		button.setText(button.getText() + "" + startYear + "年" + TextUtil.twoDigits(startMonth + 1) + "月" + TextUtil.twoDigits(startDay) + "日");

		button = (Button) findViewById(R.id.btn_date_end);
		endDateText = button.getText().toString();
		button.setText(button.getText() + "" + endYear + "年" + TextUtil.twoDigits(endMonth + 1) + "月" + TextUtil.twoDigits(endDay) + "日");
	}

	/**
	 * Each view is looked up only while its field is still null, so a repeated call keeps the
	 * existing views, lists and adapter.
	 */
	protected void findViews() {
		if (backButton == null) {
			backButton = (Button) findViewById(R.id.btn_back);
		}

		if (refreshButton == null) {
			refreshButton = (Button) findViewById(R.id.btn_query);
			refreshButton.setText("刷新");
		}

		if (startDateButton == null)
			startDateButton = (Button) findViewById(R.id.btn_date_start);

		if (endDateButton == null)
			endDateButton = (Button) findViewById(R.id.btn_date_end);

		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);

			listItems = new ArrayList();
			rawRows = new ArrayList();
			// The adapter shares the listItems list object and receives requestHandler. The lists
			// must exist before any result arrives.
			adapter = new TradeListAdapter(app, context, requestHandler, listView, listItems, 32);
			listView.setAdapter(adapter);

			// The loading footer stays hidden until sendRequest shows it.
			adapter.setFooterVisible(false);
		}
	}

	protected void bindListeners() {
		// Subclasses may override this and replace individual listeners after calling super.
		backClickListener = new TradeQueryCloseListener(this);
		backButton.setOnClickListener(backClickListener);

		refreshClickListener = new TradeQueryRefreshListener(this);
		refreshButton.setOnClickListener(refreshClickListener);

		startDateClickListener = new TradeQueryOpenDialogListener(this);
		if (columnConfig.info.dateMode == 1) {
			startDateButton.setOnClickListener(startDateClickListener);
		}

		endDateClickListener = new TradeQuerySecondDialogListener(this);
		if (columnConfig.info.dateMode == 1) {
			endDateButton.setOnClickListener(endDateClickListener);
		}

		scrollListener = new TradeQueryActivityScrollListener(this);
		listView.setOnScrollListener(scrollListener);

		itemClickListener = new TradeQueryActivityItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Both date-set listeners are created as field initializers, during construction and before
	 * onCreate runs.
	 */
	public DatePickerDialog.OnDateSetListener	startDateSetListener	= new TradeQueryActivityStartDateListener(this);

	public DatePickerDialog.OnDateSetListener	endDateSetListener		= new TradeQueryActivityEndDateListener(this);

	/**
	 * The total is read first, and a total of 0 clears both lists. Each result row i goes into
	 * rawRows at startPos + i, overwriting an existing entry or appending. If buildRowMap returns
	 * null, the method stops early without notifying the adapter or requesting names.
	 */
	protected void loadListData() {
		totalNum = app.replyTotalCount;
		if (totalNum == 0) {
			rawRows.clear();
			listItems.clear();
		}

		int num = queryResult.getRowCount();
		Logger.info("TradeQueryActivity_Base", "loadListData num = " + num + ", mTotalNum = " + totalNum + ", mStartPos = " + startPos);
		// One code-lookup request per row. Each has type 3 and the row's field 8 as code, and is
		// set to null when that code is empty.
		OrderRequest[] bs = new OrderRequest[num];
		for (int i = 0; i < queryResult.getRowCount(); ++i) {
			Map row = buildRowMap(i);
			if (row == null) {
				Logger.error("TradeQueryActivity_Base", "loadDetailInfo = null");
				return;
			}

			// 处理数据
			if (startPos + i < rawRows.size()) {
				rawRows.set(startPos + i, row);
			} else {
				rawRows.add(row);
			}
			TradeItemList item = toListItem(row);

			listItems.add(item);
			if (startPos + i < listItems.size()) {
				listItems.set(startPos + i, item);
			} else {
				listItems.add(item);
			}

			if (!QLMobile.shMarket) {
				bs[i] = new OrderRequest();

				// 查询信息
				bs[i].type = 3;
				bs[i].code = (String) row.get(8);
				if (bs[i].code == null || bs[i].code.length() <= 0) {
					bs[i] = null;
				}
			}
		}

		adapter.notifyDataSetChanged();

		// The lookup is skipped for function 108 and when the first row had no code. Otherwise
		// resultHandler becomes the app's main handler, so name replies from the quote client
		// reach this screen.
		if (!QLMobile.shMarket && functionId != 108) {
			if (num > 0 && bs[0] == null) {
				Logger.error("TradeQueryActivity_Base", "loadListData--->needn't query code and name!");
			} else {
				// 请求名字
				app.setMainHandler(resultHandler);
				RequestSender.send(app.quoteNetClient, bs, num);
			}
		}
	}

	/**
	 * Moves the result cursor to row i and reads each configured field id as a string. If
	 * getString throws NumberFormatException, it reads the field with getInt instead. Returns null
	 * when there is no result or i is negative.
	 */
	protected Map buildRowMap(int i) {
		if (queryResult == null) {
			return null;
		}

		if (i < 0) {
			return null;
		}

		queryResult.moveTo(i);
		String s = new String();
		Map row = new HashMap();
		for (int j = 0; j < columnLabels.length; ++j) {
			String value;
			try {
				value = queryResult.getString(columnKeys[j]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				value = String.valueOf(queryResult.getInt(columnKeys[j]));
			}

			row.put(columnKeys[j], value);
			s = s + value + ",";
		}

		// Fields 20 and 34 are kept as strings for functions 14000 to 14999, 108 and 12900.
		// Functions 10204 and 10205 keep only field 20. For all other functions, field 20 is read
		// as an int into mmlb (0 if unparsable) and is not put in the map.
		if ((functionId >= 14000 && functionId <= 14999) || functionId == 108 || functionId == 12900) {
			row.put(20, queryResult.getString(20));
			row.put(34, queryResult.getString(34));
		} else {
			if (functionId == 10204 || functionId == 10205) {
				row.put(20, queryResult.getString(20));
			} else {
				try {
					mmlb = queryResult.getInt(20);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					mmlb = 0;
				}
			}
		}

		// Field 7 is always stored as an integer string, replacing any configured value. It is "0"
		// when getInt throws.
		int amount = 0;
		try {
			amount = queryResult.getInt(7);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		row.put(7, String.valueOf(amount));

		Logger.debug("TradeQueryActivity_Base", s + ",");
		Logger.debug("TradeQueryActivity_Base", "mmlb = " + mmlb);

		return row;
	}

	/**
	 * A nonzero restart clears both lists and resets startPos to 0 before the request. A set
	 * app.skipNextQuery swallows exactly one call and clears itself. With dateMode 1, the request
	 * is dropped when either date string is empty.
	 */
	protected void sendRequest(int restart) {
		if (app.skipNextQuery == true) {
			app.skipNextQuery = false;
			return;
		}

		if (columnConfig.info.dateMode == 1) {
			// 判断日期
			if (startDate.length() == 0 || endDate.length() == 0) {
				Logger.error("TradeQueryActivity_Base", "SendRequest: Date is null!");
				return;
			}
		}

		Logger.debug("TradeQueryActivity_Base", "SendRequest");

		if (restart != 0) {
			rawRows.clear();
			listItems.clear();
			startPos = 0;
		}

		// The flag is set and the footer shown before sending. Every reply handler undoes both
		// through setLoading(false).
		requesting = true;
		adapter.setFooterVisible(true);
		// Routes the trade adapter's replies to requestHandler, so the procMsg methods of this
		// screen receive them.
		app.tradeAdapter.setHandler(requestHandler);

		switch (columnConfig.info.msgId) {
		case 9:
			app.tradeAdapter.requestStatementList(startPos, pageSize, startDate, endDate);
			break;

		case 55:
			TradeRequests.queryCancelableOrders(app.tradeAdapter, app.tradeRegistry, "", "", "", "");
			break;

		case 56:
			TradeRequests.queryOrders(app.tradeAdapter, app.tradeRegistry, "", "", "", "", startDate, endDate);
			break;

		case 57:
			TradeRequests.queryOptionOrders(app.tradeAdapter, app.tradeRegistry, "", "", "", startDate, endDate);
			break;

		case 14:
			app.tradeAdapter.requestBankTransferList(startDate, endDate, "", 0);
			break;

		case 15:
			app.tradeAdapter.requestQuery(146, 15, startPos, pageSize, columnConfig.info.startDate, columnConfig.info.endDate, startDate, endDate);
			break;

		case 16:
			app.tradeAdapter.requestQuery(146, 16, startPos, pageSize, columnConfig.info.startDate, columnConfig.info.endDate, startDate, endDate);
			break;

		case 111:
			app.tradeAdapter.requestQuery(146, 111, startPos, pageSize, 0, 0, "", "");
			break;

		case 112:
			app.tradeAdapter.requestQuery(146, 112, startPos, pageSize, 0, 0, "", "");
			break;

		case 113:
			app.tradeAdapter.requestQuery(146, 113, startPos, pageSize, 0, 0, "", "");
			break;

		case 114:
			app.tradeAdapter.requestQuery(146, 114, startPos, pageSize, 0, 0, "", "");
			break;

		case 115:
			app.tradeAdapter.requestDeliveryList("", "", 0, 0);
			break;

		case 117:
			app.tradeAdapter.requestTodayDeals(startPos, pageSize);
			break;

		case 118:
			app.tradeAdapter.requestQuery(146, 118, startPos, pageSize, 0, 0, "", "");
			break;

		case 120:
			app.tradeAdapter.requestDealList(startPos, pageSize, startDate, endDate);
			break;

		case 121:
			app.tradeAdapter.requestQuery(146, 121, startPos, pageSize, 0, 0, "", "");
			break;

		// 融资明细
		case 124:
			if (functionId == 12103 && queryType == 2003) {
				// 查询股票持仓
				Logger.info("TradeQueryActivity_Base", "融资明细--->查询股票持仓[146,10]");
				app.tradeAdapter.requestQuery(146, 10, startPos, pageSize, 0, 0, "", "");
			} else {
				// 查询融资明细
				Logger.info("TradeQueryActivity_Base", "融资明细--->查询融资明细[146,124]");
				app.tradeAdapter.requestCreditDebts("", "", 0, 0, startPos, pageSize);
			}
			break;

		case 125:
			app.tradeAdapter.requestCreditPositions("", "", 0, 0, startPos, pageSize);
			break;

		case 137:
			app.tradeAdapter.requestQuery(146, 137, startPos, pageSize, 0, 0, "", "");
			break;

		case 138:
			app.tradeAdapter.requestCreditHoldings("", 0, 0, startPos, pageSize);
			break;

		// Any message id without its own case goes to requestQuery with the config's function and
		// message numbers. The config dates and the chosen dates are passed only when dateMode is
		// 1, and zeros and empty strings otherwise.
		default:
			if (columnConfig.info.dateMode == 1) {
				app.tradeAdapter.requestQuery(columnConfig.info.funcNo, columnConfig.info.msgId, startPos, pageSize, columnConfig.info.startDate, columnConfig.info.endDate, startDate, endDate);
			} else {
				Logger.error("TradeQueryActivity_Base", "Request_Query-接口请求" + columnConfig.info.funcNo + "//" + columnConfig.info.msgId + "//" + startPos + "//" + pageSize);
				app.tradeAdapter.requestQuery(columnConfig.info.funcNo, columnConfig.info.msgId, startPos, pageSize, 0, 0, "", "");
			}
			break;
		}
	}

	/**
	 * Parses field 20 into mmlb to choose the row colour. If the field is empty, mmlb keeps its
	 * previous value; if parsing fails, it becomes 0. The row gets one 100-wide cell per entry of
	 * columnConfig.listIds, in that order.
	 */
	protected TradeItemList toListItem(Map row) {
		TradeItemList item = new TradeItemList();

		String type = (String) row.get(20);
		try {
			if (!TextUtils.isEmpty(type)) {
				mmlb = Integer.parseInt(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mmlb = 0;
		}

		// 设置网格颜色
		int mmColor = colorForType(mmlb);
		Logger.debug("TradeQueryActivity_Base", "getListData--->mmlb = " + mmlb);

		for (int i = 0; i < columnConfig.listIds.size(); ++i) {
			item.addItem((String) row.get(columnConfig.listIds.get(i)), 100, mmColor);
		}

		return item;
	}

	/**
	 * For each quote in app.codeQuotes, every row whose field 8 equals the quote's code gets field
	 * 9 filled with the quote's name, but only if field 9 is empty. The display item at the same
	 * index is then rebuilt. The cost is quotes times rows.
	 */
	protected void refreshStockNames() {
		int num = app.codeQuotes.size();
		for (int i = 0; i < num; i++) {
			StockInfo stockinfo = (StockInfo) app.codeQuotes.get(i);
			for (int j = 0; j < rawRows.size(); ++j) {
				Map row = (Map) rawRows.get(j);

				if (((String) row.get(8)).compareTo(stockinfo.code) == 0) {
					// 更新名称
					String name = (String) row.get(9);
					if (name == null || name.length() <= 0)
						row.put(9, stockinfo.name);

					listItems.set(j, toListItem(row));
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the false case does anything: it clears requesting and hides the footer. A call with
	 * true has no effect.
	 */
	protected void setLoading(boolean isLoading) {
		if (!isLoading) {
			if (requesting) {
				requesting = false;
			}

			if (adapter != null) {
				adapter.setFooterVisible(false);
			}
		}
	}

	protected int mmlb;

	protected void procMsgIgnore(Message msg) {

	}

	/**
	 * Stores the message payload and loads it at the current startPos; the loading state is
	 * cleared first.
	 */
	protected void procMsgResult(Message msg) {
		setLoading(false);

		queryResult = (QueryResult) msg.obj;
		loadListData();
	}

	/**
	 * The payload must be a String. An empty message clears the loading state without showing a
	 * dialog.
	 */
	protected void procMsgError(Message msg) {
		Logger.debug("TradeQueryActivity_Base", "proc_MSG_RET_ERROR");

		setLoading(false);
		String errMsg = (String) msg.obj;
		if (errMsg.length() > 0) {
			DialogHelper.showMessage(context, "提示", errMsg);
		}
	}

	/**
	 * The retry dialog appears only while the activity is not finishing and app.tradeLoggedIn is
	 * true; in other cases only the loading state is cleared.
	 */
	protected void procMsgTimeout(Message msg) {
		Logger.debug("TradeQueryActivity_Base", "proc_MSG_TIMEOUT");

		setLoading(false);
		// 超时处理
		if (!isFinishing() && app.tradeLoggedIn) {
			new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
					.setPositiveButton("确定", new TradeQueryDialogRetryListener(this)).create().show();
		}
	}

	protected void procMsgLock(Message msg) {
		Logger.debug("TradeQueryActivity_Base", "proc_MSG_LOCK");

		setLoading(false);
		// Same guard as the timeout case, with a dismiss listener on the confirm button.
		if (!isFinishing() && app.tradeLoggedIn) {
			new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg)
					.setPositiveButton("确定", new TradeQueryDialogDismissListener(this)).create().show();
		}
	}

	protected void procMsgDisconnect(Message msg) {
		Logger.debug("TradeQueryActivity_Base", "proc_MSG_DISCONNECT");

		setLoading(false);
		// This dialog is not cancelable, so the user can leave it only through the confirm button
		// and its listener.
		if (!isFinishing() && app.tradeLoggedIn) {
			new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false)
					.setPositiveButton("确定", new TradeQueryDialogConfirmListener(this)).create().show();
		}
	}

	/**
	 * Types 1, 5, 48 and 50 map to red, and types 2, 6, 49 and 51 to green; anything else is
	 * black. For example, colorForType(49) returns TradeColors.COLOR_GREEN.
	 */
	public int colorForType(int type) {
		int mmColor = Color.BLACK;
		if (type == 1 || type == 5 || type == 48 || type == 50) {
			mmColor = TradeColors.COLOR_RED;
		} else if (type == 2 || type == 6 || type == 49 || type == 51) {
			mmColor = TradeColors.COLOR_GREEN;
		}

		return mmColor;
	}

	/**
	 * resultHandler is installed as the app's main handler before code lookups are sent.
	 * requestHandler is given to the list adapter and to app.tradeAdapter.
	 */
	protected Handler	resultHandler	= new TradeQueryStockNameHandler(this);
	protected Handler	requestHandler	= new TradeQueryMessageHandler(this);
}
