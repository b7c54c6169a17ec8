/*
 * Shows a scrollable, column-sortable quote list for two global market tabs, with a tab bar on top
 * and a header row whose columns come from the app's quote configuration. Construction runs
 * initView, which builds the tabs, loads the column config, creates the list and adapter, builds
 * the header and attaches the listeners. A request (sendRequest or changeMarket) clears the rows,
 * resets paging to start 0 and count 10, and sends a sort request through the app with this view's
 * handler. onDataReceived then copies the app's stock list into RowData rows at the reply's start
 * index and refreshes the adapter. The market, stockType, sortType, pos and num fields are shared
 * between these steps and the listener objects, which are each handed this view.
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
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.LoadingListAdapter;
import obnonia.qlmobile.ui.MessageHandler;
import obnonia.qlmobile.ui.RowData;

public class Ctrl_StockSort_QuanQiu extends LinearLayout
{
	public static final String TAG = Ctrl_StockSort_QuanQiu.class.getSimpleName();
	
	/**
	 * Parallel to subTitleIds: tab i is created with id subTitleIds[i] and label marketNames[i],
	 * and marketNames[marketIndex] is also the text sent to the title listener.
	 */
	private static final String[] marketNames = {"全球指数", "国际外汇"};
	/**
	 * Tab ids; applySortColumn and changeMarket switch on these values, so 41 and 42 must stay in
	 * step with the cases there.
	 */
	private static final int[] subTitleIds = {41, 42};
	
	/* 行情设定数据*/
	protected QLMobile app;
	protected Context context;
	
	/*list*/
	HVListView listView;
	/**
	 * Row models shared with the adapter; loadListData writes into it by absolute list position
	 * and clearData empties it.
	 */
	private ArrayList rows;
	LoadingListAdapter adapter;
	
	/* 请求数据回复的相关变量*/
	boolean initialLoad;
	int listCount; //数据列表总共有多少项。
	/**
	 * Shallow copy of the app's stock list, taken on each reply, so iterating it is not affected
	 * when the app's list is cleared.
	 */
	private ArrayList quotes = new ArrayList();// 返回的行情数据
	
	/**
	 * Offset added to subTitleIds[0] to get the default tab id; nothing in this class changes it
	 * from 0, so the default is tab 41.
	 */
	int marketIndex = 0;
	int visibleCount = 0;
	int firstVisible = 0;
	int itemCount = 0;
	/**
	 * Page size and start position sent with each request; resetPaging puts them back to 10 and 0,
	 * and loadListData overwrites pos with each reply's start index.
	 */
	int num = 10;
	int pos = 0;
	int extraPos = 0;
	/**
	 * Sort code passed unchanged to the request; applyDefaultSort resets it to 0.
	 */
	int sortType = 0;
	/**
	 * Market and stock type codes for the request, chosen by applySortColumn from the selected tab
	 * id.
	 */
	int market = 0;
	int stockType = 0;
	/**
	 * Decides which arrow setHeaderText appends to the sorted column.
	 */
	boolean ascending = true;
	
	/*header相关*/
	CharSequence[] heads;// 标题栏名字
	private CharSequence[] headTexts;
	/**
	 * Field ids from the quote configuration; loadListData makes one cell per id, in this order,
	 * for every row.
	 */
	private int[] fieldIds;
	/**
	 * Header TextViews in the order of heads; index 0 is the name column, which setHeaderText
	 * never marks with an arrow.
	 */
	private ArrayList headerViews;
	int selectedHeader = 0;// 默认选择第1个
	
	/*subtitle相关*/
	public Ctrl_SubTitle subTitle;
	private ArrayList subTitleItems;
	
	private TextCallback titleListener;

	protected View contentView;
	/**
	 * Installed on the app as the main handler right before each request; it stays null until
	 * setHandler is called.
	 */
	private MessageHandler handler;// 事件处理类--用来负责具体的处理，并刷新UI显示
	
	/**
	 * Key passed to app.initQuoteConfig, which decides the header names and field ids;
	 * changeMarket switches it between 1009 and 1010.
	 */
	public int marketId = 1009; //全球指数市场代码。
	/**
	 * Market id from the previous changeMarket call; when it differs from marketId the adapter is
	 * rebuilt.
	 */
	public int lastMarketId = marketId;
	
	/**
	 * Both constructors reset the same fields and then build the whole view, so it is ready to
	 * request data as soon as it exists; the application context must be a QLMobile or the cast
	 * throws.
	 */
	public Ctrl_StockSort_QuanQiu(Context context)
	{
		super(context);
		
		quotes = new ArrayList();
		marketIndex = 0;
		visibleCount = 0;
		firstVisible = 0;
		itemCount = 0;
		num = 10;
		pos = 0;
		extraPos = 0;
		sortType = 0;
		market = 0;
		stockType = 0;
		ascending = true;

		headerViews = new ArrayList();
		selectedHeader = 0;// 默认选择第1个
		subTitleItems = new ArrayList();
		
		this.app = (QLMobile)context.getApplicationContext();
		this.context = context;
		
		initView();
	}
	
	/**
	 * Used when the view is inflated from XML; the setup is identical to the single-argument
	 * constructor.
	 */
	public Ctrl_StockSort_QuanQiu(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		quotes = new ArrayList();
		marketIndex = 0;
		visibleCount = 0;
		firstVisible = 0;
		itemCount = 0;
		num = 10;
		pos = 0;
		extraPos = 0;
		sortType = 0;
		market = 0;
		stockType = 0;
		ascending = true;

		headerViews = new ArrayList();
		selectedHeader = 0;// 默认选择第1个
		subTitleItems = new ArrayList();
		
		this.app = (QLMobile)context.getApplicationContext();
		this.context = context;
		
		initView();
	}
	 
	
	// view初始化
	private void initView()
	{
		obnonia.qlmobile.tools.Logger.verbose(TAG, "initView");

		setFocusable(true);
		setFocusableInTouchMode(true);			

		if(contentView == null)
		{
			contentView = LayoutInflater.from(this.context).inflate(R.layout.stocksort_quanqiu, null);
			this.addView(contentView);
			
			// addView without explicit params gives the child default layout params, which is why
			// getLayoutParams is non-null here and why the view is added before it is resized.
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(layoutParams);
		}

		// Order matters. initHeader reads heads from initConfig and sets listView.headerLayout, so it
		// needs initListView first. The adapter must exist before setFooterVisible, and
		// applyDefaultSort reads headerViews.get(0).
		initSubTitle();//先完成选择设定,以确定UI大小
		initConfig();
		initListView();
		initHeader();////ListView初始化完成,初始化listHeader
		initListeners();
		
		/*设定初始化条件*/
		this.initialLoad = true;
		// The footer acts as a loading indicator until the first reply arrives in onDataReceived.
		adapter.setFooterVisible(true);
		applyDefaultSort();
		// Empties the rows and the app's shared stock list so the first reply starts from position
		// 0.
		clearData();
		
	}
	
	/**
	 * Must be set before a request is sent, because requestStockSort installs this handler on the
	 * app as the receiver of replies.
	 */
	public void setHandler(MessageHandler handler)
	{
		this.handler = handler;
	}
	
	//默认排序,默认列表头是第一个 
	protected void applyDefaultSort()
	{
		// With marketIndex 0 this is applySortColumn(41), which gives market 10 and stockType 1.
		applySortColumn(marketIndex + subTitleIds[0]);
		sortType = 0; 
		ascending = true;
		// Keeps only the low 7 bits; after the reset to 0 the value stays 0.
		sortType = sortType&0x7f;

		// Needs initHeader to have filled headerViews; passing the name column only strips any
		// existing arrow.
		setHeaderText((TextView)headerViews.get(0));
		selectedHeader = 0;
	}
	
	/* 
	 * 每次发送新请求重置起始位置
	 */
	private void resetPaging(){
		pos = 0;
		num = 10;
	}
	
	// 初始化交易品种那栏
	protected void initSubTitle()
	{
		obnonia.qlmobile.tools.Logger.warn(TAG, "initSubTitle");
		// Each call appends both items to subTitleItems without clearing it first.
		for(int i = 0; i < Ctrl_StockSort_QuanQiu.marketNames.length; i++)
		{
			SubTitleItem item = new SubTitleItem(Ctrl_StockSort_QuanQiu.subTitleIds[i],
					Ctrl_StockSort_QuanQiu.marketNames[i]);
			subTitleItems.add(item);
		}
		if(subTitle == null)
		{
			// Searches this view's children, so it finds the tab bar inside the layout that
			// initView has already added.
			subTitle = (Ctrl_SubTitle)findViewById(R.id.sub_title);
		}
		
		int subTitleHeight = (int)getResources().getDimension(R.dimen.sub_title_height);
		// The tab bar spans the screen width, with tab subTitleIds[0] + marketIndex preselected.
		subTitle.updateView(1, app.displayMetrics.widthPixels, subTitleHeight,
				subTitleIds[0] + marketIndex, "全球市场", subTitleItems);
		subTitle.setOnButtonChangedListener(new QuanQiuHeaderTouchListener(this));
	}
	
	/** 初始化表头，包括位置和大小
	 */
	protected void initHeader()
	{
		// Rebuilds the whole header row from heads; it is called from initView and again from
		// changeMarket after initConfig has loaded the new market's columns, so the old views are
		// removed first.
		obnonia.qlmobile.tools.Logger.debug(TAG, "initHeader");
		
		/*初始化表头点击监听*/
		if (headClickListener == null)
			headClickListener = new HeaderClickListener(this);
		
		/* Layout Header*/
		LinearLayout listHeader = (LinearLayout)contentView.findViewById(R.id.listheader);
		listHeader.removeAllViews();
		headerViews.clear();
		
		/*初始化表头mListHead。从hq_list_item.xml对照目前状态进行改变*/
		LinearLayout itemView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);	
		LinearLayout item1 = (LinearLayout)itemView.findViewById(R.id.item1); // title
		LinearLayout item2 = (LinearLayout)itemView.findViewById(R.id.head);
		itemView.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		item2.setVerticalGravity(Gravity.CENTER);
		
		// 设置list head
		ViewGroup.LayoutParams layoutParams = item1.getLayoutParams();
		layoutParams.width = 100;
		item1.removeAllViews();
		item1.setLayoutParams(layoutParams);
		item1.setPadding(0, 0, 0, 0);
		
		// 设置title 宽度
		ViewGroup.LayoutParams layoutParams1 = item2.getLayoutParams();
		// Width of the scrolling part: column 1 is 120 wide and each later column 80, e.g. six
		// heads give 120 + 4 * 80 = 440, matching the widths given to the views in the loop below.
		layoutParams1.width = 120 + (heads.length - 2) * 80;
		item2.setLayoutParams(layoutParams1);
	
		if(heads != null)
		{
			// 加载标题分项的文字
			TextView textview = new TextView(context);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(120, LayoutParams.WRAP_CONTENT, 17f);
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize((int)getResources().getDimension(R.dimen.font_middle));
			textview.setText(heads[0]);
			textview.setTextColor(Color.GRAY);
			textview.setOnClickListener(headClickListener);
			item1.addView(textview, llp);
			
			headerViews.add(textview);
			
			for(int i = 1; i < heads.length; i++)
			{
				textview = new TextView(context);
				// Column 1 gets 120 and the others 80, the same split used for the container width
				// above.
				llp = new LinearLayout.LayoutParams(i == 1 ? 120 : 80, LayoutParams.WRAP_CONTENT, 17f);
				textview.setGravity(Gravity.CENTER);
				textview.setTextSize((int)getResources().getDimension(R.dimen.font_middle));
				textview.setText(heads[i]);
				textview.setTextColor(Color.GRAY);
				textview.setOnClickListener(headClickListener);
				item2.addView(textview, llp);
				
				headerViews.add(textview);
			}
		}
		else
		{
			obnonia.qlmobile.tools.Logger.warn(TAG, "heads==null!");
		}	 
		
		listHeader.addView(itemView);// 把表头加到初始化表头模板
		// The list scrolls this container horizontally together with its rows, using the same
		// total width.
		listView.headerLayout = item2;// HVListView里面的表头
		listView.setWidth(layoutParams1.width); 
	
		obnonia.qlmobile.tools.Logger.debug(TAG, "mListView.mListHead = " + listView.headerLayout);
		
	}
	
	/**
	 * Clears the arrow from the first header that carries one (the loop stops there), then marks
	 * the given header. For example, with ascending true a header "涨跌" becomes "涨跌↓" in yellow;
	 * the name column heads[0] is only cleared, never marked.
	 */
	final void setHeaderText(TextView header)
	{
		// 去掉原来的箭头
		for(int i = 0; i < heads.length; i++)
		{
			TextView header1 = (TextView)headerViews.get(i);
			if(header1.getText().toString().endsWith("↓")
					|| header1.getText().toString().endsWith("↑"))
			{
				header1.setText(header1.getText().toString().substring(0,
						header1.getText().length() - 1));
				header1.setTextColor(Color.GRAY);
				break;
			}
		}
		
		// 如果不是股票名字处理sort
		if(header.getText().toString().compareToIgnoreCase(heads[0].toString()) != 0)
		{
			if(ascending)
			{
				header.setText(header.getText() + "↓");
				header.setTextColor(Color.YELLOW);
			}
			else
			{
				header.setText(header.getText() + "↑");
				header.setTextColor(Color.YELLOW);
			}
		}
	}
	
	// 根据不同的排序商品选定对应的参数取值
	private void applySortColumn(int id)
	{
		// Only 41 (market 10, stockType 1) and 42 (market 5, stockType 90) change anything; any
		// other id leaves the previous market and stockType in place.
		switch(id)
		{
			case 41: //全球指数
				market = 10;
				stockType = 1;
				break;
			case 42: //国际外汇
				market = 5;
				stockType = 90;
				break;
			default:
				break; 
		}
		
	}
	
	/**
	 * app.initQuoteConfig fills hqNames, hqNamesSrc and hqIds for marketId, and this method reads
	 * them straight after, so heads and fieldIds follow whichever market id was set last.
	 */
	public void initConfig()
	{
		obnonia.qlmobile.tools.Logger.verbose(TAG, "initConfig");		
		app.initQuoteConfig(marketId);
		heads = app.hqNames;
		headTexts = app.hqNamesSrc;
		fieldIds = app.hqIds;
	}
	
	private void initListView()
	{
		// Runs only on the first call; rows is created here and handed to the adapter, which reads
		// that same list when notified.
		if(this.listView == null)
		{
			this.listView = (HVListView)contentView.findViewById(R.id.listview);
			this.rows = new ArrayList();
			this.adapter = new LoadingListAdapter(app, context, listView,
					rows, 12);
			
			this.listView.setAdapter(adapter);
		}
	}
	
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected View.OnClickListener headClickListener;
	
	private void initListeners()
	{
		this.itemClickListener = new QuanQiuItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		
		this.scrollListener = new QuanQiuScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * The first reply after a request hides the loading footer; every reply then reloads the rows.
	 */
	public void onDataReceived(Message msg) 
	{
		if(this.initialLoad)
		{
			this.initialLoad = false;
			adapter.setFooterVisible(false);
		}
		
		this.loadListData();	
	}
	
	// 加载商品行情列表资料
	private void loadListData()
	{
		Logger.debug(TAG, "loadListData");
		
		// Reply metadata from the app: the total count and the list position where this batch
		// starts.
		this.listCount = app.pushSettings.count;
		this.pos = app.pushSettings.startIndex;
		
		quotes = (ArrayList)app.getStockListE().clone();
		RowData row;
		StockInfo stock = null;
		// Quote i lands at row pos + i: with 10 rows and startIndex 0 the batch replaces rows 0 to
		// 9; with startIndex 10 each index equals the size, so the rows are appended as 10 to 19;
		// a start index past the end appends at the end instead.
		for(int i = 0; i < quotes.size(); i++)
		{
			stock = (StockInfo)quotes.get(i);
			row = new RowData();
			for(int j = 0; j < fieldIds.length; j++)
			{
				FieldValue col = stock.getField(fieldIds[j]);
				// Every cell is 80 wide and in fieldIds order, matching the header columns.
				row.addCell(col.text, 80, col.color);
			}
			
			// rank takes the quote's change value, and selected is true only for a positive
			// selectFlag.
			row.rank = stock.change;
			row.selected = stock.selectFlag > 0;
			
			// 判断长度
			if(this.pos + i < this.rows.size())
			{
				rows.set(pos + i, row);
			}
			else {
				this.rows.add(row);
			}
			
		}
		
		this.adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * position is the tab id: 41 selects market id 1009 and any other value 1010. The list and
	 * header are rebuilt for the new config, data and paging are cleared, and the request goes out
	 * with pos 0 and num 10.
	 */
	void changeMarket(int position)
	{
		obnonia.qlmobile.tools.Logger.debug(TAG, "OnChangeMarketRequest--->index = " + position);
		if (position == 41)
			marketId = 1009; //全球指数
		else
			marketId = 1010;
				
		//1. 重置列表
		this.listView.reset();
		
		//2. 设定头部
		this.initConfig();
		this.initHeader();
		
		//3. 根据按钮重新请求数据
		clearData();
		// The adapter is rebuilt only when the market id actually changed; lastMarketId is updated
		// after the request.
		if(lastMarketId != marketId)
		{
			resetListView(); //包括adapter
		}
		this.initialLoad = true;
		adapter.setFooterVisible(true);
		
		if (titleListener != null)
		{
			// The title text comes from marketNames[marketIndex], not from position.
			titleListener.onText(marketNames[marketIndex]);
		}
		
		this.listView.setSelectionAfterHeaderView();
		// Must come before the request so that market and stockType match the chosen tab.
		applySortColumn(position);
		
		requestStockSort(market, stockType, sortType, pos, num);
		lastMarketId = marketId;
	}
	
	
	/**
	 * Unlike changeMarket, this keeps the current header views and tab; it only reloads the
	 * config, clears the data and asks for the first page again.
	 */
	public void sendRequest()
	{
		obnonia.qlmobile.tools.Logger.debug(TAG, "sendRequest");
		
		if (titleListener != null)
		{
			titleListener.onText(marketNames[marketIndex]);
		}
		this.initialLoad = true;
		adapter.setFooterVisible(true);
		
		this.initConfig();
		clearData();
		
		requestStockSort(market, stockType, sortType, pos, num);
	}
	
	//请求数据方法
	final void requestStockSort(int market, int stockType, int sortType,
			int pos, int num)
	{
		obnonia.qlmobile.tools.Logger.debug(TAG, "RequestStockSort--->pos: " + pos
				+ " num: " + num);
		app.setMainHandler(this.handler);		
		RequestSender.requestStockSort(app.quoteNetClient, market,
				stockType, sortType, pos, num);
	}
	
	/**
	 * Also empties the app's shared stock list, so loadListData cannot copy an earlier batch; pos
	 * and num go back to 0 and 10.
	 */
	public void clearData()
	{
		this.resetPaging();
		this.rows.clear();
		app.getStockListE().clear();
		this.quotes.clear();
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the adapter with a new one over the same rows list; the rows are cleared first only
	 * when non-empty.
	 */
	private void resetListView()
	{
		if (this.listView != null)
		{
			Logger.verbose(TAG, "resetListView");
			if (this.rows != null && this.rows.size() > 0)
			{
				clearData();
			}
			
			if (this.adapter != null)
			{
				adapter = null;
				adapter = new LoadingListAdapter(app, context, listView, rows, 11);
				
				this.listView.setAdapter(adapter);
			}
		}		
	}

	/**
	 * Receives the market name on each sendRequest and changeMarket.
	 */
	public void setOnTitleChangedListener(TextCallback callback)
	{
		titleListener = callback;
	}
}
