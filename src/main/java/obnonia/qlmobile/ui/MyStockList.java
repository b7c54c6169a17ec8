/*
 * Shows the user's watchlist as a table whose first column stays fixed while the other columns
 * scroll sideways, or swaps in a radar view when tab id 2 is selected. onCreate wires the tab bar,
 * copies the column names and ids from the application, builds the header cells, attaches list
 * listeners, resets the sort state and registers a focus listener. reloadList installs helper as
 * the application's main handler and sends a sort request for one page. updateStockList first
 * fills placeholder rows from the watchlist when the table is empty, then writes the application's
 * stock list into rows starting at the pushed start index. onResume refreshes only when the
 * account changed or a settings or stock-info screen reported a return, and onPause clears the
 * main handler.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.Ctrl_MyStock_Radar;
import obnonia.qlmobile.view.Ctrl_SubTitle;

/**
 * 自选列表
 */
public class MyStockList extends BaseActivity {

    static final String TAG =MyStockList.class.getSimpleName();

    /**
     * 标签名称与ID 0=行情 1=主力 2=资讯
     */
    private static String[] tabTitles={"行情", "主力", "资讯"};

	/**
	 * Button ids in step with tabTitles, so index i gives the id of title i; both arrays are
	 * static, so the rewrite in onCreate lasts for later instances in the same process.
	 */
	private static int[] tabIds={0, 1, 2};
	
	Button btnSwitch;
    
    /**
     * Column captions from initConfig; their count sets the header width and the loop bound in
     * updateSortArrow.
     */
    CharSequence[] headTitles;
    private CharSequence[] altHeadTitles;
    /**
     * Field ids per column; loadListData reads field columnIds[j] of each stock into cell j.
     */
    private int[] columnIds;
    
    Ctrl_SubTitle subTitle;
    LinearLayout stockListLayout;
    Ctrl_MyStock_Radar radarView;
    HVListView listView;
    
    /**
     * Rows backing listAdapter, indexed by absolute list position (startIndex + i); this object is
     * handed to the adapter once, so it is only cleared or changed in place.
     */
    ArrayList stockRows;
    LoadingListAdapter listAdapter;
    /**
     * Set when a request goes out and cleared by updateStockList, which then hides the loading
     * footer.
     */
    boolean needsReload;
    private Intent pendingIntent=null;

    int visibleCount=0;	// 当前的列表中可见的行数
   	int firstVisible=0;		// FirstVisibleItem
   	int itemCount=0;// 当前适配器中的数据个数
   	int totalCount=0;
   	int pageSize=25;		// 每页行数
   	int startIndex=0;		// 列表开始的指标行数，基于0
   	/**
   	 * 0 keeps watchlist order, and only then does loadListData copy stocks back into the
   	 * watchlist.
   	 */
   	int sortType=0;
   	int marketCode=101;
   	int stockType=1;
   	boolean sortDescending=true; 

    /**
     * Header TextViews in the same order as headTitles, so index i is column i.
     */
    ArrayList headerViews=new ArrayList();
   	int headerCount=0;	
   	
   	/**
   	 * 1 or 2; switchBaojiaZhuli only ever moves it from 2 back to 1.
   	 */
   	int stockMode=1;
    /**
     * Passed to initQuoteConfig, so it decides which column set initConfig copies.
     */
    public int requestId=1001;	
	
    private ArrayList subTitleItems=new ArrayList();
    
    int pageIndex=0;

	/**
	 * Compared with app.userAccount in onResume to detect an account switch.
	 */
	private String lastUserId=new String();	

    protected View.OnClickListener headClickListener;

    protected AdapterView.OnItemClickListener itemClickListener;

    protected AbsListView.OnScrollListener scrollListener;

    UpdateThread listHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystock);

        TextView titlefont = (TextView)findViewById(R.id.title);
        titlefont.setText("自选股");

		app = (QLMobile) this.getApplication();

		context = this;
        app.myStockList = this;
		lastUserId=app.userAccount;
		
		// When productId is 0x100 and shMarket is set, the tabs become 行情 (id 0) and 资讯 (id 2);
		// the third title is emptied, so initSubTitle skips it and only two buttons appear.
		if(app.productId==0x100)
		{ 
			if(QLMobile.shMarket){
				tabTitles[0]="行情";
				tabTitles[1]="资讯";
				tabTitles[2]="";  			
				tabIds[0]=0;
				tabIds[1]=2;
				tabIds[2]=0; 		
			} 
		}

		// Order matters: buildHeader needs the titles from initConfig and the list view from
		// initViews, and bindListeners needs that list view too.
		this.createHandler();
        this.initSubTitle();
		this.initConfig();
		this.initViews();
		this.buildHeader();
		this.bindListeners();
		
		this.resetSortState();

		this.subscribeUpdates();
	}

    protected void subscribeUpdates()
    {
    	app.mainTabHost.navHolder.setCondition(new MyStockFocusListener(this));
     }

    protected void resetSortState() {
    	// 重置排序状态
		sortType = 0;
		sortDescending = true;
    	sortType &= 0x7f;        
        headerCount = 0;

    }

    protected void createHandler() {
		helper = new StockListHandler(this, this);
    }

    protected void initSubTitle() {
    	// 顶部子标题
        for(int i=0;i<tabTitles.length; i++){
        	// Empty titles are skipped, so the tab bar can hold fewer buttons than tabIds has
        	// entries.
        	if(tabTitles[i].length()>0)
        	{
        		SubTitleItem item = new SubTitleItem(tabIds[i], tabTitles[i]);
        		subTitleItems.add(item);	
        	}
        }
        
    	if(subTitle==null)
    		this.subTitle=(Ctrl_SubTitle)findViewById(R.id.sub_title);    	  	
     
         int height = (int) getResources().getDimension(R.dimen.sub_title_height);
         subTitle.updateView(0, app.displayMetrics.widthPixels, height, 0, "自选", subTitleItems);
         subTitle.setOnButtonChangedListener(new StockMenuListener(this));
    }

    protected void initConfig() {
    	// 堆载名称和ID
    	Logger.info(TAG, "initConfig");

        app.initQuoteConfig(requestId);

        headTitles=app.hqNames;
        altHeadTitles=app.hqNamesSrc;
        columnIds=app.hqIds;
		
    }

    protected void buildHeader() {
    	// 生成表头
        if (headClickListener==null) {
	    	headClickListener = new HeaderSortClickListener(this);
        }

        LinearLayout listheader=(LinearLayout)findViewById(R.id.listheader);
        // The header is built from scratch, so repeated calls from onResume or switchBaojiaZhuli
        // do not stack duplicate cells.
        listheader.removeAllViews();
        headerViews.clear();
        headerCount=0;

    	// One inflated row is split into item1, which holds column 0, and head, which holds every
    	// other column and is the part handed to the list view.
    	LinearLayout headerlayout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
        LinearLayout layout1=(LinearLayout)headerlayout1.findViewById(R.id.item1);
    	LinearLayout layout2=(LinearLayout)headerlayout1.findViewById(R.id.head);
    	
		headerlayout1.setVerticalGravity(Gravity.CENTER);
        layout1.setVerticalGravity(Gravity.CENTER);
        layout2.setVerticalGravity(Gravity.CENTER);       
        
        ViewGroup.LayoutParams params1 = layout1.getLayoutParams();
        params1.width=100;
        layout1.removeAllViews();
        layout1.setLayoutParams(params1);                 
        layout1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
        // The first scrolling column is 120 wide and each later one is 80; with 6 titles this
        // gives 120 + 4*80 = 440.
        params2.width=120+(headTitles.length-2)*80;
        layout2.setLayoutParams(params2);        
        
        if (headTitles != null) {                    
			TextView textview0 = new TextView(context);
			LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			textview0.setGravity(Gravity.CENTER);
			textview0.setTextSize((int)this.getResources().getDimension(R.dimen.font_middle));
			textview0.setText(headTitles[0]);
			textview0.setTextColor(Color.GRAY);
			textview0.setOnClickListener(headClickListener);
			layout1.addView(textview0, lp0);
			
			headerViews.add(textview0);
			
			for (int i = 1; i < headTitles.length; i++) {
	            TextView textview = new TextView(context);	            
	            // Column 1 gets 120 and the rest 80, matching the width sum set on head.
	            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((i == 1) ? 120 : 80, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
	            textview.setGravity(Gravity.CENTER);
	            textview.setTextSize((int)this.getResources().getDimension(R.dimen.font_middle));
	            textview.setText(headTitles[i]);
	            textview.setTextColor(Color.GRAY);
	            textview.setOnClickListener(headClickListener);
	            layout2.addView(textview, lp);
	            
	            headerViews.add(textview);

	        }
           
        } else {
            Logger.warn(TAG, "heads==null!");

        }
        
        listheader.addView(headerlayout1);
               
        // Gives the list view the scrolling header part and its total width.
        listView.headerLayout=layout2;
        listView.setWidth(params2.width);
        
        }
    
	protected void initViews() {
		
		// The null checks mean each view is looked up and set up only once, even if initViews runs
		// again.
		if (stockListLayout == null) {
			stockListLayout = (LinearLayout) findViewById(R.id.layout_stock_list);
			stockListLayout.setVisibility(View.VISIBLE);
			
		}
		
		if (radarView == null) {
			radarView = (Ctrl_MyStock_Radar) findViewById(R.id.layout_radar_list);
			radarView.setVisibility(View.GONE);
			
		}
		
		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);
			
			stockRows = new ArrayList();
			// The adapter shares stockRows, so later clears and sets only need
			// notifyDataSetChanged.
			listAdapter = new LoadingListAdapter(app, this, listView, stockRows, 1);
			listView.setAdapter(listAdapter);

		}
		
		btnSwitch = (Button) findViewById(R.id.btn_switch);
		btnSwitch.setVisibility(View.GONE);
		btnSwitch.setOnClickListener(new PriceToggleClickListener(this));
		
		Button searchbtn=(Button)findViewById(R.id.search_btn);
		searchbtn.setOnClickListener(new MyStockListSearchClickListener(this));
		
		ImageButton settingbtn=(ImageButton)findViewById(R.id.setting_btn);
		settingbtn.setOnClickListener(new SettingClickListener(this));
	
	}
	
	protected void bindListeners()
	{
		// 绑定数据
		this.itemClickListener = new StockItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);

		this.scrollListener =new StockScrollListener(this);
		listView.setOnScrollListener(this.scrollListener);

	}

	/**
	 * A nonzero delta drops both the application's stock list and the rows and starts again from
	 * index 0; zero keeps the rows and re-requests from the current startIndex. The footer stays
	 * visible until updateStockList runs.
	 */
	void reloadList(int delta) {

		if(delta!=0){
			app.getStockListE().clear();
			stockRows.clear();
			startIndex = 0;    		
		}

		needsReload = true;
		listAdapter.setFooterVisible(true);
		requestStockSort(marketCode, stockType, sortType, startIndex,
				pageSize);
	}

	final void requestStockSort(int market, int stocktype, int sorttype, int startIndex, int num) {
		Logger.debug(TAG, "RequestStockSort--->market = " + market + ", stocktype = " + stocktype + ", sorttype = " + sorttype + ", start = " + startIndex + ", num = " + num);

		// The handler is installed before sending so the reply is routed to this screen; the final
		// 12 is passed through unchanged.
		app.setMainHandler(helper);
		RequestSender.requestStockSort(app.quoteNetClient, market, stocktype, sorttype, startIndex, num, 12);
	}

	/**
	 * A stock whose position startIndex + i already has a row replaces that row, and any other
	 * stock is appended; for example with 30 rows, startIndex 25 and 10 stocks, stocks 0–4 replace
	 * rows 25–29 and stocks 5–9 become rows 30–34.
	 */
	final void loadListData() {

		Logger.debug(TAG, "loadListData");

			{
			totalCount=app.pushSettings.count;
			startIndex=app.pushSettings.startIndex;
			
			// Loops over a copy of the list, so changes to the application's list during the loop
			// do not affect it.
			ArrayList list = (ArrayList)app.getStockListE().clone();

			Logger.debug(TAG, "loadListData---> count = " + list.size());

			// When both the new data and the adapter are empty, it returns without notifying the
			// adapter.
			if (list.size() == 0 && listAdapter.isEmpty()) {
				this.stockRows.clear();
				return;
			}

			for (int i = 0; i < list.size(); i++) {
					
				StockInfo stock = (StockInfo) list.get(i);
				RowData row = new RowData();
	
				for (int j = 0; j < columnIds.length; ++j) {
					FieldValue field = stock.getField(columnIds[j]);
					row.addCell(field.text, 80, field.color);
				}
	
				row.rank=stock.change;
				row.selected = stock.selectFlag>0;
				if(startIndex+i<this.stockRows.size())
		        {
				this.stockRows.set(startIndex+i, row);

				// Only in watchlist order do positions match watchlist entries, so the stock is
				// written back to the same index.
				if(this.sortType==0)
					app.updateMyStock(startIndex + i, stock);					
		        }
				else this.stockRows.add(row);
			}	
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Placeholder rows, scroll back to the top, and paging restarts at 0.
	 */
	private void resetList(){
		fillFromMyStocks();             
		listView.setSelectionAfterHeaderView();
		startIndex=0;
	} 

	/**
	 * Each row holds the code in gray and the name in white, then "----" for every column after
	 * the first two, so it has as many cells as a loaded row once columnIds has at least two
	 * entries.
	 */
	final void fillFromMyStocks() {

		ArrayList list = app.getMyStockList();
		stockRows.clear();
		for (int i = 0; i < list.size(); i++) {

			RowData row = new RowData();
			row.addCell(((OrderRequest)list.get(i)).code, 80, Color.GRAY);
			row.addCell(((OrderRequest)list.get(i)).name, 80, Color.WHITE);

			for (int j = 2; j < columnIds.length; j++) {				
				row.addCell("----", 80, Color.WHITE);
			}
			stockRows.add(row);
		} 
		listAdapter.notifyDataSetChanged();
	}

	@Override
    protected void onResume() {
        super.onResume();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			analytics.AnalyticsAgent.onResume(this);
		}
        Logger.info(TAG, "onResume");

		// Without rightsAc, tab 1 (主力) may not stay selected, so the selection falls back to tab
		// 0.
		if(app.rightsAc==0 && subTitle.getSelectedButtonID()==1)
			subTitle.setSelectedButtonById(0);

		// An account change wins over the return flags; each return flag is cleared so the next
		// resume does not refresh again, and a full reload happens only when the watchlist
		// changed. With no flag set nothing is refreshed.
		if(lastUserId.equals(app.userAccount)==false)
		{		
			Logger.warn(TAG, "onResume--->user changed!");
			lastUserId=app.userAccount;
			buildHeader();	
			resetSortState();
			this.refreshCtrls(true);
		}
		else if(app.backFromStockSetting)
		{
			Logger.info(TAG, "onResume--->IsBackFromStockSetting! changestatus = " + app.watchlistChangedInSetting);
			if(app.backFromStockSetting) app.backFromStockSetting=false;	
			if(app.watchlistChangedInSetting)
			{
				this.refreshCtrls(true);
				app.watchlistChangedInSetting=false;
			}
			else this.refreshCtrls(false);			
		}
		else if(app.backFromStockInfo)
		{
			Logger.info(TAG, "onResume--->IsBackFromStockInfo! changestatus = " + app.watchlistChanged);
			if(app.backFromStockInfo) app.backFromStockInfo=false;

			if(app.watchlistChanged)
			{   
				this.refreshCtrls(true);
				app.watchlistChanged=false;
			}

			else
			   this.refreshCtrls(false);
		}

    }

	@Override
    protected void onPause() {
		super.onPause();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			analytics.AnalyticsAgent.onPause(this);
		}
		// Clearing the main handler stops replies from reaching this screen while it is paused.
		app.setMainHandler((Handler) null);
		
	}
	
	@Override 
	protected void onRestart() {
		super.onRestart();
		
	}
	
	@Override 
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override 
	protected void onStop() {
		super.onStop();
      
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key reports not handled, and super is not called.
		return false;
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
	
	}

	/**
	 * Acts only when rightsAc is 0 and stockMode is 2: it returns to mode 1 with request id 1001,
	 * shows placeholders, rebuilds config and header, and does a full reload; otherwise it does
	 * nothing.
	 */
	protected void switchBaojiaZhuli() {
		// 切换总行情、主力证券列表


		Logger.debug(TAG,
				"switchBaojia_Zhuli");


		if(app.rightsAc==0  && stockMode==2) {
			stockMode = 1;
			btnSwitch.setText("主 力");
			requestId=1001;
			listView.reset();
			fillFromMyStocks();
			this.initConfig();
			this.buildHeader();
		    this.reloadList(1);
		}

	}

	public void refreshCtrls(boolean selfchanged) {
		// 根据switch状态、行情模式、标题头，刷新行情信息
      
		Logger.debug(TAG,
				"refreshCtrls--->mMyApp.mSelfChanged = "
						+ app.selfChanged);

		// When the switch acts, it sends its own reload, so a second request follows below.
		this.switchBaojiaZhuli();

		// With no rows the footer is shown; otherwise a full refresh also resets the list view.
		if (stockRows.size() == 0) {
			needsReload = true;
			listAdapter.setFooterVisible(true);	
		}
		
		else
		{
		  if (selfchanged==true) {
			 listView.reset();

		  }
		}
		
		this.initConfig();
		this.reloadList((selfchanged==false)?0:1);


		// Button id 2 is the 资讯 tab, which hides the table and asks the radar view for entries 0
		// to 200 of the watchlist codes using this screen's handler.
		if(subTitle.getSelectedButton().getId()==2) {
			stockListLayout.setVisibility(View.GONE);
			radarView.setVisibility(View.VISIBLE);
			radarView.showList();
			radarView.setHandler(helper);
			radarView.sendRequest(getMyStockListString(), 0, 200);
		}

	}


	/**
	 * Builds a comma-separated list of two-digit market plus code and skips entries of type 1;
	 * market 1 with code 000001 gives "01000001".
	 */
	final String getMyStockListString() {
		String codelist = new String();
        ArrayList list=app.getMyStockList();
		for (int i = 0; i < list.size(); i++) {
			if (((OrderRequest) list.get(i)).type != 1) {
				if (codelist.length() > 0)
					codelist = codelist + ",";
				DecimalFormat df = new DecimalFormat("00");
				codelist += df.format(((OrderRequest) list.get(i)).market);
				codelist += ((OrderRequest) list.get(i)).code;
			}
		}
		Logger.debug(TAG, "getMyStockListString--->codelist = " + codelist);
		return codelist;
	}

	final void updateStockList(){
		
	   // Hides the footer once per request.
	   if(needsReload){
		   needsReload=false;	
		   listAdapter.setFooterVisible(false);
	   }

		Logger.debug(TAG, "updateStockList--->listDatas.size() = " + this.stockRows.size());
		// Empty rows get watchlist placeholders first, so loadListData has rows to overwrite.
		if(this.stockRows.size()==0){
						
			this.resetList();
		}

		loadListData();

       listAdapter.notifyDataSetChanged(); 

	} 
	
    /**
     * Strips the arrow from the first header ending in ↓ or ↑ and turns it back to gray, then
     * appends ↓ or ↑ by sortDescending in yellow. Clicking the marked header again gives "涨幅↓" →
     * "涨幅" → "涨幅↑", so only one arrow shows.
     */
    void updateSortArrow(TextView textview) {
		for(int i = 0; i < headTitles.length; ++i){
			TextView view = (TextView)headerViews.get(i);
			if(view.getText().toString().endsWith("↓") || view.getText().toString().endsWith("↑")){
				view.setText(view.getText().toString().substring(0,view.getText().length()-1));
				view.setTextColor(Color.GRAY);
				break;
			}
		}
		
		if(sortDescending){
			textview.setText(textview.getText() + "↓");
			textview.setTextColor(Color.YELLOW);
			
		}else{
			textview.setText(textview.getText() + "↑");
			textview.setTextColor(Color.YELLOW);
		}	
    }


}
