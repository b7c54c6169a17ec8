/*
 * Drives one paged, sortable quote list. initView builds the layout, column config, list, header
 * and sub-title bar. sendRequest or updateTab then clear the rows and call the subclass's
 * requestCurrent for the page at startPos. onDataReceived, once called with a reply, copies the
 * app's latest quote list into rows at the server's start index and refreshes the adapter. rows is
 * the list the adapter displays, and heads, fieldIds and headerViews run in the same column order,
 * so any change to the column config must keep all three aligned.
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
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.LoadingListAdapter;
import obnonia.qlmobile.ui.MessageHandler;
import obnonia.qlmobile.ui.RowData;

/**
 * 功能：港股（{@link Ctrl_StockSort_HongKong}）与期货（{@link Ctrl_StockSort_QiHuo}）排名页面的共用部分：
 * 布局、子标题按钮、列表、表头、分页与应答处理。子类给出按钮、请求方式和各自的监听器。
 * <p>
 * The loading flag, the server's total row count, the sub-title bar and the market type stay
 * declared in the subclasses, under the names their listeners read; this class reaches them
 * through the hooks below. A subclass calls {@link #initView()} at the end of its constructors,
 * so that its own fields are initialised before the hooks run.
 */
public abstract class Ctrl_StockSort_Base extends LinearLayout
{
	private final String tag;
	/** Shown in the sub-title bar, e.g. "港股". */
	private final String title;
	/** Parallel: the sub-title buttons' names and ids. */
	private final String[] marketNames;
	/**
	 * initSubTitle loops over marketNames.length, so this array must be at least as long.
	 */
	private final int[] subTitleIds;
	/** Column count handed to the list adapter. */
	private final int columnCount;

	protected QLMobile app;
	protected Context context;
	protected View contentView;
	MessageHandler handler;
	private StringCallback titleListener;

	private ArrayList subTitleItems = new ArrayList();
	/**
	 * Index into marketNames and subTitleIds; this class only reads it.
	 */
	int currentTab = 0;

	HVListView listView;
	/**
	 * This is the same list the adapter was given, so every change here needs notifyDataSetChanged
	 * before it shows.
	 */
	private ArrayList rows = new ArrayList();
	LoadingListAdapter adapter;

	/* 请求与分页 */
	int itemCount;
	int firstVisible;
	int visibleCount;
	/**
	 * Index in rows of the first row of the current page; clearData resets it to 0 and each reply
	 * sets it from the server.
	 */
	int startPos = 0;
	int requestNum = 10;
	int market = 0;
	int sortType = 0;
	int lastSortType = 0;
	int sortColumn = 0;
	/**
	 * Chooses the arrow that setHeaderText puts on the sorted column.
	 */
	boolean ascending = true;

	/* 表头 */
	CharSequence[] heads;
	private int[] fieldIds;
	/**
	 * Same order as heads; index 0 is the fixed name column.
	 */
	private ArrayList headerViews = new ArrayList();
	private View.OnClickListener headClickListener;

	/** attrs may be null: LinearLayout(context) is LinearLayout(context, null). */
	protected Ctrl_StockSort_Base(Context context, AttributeSet attrs, String tag, String title,
			String[] marketNames, int[] subTitleIds, int columnCount)
	{
		super(context, attrs);
		this.tag = tag;
		this.title = title;
		this.marketNames = marketNames;
		this.subTitleIds = subTitleIds;
		this.columnCount = columnCount;
		// The cast needs the application object to be a QLMobile.
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	/* 子类的钩子 */

	/** Sets the subclass's loading flag, which its listeners also read and set. */
	abstract void setLoading(boolean loading);

	abstract boolean isLoading();

	/** Stores the total row count the server reported. */
	abstract void setTotalCount(int count);

	/** The sub-title bar, looked up in contentView the first time. */
	abstract Ctrl_SubTitle findSubTitle();

	abstract TabSelectCallback newTabListener();

	abstract AdapterView.OnItemClickListener newItemClickListener();

	abstract AbsListView.OnScrollListener newScrollListener();

	abstract View.OnClickListener newHeaderClickListener();

	/** Sets market and the subclass's type from the id of a sub-title button. */
	abstract void applySortColumn(int id);

	/** Requests the page at startPos for the selected button. */
	abstract void requestCurrent();

	protected final void initView()
	{
		Logger.verbose(tag, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		// The layout is inflated only once, so a second initView does not add a second copy.
		if (contentView == null)
		{
			contentView = LayoutInflater.from(context).inflate(R.layout.stocksort_us, null);
			addView(contentView);

			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(layoutParams);
		}

		// The list must exist before the sub-title selects its first button, and the header
		// after the config.
		initConfig();
		initListView();
		initHeader();
		initSubTitle();

		// Shows the loading footer and selects the first button's market but sends no request; the
		// first page comes from sendRequest or updateTab.
		setLoading(true);
		adapter.setFooterVisible(true);
		applySortColumn(subTitleIds[currentTab]);
		sortType = 0;
		ascending = true;
		// Header 0 is the name column, so this call only clears any arrow left on another column.
		setHeaderText((TextView) headerViews.get(0));
		clearData();
	}

	public void setHandler(MessageHandler handler)
	{
		this.handler = handler;
	}

	public void setOnTitleChangedListener(StringCallback callback)
	{
		titleListener = callback;
	}

	protected void initSubTitle()
	{
		for (int i = 0; i < marketNames.length; i++)
		{
			subTitleItems.add(new SubTitleItem(subTitleIds[i], marketNames[i]));
		}
		Ctrl_SubTitle subTitleBar = findSubTitle();
		int subTitleHeight = (int) getResources().getDimension(R.dimen.sub_title_height);
		// The bar starts with the first button selected, whatever currentTab holds.
		subTitleBar.updateView(1, app.displayMetrics.widthPixels, subTitleHeight, subTitleIds[0], title, subTitleItems);
		subTitleBar.setOnButtonChangedListener(newTabListener());
	}

	public void initConfig()
	{
		// heads and fieldIds refer to the arrays the app holds after this call, not to copies.
		app.initQuoteConfig(1001);
		heads = app.hqNames;
		fieldIds = app.hqIds;
	}

	private void initListView()
	{
		// The adapter and listeners are set once; later calls keep them.
		if (listView == null)
		{
			listView = (HVListView) contentView.findViewById(R.id.listview);
			adapter = new LoadingListAdapter(app, context, listView, rows, columnCount);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(newItemClickListener());
			listView.setOnScrollListener(newScrollListener());
		}
	}

	/** 表头：第一列固定宽 120，其余在可横向滚动的部分（第二列 120，其后各 80）。 */
	protected void initHeader()
	{
		if (headClickListener == null)
			headClickListener = newHeaderClickListener();

		LinearLayout listHeader = (LinearLayout) contentView.findViewById(R.id.listheader);
		listHeader.removeAllViews();
		headerViews.clear();

		LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
		LinearLayout item1 = (LinearLayout) itemView.findViewById(R.id.item1);
		LinearLayout item2 = (LinearLayout) itemView.findViewById(R.id.head);
		itemView.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		item2.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams layoutParams = item1.getLayoutParams();
		layoutParams.width = 100;
		item1.removeAllViews();
		item1.setLayoutParams(layoutParams);
		item1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams layoutParams1 = item2.getLayoutParams();
		// The scrolling part holds every head but the first: one 120 px cell, then 80 px for each
		// of the rest, e.g. 6 heads give 120 + 4 × 80 = 440.
		layoutParams1.width = 120 + (heads.length - 2) * 80;
		item2.setLayoutParams(layoutParams1);

		for (int i = 0; i < heads.length; i++)
		{
			TextView textview = new TextView(context);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(i <= 1 ? 120 : 80, LayoutParams.WRAP_CONTENT, 17f);
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
			textview.setText(heads[i]);
			textview.setTextColor(Color.GRAY);
			textview.setOnClickListener(headClickListener);
			if (i == 0)
				item1.addView(textview, llp);
			else
				item2.addView(textview, llp);
			headerViews.add(textview);
		}

		listHeader.addView(itemView);
		// The list is handed the scrolling part of the header and that part's width.
		listView.headerLayout = item2;
		listView.setWidth(layoutParams1.width);
	}

	/** 选中的子标题按钮换了：重建列表并请求新按钮的第一页。 */
	final void updateTab(int tabID)
	{
		Logger.debug(tag, "updateTab--->id = " + tabID);
		// Rows are cleared and the list is reset before the new button's market is applied, so the
		// old button's rows do not mix with the new page.
		listView.reset();
		clearData();
		adapter.notifyDataSetChanged();
		listView.setSelectionAfterHeaderView();
		applySortColumn(tabID);
		// The title comes from currentTab, not from tabID.
		if (titleListener != null)
			titleListener.onTextChosen(marketNames[currentTab]);
		setLoading(true);
		adapter.setFooterVisible(true);
		requestCurrent();
	}

	/** 重新加载当前按钮的第一页。 */
	public void sendRequest()
	{
		Logger.debug(tag, "sendRequest");
		if (titleListener != null)
			titleListener.onTextChosen(marketNames[currentTab]);
		setLoading(true);
		adapter.setFooterVisible(true);
		// Re-reads the column config, but the header views built by initHeader stay as they were.
		initConfig();
		clearData();
		requestCurrent();
	}

	public void onDataReceived(Message msg)
	{
		// The footer is hidden only when a request was pending; rows are reloaded on every reply.
		if (isLoading())
		{
			setLoading(false);
			adapter.setFooterVisible(false);
		}
		loadListData();
	}

	private void loadListData()
	{
		setTotalCount(app.pushSettings.count);
		startPos = app.pushSettings.startIndex;

		// Works on a shallow copy, so later changes to the app's list do not affect this loop.
		ArrayList quotes = (ArrayList) app.getStockListE().clone();
		for (int i = 0; i < quotes.size(); i++)
		{
			StockInfo stock = (StockInfo) quotes.get(i);
			RowData row = new RowData();
			for (int j = 0; j < fieldIds.length; j++)
			{
				FieldValue col = stock.getField(fieldIds[j]);
				// One cell per field id, each 80 wide, in the header's column order.
				row.addCell(col.text, 80, col.color);
			}
			row.rank = stock.change;
			row.selected = stock.selectFlag > 0;
			// Merges by index: with 20 rows, startPos 10 and 5 quotes, rows 10 to 14 are replaced
			// and the trim below cuts rows to 15.
			if (startPos + i < rows.size())
				rows.set(startPos + i, row);
			else
				rows.add(row);
		}
		while (rows.size() > startPos + quotes.size())
			rows.remove(rows.size() - 1);
		adapter.notifyDataSetChanged();
	}

	public void clearData()
	{
		startPos = 0;
		// The page size goes back to 10 with each clear.
		requestNum = 10;
		rows.clear();
		adapter.notifyDataSetChanged();
	}

	/** 去掉原来的箭头，再给所点的列加上（名称列除外）；升序显示 ↓。 */
	final void setHeaderText(TextView header)
	{
		for (int i = 0; i < heads.length; i++)
		{
			TextView old = (TextView) headerViews.get(i);
			String text = old.getText().toString();
			// This method leaves at most one header with an arrow, so the loop stops at the first
			// one it finds.
			if (text.endsWith("↓") || text.endsWith("↑"))
			{
				old.setText(text.substring(0, text.length() - 1));
				old.setTextColor(Color.GRAY);
				break;
			}
		}
		// The removal above runs first so a column clicked twice does not gain a second arrow;
		// e.g. ascending on a header reading 涨幅 gives 涨幅↓ in yellow.
		if (header.getText().toString().compareToIgnoreCase(heads[0].toString()) != 0)
		{
			header.setText(header.getText() + (ascending ? "↓" : "↑"));
			header.setTextColor(Color.YELLOW);
		}
	}
}
