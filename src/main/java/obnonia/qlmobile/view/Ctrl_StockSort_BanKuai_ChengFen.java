/*
 * A screen panel that shows one sector board's snapshot header above a scrollable list of its
 * member stocks, with sortable column headers and arrows to step to the previous or next board.
 * Construction inflates the layout, loads the column configuration from the application object,
 * builds the listeners, binds the views and header, then clears all state. updateView picks a
 * board, finds its place in the board list, fills the header, requests the board's snapshot and
 * starts a timer that polls for data. Responses come back through handleMessage, which redraws the
 * header or copies the application's latest stock page into the list rows. Requests use the
 * handler given to setHandler, so that call must come before any request is sent.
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
import android.widget.ImageButton;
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
import obnonia.qlmobile.tools.TaskTimer;
import obnonia.qlmobile.ui.LoadingListAdapter;
import obnonia.qlmobile.ui.MessageHandler;
import obnonia.qlmobile.ui.RowData;

public class Ctrl_StockSort_BanKuai_ChengFen extends LinearLayout {
	public static final String TAG = Ctrl_StockSort_BanKuai_ChengFen.class
			.getSimpleName();
	
	private MessageHandler handler;

	protected View rootView;
	HVListView listView;

	/**
	 * Only the value 1 makes onWindowVisibilityChanged reload or stop polling; other values leave
	 * visibility changes ignored.
	 */
	public int viewType = 0;
	/**
	 * Position of the shown board in boardList; stays -1 until findCurrentIndex finds a match.
	 */
	private int currentIndex = -1;
	/**
	 * Row list shared with the adapter, which renders it; created once in bindViews and emptied by
	 * clearData.
	 */
	private ArrayList rowItems;
	private ArrayList boardList = new ArrayList();
	ArrayList stockDataList = new ArrayList();
	private int pendingRequest = 0;
	LoadingListAdapter adapter;
	private ListStateListener titleChangedListener;
	int visibleCount = 0;
	int firstVisible = 0;
	int itemCount = 0;
	int pageSize = 10;
	/**
	 * Row position where the next incoming page is written in loadListData.
	 */
	int dataOffset = 0;
	int sortIndex = 0;
	private CharSequence[] fieldNames;
	private int[] fieldIds;
	int sortMode = 0;
	private int currentBoardId = 0;
	int totalNum;
	private int pendingCount = 0;
	CharSequence[] headNames;
	protected View.OnClickListener headClickListener;
	boolean ascending = true;
	public int requestCode = 1005;
	private ArrayList headerViews = new ArrayList();
	int headerIndex = 0;
	TaskTimer refreshTimer = new TaskTimer();
	private long refreshInterval = 5000;
	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	StockInfo boardData;
	ImageButton imageButton;
	ImageButton navLeftButton;
	ImageButton navRightButton;
	protected QLMobile app;
	View.OnClickListener titleClickListener;
	View.OnClickListener prevBoardClickListener;
	View.OnClickListener nextBoardClickListener;
	TextView nameView;
	TextView codeView;
	TextView field1View;
	TextView field2View;
	TextView field3View;
	View zonePriceView;
	protected Context context;
	boolean loading;

	public Ctrl_StockSort_BanKuai_ChengFen(Context context) {
		super(context);

		this.app = ((QLMobile) context.getApplicationContext());
		this.context = context;
		
		initView();
	}

	public Ctrl_StockSort_BanKuai_ChengFen(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.app = ((QLMobile) context.getApplicationContext());
		this.context = context;
		
		initView();
	}

	private void initView() {

		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (this.rootView == null) {

			this.rootView = LayoutInflater.from(this.context).inflate(
					R.layout.stocksort_bankuai_chengfen, null);
			addView(rootView);
			ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
			// The content fills the width and wraps its height.
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(layoutParams);

		}

		// Order matters: initConfig fills headNames before initHeader reads them, and
		// initListeners creates the listener fields before bindViews attaches them, which would
		// otherwise attach null.
		initConfig();
		initListeners();
		bindViews();
		initHeader();

		loading = true;
		// The adapter exists only after bindViews, so the loading footer can be shown only from
		// here on.
		adapter.setFooterVisible(true);
		
		// clearData calls resetState, which reads headerViews, so it must run after initHeader has
		// filled that list.
		clearData();

	}

	public void setHandler(MessageHandler handler) {
		this.handler = handler;
	}
	
	protected void resetState() {
		
		this.dataOffset = 0;
		this.pageSize = 10;
		this.sortMode = 0;
		this.ascending = true;
		
		this.sortMode &= 0x7f;

		// Passing the first header clears any arrow, and because that header matches headNames[0]
		// no new arrow is added.
		setHeaderText((TextView) this.headerViews.get(0));

		this.headerIndex = 0;
	}
	
	protected void initHeader() {

		Logger.debug(TAG, "initHeader");

		if (this.headClickListener == null) {

			this.headClickListener = new StockSortHeaderClickListener(this);
		}
		LinearLayout listheader = ((LinearLayout) this.rootView.findViewById(R.id.listheader));

		listheader.removeAllViews();

		this.headerViews.clear();

		LinearLayout hq_list_item = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.hq_list_item, null);
		LinearLayout item1 = (LinearLayout) hq_list_item.findViewById(R.id.item1);
		LinearLayout item = (LinearLayout) hq_list_item.findViewById(R.id.head);
		hq_list_item.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		item.setVerticalGravity(Gravity.CENTER);

		// The first column sits in its own fixed part, 100 px wide, apart from the part that
		// scrolls sideways.
		ViewGroup.LayoutParams layoutParams = item1.getLayoutParams();
		layoutParams.width = 100;
		item1.removeAllViews();
		item1.setLayoutParams(layoutParams);
		item1.setPadding(0, 0, 0, 0);

		layoutParams = item.getLayoutParams();
		// The second column is 120 px and the rest are 80 px, so with 6 names the scrolling part
		// is 4 * 80 + 120 = 440 px wide.
		layoutParams.width = ((this.headNames.length -2) * 80 + 120);
		item.setLayoutParams(layoutParams);

		if (this.headNames != null) {

			TextView textView = new TextView(this.context);

			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					120, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
			textView.setText(this.headNames[0]);
			// Gray is the colour of an unsorted column.
			textView.setTextColor(Color.GRAY);
			textView.setOnClickListener(this.headClickListener);
			item1.addView(textView, layoutParams1);
			// headerViews keeps every header in headNames order, so index i matches column i in
			// setHeaderText.
			this.headerViews.add(textView);

			for (int i = 1; i < this.headNames.length; i++) {

				textView = new TextView(this.context);
				layoutParams1 = new LinearLayout.LayoutParams(
						i==1?120:80, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
				textView.setText(this.headNames[i]);
				textView.setTextColor(Color.GRAY);
				textView.setOnClickListener(this.headClickListener);

				item.addView(textView, layoutParams1);

				this.headerViews.add(textView);
			}

		} else {
			Logger.error(TAG, "heads==null!");
		}

		listheader.addView(hq_list_item);

		// The list view gets the scrolling header part, and by this point layoutParams holds that
		// part's computed width, which also becomes the list width.
		this.listView.headerLayout = item;

		this.listView.setWidth(layoutParams.width);

		Logger.debug(TAG, "mListView.mListHead = " + this.listView.headerLayout);

	}
	
	public void initConfig() {
		
		Logger.info(TAG, "initConfig");
		
		// The app fills its column tables for this requestCode first; the three arrays read next
		// are the display names, source names and field ids that loadListData uses per cell.
		this.app.initQuoteConfig(requestCode);
		
		this.headNames = this.app.hqNames;
		this.fieldNames = this.app.hqNamesSrc;
		this.fieldIds = this.app.hqIds;
	}

	private void bindViews() {

		// The title bar and the image button share one listener.
		findViewById(R.id.layout_bankuai_title).setOnClickListener(titleClickListener);
		
		if (this.imageButton == null) {
			
			this.imageButton = ((ImageButton) findViewById(R.id.btn_image));
			this.imageButton.setOnClickListener(titleClickListener);
			
		}
		
		if (this.navLeftButton == null) {
			
			this.navLeftButton = ((ImageButton) findViewById(R.id.nav_left));
			this.navLeftButton.setOnClickListener(prevBoardClickListener);
			
		}
		
		if (this.navRightButton == null) {
			
			this.navRightButton = ((ImageButton) findViewById(R.id.nav_right));
			this.navRightButton.setOnClickListener(nextBoardClickListener);
			
		}
		
		if (this.nameView == null || this.codeView == null) {
			
			this.nameView = ((TextView) findViewById(R.id.name));
			this.codeView = ((TextView) findViewById(R.id.code));
		}
		
		if (this.zonePriceView == null) {

			this.zonePriceView = findViewById(R.id.layout_zone_price);
			this.field1View = ((TextView) this.zonePriceView.findViewById(R.id.simple_list_item_field1));
			this.field2View = ((TextView) this.zonePriceView.findViewById(R.id.simple_list_item_field2));
			this.field3View = ((TextView) this.zonePriceView.findViewById(R.id.simple_list_item_field3));
		}
		
		if (this.listView == null) {
			
			this.listView = ((HVListView) this.rootView
					.findViewById(R.id.listview));
			this.rowItems = new ArrayList();
			this.adapter = new LoadingListAdapter(this.app, this.context, this.listView,
					this.rowItems, 1);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(this.itemClickListener);
			this.listView.setOnScrollListener(this.scrollListener);

		}
	}
	
	private void initListeners() {

		this.titleClickListener = new BoardDetailClickListener(this);
		this.prevBoardClickListener = new ChengFenRefreshClickListener(this);
		this.nextBoardClickListener = new ChengFenBackClickListener(this);
		this.itemClickListener = new BanKuaiChengFenItemClickListener(this);
		this.scrollListener = new BanKuaiChengFenScrollListener(this);
	}
	
	/**
	 * Only message kinds 100 and 101 are handled. arg1 10 carries the board's snapshot, shown in the
	 * board header. arg1 24 carries a page of member stocks.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 100:
		case 101:
			switch (msg.arg1) {
			
			default:
				break;
				
			case 10:
				this.updateBoardLayout(this.app.getCurrentIndex());
				break;
				
			case 24:
				
				// The loading footer is hidden once per load cycle, on the first page after
				// initView or sendRequest sets loading.
				if (loading) {
					
					loading = false;
					
					adapter.setFooterVisible(false);
				}
				
				loadListData();
				
				break;
			}
			break;
		}
	}

	private void loadListData() {

		this.totalNum = this.app.sectorStockTotal;

		// A shallow copy of the app's current page, so the loop works on a fixed list of the same
		// StockInfo objects.
		this.stockDataList = ((ArrayList) this.app.getStockListE().clone());

		Logger.debug(TAG, "loadListData--->mTotalNum = " + this.totalNum
				+ ", mStockDataList.size() = " + this.stockDataList.size());

		for (int i = 0; i < this.stockDataList.size(); i++) {

			StockInfo localStockInfo = (StockInfo) this.stockDataList.get(i);

			RowData localRowData = new RowData();

			// One cell per configured field id, each 80 px wide, in the same order as the header
			// columns.
			for (int j = 0; j < this.fieldIds.length; j++) {

				FieldValue fieldValue = localStockInfo.getField(this.fieldIds[j]);

				localRowData.addCell(fieldValue.text, 80, fieldValue.color);
			}

			localRowData.rank = localStockInfo.change;

			localRowData.selected = (localStockInfo.selectFlag > 0);

			// Rows already present are replaced in place, anything past the end is appended; with
			// dataOffset 10, a list of 15 rows and a page of 10, items 0 to 4 overwrite rows 10 to
			// 14 and items 5 to 9 are appended as rows 15 to 19.
			if (dataOffset + i < rowItems.size()) {

				(rowItems).set(this.dataOffset + i, localRowData);

			} else {

				(rowItems).add(localRowData);
			}
		}

		adapter.notifyDataSetChanged();
	}
	
	private void requestBoard(String boardID) {
		
		// The app sends responses to the handler registered here, so each request first points it
		// at this view's handler.
		this.app.setMainHandler(this.handler);

		RequestSender.requestStockInfo(this.app.quoteNetClient, 9, boardID);
	}
	
	final void requestStocks(String boardID, int sortType,
			int start, int rows) {

		Logger.debug(TAG, "Request24--->boardID = " + boardID + ", sorttype = "
				+ sortType + ", start = " + start + ", num = " + rows);

		this.app.setMainHandler(this.handler);

		RequestSender.requestBoardStocks(this.app.quoteNetClient, boardID, sortType, 0, start,
				rows, "");

	}
	
	/**
	 * Starts a fresh load: shows the footer, reloads the column config, clears rows and sort
	 * state, then restarts polling.
	 */
	public void sendRequest() {
		
		Logger.debug(TAG, "sendRequest");

		loading = true;

		adapter.setFooterVisible(true);

		initConfig();

		clearData();

		startRefresh();
	}
	
	public void clearData() {
		
		// Polling stays stopped until startRefresh is called again.
		stopRefresh();

		resetState();

		this.rowItems.clear();
		
		this.boardList.clear();

		this.stockDataList.clear();
	}
	
	// Removes the sort arrow from the previously marked header, then marks the given one
	final void setHeaderText(TextView textView) {

		for (int i = 0; i < this.headNames.length; i++) {

			TextView localTextView = (TextView) this.headerViews.get(i);

			if ((localTextView.getText().toString().endsWith("↓"))
					|| (localTextView.getText().toString().endsWith("↑"))) {

				localTextView.setText(localTextView.getText().toString()
						.substring(0, localTextView.getText().length() - 1));

				localTextView.setTextColor(Color.GRAY);

				break;
			}
		}

		// The first column never gets an arrow (compared ignoring case). Ascending shows ↓,
		// descending shows ↑, and both use yellow.
		if (textView.getText().toString().compareToIgnoreCase(this.headNames[0].toString()) != 0) {

			if (this.ascending) {

				textView.setText(textView.getText() + "↓");

				textView.setTextColor(Color.YELLOW);

			} else {

				textView.setText(textView.getText() + "↑");

				textView.setTextColor(Color.YELLOW);

			}

		}
	}

	/**
	 * A null board is logged and ignored, so the earlier board, list and timer stay as they were.
	 */
	public void updateView(StockInfo boardData, ArrayList boardList) {
		Logger.debug(TAG, "------updateView------");
		if (boardData == null) {
			Logger.error(TAG, "updateView--->data==null");
		} else {

			this.boardData = boardData;
			
			this.boardList = boardList;

			// If the board's code is not in the list, currentIndex keeps its earlier value.
			findCurrentIndex();

			updateBoardLayout(this.boardData);
			
			requestBoard(this.boardData.code);
			
			// The board code must be a decimal integer, or Integer.valueOf throws
			// NumberFormatException.
			currentBoardId = Integer.valueOf(this.boardData.code);
			
			startRefresh();
		}
	}

	public void updateBoardLayout(StockInfo boardData) {

		Logger.debug(TAG, "------updateBoardLayout------");
		
		if (boardData == null) {

			Logger.error(TAG, "updateBoardLayout--->data==null");
			
		} else {

			this.nameView.setText(boardData.name);
			this.codeView.setText(boardData.code);
			// The three price fields are always shown in white; the sign of the change is shown by
			// the background instead.
			this.field1View.setText(boardData.getField(5).text);
			this.field1View.setTextColor(Color.WHITE);
			this.field2View.setText(boardData.getField(17).text);
			this.field2View.setTextColor(Color.WHITE);
			this.field3View.setText(boardData.getField(23).text);
			this.field3View.setTextColor(Color.WHITE);

			View localView = this.zonePriceView;

			if (localView != null) {

				// A rise gets a red background, a fall green, and no change gray.
				if (boardData.change > 0) {

					localView.setBackgroundResource(R.drawable.bg_red_up);

				} else if (boardData.change < 0) {

					localView.setBackgroundResource(R.drawable.bg_green_down);

				} else {

					localView.setBackgroundResource(R.drawable.bg_gray);
				}
			}
		}
		
	}
	
	/**
	 * Matches on code by equality and takes the first match.
	 */
	private void findCurrentIndex() {
		
		for (int i = 0; i <this.boardList.size() ; i++) {
			
			StockInfo info = (StockInfo)this.boardList.get(i);
			
			if (this.boardData.code.equals(info.code)) {
				
				this.currentIndex = i;

				break;
			}
		}
	}
	
	final void showPrevBoard(){
		
		// Wraps around: with 5 boards, index 0 goes to -1 and then to 4.
		this.currentIndex--;

		if (this.currentIndex < 0) {

			this.currentIndex = (this.boardList.size() - 1);
		}

		// With an empty list the index ends at -1 and nothing is requested or shown.
		if (this.boardList.size() > 0) {

			StockInfo info = (StockInfo) boardList.get(this.currentIndex);
			
			this.requestBoard(info.code);
			
			this.currentBoardId = Integer.valueOf(info.code);
			this.updateView(info, this.boardList);
		}
	}
	
	final void showNextBoard(){
		
		// Wraps around: with 5 boards, index 4 goes to 5, which is past 4, so it becomes 0.
		this.currentIndex++;

		if (this.currentIndex > this.boardList.size() - 1) {

			this.currentIndex = 0;
		}

		if (this.boardList.size() > 0) {
			
			StockInfo info = (StockInfo) boardList.get(this.currentIndex);
			
			this.requestBoard(info.code);
			
			this.currentBoardId = Integer.valueOf(info.code);
			this.updateView(info, this.boardList);
		}
	}
	
	final void startRefresh() {

		// Each call installs a new request task and starts the timer with 0 and the 5000 ms
		// interval, so polling restarts from the beginning on every board change.
		refreshTimer.setTask(new BanKuaiChengFenRequestListener(this));

		refreshTimer.start(0, refreshInterval);

	}

	
	final void stopRefresh() {

		this.refreshTimer.stop();
	}

	public void setViewType(int type) {

		this.viewType = type;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		
		Logger.debug(TAG, "onWindowVisibilityChanged--->visibility = " + visibility);

		// Acts only after a board has been shown and only when viewType is 1. VISIBLE reloads
		// the config and re-shows the board, which restarts polling. GONE stops polling.
		// INVISIBLE leaves the timer running.
		if (boardData != null) {

			if (viewType == 1) {
				
				if (visibility == View.VISIBLE) {
					
					initConfig();
					
					updateView(boardData, boardList);

				} else if (visibility == View.GONE) {
					
					stopRefresh();
					
				}
			}
		}
		
		// The superclass is told of the change after the refresh handling above, whatever branch
		// was taken.
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * Stores the listener only; nothing shown here calls it.
	 */
	public void setOnChengFenTitleChangedListener(ListStateListener listLister) {
		
		this.titleChangedListener = listLister;
	}
}
