/*
 * Shows a scrollable table of index quotes whose columns come from the application's quote
 * configuration. initView inflates the layout, loads column titles and ids, builds the list and a
 * tappable header row, and leaves the table empty with a loading footer. sendRequest clears the
 * table and asks the quote client for the first page of sorted rows, installing the supplied
 * MessageHandler as the application's main handler first. handleMessage copies the application's
 * current stock list into rows starting at its start index. Sort state (sortType, ascending,
 * selectedHeader) sits in package-visible fields next to the header click listener, and
 * setHeaderText marks the active column with an arrow.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.LoadingListAdapter;
import obnonia.qlmobile.ui.MessageHandler;
import obnonia.qlmobile.ui.RowData;

public class Ctrl_StockSort_ZhiShu extends LinearLayout {
	public static final String TAG = Ctrl_StockSort_ZhiShu.class.getSimpleName();
	protected QLMobile app;
	protected Context context;
	protected View rootView;
	
	
	/**
	 * Shallow copy of the application's stock list taken on each load, so rows added to or removed
	 * from the application list later do not change it until the next load.
	 */
	private ArrayList stockList = new ArrayList();
	private int counter = 0;
	
	HVListView listView;
	LoadingListAdapter adapter;
	/**
	 * True from a new request until the first reply is handled; while it is set the adapter shows
	 * its loading footer.
	 */
	boolean refreshPending;
	
	public int requestType = 1006;
	private ArrayList headerViews = new ArrayList();
	int selectedHeader = 0;
	private ArrayList sortItems;
	private CharSequence[] columnNames;
	private int[] columnIds;

	protected AbsListView.OnScrollListener scrollListener;

	protected View.OnClickListener headerClickListener;
	
	public Ctrl_StockSort_ZhiShu(Context context) {
		super(context);
		app=(QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}
	
	public Ctrl_StockSort_ZhiShu(Context context,AttributeSet attrs) {
		super(context, attrs);
		app=(QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}
	
	private void initView() {
		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.stocksort_zhishu, null);
			addView(rootView);

			ViewGroup.LayoutParams lp = rootView.getLayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(lp);
		}
		// The order matters: initConfig fills headTitles and columnIds before initHeader and
		// loadListData use them, initListView creates the adapter that clearData and the footer
		// call need, and resetSortState reads headerViews, which initHeader fills.
		initConfig();
		initListView();
		initHeader();
		initListeners();
		refreshPending = true;
		adapter.setFooterVisible(true);
		
		resetSortState();
		clearData();
		
	}
	int marketType;
	int visibleRows = 0;
	int firstVisible = 0;
	int loadedCount = 0;
	int pageSize = 10;
	int startIndex = 0;
	int visibleCount = 0;
	
	/**
	 * Back to the first page of ten rows; clearData calls this, so each sendRequest asks for rows
	 * 0 to 9.
	 */
	private void resetPaging() {
		startIndex = 0;
		pageSize = 10;
	}
	
	MessageHandler handler;
	public void setHandler(MessageHandler handler) {
		this.handler = handler;
	}
	
	protected void resetSortState() {
		int defaultSortType = 0;
		sortType = defaultSortType;
		ascending = true;
		sortType &= 0x7f;
		// Passing the first header only strips any arrow from the row, because setHeaderText never
		// marks the first column.
		setHeaderText((TextView) headerViews.get(0));
		selectedHeader = 0;
	}

	CharSequence[] headTitles;
	
	protected void initHeader() {
		Logger.debug(TAG, "initHeader");
		if (headerClickListener == null) {
			headerClickListener = new ZhiShuHeaderClickListener(
					this);
		}
		LinearLayout listHeader = (LinearLayout) rootView.findViewById(R.id.listheader);
		listHeader.removeAllViews();
		headerViews.clear();
		
		LinearLayout parent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
		LinearLayout layout0 = (LinearLayout) parent.findViewById(R.id.item1);
		LinearLayout layout1 = (LinearLayout) parent.findViewById(R.id.head);
		parent.setVerticalGravity(Gravity.CENTER);
		layout0.setVerticalGravity(Gravity.CENTER);
		layout1.setVerticalGravity(Gravity.CENTER);
		
		ViewGroup.LayoutParams lp = layout0.getLayoutParams();
		lp.width = 100;
		
		layout0.removeAllViews();
		layout0.setLayoutParams(lp);
		layout0.setPadding(0, 0, 0, 0);
		
		lp = layout1.getLayoutParams();
		// Width of the header part beside the first column: column 1 is 120 wide and every later
		// one 80, so with five titles it is 120 + 3 * 80 = 360.
		lp.width = 120 + (headTitles.length - 2) * 80;
		layout1.setLayoutParams(lp);
		
		if(headTitles != null) {
			final int FIRST_COLUMN_WIDTH = 120;
			final int COLUMN_WIDTH = 80;
			
			TextView firstView = new TextView(context);
			LinearLayout.LayoutParams firstParams = new LayoutParams(FIRST_COLUMN_WIDTH, LayoutParams.WRAP_CONTENT, 17.0F);
			firstView.setGravity(Gravity.CENTER);
			firstView.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
			firstView.setText(headTitles[0]);
			firstView.setTextColor(Color.GRAY);
			firstView.setOnClickListener(headerClickListener);
			
			layout0.addView(firstView, firstParams);
			headerViews.add(firstView);
			for (int i = 1; i < headTitles.length; i++) {
				TextView txtv = new TextView(context);
				// Titles 1 onward go into the second header part; title 1 gets the wider
				// first-column width and the rest get 80.
				LinearLayout.LayoutParams lp2 = new LayoutParams( (i == 1? FIRST_COLUMN_WIDTH: COLUMN_WIDTH), LayoutParams.WRAP_CONTENT, 17.0F);
				txtv.setGravity(Gravity.CENTER);
				txtv.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
				txtv.setText(headTitles[i]);
				txtv.setTextColor(Color.GRAY);
				txtv.setOnClickListener(headerClickListener);
				
				layout1.addView(txtv, lp2);
				headerViews.add(txtv);
			}
		}
		else {
			Logger.error(TAG, "heads==null!");
		}
		
		listHeader.addView(parent);
	    // Hands the second header part and its width to the list; lp still refers to layout1's
	    // params here, so the width is the one computed above.
	    listView.headerLayout = layout1;
	    listView.setWidth(lp.width);
		Logger.debug(TAG, "mListView.mListHead = " + listView.headerLayout);

	}
	
	public void initConfig() {
		Logger.info(TAG, "initConfig");
		// Fills the application's title, source name and id arrays for this request type; the
		// fields below hold references to those arrays.
		app.initQuoteConfig(requestType);
		headTitles = app.hqNames;
		
		columnNames = app.hqNamesSrc;
		columnIds = app.hqIds;
	}
	
	private void initListView() {
		// Created only once, so later calls keep the same adapter bound to sortItems.
		if (listView == null) {
			listView = (HVListView) rootView.findViewById(R.id.listview);

			sortItems = new ArrayList();
			adapter = new LoadingListAdapter(app, context, listView,sortItems,9);
			listView.setAdapter(adapter);
		}
	}
	
	private void initListeners() {
		itemClickListener = new ZhiShuItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		scrollListener = new ZhiShuScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		
	}
	
	protected AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * The message content is not read; every reply reloads the whole current stock list, and the
	 * first one after a request hides the loading footer.
	 */
	public void handleMessage(Message msg) {
		if (refreshPending) {
			refreshPending = false;
			adapter.setFooterVisible(false);
		}
		loadListData();
	}
	
	private void loadListData() {
		Logger.debug(TAG, "loadListData");
		marketType = app.pushSettings.marketType;
		
		// The page offset comes from the application's push settings, not from the value
		// sendRequest passed.
		startIndex = app.pushSettings.startIndex;
		stockList = (ArrayList) app.getStockListE().clone();
		int size = stockList.size();

		for (int i = 0; i < size; i++) {
			StockInfo stock = (StockInfo) stockList.get(i);
			RowData row = new RowData();

			String s = String.valueOf(i);
			// One cell per configured column id, 80 wide, with the field's text and colour; s only
			// builds the debug line.
			for (int j = 0; j < columnIds.length; j++) {
				FieldValue fv = stock.getField(columnIds[j]);
				row.addCell(fv.text, 80, fv.color);
				s += ", " + fv.text;
			}
			Logger.debug(TAG, s);
			row.rank = stock.change;
			row.selected = (stock.selectFlag > 0);

			// Row i goes to slot startIndex + i, overwriting a row or appending: with ten rows
			// loaded and startIndex 10, five new rows become rows 10 to 14, while startIndex 0
			// overwrites rows 0 to 4. A slot beyond the end is appended at the end rather than
			// padded.
			if (startIndex + i < sortItems.size())
				sortItems.set(startIndex + i, row);
			else
				sortItems.add(row);
		}
		adapter.notifyDataSetChanged();
	}

	int sortType = 0;
	int defaultSort = 0; // sort type of the last header request
	boolean ascending = true;
	
	final void requestStockSort(int requestId, int stockType, int sortType,
			int startIndex, int itemCount) {
		Logger.debug(TAG, "RequestStockSort--->" + "stocktype = "
				+ stockType + ", sorttype = " + sortType + ", start = "
				+ startIndex + ", num = " + itemCount);
		// Installs this control's handler as the application's main handler before the request
		// goes out.
		app.setMainHandler(handler);
		RequestSender.requestStockSort(app.quoteNetClient, requestId, stockType,
				sortType, startIndex, itemCount);
	}

	public void sendRequest() {
		Logger.debug(TAG, "sendRequest");
		refreshPending = true;
		adapter.setFooterVisible(true);
		initConfig();
		// clearData resets paging, so the request below always starts at row 0 and asks for ten
		// rows with the current sortType; 101 and 2 go through as request id and stock type.
		clearData();
		
		app.setMainHandler(handler);
		requestStockSort(101, 2,
				sortType, startIndex, pageSize);
		
	}
	
	public void clearData() {
		resetPaging();
		sortItems.clear();
		stockList.clear();
		adapter.notifyDataSetChanged();
	}

	final void setHeaderText(TextView txtView1) {
		// Only the first header found ending in an arrow is stripped and greyed, so at most one
		// column is expected to carry an arrow.
		for (int i = 0; i < headTitles.length; i++) {
			TextView txtv = (TextView) headerViews.get(i);
			if(txtv.getText().toString().endsWith("↓")|| txtv.getText().toString().endsWith("↑")) {
				txtv.setText(txtv.getText().toString().substring(0, txtv.getText().length()-1));
				
				txtv.setTextColor(Color.GRAY);
				
				break;
			}
		}
		// The first column, compared ignoring case, is never marked; any other gets ↓ when
		// ascending, ↑ otherwise, and turns yellow.
		if (txtView1.getText().toString().compareToIgnoreCase(
				headTitles[0].toString()) != 0) {
			if (ascending) {
				txtView1.setText(txtView1.getText() + "↓");
				
				txtView1.setTextColor(Color.YELLOW);
			}
			else {
				txtView1.setText(txtView1.getText() + "↑");
				txtView1.setTextColor(Color.YELLOW);
			}
		}
		
	}
}
