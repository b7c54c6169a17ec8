/*
 * Shows a paged, sortable list of Hong Kong stocks, with one category tab per entry in indexNames.
 * onCreate sets up the handler, tabs, column config, list, header and listeners in that order.
 * onResume clears the sort state and calls refreshView, which sends the first request. Category,
 * sort-field and sort-order changes all reset paging to rows 0–9, clear the rows and call
 * requestSortedData, which sends either a board request by symbol or a sort request. loadListData
 * turns each reply into rows and places them at the start position the application reports.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.Ctrl_SubTitle;

public class HongkongList extends BaseActivity {
	static final String TAG = HongkongList.class.getSimpleName();

	HVListView stockList;
	private ArrayList rowItems;
	private ArrayList cachedRows = new ArrayList();

	/**
	 * Column titles, source names and field ids come from the application's quote config and are
	 * used in parallel. loadListData reads one cell per field id, and buildHeader makes one header
	 * per title.
	 */
	CharSequence[] headerTitles;
	private CharSequence[] headerSubtitles;
	private int[] columnFieldIds;
	LoadingListAdapter listAdapter;

	private static final CharSequence[] sortTypeNames = { "幅度", "涨跌", "总量", "金额", "换手" };
	private static final CharSequence[] sortOrderNames = { "正序", "逆序" };
	/**
	 * Sub-title button ids, matched by position to indexTitles. A tab's position in the lists is
	 * its id minus 14.
	 */
	private static final int[] subTitleIds = { 14, 15, 16, 17, 18, 19, 20};
	static final String[] indexNames = {"香港指数", "香港主板", "香港创业", "香港窝轮", "香港牛熊", "香港国企", "香港红筹"};
	private static final String[] indexTitles = indexNames;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected View.OnClickListener headerClickListener;
	public Ctrl_SubTitle subTitle;

	/**
	 * 初始副头控件
	 */
	protected void initSubTitle() {
		// Appends to subTitleEntries without clearing it; onCreate calls this once.
		for (int i = 0; i < indexTitles.length; i++) {
			SubTitleItem item = new SubTitleItem(subTitleIds[i],
					indexTitles[i]);
			subTitleEntries.add(item);
		}		
		if (subTitle == null)
			subTitle = (Ctrl_SubTitle) findViewById(R.id.sub_title);

		int nHeight = (int) getResources().getDimension(R.dimen.sub_title_height);
		// The selected button id is selectedIndex + 14, so the default index 1 selects button 15.
		subTitle.updateView(0, app.displayMetrics.widthPixels, nHeight, this.selectedIndex + subTitleIds[0], "港股",
				subTitleEntries);
		subTitle.setOnButtonChangedListener(new HongkongListIndexListener(this));
	}

	/**
	 * Only buttons 19 and 20 have a board symbol; any other id yields an empty string.
	 */
	private String symbolForButton(int id) {
		String symbol = new String();
		switch (id) {
		case 19:
			symbol = "505001";
			break;
		case 20:
			symbol = "505003";
			break;
		}
		return symbol;
	}

	private ArrayList subTitleEntries = new ArrayList();
	/**
	 * Position of the current tab in indexNames and subTitleIds. It defaults to 1 and becomes
	 * sub_title_id − 14 when a positive id is passed in.
	 */
	int selectedIndex = 1;
	int sortTypeIndex = 0;
	int sortOrderIndex = 0;
	int visibleCount = 0;
	int firstVisible = 0;
	int itemCount = 0;
	int pageSize = 10;
	int startPos = 0;
	int extraCount = 0;
	/**
	 * Flags sent with every request. The low bits hold a code from sortTypeCodes, and bit 128
	 * marks descending order.
	 */
	int sortFlags = 0;
	private int sortGroup = 0;
	private int sortField = 0;
	boolean ascending = true;
	int currentPage = 1;
	private static final int[] sortTypeCodes = { 1, 2, 6, 7, 4 };
	private ArrayList headerViews = new ArrayList();
	int scrollPosition = 0;
	public int quoteRequestCode = 1001;

	boolean reloadPending;
	private Intent launchIntent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystock);
		
		// A missing or non-positive sub_title_id keeps the default tab; an id of 19, for example,
		// gives selectedIndex 5.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			int subTitleId = extras.getInt("sub_title_id");
			if(subTitleId > 0) {
				this.selectedIndex = subTitleId - subTitleIds[0];
				Logger.debug(TAG, "onCreate--->sub_title_id = " + subTitleId);
			}
		}
		((TextView) findViewById(R.id.title)).setText(indexNames[this.selectedIndex]);
		
		this.app = ((QLMobile) getApplication());
		this.context = this;

		app.hongkongList = this;

		// The order matters. loadConfig must fill headerTitles before buildHeader runs, and
		// initControls must create stockList and the adapter before buildHeader and bindListeners
		// use them. No data is requested here; onResume does that.
		initQuoteCallback();
		initSubTitle();
		loadConfig();
		initControls();
		buildHeader();
		bindListeners();

		this.reloadPending = true;
		this.listAdapter.setFooterVisible(true);
		this.startPos = 0;
		this.pageSize = 10;
		// Chooses the sort group and field for the starting tab; id 15, for example, gives group 3
		// and field 10.
		mapSubTitleToSort(this.selectedIndex + subTitleIds[0]);
		this.sortFlags = 0;
		this.ascending = true;
		this.sortFlags &= 127;
		this.scrollPosition = 0;
	}

	protected void initQuoteCallback() {
		helper = new HongkongListHandler(this, this);
	}

	int totalCount;

	protected void loadConfig() {
		Logger.info(TAG, "initConfig");
		this.app.initQuoteConfig(this.quoteRequestCode);
		this.headerTitles = this.app.hqNames;
		this.headerSubtitles = this.app.hqNamesSrc;
		this.columnFieldIds = this.app.hqIds;
	}

	protected void buildHeader() {
		// With n titles, the scroll part holds titles 1 to n−1: title 1 is 120 wide and the other
		// n−2 are 80 wide. Six titles therefore give 80 × 4 + 120 = 440.
		int j = 2;
		if (this.headerClickListener == null)
			this.headerClickListener = new HongkongListHeaderClickListener(this);
		LinearLayout headerContainer = (LinearLayout) findViewById(R.id.listheader);

		// Old headers are removed and headerViews is cleared, so headerViews positions stay equal
		// to headerTitles positions; updateSortIndicator relies on this.
		headerContainer.removeAllViews();
		this.headerViews.clear();
		LinearLayout headerRow = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.hq_list_item, null);
		LinearLayout fixedPart = (LinearLayout) headerRow.findViewById(R.id.item1);
		LinearLayout scrollPart = (LinearLayout) headerRow.findViewById(R.id.head);
		headerRow.setVerticalGravity(Gravity.CENTER);
		fixedPart.setVerticalGravity(Gravity.CENTER);
		scrollPart.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams fixedParams = fixedPart.getLayoutParams();
		fixedParams.width = 100;
		fixedPart.removeAllViews();
		fixedPart.setLayoutParams(fixedParams);
		fixedPart.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams scrollParams = scrollPart.getLayoutParams();
		if (this.headerTitles != null)
			scrollParams.width = (80 * (this.headerTitles.length - j) + 120);
		scrollPart.setLayoutParams(scrollParams);

		if (this.headerTitles != null) {
			TextView headerView = new TextView(this.context);

			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
					120, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);

			headerView.setGravity(Gravity.CENTER);
			headerView.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
			headerView.setText(this.headerTitles[0]);
			// Gray, the same color used for the other headers and restored by
			// updateSortIndicator.
			headerView.setTextColor(Color.GRAY);
			headerView.setOnClickListener(this.headerClickListener);
			fixedPart.addView(headerView, cellParams);
			this.headerViews.add(headerView);

			for (int i = 1; i < this.headerTitles.length; i++) {
				headerView = new TextView(this.context);

				cellParams = new LinearLayout.LayoutParams(i == 1 ? 120
						: 80, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);

				headerView.setGravity(Gravity.CENTER);
				headerView.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
				headerView.setText(headerTitles[i]);
				headerView.setTextColor(Color.GRAY);
				headerView.setOnClickListener(this.headerClickListener);
				scrollPart.addView(headerView, cellParams);
				this.headerViews.add(headerView);
			}
		} else
			Logger.error(TAG, "heads==null!");
		headerContainer.addView(headerRow);
		// Hands the list the header's scroll part and its total width.
		this.stockList.headerLayout = scrollPart;
		this.stockList.setWidth(scrollParams.width);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu item 1 opens the market choice, 2 the sort type and 3 the sort order. Any other id
		// reports the item as unhandled.
		boolean flag = true;
		switch (item.getItemId()) {
		default:
			flag = false;
			break;
		case 1:
			new AlertDialog.Builder(this).setTitle("选择市场")
					.setSingleChoiceItems(indexNames, this.selectedIndex,
							new HongkongListChoiceListener(this)).setNegativeButton("取消", null).show();
			break;
		case 2:
			new AlertDialog.Builder(this).setTitle("排序类别")
					.setSingleChoiceItems(sortTypeNames, this.sortTypeIndex,
							new HongkongListSortDialogListener(this)).setNegativeButton("取消", null).show();
			break;
		case 3:
			new AlertDialog.Builder(this).setTitle("排序次序")
					.setSingleChoiceItems(sortOrderNames, this.sortOrderIndex,
							new HongkongListOrderDialogListener(this)).setNegativeButton("取消", null).show();
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected void initControls() {
		ImageButton settingButton;

		// The list and adapter are created only once, so later calls keep the existing rows.
		if (this.stockList == null) {
			this.stockList = ((HVListView) findViewById(R.id.listview));
			this.rowItems = new ArrayList();
			this.listAdapter = new LoadingListAdapter(this.app, this,
					this.stockList, this.rowItems,1);
			this.stockList.setAdapter(this.listAdapter);
		}
		// The mode switch and settings buttons get listeners but are hidden.
		this.switchButton = ((Button) findViewById(R.id.btn_switch));
		this.switchButton.setVisibility(View.GONE);
		this.switchButton.setOnClickListener(new HongkongListModeToggleListener(this));

		((Button) findViewById(R.id.search_btn))
				.setOnClickListener(new HongkongListRefreshListener(this));

		settingButton = (ImageButton) findViewById(R.id.setting_btn);
		settingButton.setOnClickListener(new HongkongListMarketDialogOpener(this));
		settingButton.setVisibility(View.GONE);
	}

	Button switchButton;

	protected void bindListeners() {
		this.itemClickListener = new HongkongListItemClickListener(this);
		this.stockList.setOnItemClickListener(this.itemClickListener);

		this.scrollListener = new HongkongListScrollListener(this);
		this.stockList.setOnScrollListener(this.scrollListener);
	}

	final void requestSortedData() {
		// Buttons 19 and 20 are listed by symbol. Every other category is requested as a sort,
		// using the group and field set by mapSubTitleToSort. The clicked button is the one just
		// chosen: the sub-title marks it selected only after the choice is handled.
		if((subTitle.getClickedButtonID() == 19) || (subTitle.getClickedButtonID() == 20))	{
			requestSymbolData(symbolForButton(subTitle.getClickedButtonID()), this.sortFlags, this.startPos, this.pageSize);
		}
		else {
			requestStockSort(this.sortGroup, this.sortField, this.sortFlags, this.startPos, this.pageSize);
		}
	}

	/**
	 * Registers this screen's handler with the application before sending, as requestSymbolData
	 * also does.
	 */
	private void requestStockSort(int group, int field, int flags, int start,
			int count) {
		Logger.debug(TAG, "RequestStockSort--->pos: " + start + " num: "
				+ count);
		this.app.setMainHandler(this.helper);
		RequestSender.requestStockSort(this.app.quoteNetClient, group, field, flags, start, count);
	}

	private void requestSymbolData(String symbol, int flags, int start, int count) {	 	
		
		Logger.debug(TAG, "Request24--->pos: " + start + " num: " + count);
		this.app.setMainHandler(this.helper);
		RequestSender.requestBoardStocks(this.app.quoteNetClient, symbol, flags, 1, start, count, "");
	}

	//切换到另一个市场
	void onMarketChanged(int selectedCategory) {
		// The title comes from selectedIndex as it stands, not from selectedCategory, while the
		// sort mapping uses the passed id.
		Logger.debug(TAG, "OnChangeMarketRequest--->index = " + selectedCategory);
		this.startPos = 0;
		this.pageSize = 10;
		this.rowItems.clear();
		this.reloadPending = true;
		this.listAdapter.setFooterVisible(true);
		((TextView) findViewById(R.id.title))
				.setText(indexNames[this.selectedIndex]);
		this.stockList.setSelectionAfterHeaderView();
		mapSubTitleToSort(selectedCategory);
		requestSortedData();
	}

	/**
	 * Every category maps to group 3. Ids 19 and 20 use field 0, because requestSortedData lists
	 * them by symbol. An id outside 14–20 leaves the previous group and field.
	 */
	private void mapSubTitleToSort(int subTitleId) {
		switch (subTitleId) {
		case 14:
			this.sortGroup = 3;
			this.sortField = 1;
			break;
		case 15:
			this.sortGroup = 3;
			this.sortField = 10;
			break;
		case 16:
			this.sortGroup = 3;
			this.sortField = 11;
			break;
		case 17:
			this.sortGroup = 3;
			this.sortField = 12;
			break;
		case 18:
			this.sortGroup = 3;
			this.sortField = 14;
			break;
		case 19:
			this.sortGroup = 3;
			this.sortField = 0;
			break;
		case 20:
			this.sortGroup = 3;
			this.sortField = 0;
			break;
		}
	}

	final void onSortFieldChanged() {
		this.startPos = 0;
		this.pageSize = 10;
		this.rowItems.clear();
		this.reloadPending = true;
		this.listAdapter.setFooterVisible(true);
		this.stockList.setSelectionAfterHeaderView();

		this.sortOrderIndex = 0;
		this.ascending = true;

		// A new sort type always starts ascending. For example, sortTypeIndex 2 sets the flags to
		// 6, and bit 128 stays clear because every code is below 128.
		this.sortFlags = sortTypeCodes[this.sortTypeIndex];
		requestSortedData();
	}

	final void onSortOrderToggled() {
		this.startPos = 0;
		this.pageSize = 10;
		this.rowItems.clear();
		this.reloadPending = true;
		this.listAdapter.setFooterVisible(true);
		this.stockList.setSelectionAfterHeaderView();

		// Flips only bit 128: flags of 6 become 134 when switching to descending, and 134 goes
		// back to 6 when switching to ascending.
		if (this.ascending) {
			this.ascending = false;
			this.sortFlags |= 128;
		} else {
			this.ascending = true;
			this.sortFlags &= 127;
		}
		requestSortedData();
	}

	final void loadListData() {
		Logger.debug(TAG, "loadListData");

		// The server-side total and start position pushed with the reply decide where its rows go in the list.
		totalCount = this.app.pushSettings.count;
		startPos = this.app.pushSettings.startIndex;
		
		// Example: with startPos 10 and 10 rows loaded, the reply is appended after them; with
		// startPos 0 and 20 rows, rows 0–9 are replaced. If startPos lies past the end, the rows
		// are appended at the end, not at startPos.
		ArrayList items = this.app.getStockListE();
		for (int j = 0; j < items.size(); j++) {
			StockInfo element = (StockInfo) items.get(j);
			RowData row = new RowData();
			for (int i = 0; i < columnFieldIds.length; i++) {
				FieldValue field = element.getField(columnFieldIds[i]);
				// Cells follow the order of columnFieldIds, one per configured column, and rank
				// keeps the change value.
				row.addCell(field.text, 80, (field.color));
			}
			row.rank = element.change;
			// rows already present are replaced, the rest are appended
			if (startPos + j < rowItems.size()) {
				rowItems.set(startPos + j, row);
			} else {
				rowItems.add(row);
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resetSortState empties rowItems first, so refreshView skips stockList.reset() on this
		// path.
		resetSortState();
		refreshView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		// Clears the application's reference only if it still points to this instance, so a newer
		// instance registered later is not dropped.
		if (app != null && app.hongkongList == this)
			app.hongkongList = null;
		super.onDestroy();
	}

	/**
	 * Returns to the first page, ascending, with flags 0. Passing the first header to
	 * updateSortIndicator only removes any arrow, because that method never marks the first
	 * column. buildHeader must have run before this.
	 */
	private void resetSortState() {
		this.startPos = 0;
		this.pageSize = 10;
		this.rowItems.clear();
		this.cachedRows.clear();
		this.sortFlags = 0;
		this.ascending = true;
		this.sortFlags &= 127;

		updateSortIndicator((TextView) this.headerViews.get(0));
		this.scrollPosition = 0;
	}

	/**
	 * Builds placeholder rows from the current stock list: code and name, then '----' for each
	 * remaining column. Six field ids, for example, give 2 + 4 cells.
	 */
	final void refreshRowsFromData() {
		ArrayList stockList = this.app.getStockListE();
		this.rowItems.clear();
		for (int i = 0; i < stockList.size(); i++) {
			RowData row = new RowData();
			row.addCell(((StockInfo) stockList.get(i)).code, 80, Color.GRAY);
			row.addCell(((StockInfo) stockList.get(i)).name, 80, Color.WHITE);
			for (int j = 2; j < this.columnFieldIds.length; j++) {
				row.addCell("----", 80, Color.WHITE);
			}
			this.rowItems.add(row);
		}
		this.listAdapter.notifyDataSetChanged();
	}

	void updateSortIndicator(TextView sortedView) {
		TextView headerView;
		// Strips the arrow from the first marked header it finds and stops there, turning that
		// header grey again.
		for (int i = 0; i < this.headerTitles.length; i++) {
			headerView = (TextView) this.headerViews.get(i);
			if ((headerView.getText().toString().endsWith("↓"))
					|| (headerView.getText().toString().endsWith("↑"))) {
				headerView.setText(headerView.getText().toString()
						.substring(0, headerView.getText().length() - 1));
				headerView.setTextColor(Color.GRAY);
				break;
			}
		}
		// The first column is never marked. Ascending shows ↓ and descending shows ↑, both in
		// yellow.
		if (sortedView.getText().toString()
				.compareToIgnoreCase(this.headerTitles[0].toString()) != 0) {
			if (this.ascending) {
				sortedView.setText(sortedView.getText() + "↓");
				sortedView.setTextColor(Color.YELLOW);
			} else {
				sortedView.setText(sortedView.getText() + "↑");
				sortedView.setTextColor(Color.YELLOW);
			}
		}
	}

	/**
	 * Rereads the column config on each call, then requests rows from the current startPos and
	 * pageSize.
	 */
	public void refreshView() {
		Logger.debug(TAG, "refreshCtrls");
		if (rowItems.size() > 0)
			stockList.reset();
		loadConfig();
		this.reloadPending = true;
		this.listAdapter.setFooterVisible(true);
		requestSortedData();
	}
}
