/*
 * Shows a sortable list of quotes for one sub-market and switches among other market panels:
 * index, block, Hong Kong, US, futures and global, per the MARKET_* constants. onCreate wires
 * things in a fixed order: the message handler, the column configuration, the views, the header
 * row and the two sub-title bars. It then maps the chosen sub-title id to the sortMarket and
 * stockType pair sent with sort requests. Requests carry paging (requestStart, requestNum) and
 * sortFlags, whose low 7 bits hold the sort field code and whose 0x80 bit is set when
 * sortAscending is false. loadListData turns the application's stock list into RowData rows in
 * stockItems for listAdapter. Changing the market, sort type or sort order resets paging to the
 * first 10 rows and sends a new request.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import analytics.AnalyticsAgent;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.Ctrl_MyStock_Radar;
import obnonia.qlmobile.view.Ctrl_StockSort_BanKuai;
import obnonia.qlmobile.view.Ctrl_StockSort_HongKong;
import obnonia.qlmobile.view.Ctrl_StockSort_QiHuo;
import obnonia.qlmobile.view.Ctrl_StockSort_QuanQiu;
import obnonia.qlmobile.view.Ctrl_StockSort_US;
import obnonia.qlmobile.view.Ctrl_StockSort_ZhiShu;
import obnonia.qlmobile.view.Ctrl_SubTitle;

public class StockSortList extends BaseActivity {
	
	/**
	 * Must run before initControls and refreshCtrls, which hand helper to every market panel, and
	 * before any requestStockSort, which hands it to the application.
	 */
	private void initMessageHandler()
	{
		helper = new StockSortHandler(this, this);
	}
	
	
	static final String TAG = StockSortList.class.getSimpleName() ;
	
	/**
	 * Configuration id passed to app.initQuoteConfig in initConfig, which supplies the column
	 * names, titles and field ids used for the header and the rows.
	 */
	public int configId = 1001 ;
	
	/**
	 * Parallel to SUB_TITLE_IDS, and marketIndex indexes both. For example, index 12 is B转H股 with
	 * id 0x15, which selectMarketSource maps to sortMarket 2 and stockType 7. It also supplies the
	 * window title and the items of the market dialogs.
	 */
	static final String[] MARKET_NAMES = {
			"沪深A股", "沪深B股", "上证A股", "上证B股", "上证基金", "上证债券", "深证A股", 
			"深证B股", "深证基金", "深证债券", "中小板", "创业板", "B转H股", "股份转让", "风险警示", "退市整理"
	};
	
	/**
	 * Parallel to SORT_TYPE_FLAGS; sortTypeIndex indexes both arrays and the sort type dialog.
	 */
	private static final CharSequence[] SORT_TYPE_NAMES = {
	  "幅度", "涨跌", "总量", "金额", "换手"
	};
	
	/**
	 * Sort field codes that applySortType puts in the low 7 bits of sortFlags. The 0x80 order bit
	 * is added separately, so each code must stay below 0x80.
	 */
	private static final int[] SORT_TYPE_FLAGS = {
	  1, // 幅度
	  2, // 涨跌
	  6, // 总量
	  7, // 金额
	  4, // 换手
	};
	
	/**
	 * applySortType turns index 0 into sortAscending true and index 1 into false.
	 */
	private static final CharSequence[] SORT_ORDER_NAMES = {"正序", "逆序"};
	
	private static final String[] MARKET_TITLES = MARKET_NAMES;
	/**
	 * Same length (16) and order as MARKET_NAMES. These ids are the case labels of
	 * selectMarketSource, and onCreate matches the sub_title_id intent extra against them to set
	 * marketIndex.
	 */
	private static final int[] SUB_TITLE_IDS = new int[]{
		0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x15, 0x0D, 0x16, 0x17
	};
	
	/**
	 * Ids of the top sub-title buttons. onCreate builds marketIds from these, and refreshCtrls
	 * compares the selected button with them to decide which panel sends a request.
	 */
	public static int MARKET_HS = 0x00;          // 沪深
	public static int MARKET_INDEX = 0x01;	       // 指数
	public static int MARKET_BLOCK = 0x02;       // 板块
	public static int MARKET_HK = 0x03;          // 港股
	public static int MARKET_US = 0X04;          // 美股
	public static int MARKET_FUTURES = 0x05;     //期货
	public static int MARKET_GLOBAL = 0x06;      //全球市场
	
	LinearLayout listContainer;
	HVListView stockListView;
	LoadingListAdapter listAdapter;
	
	boolean needReload;
	int serverCount;
	Button  switchButton;
	CharSequence[] columnNames;
	private CharSequence[] columnTitles;
	private int[] columnIds;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected View.OnClickListener headerClickListener;
	/**
	 * Rows shown by listAdapter. The list is created in initControls, so that must run before any
	 * method that clears or fills it.
	 */
	private  ArrayList stockItems;
	private ArrayList pendingRows = new ArrayList();
	private Intent launchIntent = null;
	int marketIndex = 0;
	int sortTypeIndex = 0;
	int sortOrderIndex = 0;
	int visibleCount = 0;
	int firstVisible = 0;
	int pendingRequestIndex = 0;
	/**
	 * Page size; every reset path sets it back to 10.
	 */
	int requestNum = 10;
	/**
	 * Offset of the first row requested. loadListData overwrites it with the reply's startIndex
	 * and writes results starting at that offset.
	 */
	int requestStart = 0;
	int lastRequestStart = 0;
	/**
	 * Low 7 bits hold a SORT_TYPE_FLAGS code; 0x80 is set while sortAscending is false.
	 */
	int sortFlags = 0;
	/**
	 * sortMarket and stockType are set by selectMarketSource and sent with every sort request
	 * except requestDefaultSort.
	 */
	int sortMarket = 0;
	int stockType = 0;
	String[] marketNames;
	private int[] marketIds;
	/**
	 * Kept in step with sortOrderIndex. applySortType derives it from the index, and the switch
	 * button flips the index while toggleSortOrder flips this flag.
	 */
	boolean sortAscending = true;
	int pendingIndex = 1;
	int loadedCount;
	/**
	 * Header TextViews in column order, with index 0 as the frozen first column. initListHeader
	 * rebuilds the list and updateSortArrow scans it.
	 */
	private ArrayList headerViews = new ArrayList();
	public  Button backButton;

	public Ctrl_SubTitle subTitle;			//  子标题
	public Ctrl_SubTitle topSubTitle;		//  顶部子标题
	public Ctrl_StockSort_ZhiShu	zhiShuControl;  // 指数
	public Ctrl_StockSort_BanKuai	blockControl;	// 板块
	public Ctrl_StockSort_HongKong  hongKongControl;//港股
	public Ctrl_StockSort_US        usControl;      //美股
	public Ctrl_StockSort_QiHuo     qiHuoControl;
	public Ctrl_StockSort_QuanQiu  quanQiuControl; //全球
	public Ctrl_MyStock_Radar       radarControl; //雷达关注
	
	/**
	 * Filled from MARKET_TITLES by initSubTitle, while topSubTitleItems is filled from marketNames
	 * by initTopSubTitle.
	 */
	private ArrayList subTitleItems = new ArrayList();
	private ArrayList topSubTitleItems = new ArrayList();
	int unusedCounter = 0;
	
	// 初始化顶层子标题
		protected void initTopSubTitle(){
			// Adds one item per entry of marketNames and marketIds, so onCreate must choose those
			// arrays first. Items are appended, not replaced, so this expects the single call that
			// onCreate makes.
			Logger.debug(TAG, "initSubTitle_Top");
			for (int i = 0; i < marketNames.length; i++) {
				SubTitleItem item = new SubTitleItem(marketIds[i], marketNames[i]);
				topSubTitleItems.add(item);
			}
			
			// Looked up and shown only on first use; the lower bar's visibility is controlled
			// separately through setSubTitleVisible.
			if(topSubTitle == null){
				topSubTitle = (Ctrl_SubTitle)findViewById(R.id.sub_title_top);
				topSubTitle.setVisibility(View.VISIBLE);
			}
			topSubTitle.setOnButtonChangedListener(new TitleButtonChangeListener(this));
			
			int height = (int)getResources().getDimension(R.dimen.sub_title_height);
			// marketIds[0] is MARKET_HS in both arrays chosen by onCreate, so the top bar starts
			// on that button.
			topSubTitle.updateView(0,app.displayMetrics.widthPixels, height, marketIds[0], "行情", topSubTitleItems);
		}
	
	// 初始化子标题
	protected void initSubTitle() {
		Logger.debug(TAG, "initSubTitle");
		for (int i = 0; i < MARKET_TITLES.length; i++) {
			SubTitleItem item = new SubTitleItem(SUB_TITLE_IDS[i], MARKET_TITLES[i]);
			subTitleItems.add(item);
		}
		
		if(subTitle == null){
			subTitle = (Ctrl_SubTitle)findViewById(R.id.sub_title);
		}
		
		subTitle.setOnButtonChangedListener(new ButtonSelectListener(this));
		
		int height = (int)getResources().getDimension(R.dimen.sub_title_height);
		// The initially selected button is the sub-title id at the current market position.
		subTitle.updateView(1, app.displayMetrics.widthPixels, height, SUB_TITLE_IDS[marketIndex] , "行情", subTitleItems);
	}
	
	
	 /**
	  * Reloads the quote configuration for configId, then copies the application's column names,
	  * source titles and field ids. refreshCtrls calls this again, so rows built afterwards use
	  * the current columnIds.
	  */
	 protected void initConfig() {
		 	Logger.verbose(TAG, "initConfig");
	        app.initQuoteConfig(this.configId);
	        columnNames = app.hqNames;
	        columnTitles = app.hqNamesSrc;
	        columnIds = app.hqIds;
	    }
	    
	  /**
	   * Builds a two-part header row: a frozen block holding the first column title and a
	   * scrollable block holding the rest. It then gives the scrollable block and its width to
	   * stockListView. It needs columnNames from initConfig and stockListView from initControls.
	   */
	  protected void initListHeader() {
	        int i;
	        
	        if (headerClickListener == null) {
	            headerClickListener = new ListHeaderClickListener(this);
	        }

	        LinearLayout listHeadLayout = (LinearLayout)findViewById(R.id.listheader);
	        // Clearing both the layout and headerViews keeps each headerViews index equal to its
	        // column index when the header is rebuilt.
	        listHeadLayout.removeAllViews();
	        headerViews.clear();
	        
	        LinearLayout rowView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
	        LinearLayout item1 = (LinearLayout)rowView.findViewById(R.id.item1); // frozen part
	        LinearLayout headView = (LinearLayout)rowView.findViewById(R.id.head);  // scrollable part

	        rowView.setVerticalGravity(Gravity.CENTER);
	        item1.setVerticalGravity(Gravity.CENTER);
	        headView.setVerticalGravity(Gravity.CENTER);

	        ViewGroup.LayoutParams lp = item1.getLayoutParams();
	        // The frozen block is fixed at 100 pixels, while the first title inside it is given
	        // 120.
	        lp.width = 100;
	        item1.removeAllViews();
	        item1.setLayoutParams(lp);
	        item1.setPadding(0, 0, 0, 0);

	        ViewGroup.LayoutParams headViewLp = headView.getLayoutParams();
	        // Equals the total width of the children added below: 120 for column 1 plus 80 for
	        // each of the other columnNames.length - 2 columns. For example, 8 columns give 6*80 +
	        // 120 = 600.
	        headViewLp.width = (columnNames.length - 2) * 80 + 120;
	        headView.setLayoutParams(headViewLp);
	        
	        if (columnNames != null) {
	            //视图1
	        	TextView firsttv = new TextView(context);
	        	LinearLayout.LayoutParams firstlp = new LinearLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT, 17);
	        	firsttv.setGravity(Gravity.CENTER);
	        	firsttv.setTextSize((int)getResources().getDimension(R.dimen.font_middle));
	        	firsttv.setText(columnNames[0]);
	        	firsttv.setTextColor(Color.GRAY);
	        	firsttv.setOnClickListener(headerClickListener);
	        	item1.addView(firsttv, firstlp);
	        	headerViews.add(firsttv);
	        	//视图2
	            for (i = 1; i < columnNames.length; i++) {
	            	TextView tv = new TextView(context);
	            	// Column 1 is given 120 to match the width formula above; later columns get
	            	// 80.
	            	LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(i==1 ? 120:80, ViewGroup.LayoutParams.WRAP_CONTENT, 17);
	            	tv.setGravity(Gravity.CENTER);
	            	tv.setTextSize((int)getResources().getDimension(R.dimen.font_middle));
	            	tv.setText(columnNames[i] );
	            	tv.setTextColor(Color.GRAY);
	            	tv.setOnClickListener(headerClickListener);
	            	headView.addView(tv, lp1);
	            	
	            	headerViews.add(tv);
	            }

	        } else {
	            Logger.debug(TAG, "heads==null!");
	        }

	        listHeadLayout.addView(rowView);
	        // The list view receives the scrollable header block and the same total width computed
	        // above.
	        stockListView.headerLayout = headView;
	        stockListView.setWidth(headViewLp.width);
	    }	
	
	/**
	 * Looks up each view only once, because the null checks keep existing instances on repeated
	 * calls. It hides every market panel and gives each one helper, so initMessageHandler must run
	 * first. The list adapter is also created here over stockItems.
	 */
	protected void initControls() {
		 if(backButton == null){
			   backButton = (Button)findViewById(R.id.btn_back);
		   }
		if(listContainer == null){
			listContainer = (LinearLayout)findViewById(R.id.layout_stock_list);
			listContainer.setVisibility(View.VISIBLE);
		}
		
		if(zhiShuControl == null){
			zhiShuControl = (Ctrl_StockSort_ZhiShu)findViewById(R.id.layout_stock_list_zhishu);
			zhiShuControl.setVisibility(View.GONE);
			
			// 设置Handler
			zhiShuControl.setHandler(this.helper);
		}
		
		if(hongKongControl == null){
			hongKongControl = (Ctrl_StockSort_HongKong)findViewById(R.id.layout_stock_list_hongkong);
			hongKongControl.setVisibility(View.GONE);
			// 设置Handler
			hongKongControl.setHandler(this.helper);
			hongKongControl.setOnTitleChangedListener(new TitleUpdateListener(this));
		}
		
		if(usControl == null){
			usControl = (Ctrl_StockSort_US)findViewById(R.id.layout_stock_list_us);
			usControl.setVisibility(View.GONE);
			// 设置Handler
			usControl.setHandler(this.helper);
			usControl.setOnTitleChangedListener(new SecondaryTitleListener(this));
		}
		
		if(qiHuoControl == null){
			qiHuoControl = (Ctrl_StockSort_QiHuo)findViewById(R.id.layout_stock_list_qihuo);
			qiHuoControl.setVisibility(View.GONE);
			// 设置Handler
			qiHuoControl.setHandler(this.helper);
			qiHuoControl.setOnTitleChangedListener(new TitleUpdateListener(this));
		}
		
		if(quanQiuControl == null){
			quanQiuControl = (Ctrl_StockSort_QuanQiu)findViewById(R.id.layout_stock_list_quanqiu);
			quanQiuControl.setVisibility(View.GONE);
			// 设置Handler
			quanQiuControl.setHandler(this.helper);
			quanQiuControl.setOnTitleChangedListener(new PageTitleListener(this));
		}
		
		if(blockControl == null){
			blockControl = (Ctrl_StockSort_BanKuai)findViewById(R.id.layout_stock_list_bankuai);
			blockControl.setVisibility(View.GONE);
			// 设置Handler
			blockControl.setHandler(this.helper);
			blockControl.setOnTitleChangedListener(new HeaderTitleListener(this));
		}
		
		
		
		
		if(radarControl == null){
			radarControl = (Ctrl_MyStock_Radar)findViewById(R.id.layout_radar_list);
			radarControl.setVisibility(View.GONE);
		}
		
		if(stockListView == null){
			stockListView = (HVListView)findViewById(R.id.listview);
			stockItems = new ArrayList();
			listAdapter = new LoadingListAdapter(app, this, stockListView, stockItems, 1);
			stockListView.setAdapter(listAdapter);
		}
		// Hidden, but its click handler flips sortOrderIndex and swaps the arrow background before
		// toggleSortOrder flips sortAscending, so index 1 stays paired with descending.
		switchButton = (Button)findViewById(R.id.btn_switch);
		switchButton.setVisibility(View.GONE);
		switchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    if (sortOrderIndex == 0) {
			    	sortOrderIndex = 1;
			    	Button btn = (Button)findViewById(R.id.btn_switch);
			    	btn.setBackgroundResource(R.drawable.refresh_up);
			    	
			    } else {
			    	sortOrderIndex = 0;
			    	Button btn = (Button)findViewById(R.id.btn_switch);
			    	btn.setBackgroundResource(R.drawable.refresh_down);
			    }
			    toggleSortOrder();
			}
		});
		// 行情排序：正序/倒序
        Button searchBtn = (Button)findViewById(R.id.search_btn);
        // The search button is reused as the sort-order picker; a choice re-runs applySortType,
        // which keeps the current sort type.
        searchBtn.setText("排序");
        searchBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
            	new AlertDialog.Builder(StockSortList.this)
                .setTitle("排序次序")
                .setSingleChoiceItems(SORT_ORDER_NAMES, sortOrderIndex, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) {
                      sortOrderIndex = whichButton;
                      applySortType();
                      dialog.dismiss();
                  }
                }).setNegativeButton("取消", null).show();
            }
           });
      // 行情选择
        ImageButton setBtn = (ImageButton)findViewById(R.id.setting_btn);
        // The dialog pre-selects marketIndex. A choice stores the new position before
        // onMarketChanged runs, because that method reads the field for the window title.
        setBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
            	AlertDialog.Builder builder = new AlertDialog.Builder(StockSortList.this).setTitle("选择市场");

		        builder.setSingleChoiceItems(MARKET_NAMES, marketIndex, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int item) {
		                marketIndex = item;
		                // Every choice reloads the list with the sub-title id of the chosen market.
		                onMarketChanged(SUB_TITLE_IDS[marketIndex]);

		                dialog.dismiss();
		            }
		        }).setNegativeButton("取消", null);
		        AlertDialog d = builder.create();
		        d.show();
            }
           });
        // Hidden after its listener is attached; options menu item 1 opens the same market choice.
        setBtn.setVisibility(View.GONE);
	}

	/**
	 * Needs stockListView, which initControls looks up.
	 */
	protected void initListeners() {
		itemClickListener = new StockSortListItemClickListener(this);
		stockListView.setOnItemClickListener(itemClickListener);
		scrollListener = new StockSortListScrollListener(this);
		stockListView.setOnScrollListener(scrollListener);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Logger.info(TAG, "onCreate"); 
    	setContentView(R.layout.mystock);
    	// 109版本另含美股
    	if(app.qsdm == 109){
    		// Only this branch includes MARKET_US, so for any other qsdm value the top bar has no
    		// US button.
    		marketNames = new String[]{"沪深", "指数", "板块", "港股","美股",  "期货", "全球市场"};
    		marketIds = new int[]{MARKET_HS,MARKET_INDEX, MARKET_BLOCK, MARKET_HK,MARKET_US, MARKET_FUTURES,MARKET_GLOBAL};
    	}
    	else{
    		marketNames = new String[]{"沪深", "指数", "板块", "港股",  "期货", "全球市场"};
    		marketIds = new int[]{MARKET_HS, MARKET_INDEX, MARKET_BLOCK, MARKET_HK,  MARKET_FUTURES, MARKET_GLOBAL};
    	}
		
		// A sub_title_id above 0 selects the position in SUB_TITLE_IDS that holds it. An id not in
		// the table leaves marketIndex at 0. For example, 0x0D matches index 13, 股份转让.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			int sub_title_id = extras.getInt("sub_title_id");
			if (sub_title_id > 0)
			{
				for (int i = 0; i < SUB_TITLE_IDS.length; i++) {
					if (SUB_TITLE_IDS[i] == sub_title_id) marketIndex = i;
				}
				Logger.info(TAG, "onCreate--->sub_title_id = " + sub_title_id);
			}
		}
    	TextView titleTextView = (TextView)findViewById(R.id.title);
    	// Uses the same index, so the title names the sub-market the list opens on.
    	titleTextView.setText(MARKET_NAMES[marketIndex]);
    	this.app = (QLMobile) getApplication();
    	this.context = this;
    	this.app.stockSortList = this;
    	
    	// The order matters: helper before the controls, the configuration before the header, the
    	// controls before the header and listeners, and the top sub-title before the selection
    	// check below.
    	this.initMessageHandler();
    	this.initConfig();
    	this.initControls();
    	this.initListHeader();
    	this.initListeners();
    	
    	this.initSubTitle();
    	this.initTopSubTitle();
    	// The lower sub-market bar stays visible only while the top bar selects MARKET_HS.
    	if(topSubTitle.getSelectedButtonID() != MARKET_HS)
    		this.setSubTitleVisible(false); // 隐藏行情类型
    	
    	needReload = true;
        listAdapter.setFooterVisible(true);
        requestStart = 0;
        requestNum = 10;

        // The id passed here is the sub-title id at the current position.
        selectMarketSource(SUB_TITLE_IDS[marketIndex]);
        // Starts with sort code 0 and the 0x80 bit clear, which matches sortOrderIndex 0. onCreate
        // sends no request itself; refreshCtrls, called from onResume, does.
        sortFlags = 0;
        sortAscending = true;
        sortFlags &= 0x7F;
        unusedCounter = 0;

    }
    
    /**
     * The parameter is a sub-title id and shadows the marketIndex field; the title is read from
     * the field, which callers set first. The method resets paging and rows, maps the id through
     * selectMarketSource, then requests the first page. An id of 0 instead sets the title to
     * marketNames[MARKET_INDEX] and requests with fixed market 101, type 2.
     */
    void onMarketChanged(int marketIndex){
    	// 重置市场参数
        Logger.info(TAG, "OnChangeMarketRequest--->index = " + marketIndex );

        requestStart = 0;
        requestNum = 10;

        stockItems.clear();
        needReload = true;
        listAdapter.setFooterVisible(true);
        TextView titleTextView = (TextView)findViewById(R.id.title);
        titleTextView.setText(MARKET_NAMES[StockSortList.this.marketIndex]);
        stockListView.setSelectionAfterHeaderView();
        selectMarketSource(marketIndex);
        if (marketIndex == 0) {
        	titleTextView = (TextView)findViewById(R.id.title);
          titleTextView.setText(marketNames[MARKET_INDEX]);
        	requestDefaultSort();
        } else {
            requestStockSort(this.sortMarket, this.stockType, this.sortFlags, requestStart, requestNum);
        }
    }

    // 行情类型：沪深Ａ股、B股...
    private void selectMarketSource(int index) {
       
    	// Maps a sub-title id to the market code and stock type sent in sort requests, and logs an
    	// analytics event when the application enables it. An id with no case reaches default and
    	// leaves both fields unchanged. For example, 0x07 gives sortMarket 2 and stockType 2.
    	switch (index) {
    		case 0x00:{//shszs
              if( ((QLMobile)getApplication()).talkingDataEnabled ){
    		      AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "hszs");
              }
    		    this.sortMarket = 100;
    		    this.stockType = 1;
    		    break;
    		}
    	    case 0x01:{//shsag
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    		AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "hsag");
    	    	}
    			this.sortMarket = 100;
    	        this.stockType = 2;
    	        break;
    	    }
    	    case 0x02:{//shsbg
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    		AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "hsbg");
    	    	}
    	    	this.sortMarket = 100;
    	        this.stockType = 3;
    	        break;
    	    }
    	    case 0x03:{//shshag
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    	   AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "shag");
    	    	}
    			this.sortMarket = 1;
    	        this.stockType = 2;
    	        break;
    	    }
    	    case 0x04:{//shshbg
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    	    AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "shbg");
    	    	}
    	    	this.sortMarket = 1;
    	    	this.stockType = 3;
    	    	break;
    	    }
    	    case 0x05:{//shshjj
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
                   AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "shjj");
                }
    		    this.sortMarket = 1;
    		    this.stockType = 5;
    		    break;
    	    }
    	    case 0x06:{//shshzq
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    			    AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "shzq");
    	    	}
    			this.sortMarket = 1;
    	    	this.stockType = 6;
    	        break;
    	    }
    	    case 0x07:{//shszag
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    			    AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "szag");
    	    	}
    			this.sortMarket = 2;
    	        this.stockType = 2;
    	        break;
    	    }
    	    case 0x08:{//shszbg
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    			    AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "szbg");
                }
    			this.sortMarket = 2;
    	    	this.stockType = 3;
    	        break;
    	    }
    	    case 0x09:{//shszjj
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    			    AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "szjj");
                }
    			this.sortMarket = 2;
    		    this.stockType = 5;
    		    break;
    	    }
    	    case 0x0A:{//shszzq
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    		AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "szzq");
    	    	}
    			this.sortMarket = 2;
    	    	this.stockType = 6;
    	        break;
    	    }
    	    case 0x0B:{//shszxb
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    		AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "zxb");
    	    	}
    			this.sortMarket = 2;
    	    	this.stockType = 4;
    	        break;
    	    }
    	    case 0x0C:{//shszcyb
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    		AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "cyb");
    	    	}
    			this.sortMarket = 2;
    	    	this.stockType = 8;
    	        break;
    	    }
    	    case 0x0D:{//shshgfzr
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    	  AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "gfzr");
    	    	}
    			this.sortMarket = 2;
    	    	this.stockType = 9;
    	        break;
    	    }
    	    case 0x0E:{//hkxgzs
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    	  AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "xgzs");
    	    	}
    			this.sortMarket = 3;
    	    	this.stockType = 1;
    	        break;
    	    }
    	    case 0x0F:{//hkxgzb
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    	   AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "xgzb");
    	    	}
    			this.sortMarket = 3;
    	    	this.stockType = 10;
    	        break;
    	    }
    	    case 0x10:{//hkxgcyb
    	    	if( ((QLMobile)getApplication()).talkingDataEnabled ){
    	    	    AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "xgcyb");
    	    	}
    			this.sortMarket = 3;
    	    	this.stockType = 11;
    	        break;
    	    }
            case 0x15:{//B转H股
            	if( ((QLMobile)getApplication()).talkingDataEnabled ){
            	    AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "bzhg");
            	}
                this.sortMarket = 2;
                this.stockType = 7;
                break;
            }
        case 0x16:{//fxjs
        	if( ((QLMobile)getApplication()).talkingDataEnabled ){
        	   AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "fxjs");
        	}
			this.sortMarket = 1;
        	this.stockType = 18;
            break;
        }
        case 0x17:{//退市整理
        	if( ((QLMobile)getApplication()).talkingDataEnabled ){
             AnalyticsAgent.onEvent(StockSortList.this, "tg-hq-hs", "tszl");
            }
    		this.sortMarket = 100;
        	this.stockType = 19;
            break;
        }
    	    default:
    	        break;
    	}
        Logger.info(TAG, "getSortMarket_StockType--->mSortMarket = " + sortMarket + ", mStockType = " + stockType);
    }
	
    // 发送排序行情请求
    final void requestStockSort(int sortMarket, int stockType, int sortFlag, int requestStart, int requestNum) {
      // Hands helper to app.setMainHandler before every send; the sort arguments go to
      // RequestSender unchanged.
      Logger.info(TAG, "RequestStockSort--->stocktype = " + stockType + ", sorttype = " + sortFlag + ", start = " + requestStart + ", num = " + requestNum);
      app.setMainHandler(this.helper);
      RequestSender.requestStockSort(
    		  app.quoteNetClient, 
    		  sortMarket, 
    		  stockType, 
    		  sortFlag, 
    		  requestStart, 
    		  requestNum);
    }
	
	/**
	 * Sends fixed market 101 and type 2 with the current sortFlags and paging instead of the
	 * fields set by selectMarketSource.
	 */
	private void requestDefaultSort() {
		app.setMainHandler(this.helper);
        requestStockSort(101, 2, this.sortFlags, this.requestStart, this.requestNum);
    }
    
    /**
     * Moves the sort arrow to tv. It strips the trailing arrow from the first marked header and
     * greys it, then appends ↓ when sortAscending is true or ↑ otherwise and colours tv yellow.
     * Stripping runs first, so a tv that was already marked is compared by its bare text. The
     * first column never gets an arrow; for example, tapping 涨跌 while ascending shows 涨跌↓.
     */
    void updateSortArrow(TextView tv) {
        int i;
        TextView tempTv;

        for (i = 0; i < columnNames.length; i++) {
            tempTv = (TextView)headerViews.get(i);

            if (tempTv.getText().toString().endsWith("↓") || tempTv.getText().toString().endsWith("↑")) {
                tempTv.setText(tempTv.getText().toString().substring(0, tempTv.getText().length() - 1));
                tempTv.setTextColor(Color.GRAY);
                
                break;
            }
        }

        if (tv.getText().toString().compareToIgnoreCase(columnNames[0].toString()) != 0) {
        	if (sortAscending) {
                tv.setText(tv.getText() + "↓");
                tv.setTextColor(Color.YELLOW);
            } else {
                tv.setText(tv.getText() + "↑");
                tv.setTextColor(Color.YELLOW);
            }
        }
    }
    
    /**
     * Restarts from the first page with sortFlags rebuilt from both sortTypeIndex and
     * sortOrderIndex. For example, 金额 (code 7) with 逆序 gives 7 | 0x80 = 0x87.
     */
    final void applySortType() {
        // 重置行情请求参数
        requestStart = 0;
        requestNum = 10;

        stockItems.clear();
        needReload = true;
        listAdapter.setFooterVisible(true);
        stockListView.setSelectionAfterHeaderView();
        // The order index chosen (正序 0, 逆序 1) sets the 0x80 bit, as toggleSortOrder does.
        sortAscending = sortOrderIndex == 0;
        sortFlags = SORT_TYPE_FLAGS[sortTypeIndex] | (sortAscending ? 0 : 0x80);

        requestStockSort(sortMarket, stockType, sortFlags, requestStart, requestNum);
    }
    
    /**
     * Flips only the 0x80 order bit and keeps the sort code, so 0x87 becomes 0x07 and back.
     * Callers must update sortOrderIndex themselves, as the switch button does.
     */
    final void toggleSortOrder() {
        requestStart = 0;
        requestNum = 10;
        stockItems.clear();
        needReload = true;
        listAdapter.setFooterVisible(true);
        stockListView.setSelectionAfterHeaderView();
        if (sortAscending) {
            sortAscending = false;
            sortFlags |= 0x80;
        } else {
            sortAscending = true;
            sortFlags &= 0x7F;
        }
        requestStockSort(sortMarket, stockType, sortFlags, requestStart, requestNum);
    }
    
    // 通知数据过来后刷新界面
    final void loadListData() {
    	// Takes the total count and the start offset from app.pushSettings, so requestStart
    	// follows the reply rather than the request. Each StockInfo becomes a row with one 80-wide
    	// cell per configured field id, in columnIds order.
    	Logger.info(TAG, "loadListData");
        serverCount = app.pushSettings.count;
        requestStart = app.pushSettings.startIndex;

        RowData rd;

        // Iterates over a shallow copy, so changes to the application's list during the loop do
        // not affect this pass.
        ArrayList results = (ArrayList)app.getStockListE().clone();
        
        for (int i = 0; i < results.size(); i++) {
            StockInfo stock = (StockInfo)results.get(i);
            rd = new RowData();

            for (int j = 0; j < columnIds.length; j++) {
                FieldValue v = stock.getField(columnIds[j]);
                rd.addCell(v.text, 80, v.color);
            }

            // rank takes the stock's change value, and selected is true for any positive
            // selectFlag.
            rd.rank = stock.change;
            rd.selected = (stock.selectFlag > 0) ? true : false;

            // A row at an existing position is replaced, otherwise it is appended. With 10 rows
            // present and startIndex 10, results fill positions 10 to 19; with startIndex 0, they
            // overwrite the first rows. If startIndex lies past the end, rows are added at the
            // current end, not at that index.
            if (requestStart + i < stockItems.size()) {
            	stockItems.set(requestStart + i, rd);
            } else {
            	stockItems.add(rd);
            }
        }

       
        listAdapter.notifyDataSetChanged();
      
        
    }

    // 重写onResume  
    @Override
    protected void onResume(){
    	super.onResume();

    	if(((QLMobile)getApplication()).talkingDataEnabled){
    	   AnalyticsAgent.onResume(StockSortList.this);
    	}
    	Logger.info(TAG, "onResume"); 
    	
    	// Coming back from a stock detail while the block panel shows view type 1 clears the flag
    	// and skips the refresh, so that view keeps its rows.
    	if(app.backFromStockInfo && 1 == blockControl.getCurrentViewType())
    	{
    		app.backFromStockInfo = false;
    		return;
    	}
    	
    	
    	//重置窗口
    	if(!app.mainTabHost.isHandlingCheck)
    	{
    		Logger.verbose(TAG, "onResume--->mTabChanged!");
    		refreshCtrls();
    	}else
    	{
        // While the tab host is handling a check, the list is emptied and the block panel is reset
        // to its first view before the refresh re-requests data.
        clearStockList();
        blockControl.resetSortState();
        blockControl.switchToView(0, false);
        
    	refreshCtrls();
    	}
    }

    // 重写 onPause  
    @Override
    protected void onPause() {
    	// Pauses analytics reporting under the same enable flag that onResume checks.
    	super.onPause();
    	if(((QLMobile)getApplication()).talkingDataEnabled){
            AnalyticsAgent.onPause(StockSortList.this);
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 清空原有数据
	void clearStockList()
	{
		requestStart = 0;// 请求起始位置
		requestNum   = 10; // 10条数据
		
		// pendingRows is cleared together with stockItems, and the adapter is notified so the view
		// reflects the empty list.
		stockItems.clear();	 
		pendingRows.clear();
		listAdapter.notifyDataSetChanged(); 
	}
    
    
    /**
     * Rebuilds every row from the application's stock list with only the name (grey) and code
     * (white) filled in and ---- in the other configured columns. Unlike loadListData, it replaces
     * the whole list rather than writing at an offset.
     */
    final void loadMyStockRows() {
        RowData rd;
        
        ArrayList results = (ArrayList)app.getStockListE().clone();
       
        stockItems.clear();
        for (int i = 0; i < results.size(); i++) {
            rd = new RowData();

            rd.addCell(((StockInfo)results.get(i)).name, 80, Color.GRAY); // 名字
            rd.addCell(((StockInfo)results.get(i)).code, 80, Color.WHITE); // 代码
            // Starts at 2 because cells 0 and 1 hold name and code, so each row still has
            // columnIds.length cells.
            for (int j = 2; j < columnIds.length; j++) {
                rd.addCell("----", 80, Color.WHITE);
            }

            stockItems.add(rd);
        }

        
        listAdapter.notifyDataSetChanged();
      
    }
    
    // 刷新控件
  	public void refreshCtrls()
  	{
  		// Re-reads the column configuration, then sends one request for the panel selected in the
  		// top bar, re-attaching helper first. MARKET_HS and any unmatched id fall through to a
  		// sort request with the current market, type, flags and paging.
  		Logger.info(TAG, "refreshCtrls");
  		initConfig(); // 重置配置
  		needReload = true;
        listAdapter.setFooterVisible(true);
  		
  		if(topSubTitle.getSelectedButtonID() == MARKET_INDEX)
		{
			zhiShuControl.setHandler(this.helper);
			zhiShuControl.sendRequest();
		}
		else if(topSubTitle.getSelectedButtonID() == MARKET_BLOCK)
		{
			blockControl.setHandler(this.helper);
			blockControl.sendRequest();
		}
		else if(topSubTitle.getSelectedButtonID() == MARKET_HK)
		{
			hongKongControl.setHandler(this.helper);
			hongKongControl.sendRequest();
		}
		else if(topSubTitle.getSelectedButtonID() == MARKET_US)
		{
			usControl.setHandler(this.helper);
			usControl.sendRequest();
		}
		else if(topSubTitle.getSelectedButtonID() == MARKET_FUTURES)
		{
			qiHuoControl.setHandler(this.helper);
			qiHuoControl.sendRequest();
		}
		else if(topSubTitle.getSelectedButtonID() == MARKET_GLOBAL)
		{
			quanQiuControl.setHandler(this.helper);
			quanQiuControl.sendRequest();
		}
		else
		{
			requestStockSort(sortMarket, stockType, sortFlags, requestStart, requestNum);
		}
  	}
  	
  	
  	/**
  	 * Only logs and returns if initSubTitle has not yet looked up the bar.
  	 */
  	void setSubTitleVisible(boolean visible){
  		if(subTitle == null){
  			Logger.debug(TAG, "showSubTitle--->m_subTitle==null");
  			return;
  		}
  		subTitle.setVisibility(visible ? View.VISIBLE: View.GONE);
  	}
    
    /**
     * Returns true without calling the base method, so the menu is shown as it stands.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Menu ids 1, 2 and 3 open the market, sort type and sort order dialogs; any other id returns
     * false and is left unhandled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            new AlertDialog.Builder(
                StockSortList.this).
                setTitle("选择市场").
                setSingleChoiceItems(MARKET_NAMES, marketIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
	                    marketIndex = whichButton;
	                    
	                    // As with the toolbar dialog, every choice triggers a reload.
	                    onMarketChanged(SUB_TITLE_IDS[marketIndex]);
                       
	                   dialog.dismiss();
                    }
	            }).setNegativeButton("取消", null).show();
            return true;

        // A new sort type keeps the current sortOrderIndex, and applySortType combines the two
        // into sortFlags.
        case 2:
             new AlertDialog.Builder(
                StockSortList.this)
                .setTitle("排序类别")
                .setSingleChoiceItems(SORT_TYPE_NAMES, sortTypeIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sortTypeIndex = whichButton;
                        applySortType();
                        dialog.dismiss();
                    }
           }).setNegativeButton("取消", null).show();
            return true;

        case 3:
             new AlertDialog.Builder(
                StockSortList.this)
                .setTitle("排序次序")
                .setSingleChoiceItems(SORT_ORDER_NAMES, sortOrderIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sortOrderIndex = whichButton;
                        applySortType();
                        dialog.dismiss();
                    }
           }).setNegativeButton("取消", null).show();
            return true;
        }

        return false;
    }
  
      /**
       * Reports every key as unhandled without calling the base onKeyDown.
       */
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
      	return false;
      }
      
    /**
     * Results from started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
