/*
 * Shows a column-sortable quote list for four US market tabs (ids 44 to 47), built in the same
 * order as the global view: tabs, quote config, list and adapter, header row, then listeners. A
 * request goes out in one of two ways: requestStockSort with the market and stockType picked by
 * applySortColumn, or, when the tab bar reports clicked button id 19 or 20, requestStock24 with a
 * kind string from getSortCode. Replies arrive through onDataReceived, which copies the app's
 * stock list into RowData rows at the reply's start index and notifies the adapter. pos, num,
 * sortType, market, stockType and marketId are shared between these steps and the listener
 * objects, which are each given this view.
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

/**
 * 功能：美股组合页面
 */
public class Ctrl_StockSort_US extends LinearLayout
{
	public static final String TAG = Ctrl_StockSort_US.class.getSimpleName();

	/**
	 * Parallel to subTitleIds: tab i gets id subTitleIds[i] and label marketNames[i], and
	 * marketNames[marketIndex] is the title text.
	 */
	private static final String[] marketNames =
	{ "纽交所", "纳斯达克", "美交所", "美股指数" };
	/**
	 * applySortColumn switches on exactly these ids, so the two must stay in step.
	 */
	private static final int[] subTitleIds =
	{ 44, 45, 46, 47 }; //纽交所/纳斯达克/美交所/指数
	/* 行情设定数据*/
	protected QLMobile app;
	protected Context context;

	/*list*/
	HVListView listView;
	/**
	 * Row models shared with the adapter; loadListData writes into it by absolute position and
	 * clearData empties it.
	 */
	private ArrayList rows;
	LoadingListAdapter adapter;

	/* 请求数据回复的相关变量*/
	boolean initialLoad;
	int listCount; //数据列表总共有多少项。
	/**
	 * Shallow copy of the app's stock list, refreshed on every reply.
	 */
	private ArrayList quotes = new ArrayList();
	// 返回的行情数据

	int marketIndex = 0;
	int visibleCount = 0;
	int firstVisible = 0;
	int itemCount = 0;
	/**
	 * Page size and start position sent with each request; resetPaging sets 10 and 0, and each
	 * reply overwrites pos with its start index.
	 */
	int num = 10;
	int pos = 0;
	int extraPos = 0;
	/**
	 * Sort code sent with both kinds of request.
	 */
	int sortType = 0;
	/**
	 * Set by applySortColumn and read only by requestStockSort; the board request does not use it.
	 */
	int market = 0;
	int stockType = 0;
	boolean ascending = true;

	/*header相关*/
	CharSequence[] heads;// 标题栏名字
	private CharSequence[] headTexts;
	/**
	 * Field ids from the quote configuration; loadListData makes one cell per id, in this order,
	 * for each row.
	 */
	private int[] fieldIds;
	/**
	 * Header TextViews in the order of heads; index 0 is the name column.
	 */
	private ArrayList headerViews;
	int selectedHeader = 0;// 默认选择第1个

	/*subtitle相关*/
	public Ctrl_SubTitle subTitle;
	private ArrayList subTitleItems;

	/**
	 * Receives marketNames[marketIndex] whenever the market changes.
	 */
	private ListTextCallback titleListener;

	protected View contentView;
	/**
	 * Installed on the app before each request; it stays null until setHandler is called.
	 */
	private MessageHandler handler;// 事件处理类--用来负责具体的处理，并刷新UI显示

	/**
	 * Config key for app.initQuoteConfig: changeMarket sets 1006 or 1001, and requestStock24
	 * passes through 1005 to load its columns.
	 */
	public int marketId = 1001; //美股市场代码。
	/**
	 * Compared in changeMarket to decide whether to rebuild the adapter.
	 */
	public int lastMarketId = marketId;

	/**
	 * Resets the fields and builds the view; the application context must be a QLMobile for the
	 * cast to succeed.
	 */
	public Ctrl_StockSort_US(Context context)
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

		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;

		initView();
	}
	
	/**
	 * XML-inflation constructor with the same setup as the single-argument one.
	 */
	public Ctrl_StockSort_US(Context context, AttributeSet attrs)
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

		if (contentView == null)
		{
			contentView = LayoutInflater.from(this.context).inflate(R.layout.stocksort_us, null);
			this.addView(contentView);

			// addView gives the child default layout params, so they can be read and widened here.
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(layoutParams);
		}

		// Order matters: initHeader reads heads loaded by initConfig and assigns into listView, so
		// initListView must run before it; the adapter must exist before setFooterVisible, and
		// applyDefaultSort reads headerViews filled by initHeader.
		initSubTitle();//先完成选择设定,以确定UI大小
		initConfig();
		initListView();
		initHeader();//////ListView初始化完成,初始化listHeader

		initListeners();

		/*设定初始化条件*/
		this.initialLoad = true;
		// The footer shows loading until onDataReceived hides it.
		adapter.setFooterVisible(true);
		applyDefaultSort();
		clearData();
	}

	/**
	 * Must be set before requesting; both request methods install this handler on the app.
	 */
	public void setHandler(MessageHandler handler)
	{
		this.handler = handler;
	}

	//默认排序
	protected void applyDefaultSort()
	{
		Logger.debug("TAG"," ---- marketIndex = "+marketIndex + "   sub_title_id[0] = "+subTitleIds[0]);
		// With marketIndex 0 this is applySortColumn(44), which gives market 16 and stockType 100.
		applySortColumn(marketIndex + subTitleIds[0]);
		sortType = 0;
		ascending = true;

		// Keeps the low 7 bits; 0 stays 0.
		sortType &= 0x7f;

		// Requires headerViews from initHeader; for the name column it only clears arrows.
		setHeaderText((TextView) headerViews.get(0));
		selectedHeader = 0;

	}

	/* 
	 * 每次发送新请求重置起始位置
	 */
	private void resetPaging()
	{
		pos = 0;
		num = 10;
	}
	
	/**
	 * Builds a fresh adapter over the same rows list and attaches it; the rows are cleared first
	 * only when non-empty.
	 */
	private void resetListView() {
		if (this.listView != null) {
			Logger.verbose(TAG, "resetListView");
			if (this.rows != null && this.rows.size() > 0) {
				clearData();
			}

			if (this.adapter != null) {
				adapter = null;
				adapter = new LoadingListAdapter(app, context, listView, rows,
						11);
				this.listView.setAdapter(adapter);
			}
		}
	}
	

	//初始化交易品种。
	protected void initSubTitle()
	{
		obnonia.qlmobile.tools.Logger.warn(TAG, "initSubTitle");
		// Each call appends all four items to subTitleItems without clearing it.
		for (int i = 0; i < Ctrl_StockSort_US.marketNames.length; i++)
		{
			SubTitleItem item = new SubTitleItem(Ctrl_StockSort_US.subTitleIds[i],
					Ctrl_StockSort_US.marketNames[i]);
			
			subTitleItems.add(item);
		}
		if (subTitle == null)
		{
			subTitle = (Ctrl_SubTitle) findViewById(R.id.sub_title);
		}

		int subTitleHeight = (int) getResources().getDimension(R.dimen.sub_title_height);

		// A full-width tab bar with subTitleIds[0] (44) preselected, whatever marketIndex holds.
		subTitle.updateView(1, app.displayMetrics.widthPixels,
				subTitleHeight, subTitleIds[0], "美股", subTitleItems);
		subTitle.setOnButtonChangedListener(new UsTabSelectListener(this));
	}

	/** 初始化表头，包括位置和大小
	 */
	protected void initHeader() {
		// Rebuilds the header from heads and removes the old views first, so it follows whatever
		// config initConfig loaded last; changeMarket calls it after each market switch.
		obnonia.qlmobile.tools.Logger.debug(TAG, "initHeader");

		/*初始化表头点击监听*/
		if (headClickListener == null)
			headClickListener = new UsHeaderClickListener(this);

		/* Layout Header*/
		LinearLayout listHeader = (LinearLayout) contentView.findViewById(R.id.listheader);
		listHeader.removeAllViews();
		headerViews.clear();

		/*初始化表头mListHead。从hq_list_item.xml对照目前状态进行改变*/
		LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.hq_list_item, null);
		LinearLayout item1 = (LinearLayout) itemView.findViewById(R.id.item1); // title
		LinearLayout item2 = (LinearLayout) itemView.findViewById(R.id.head);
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
		// Scrolling width: 120 for column 1 plus 80 for each later column, e.g. five heads give
		// 120 + 3 * 80 = 360, the same widths given to the views below.
		layoutParams1.width = 120 + (heads.length - 2) * 80;
		item2.setLayoutParams(layoutParams1);

		if (heads != null) {
			// 加载标题分项的文字
			TextView textview = new TextView(context);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(120, LayoutParams.WRAP_CONTENT, 17f);
			
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
			textview.setText(heads[0]);
			textview.setTextColor(Color.GRAY);
			textview.setOnClickListener(headClickListener);
			item1.addView(textview, llp);

			headerViews.add(textview);

			for (int i = 1; i < heads.length; i++)
			{
				textview = new TextView(context);
				llp = new LinearLayout.LayoutParams(i == 1 ? 120 : 80, LayoutParams.WRAP_CONTENT, 17f);
				textview.setGravity(Gravity.CENTER);
				textview.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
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
		// HVListView scrolls this container together with the rows, using the same width.
		listView.headerLayout = item2;// HVListView里面的表头
		listView.setWidth(layoutParams1.width);

		obnonia.qlmobile.tools.Logger.debug(TAG, "mListView.mListHead = " + listView.headerLayout);

	}

	public void initConfig()
	{
		obnonia.qlmobile.tools.Logger.verbose(TAG, "initConfig");
		// Fills app.hqNames, hqNamesSrc and hqIds for marketId, and they are read right after.
		app.initQuoteConfig(marketId);
		heads = app.hqNames; //标题名
		headTexts = app.hqNamesSrc;
		fieldIds = app.hqIds;  //字段ID
	}

	private void initListView()
	{
		// Runs on the first call only; rows is created here and shared with the adapter.
		if (this.listView == null)
		{
			this.listView = (HVListView) contentView.findViewById(R.id.listview);
			this.rows = new ArrayList();
			this.adapter = new LoadingListAdapter(app, context, listView, rows, 10);
			this.listView.setAdapter(adapter);
		}
	}

	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected View.OnClickListener headClickListener;
	
	private void initListeners()
	{
		this.itemClickListener = new UsItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		
		this.scrollListener = new UsScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * The first reply after a request hides the footer; every reply then reloads the rows.
	 */
	public void onDataReceived(Message msg)
	{
		if (this.initialLoad)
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

		// Total count and start index of this batch, taken from the app's push settings.
		this.listCount = app.pushSettings.count;
		this.pos = app.pushSettings.startIndex;

		quotes = (ArrayList) app.getStockListE().clone();
		StockInfo stock = null;
		// Quote i goes to row pos + i, replacing that row when it exists and appending otherwise;
		// with 10 rows and start 10, the batch becomes rows 10 to 19.
		for (int i = 0; i < quotes.size(); i++)
		{
			stock = (StockInfo) quotes.get(i);
			RowData row = new RowData();
			for (int j = 0; j < fieldIds.length; j++)
			{
				FieldValue col = stock.getField(fieldIds[j]);
				// Every cell is 80 wide and in fieldIds order.
				row.addCell(col.text, 80, col.color);
			}

			// rank takes the change value, and selected is true only for a positive selectFlag.
			row.rank = stock.change;
			row.selected = stock.selectFlag > 0;

			// 判断长度
			if (this.pos + i < this.rows.size())
			{
				rows.set(pos + i, row);
			}
			else
			{
				this.rows.add(row);
			}
		}

		this.adapter.notifyDataSetChanged();

	}

	/**
	 * The market id depends on the tab bar's clicked button id, not on position: 14 gives 1006 and
	 * anything else 1001. The header is rebuilt for that config and data and paging are reset;
	 * position then picks market and stockType before sendRequest asks for the first page.
	 */
	void changeMarket(int position)
	{
		obnonia.qlmobile.tools.Logger.debug(TAG, "OnChangeMarketRequest--->index = " + position);

		if (subTitle.getClickedButtonID() == 14)
		{
			marketId = 1006;
		}
		else
		{//美股
			marketId = 1001;
		}

		//1. 重置列表
		this.listView.reset();

		//2. 首先要根据条件动态配置头部
		this.initConfig();
		this.initHeader();

		//3. 重置数据，根据按钮重新排序
		clearData();

		// The adapter is rebuilt only when the market id changed since the last call.
		if (lastMarketId != marketId)
		{
			resetListView(); //包括adapter
		}

		if (titleListener != null)
		{
			titleListener.onText(marketNames[marketIndex]);
		}

		this.listView.setSelectionAfterHeaderView();
		// Must run before sendRequest so the request uses this tab's market and stockType; ids
		// outside 44 to 47 keep the previous values.
		applySortColumn(position);

		// sendRequest also sets initialLoad and shows the loading footer.
		sendRequest();
		lastMarketId = marketId;
	}

	/**
	 * Buttons 19 and 20 go through requestStock24 by kind code, and every other button uses
	 * requestStockSort. pos and num are sent as they stand, so the page requested depends on the
	 * last clearData or reply.
	 */
	public void sendRequest()
	{
		obnonia.qlmobile.tools.Logger.debug(TAG, "sendRequest");

		this.initialLoad = true;
		adapter.setFooterVisible(true);

		if (subTitle.getClickedButtonID() == 19 || subTitle.getClickedButtonID() == 20)
		{
			requestStock24(getSortCode(subTitle.getClickedButtonID()), sortType, pos, num);
		}
		else
		{
			requestStockSort(market, stockType, sortType, pos, num);
		}

	}

	/**
	 * 请求排序行情
	 * 
	 * @param market
	 * 			市场代码
	 * @param stockType
	 * 			商品类型
	 * @param sortType
	 * 			排序类型
	 * @param pos
	 * 			起始位置            
	 * @param num
	 * 			个数        
	 */
	final void requestStockSort(int market, int stockType, int sortType, int pos, int num)
	{
		obnonia.qlmobile.tools.Logger.debug(TAG, "RequestStockSort--->market: " + market
				+ ", stocktype: " + stockType + ", sorttype: " + sortType
				+ ", pos: " + pos + ", num: " + num);
		// The handler is installed before sending so the reply is dispatched to it.
		app.setMainHandler(this.handler);
		RequestSender.requestStockSort(app.quoteNetClient, market, stockType,
				sortType, pos, num);
	}

	/**
	 * 按品种代码请求排序行情
	 *
	 * @param kind
	 * 			品种代码
	 * @param sortType
	 * 			排序类型
	 * @param pos
	 * 			起始位置
	 * @param num
	 * 			个数
	 */
	final void requestStock24(String kind, int sortType, int pos, int num)
	{
		obnonia.qlmobile.tools.Logger.debug(TAG, "Request24--->pos: " + pos + " num: " + num);
		// Loads the column config of market id 1005 for this reply, then sets marketId to 1001
		// whatever it held before; heads and fieldIds keep the 1005 config until the next
		// initConfig.
		marketId = 1005;
		initConfig(); //临时切换市场代码以加载对应配置
		marketId = 1001;
		
		app.setMainHandler(handler);
		// Board request by kind code; market and stockType play no part on this path.
		RequestSender.requestBoardStocks(app.quoteNetClient, kind, sortType,
				1, pos, num, "");
	}
	
	/**
	 * Resets paging to 0 and 10 and empties rows and quotes; the app's stock list and the adapter
	 * are left as they are.
	 */
	public void clearData()
	{
		this.resetPaging();
		this.rows.clear();
		this.quotes.clear();
	}

	/**
	 * Strips the arrow from the first header that has one (the loop stops there), then, unless the
	 * header is the name column heads[0], appends ↓ when ascending or ↑ otherwise and colors it
	 * yellow; e.g. "涨幅" with ascending true becomes "涨幅↓".
	 */
	final void setHeaderText(TextView header)
	{
		// 去掉原来的箭头
		for (int i = 0; i < heads.length; i++)
		{
			TextView header1 = (TextView) headerViews.get(i);
			if (header1.getText().toString().endsWith("↓") || header1.getText().toString().endsWith("↑"))
			{
				header1.setText(header1.getText().toString().substring(0, header1.getText().length() - 1));
				header1.setTextColor(Color.GRAY);
				break;
			}
		}

		// 如果不是股票名字处理sort
		if (header.getText().toString().compareToIgnoreCase(heads[0].toString()) != 0)
		{
			if (ascending)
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
		Logger.debug("TAG"," ----- id = "+ id);
		
		// 44, 45 and 46 all use market 16 with stockType 100, 101 and 102; 47 uses market 10 and
		// stockType 1; any other id changes nothing.
		switch (id)
		{
		case 44: //纽交所
			market = 16;
			stockType = 100;
			break;
		case 45: //纳斯达克
			market = 16;
			stockType = 101;
			break;
		case 46: //美交所
			market = 16;
			stockType = 102;
			break;	
		case 47: //美股指数
			market = 10;
			stockType = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Maps button ids 19 and 20 to the kind strings for requestStock24; any other id returns the
	 * String created at the start.
	 */
	final String getSortCode(int index)
	{
		String kind = new String();
		switch (index)
		{
		case 19:
			kind = "505001";
			break;
		case 20:
			kind = "505003";
			break;
		default:
			break;
		}
		return kind;
	}


	/**
	 * Callback that receives the title text on market changes.
	 */
	public void setOnTitleChangedListener(ListTextCallback callback)
	{
		titleListener = callback;
	}
}
