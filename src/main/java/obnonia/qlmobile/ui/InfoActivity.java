/*
 * Builds the information home screen and keeps it fed by server replies. onCreate picks a layout,
 * creates the reply handler and the listeners, builds the market grid, the tab strip and the
 * article list, then asks for the category list. onResume registers the handler again and asks for
 * quotes on the index list. The refresh methods rebuild the RowData lists from what the app object
 * holds (alert items, nav entries, the pushed page). refreshListData notifies its adapter itself,
 * while refreshMarketData and refreshWebNav only rebuild their lists, so their caller must notify
 * the matching adapter. requestPage and refreshListData share the paging state in loading,
 * startPos and totalNum.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsAgent;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.DetailItem;
import obnonia.qlmobile.crypto.ListEntry;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

/**
 * Main information screen with three parts: a grid of market indices, a strip of category tabs,
 * and a paged list of articles. Article rows are mirrored by position into app.infoTitles and
 * app.infoItemList, which the detail screen reads.
 */
public class InfoActivity extends BaseActivity {
	// **************************************************************************
	// Static member
	// **************************************************************************
	public static final String TAG = InfoActivity.class.getSimpleName();
	
	// **************************************************************************
	// Private member
	// **************************************************************************
	View marketFrame;
	/**
	 * Grid of index cells, one column per entry, each column a third of the screen wide.
	 */
	private GridView marketGrid;
	/**
	 * RowData rows shown by marketAdapter; refreshMarketData clears and refills this same list
	 * object, so the adapter never needs a new list.
	 */
	private ArrayList marketItems;
	@SuppressWarnings("rawtypes")
	LoadingListAdapter marketAdapter;
	public AdapterView.OnItemClickListener marketClickListener;
	
	HorizontalScrollView webNavScroll;
	GridView webNavGrid;
	View webNavFrame;
	/**
	 * Tab labels as RowData, rebuilt by refreshWebNav from navDataList.
	 */
	ArrayList webNavItems;
	/**
	 * Category ids at the same positions as webNavItems, so a tab index gives its id.
	 */
	ArrayList webNavIds;
	@SuppressWarnings("rawtypes")
	LoadingListAdapter webNavAdapter;
	public AdapterView.OnItemClickListener webNavClickListener;
	
	@SuppressWarnings("unused")
	private WebView webView;

	/**
	 * Indices quoted on each resume and used for the placeholder market rows; filled by
	 * loadIndexList.
	 */
	ArrayList indexList;
	
	protected ListView listView;
	/**
	 * Article rows, kept by position in step with app.infoTitles and app.infoItemList.
	 */
	protected ArrayList listItems;
	@SuppressWarnings("rawtypes")
	protected LoadingListAdapter listAdapter;
	protected AdapterView.OnItemClickListener listClickListener;
	protected AbsListView.OnScrollListener listScrollListener;
	
	/**
	 * Article total reported by the server; refreshListData copies it from app.replyTotalCount and
	 * adds no row at or beyond this count.
	 */
	protected int totalNum;
	/**
	 * Set true by requestPage when a page is requested.
	 */
	protected boolean loading;
	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int itemCount = 0;
	protected int pageSize = 50;
	/**
	 * List position of the first row of the page that refreshListData merges.
	 */
	protected int startPos = 0;
	protected int pageIndex = 1;
	/**
	 * Tab width in pixels, a quarter of the screen width, kept from initViews.
	 */
	int webNavColumnWidth;

	@SuppressWarnings("unused")
	private List navItems;
	int marketSelected = 0;
	int webNavSelected = 0;

	protected Button infoButton1;
	protected Button infoButton2;
	protected Button infoButton3;
	/**
	 * ListEntry items (id and name) that refreshWebNav turns into tabs; it must be set before
	 * refreshWebNav runs.
	 */
	ArrayList navDataList;

	// **************************************************************************
	// Constructor
	// **************************************************************************
	public InfoActivity() {
	}

	// **************************************************************************
	// Callback
	// **************************************************************************
	@Override
	public void createCallback() {
		// The handler holds this activity and is registered with the app before each request, so
		// replies reach this screen.
		helper = new InfoActivityHandler(this, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Product 256 with qsdm 93 has its own info layout
		if(app.productId == 256 && app.qsdm == 93)
		{
			setContentView(R.layout.info);
		}else{
			setContentView(R.layout.homepage);
		}

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("示例新闻");

		app = (QLMobile) getApplication();
		context = this;

		// Order matters: the listeners must exist before initViews hands them to the views, or the
		// grids and list would get null listeners, and the handler must exist before requestList
		// registers it.
		initWebNavIds();
		createCallback();
		initListeners();
		initViews();
		
		if(app.productId == 256 && app.qsdm == 93)
		{
			// The same product check that chose the layout also picks the first category request
			// id.
			requestList(9301);
		}else{
			requestList(1);
		}
	}
	
	/**
	 * Starts with an empty id list; refreshWebNav fills it.
	 */
	public void initWebNavIds() {
		webNavIds = new ArrayList();
	}

	/**
	 * Replaces indexList with six fixed entries, each with a market, type 1, a code and a name;
	 * their order is the order of the placeholder cells and of the quote request.
	 */
	public void loadIndexList() {
		indexList = new ArrayList();
		
		OrderRequest item0 = new OrderRequest();
		item0.market = 1;
		item0.type = 1;
		item0.code = "000001";
		item0.name = "上证指数";
		indexList.add(item0);
		
		OrderRequest item1 = new OrderRequest();
		item1.market = 2;
		item1.type = 1;
		item1.code = "399001";
		item1.name = "深证成指";
		indexList.add(item1);
		
		OrderRequest item2 = new OrderRequest();
		item2.market = 2;
		item2.type = 1;
		item2.code = "399006";
		item2.name = "创业板指";
		indexList.add(item2);
		
		OrderRequest item3 = new OrderRequest();
		item3.market = 2;
		item3.type = 1;
		item3.code = "399005";
		item3.name = "中小板指";
		indexList.add(item3);
		
		OrderRequest item4 = new OrderRequest();
		item4.market = 3;
		item4.type = 1;
		item4.code = "999999";
		item4.name = "恒生指数";
		indexList.add(item4);
	
		OrderRequest item5 = new OrderRequest();
		item5.market = 3;
		item5.type = 1;
		item5.code = "999998";
		item5.name = "国企指数";
		indexList.add(item5);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void initViews() {
		Button btn_refresh = (Button) findViewById(R.id.search_btn);
		btn_refresh.setOnClickListener(new InfoActivityRefreshListener(this));
		
		// indexList must be filled before refreshMarketData builds placeholder rows from it and
		// before onResume sends it.
		loadIndexList();
		
		// Market index box
		int screenWidth = app.displayMetrics.widthPixels;
		marketGrid = (GridView) findViewById(R.id.gallery_market);

		// On a 720-pixel wide screen each index cell is 240 pixels wide.
		int columnWidth1 = screenWidth / 3;
		marketGrid.setColumnWidth(columnWidth1);
		marketItems = new ArrayList();
		refreshMarketData();
		marketAdapter = new LoadingListAdapter(app, this, marketItems, 5);
		marketAdapter.setItemSize(columnWidth1, ViewGroup.LayoutParams.WRAP_CONTENT);
		marketGrid.setAdapter(marketAdapter);
		marketGrid.setOnItemClickListener(marketClickListener);
		
		LinearLayout marketLayout = (LinearLayout) findViewById(R.id.layout_market);
		int indexNum = indexList.size();
		// The market layout is as wide as all cells together: six indices at 240 pixels give 1440
		// pixels, wider than a 720-pixel screen.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(columnWidth1 * indexNum, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		marketLayout.setLayoutParams(param);

		// Tab box -- scroll horizontally
		webNavGrid = (GridView)findViewById(R.id.gallery_webnav);
		
		// Four tabs fit across the screen; at 720 pixels each is 180 wide.
		int columnWidth2 = screenWidth / 4;
		webNavColumnWidth = columnWidth2;
		webNavGrid.setColumnWidth(columnWidth2);
		// Tabs start empty; refreshWebNav fills them once navDataList is set.
		webNavItems = new ArrayList();
		navItems = new ArrayList();
		webNavAdapter = new LoadingListAdapter(app, this, webNavItems, 6);
		webNavAdapter.setItemSize(columnWidth2, (int)getResources().getDimension(R.dimen.sub_title_height));
		webNavGrid.setAdapter(webNavAdapter);
		webNavGrid.setOnItemClickListener(webNavClickListener);
		
		LinearLayout webNavLayout = (LinearLayout) findViewById(R.id.layout_webnav);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param2.gravity = Gravity.CENTER;
		webNavLayout.setLayoutParams(param2);
		
		webNavScroll = (HorizontalScrollView)findViewById(R.id.scroll_webnav);
		
		// List box
		if (listView == null) {
			listView = (ListView) findViewById(R.id.listview);
			listItems = new ArrayList();
			listAdapter = new LoadingListAdapter(app, this, listView, listItems, 7);
			
			listView.setAdapter(listAdapter);
			listView.setDivider(null);
			listView.setOnScrollListener(listScrollListener);
			listView.setOnItemClickListener(listClickListener);
		}

		if (webView == null) {
			webView = (WebView) findViewById(R.id.webview);
			webView.setVisibility(View.GONE);
		}
		// In this variant the two info buttons share one listener; the first starts with the
		// btn_title_h background and the second with btn_title. Each is null-checked because
		// findViewById returns null when the layout lacks that id.
		if(app.productId == 256 && app.qsdm == 93)
		{
			infoButton1 = (Button) findViewById(R.id.btn_info1);
			infoButton2 = (Button) findViewById(R.id.btn_info2);
			
			InfoActivityTabClickListener buttonListener = new InfoActivityTabClickListener(this);
			if(infoButton1 != null)
			{
				infoButton1.setOnClickListener(buttonListener);
				infoButton1.setBackgroundResource(R.drawable.btn_title_h);
			}
			if(infoButton2 != null)
			{
				infoButton2.setOnClickListener(buttonListener);
				infoButton2.setBackgroundResource(R.drawable.btn_title);
			}
		}
	}
	
	/**
	 * Creates all four listeners, each holding this activity; initViews attaches them, so this
	 * must run first.
	 */
	public void initListeners() {
		marketClickListener = new InfoActivityItemClickListener(this);
		webNavClickListener = new InfoActivityWebNavClickListener(this);
		listScrollListener = new InfoActivityScrollListener(this);
		listClickListener = new InfoActivityListItemClickListener(this);
	}

	/**
	 * With no alert items there is one placeholder row per index, otherwise one row per StockInfo
	 * in the order received. marketAdapter is not notified here.
	 */
	final void refreshMarketData() {
		marketItems.clear();
		ArrayList items = app.getAlertItems();
		
		if (items.size() == 0) {
			// -- Default data display
			for (int i=0; i < indexList.size(); i++) {
				RowData rowData1 = new RowData();
				// Each row has two cells of width 80: the name, then the quote text.
				rowData1.addCell(((OrderRequest)indexList.get(i)).name, 80, Color.BLACK);

				rowData1.addCell("--  --", 80, Color.BLACK);
				marketItems.add(rowData1);
			}
		} else {
			// -- Push data display
			for (int i = 0; i < items.size(); i++) {
				RowData rowData2 = new RowData();
				StockInfo info = (StockInfo) items.get(i);
				rowData2.addCell(info.name, 80, Color.BLACK);

				String entry1 = "";
				// The price text and the change text are joined with one space into the second
				// cell.
				entry1 = PriceFormatter.formatPrice(info.nowPrice, info.nowPrice, info.decimals) + " ";
				entry1 += PriceFormatter.formatChange(info.change, 
						info.preClose, info.nowPrice, true, true);
				int color;
				// An unchanged quote stays black; only a non-zero change takes its colour from
				// getChangeColor.
				if (info.change != 0)
					color = PriceFormatter.getChangeColor(info.change);
				else
					color = Color.BLACK;
				rowData2.addCell(entry1, 80, color);
				marketItems.add(rowData2);
			}
		}
	}

	/**
	 * Clears both lists and refills them from navDataList, so webNavIds and webNavItems stay the
	 * same length with matching positions; webNavAdapter is not notified here.
	 */
	final void refreshWebNav() {
		webNavIds.clear();
		webNavItems.clear();
		for (int i = 0; i < navDataList.size(); i++) {
			int id = ((ListEntry)navDataList.get(i)).id;
			webNavIds.add(id);
			
			String name = ((ListEntry)navDataList.get(i)).name;
			Logger.info(TAG, "loadWebNavData " + i + " = " + name + ", id = " + id);
			
			RowData rowData = new RowData();
			rowData.addCell(name, 80, Color.WHITE);
			webNavItems.add(rowData);
		}
	}

	/**
	 * Merges the page in app.getPushItemsS() into the list, starting at position startPos.
	 * Existing positions are overwritten and new ones appended. app.infoTitles and
	 * app.infoItemList receive the same positions.
	 */
	final void refreshListData() {
		ArrayList items = app.getPushItemsS();

		totalNum = app.replyTotalCount;
		Logger.debug(TAG, "loadTitleData--->mTotalNum = " + totalNum);
		// With a total of zero, the row list is emptied.
		if(totalNum == 0)
		{
			listItems.clear();
		}
		Logger.debug(TAG, "loadListData total = " + totalNum + " : mStartPos = " 
		+ startPos + " : RecNum = " + items.size());
		
		int width = app.displayMetrics.widthPixels;
		// Example: startPos 50, totalNum 60 and a 50-item reply keep only i = 0 to 9, because at i
		// = 10 the check 50 + 10 + 1 > 60 breaks the loop; those rows go to positions 50 to 59.
		// With totalNum 0 the check fails at i = 0, so nothing is added.
		for (int i = 0, count = items.size(); i < count; i++) {
			if (startPos + i
					+ 1 > totalNum)
				break;
			DetailItem itemInfo = (DetailItem) items.get(i);
			RowData rowData = new RowData();
			// First cell: formatted date and time, drawn in the ARGB colour 0xffffff00 (opaque
			// yellow).
			rowData.addCell(PriceFormatter.formatDate(String.valueOf(itemInfo.date)) + " "
					+ PriceFormatter.formatTime(String.valueOf(itemInfo.time)), width,
					0xffffff00);
			rowData.addCell(itemInfo.title, width, Color.WHITE);
			rowData.addCell(itemInfo.summary + "......", width, Color.GRAY);

			// Overwriting relies on app.infoTitles and app.infoItemList being at least as long as
			// listItems; a shorter list makes set throw IndexOutOfBoundsException.
			if (startPos + i < listItems.size()) {
				listItems.set(startPos + i, rowData);
				app.infoTitles.set(startPos + i, itemInfo.title);
				app.infoItemList.set(startPos + i, itemInfo);
			} else {
				// add appends at the current end, so rows land at startPos + i only when startPos
				// is at most listItems.size().
				listItems.add(rowData);
				app.infoTitles.add(itemInfo.title);
				app.infoItemList.add(itemInfo);
			}
		}
		// The adapter is notified once, after the whole page is merged.
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are reported only when talkingDataEnabled is set on the
		// application.
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			AnalyticsAgent.onPause(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes any progress display still open when the screen is destroyed.
		closeProgress();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			AnalyticsAgent.onResume(this);
		}
		
		// Registers this screen's handler again, since the detail screen registers its own, then
		// asks for quotes on every entry of indexList on each resume.
		app.setMainHandler(helper);
		RequestSender.requestIndexQuotes(app.quoteNetClient, indexList);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is logged and reported as unhandled; the base class onKeyDown is not called,
		// so its default key handling does not run here.
		Logger.debug(TAG, "onKeyDown--->keyCode = " + keyCode);
		return false;
	}
	
	// **************************************************************************
	// Request data from server
	// **************************************************************************
	final void requestList(int reqId) {
		// Registers the handler and clears the app's P push list before asking for the categories
		// of reqId.
		app.setMainHandler(helper);
		app.getPushItemsP().clear();
		RequestSender.requestInfoCategories(app.quoteNetClient, reqId, "");
	}

	/**
	 * Marks a page load in progress and shows the list footer, then clears the S push list so that
	 * refreshListData later reads only this page. The startPos parameter shadows the field, so the
	 * field used by refreshListData is not changed here.
	 */
	final void requestPage(int reqId, int startPos, int num) {
		loading = true;
		listAdapter.setFooterVisible(true);
		app.setMainHandler(helper);
		app.getPushItemsS().clear();
		RequestSender.requestInfoList(app.quoteNetClient, reqId, startPos, num,
				"",
				50);
	}

}
