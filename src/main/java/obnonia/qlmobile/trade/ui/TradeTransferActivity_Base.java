/*
 * An Android activity that serves several bank-and-securities fund screens, chosen by the integer
 * "function_id" extra. Those screens are transfer in, transfer out, bank balance query, transfer
 * between fund accounts (304), two record lists (303, 305) and three order-entry screens (601-603)
 * built from buy-order and stock-board views. onCreate loads the column config, sets mode and
 * layout, wires listeners, views, list header and spinners, and sends a first request. Requests go
 * through app.tradeAdapter after messageHandler is set as its handler. The proc methods then read
 * msg.arg1 as a reply code and msg.obj as a QueryResult or error text. State shared across calls
 * is response, the index-aligned dataList and rowDataList, startPos, loading, progressDialog and
 * several fields on the QLMobile application object.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.AccountItem;
import obnonia.qlmobile.trade.model.BankInfo;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeTransferActivity_Base extends Activity {
    /**
     * Set to this activity in onCreate; used for dialogs, toasts, adapters and inflating layouts.
     */
    protected Context context;
    /**
     * The application object cast to QLMobile; it carries tradeRegistry, tradeAdapter,
     * rightsManager and the flags read below.
     */
    protected QLMobile app;
    /**
     * Only looked up in initTitleBar, so it is non-null only on the 601-603 path, where
     * initBuyOrderView fills it.
     */
    LinearLayout contentLayout;
    /**
     * Stays null unless functionId is 601, 602 or 603; forwardToBuyOrder checks for that.
     */
    SH_TradeBuySell_BuyOrder buyOrderView;
    /**
     * Read from the launching intent; it picks the layout, the mode, the config and which request
     * sendRequest sends.
     */
    protected int functionId = 0;
    protected int visibleCount = 0;
    protected int firstVisible = 0;
    protected int itemCount = 0;
    protected int pageSize = 50;
    /**
     * Index in dataList and rowDataList where row 0 of the current response is written; a refresh
     * resets it to 0.
     */
    protected int startPos = 0;
    /**
     * Starts as an empty result and is replaced by msg.obj on each reply that carries data.
     */
    protected QueryResult response = new QueryResult();
    /**
     * Defaults to MODE_QUERY (5); onCreate overwrites it for 300-305, so the 601-603 screens keep
     * 5.
     */
    public int mode = 5;
    public static final int MODE_YZZZ_ZR = 2;	//银证转账-转入
    /**
     * onCreate maps 300 to ZR, 301 to ZC, 302 to CX, 303 to QUERY, 304 to SFCG and 305 to GUIJI;
     * initViews, initTabs, showPasswordFields and validateInput branch on these values.
     */
    public static final int MODE_YZZZ_ZC = 3;
    public static final int MODE_YZZZ_CX = 4;
    public static final int MODE_SFCG = 6;
    public static final int MODE_GUIJI = 7;
    public static final int MODE_QUERY = 5;
    
    /**
     * Created in initListeners and attached in initViews; the 601-603 path never calls
     * initListeners, and its back button ends up with a TransferCloseClickListener.
     */
    protected View.OnClickListener backListener;
    protected TextView titleView;
    protected Button backButton;
    protected Button queryButton;
    protected View.OnClickListener queryListener;
    /**
     * In CX mode this field is made read-only, and the balance from reply 43 is written into it.
     */
    public EditText moneyEdit;
    public EditText bankPasswordEdit;
    public EditText moneyPasswordEdit;
    public Button guijiButton; 
    public View.OnClickListener guijiListener;
    public Button commitButton; 
    public View.OnClickListener commitListener;
    public Button resetButton; 
    public View.OnClickListener resetListener;
    public Spinner bankSpinner; 
    /**
     * Filled with the keys of tradeRegistry.bankAccountMap, in that map's iteration order, and
     * cleared before each refill.
     */
    public ArrayList<String> bankNames = new ArrayList<String>();
    public Spinner moneySpinner;
    /**
     * selectMatchingBank returns early while this is empty; otherwise it reads entry moneyIndex,
     * so moneyIndex must stay inside the list.
     */
    public ArrayList<String> moneyNames = new ArrayList<String>();
    public int bankIndex;	//银行
    public int moneyIndex;	//币种
    /**
     * Set by selectMatchingBank when a BankInfo matches the chosen bank and currency; sendRequest
     * reads its code, account and currency for 300-302, so it must be set before those requests.
     */
    public BankInfo currentBankInfo;
    
    /**
     * Each entry looks like 出:account(name), with a '*' before the account when it equals
     * defaultBankCode; parseAccountFromSpinner undoes this format.
     */
    public ArrayList<String> sfcgOutNames = new ArrayList<String>();
    /**
     * sendRequest reads entry inIndex and parses it with the same format as the out names.
     */
    public ArrayList<String> sfcgInNames = new ArrayList<String>();
    /**
     * Entry sfcgMoneyIndex is compared with AccountItem.currency by equals, so the entries must be
     * the same strings the account items carry.
     */
    public ArrayList sfcgMoneyNames = new ArrayList();
    
    /**
     * Positions chosen in the out, in and currency spinners; they index sfcgOutNames, sfcgInNames
     * and sfcgMoneyNames in the 304 request.
     */
    public int outIndex;
    public int inIndex;
    public int sfcgMoneyIndex;
    
    /**
     * Loaded per functionId by loadConfig; supplies the title, msgId, detail title, header titles,
     * field ids, list ids and the id-to-name fieldMap.
     */
    ColumnConfig tradeConfig;	
    /**
     * Bound to this activity and handed to tradeAdapter.setHandler before every request, and to
     * the list adapter.
     */
    protected Handler messageHandler = new TransferHandler(this);
    
    public ArrayAdapter bankAdapter;
    public AdapterView.OnItemSelectedListener bankSelectListener;
    public ArrayAdapter moneyAdapter;
    public AdapterView.OnItemSelectedListener moneySelectListener;
    
    public Spinner sfcgOutSpinner;
    public Spinner sfcgInSpinner;
    public ArrayAdapter sfcgOutAdapter;
    public ArrayAdapter sfcgInAdapter;
    public AdapterView.OnItemSelectedListener sfcgOutSelectListener;
    public AdapterView.OnItemSelectedListener sfcgInSelectListener;
    
    public Spinner sfcgMoneySpinner; 
    public EditText sfcgMoneyEdit;
    public EditText sfcgMoneyPasswordEdit;
    public ArrayAdapter sfcgMoneyAdapter;
    public AdapterView.OnItemSelectedListener sfcgMoneySelectListener;
    
  //交易界面字段
    protected int tradeType;	//交易类别
    protected HVListView listView;   //交易查询界面列表
	/**
	 * One TradeItemList per row as displayed; kept at the same indexes as the raw maps in
	 * dataList.
	 */
	protected ArrayList rowDataList;
	/**
	 * Raw field-name-to-value maps per row; openDetail reads the entry at msg.arg1.
	 */
	protected ArrayList dataList;
	protected TradeListAdapter listAdapter;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected boolean loading;	//列表更新同步机制
	protected Dialog progressDialog;
	/**
	 * Copied from app.replyTotalCount in loadListData; rows whose position would pass it are not
	 * stored.
	 */
	protected int totalNum;
	/**
	 * headTitles, fieldKeys and fieldTypes are parallel arrays from the config: fieldKeys[i] is a
	 * map key and fieldTypes[i] is the column id read from the response.
	 */
	public CharSequence[] headTitles;
	public CharSequence[] fieldKeys;
	public int[] fieldTypes;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any setContentView below, or Android rejects the
        // feature request.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        app = (QLMobile) getApplication();
        context = this;
        // Registers this instance on the application; onDestroy only clears the reference while it
        // still points here.
        app.transferActivityBase = this;
        Bundle bundle = this.getIntent().getExtras();
        // The intent must carry extras, since getExtras can return null; a missing key reads as 0,
        // which matches no branch and leaves no layout set.
        functionId = bundle.getInt("function_id");
        
        // Runs before the branches because tradeConfig is read right after them for msgId and the
        // title.
        loadConfig();
        
        if( functionId == 300 ){
        	mode =  MODE_YZZZ_ZR;
        	setContentView(R.layout.sh_trade_transfer_base);
			
		} else if( functionId == 301 ){
			mode =  MODE_YZZZ_ZC;
        	setContentView(R.layout.sh_trade_transfer_base);
			
		} else if( functionId == 302 ){
			mode =  MODE_YZZZ_CX;
        	setContentView(R.layout.sh_trade_transfer_base);

        	
		} else if( functionId == 304 ){
			mode =  MODE_SFCG;
    		setContentView(R.layout.sh_trade_transfer_base);
        	
            // Only the 304 path calls initTabs, which hides the transfer section and shows the
            // between-account and collection sections; for 300-302 the layout's own visibility
            // stands.
            initTabs();
			
		} else if( functionId == 303 ){
			mode =  MODE_QUERY;
	    	setContentView(R.layout.sh_trade_transfer_querytransfer);
			
		} else if( functionId == 305 ){
			mode =  MODE_GUIJI;
	    	setContentView(R.layout.sh_trade_sfcg_querydetail);
	    	
		} else if (functionId == 601 || functionId == 602 || functionId == 603) {
			setContentView(R.layout.sh_trade_poi_base);
			
		}        
        tradeType = tradeConfig.info.msgId;
        // The order screens only need a title bar and the order view, so list, spinner and request
        // setup is skipped for them.
        if (functionId == 601 || functionId == 602 || functionId == 603) {
			initTitleBar();
			initBuyOrderView();
		} else {
			((TextView)findViewById(R.id.title)).setText(tradeConfig.info.title);

			// initListeners must come first because initViews passes the listener fields to
			// setOnClickListener, and buildListHeader needs the listView found by initViews.
			initListeners();					
			initViews();
			buildListHeader();
			
			// The transfer and balance screens start with a fund query, while 303 and 305 start
			// with a list request; each passes refresh 1, so paging restarts at 0.
			if( functionId == 300 ){
				sendQueryFund(1);
				
			} else if( functionId == 301 ){
				sendQueryFund(1);
				
			} else if( functionId == 302 ){
				sendQueryFund(1);

			} else if( functionId == 304 ){
				sendQueryFund(1);
				
			} else if( functionId == 303 ){
				sendRequest(1);
				
			} else if( functionId == 305 ){
				sendRequest(1);
				
			}
			
			// The listeners are created first so initSpinners attaches non-null select listeners.
			initSpinnerListeners();
			initSpinners();
			
		}
    }
    
    /**
     * Builds the order view for 601, 602 or 603 and makes it the only child of contentLayout, so
     * initTitleBar must have run to set contentLayout. The order view and the stock board are
     * linked both ways. For 602 and 603 the stock board and the unused candidate views are hidden.
     */
    private void initBuyOrderView() {
		if (functionId == 601) {
			View buyView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_buyorder, null);
			SH_TradeBuySell_StockBoard stockBoard = (SH_TradeBuySell_StockBoard)buyView.findViewById(R.id.Stock_Board);
			buyOrderView = (SH_TradeBuySell_BuyOrder)buyView.findViewById(R.id.Buy_Order);
			// Inside this branch functionId is 601, so the ternary passes trade type 1.
			buyOrderView.setTradeBSType(601 == functionId ? 1 : 186);
			buyOrderView.setTradeType(1);
			buyOrderView.setStockBoard(stockBoard);
			buyOrderView.setFunctionID(functionId);
			buyOrderView.setIniViewID(functionId);
			stockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
			stockBoard.setBuySellView(buyOrderView);
			// Clearing first keeps a second call from stacking a new copy on top of the old view.
			contentLayout.removeAllViews();
			contentLayout.addView(buyView);
			
		} else if (functionId == 602) {
			View buyView = LayoutInflater.from(context).inflate(R.layout.sh_trade_poi_giveup_base, null);
			((SH_TradeBuySell_BuyOrder)buyView.findViewById(R.id.Buy_Order)).setVisibility(View.GONE);
			SH_TradeBuySell_StockBoard stockBoard = (SH_TradeBuySell_StockBoard)buyView.findViewById(R.id.Stock_Board);
			stockBoard.setVisibility(View.GONE);
			((SH_TradeBuySell_BuyOrder)buyView.findViewById(R.id.Stock_Board_priority)).setVisibility(View.GONE);
			buyOrderView = (SH_TradeBuySell_BuyOrder)buyView.findViewById(R.id.Buy_Order1);
			buyOrderView.setStockBoard(stockBoard);
			buyOrderView.setFunctionID(functionId);
			buyOrderView.setIniViewID(functionId);
			stockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
			stockBoard.setBuySellView(buyOrderView);
			contentLayout.removeAllViews();
			contentLayout.addView(buyView);
			
		} else if (functionId == 603) {
			View buyView = LayoutInflater.from(context).inflate(R.layout.sh_trade_poi_giveup_base, null);
			((SH_TradeBuySell_BuyOrder)buyView.findViewById(R.id.Buy_Order)).setVisibility(View.GONE);
			SH_TradeBuySell_StockBoard stockBoard = (SH_TradeBuySell_StockBoard)buyView.findViewById(R.id.Stock_Board);
			stockBoard.setVisibility(View.GONE);
			((SH_TradeBuySell_BuyOrder)buyView.findViewById(R.id.Buy_Order1)).setVisibility(View.GONE);
			buyOrderView = (SH_TradeBuySell_BuyOrder)buyView.findViewById(R.id.Stock_Board_priority);
			buyOrderView.setStockBoard(stockBoard);
			buyOrderView.setFunctionID(functionId);
			buyOrderView.setIniViewID(functionId);
			stockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
			stockBoard.setBuySellView(buyOrderView);
			contentLayout.removeAllViews();
			contentLayout.addView(buyView);
		}
	}

	/**
	 * Looks up the content container for initBuyOrderView, binds the back button once and sets the
	 * title. When the config title is empty it writes a default into the config's info for 601 and
	 * 602; 603 keeps the empty title.
	 */
	private void initTitleBar() {
		contentLayout = (LinearLayout)findViewById(R.id.view_content);
		if (backButton == null) {
			backButton = (Button) findViewById(R.id.btn_back);
			backButton.setOnClickListener(backListener);
			backButton.setOnClickListener(new TransferCloseClickListener(this));
		}
		TextView titleText = (TextView)findViewById(R.id.title);
		if (TextUtils.isEmpty(tradeConfig.info.title)) {
			if (functionId == 601) {
				tradeConfig.info.title = "新股申购";
				
			} else if (functionId == 602) {
				tradeConfig.info.title = "新股放弃";
				
			}
		} 
		titleText.setText(tradeConfig.info.title);
	}
	
	/**
	 * Starts TradeQueryActivity_Base with the given function id and type as extras.
	 */
	public void openQueryPage(int type, int functionId) {
    	Bundle bundle = new Bundle();
    	Intent intent = new Intent(this, TradeQueryActivity_Base.class);
    	bundle.putInt("function_id", functionId);
    	bundle.putInt("Type", type);
    	intent.putExtras(bundle);
    	startActivity(intent);
	}

	/**
	 * The type argument is not read; contents reach the order view only on the 601-603 screens,
	 * where buyOrderView exists.
	 */
	public void forwardToBuyOrder(int type, String contents) {
		if (buyOrderView != null) {
			buyOrderView.initFromQuery(contents);
		}
	}
    
    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open before the activity goes away.
        dismissProgress();
        if (app.transferActivityBase == this) {
            app.transferActivityBase = null;
        }
        super.onDestroy();
    }
    
    /**
     * Rebuilds the list header from headTitles. The first title goes into a fixed 100-pixel column
     * and the rest go into a strip 100 pixels per title. With 5 titles the item column is 100
     * wide, the strip 400, and the HVListView width is set to 400. Titles of 8 or more characters
     * use the small font. headTitles.length is read before the null test, so loadConfig must have
     * supplied a header array. listView must already be set by initViews.
     */
    protected void buildListHeader()
	{
		LinearLayout llHeader = (LinearLayout)findViewById(R.id.listHeader);
		llHeader.removeAllViews();
		
		LinearLayout head = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null); //加载的头文件
		LinearLayout item = (LinearLayout)head.findViewById(R.id.item1);
		LinearLayout heads = (LinearLayout)head.findViewById(R.id.head);
		head.setVerticalGravity(Gravity.CENTER);
		item.setVerticalGravity(Gravity.CENTER);
		heads.setVerticalGravity(Gravity.CENTER);
		
		ViewGroup.LayoutParams p = item.getLayoutParams();
		p.width = 100;
		item.removeAllViews();
		item.setLayoutParams(p);
    	item.setPadding(0, 0, 0, 0);
    	ViewGroup.LayoutParams p1 = heads.getLayoutParams();
		p1.width = (headTitles.length-1)*100;
		heads.setLayoutParams(p1);
		
		if(headTitles != null)
    	{
    		TextView txv1 = new TextView(context);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 17.f);
    		txv1.setGravity(Gravity.CENTER);
    		if(headTitles[0].length() >= 8)
    		{
    			txv1.setTextSize((int)getResources().getDimension(R.dimen.font_small));
    		}
    		else
    		{
    			txv1.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
    		}
    		txv1.setText(headTitles[0]);
    		item.addView(txv1, lp);
    		
    		
    		for(int i = 1; i < headTitles.length; i++)
    		{
    			TextView txv = new TextView(context);
    			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 17.f);
    			txv.setGravity(Gravity.CENTER);
    			if(headTitles[i].length() >= 8)
        		{
        			txv.setTextSize((int)getResources().getDimension(R.dimen.font_small));
        		}
        		else
        		{
        			txv.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
        		}	
    			txv.setText(headTitles[i]);
    			heads.addView(txv, lp1);
    		}
    	}
    	else
    	{
    		Logger.error("TradeTransferActivity_Base", "heads==null!");
    	}	
		
		llHeader.addView(head);
		
		// Gives the HVListView the strip of scrollable header cells and its total width.
		listView.headerLayout = heads;
		listView.setWidth(p1.width);
	}
	
    /**
     * Looks up each control once and binds its listener; every block is guarded by a null test, so
     * later calls keep the existing bindings. findViewById returns null when the current layout
     * lacks an id, which is why the buttons are null-checked.
     */
    protected void initViews() {
    	//Button
    	if( titleView == null ){
			this.titleView = (TextView)this.findViewById(R.id.title);
		}	
    	if( backButton == null ){
			this.backButton = (Button)this.findViewById(R.id.btn_back);
			this.backButton.setOnClickListener(this.backListener);
		}	
    	
    	if( queryButton == null ){
    		this.queryButton = (Button)this.findViewById(R.id.btn_query);
    		queryButton.setOnClickListener(queryListener);
		}	
    	
    	//EditText
    	if (moneyEdit == null
    			&& bankPasswordEdit == null
    			&& moneyPasswordEdit == null) {
    		moneyEdit = (EditText) findViewById(R.id.edit_money);
    		bankPasswordEdit = (EditText) findViewById(R.id.edit_bank_password);
    		moneyPasswordEdit = (EditText) findViewById(R.id.edit_money_password);
    	}
    	
    	// The commit, reset and collect buttons are looked up together, only when both commit and
    	// reset are still null.
    	if (commitButton == null
    			&& resetButton == null) {
	    	commitButton = (Button) findViewById(R.id.button_commit);
	    	if (commitButton != null) {
	    		commitButton.setOnClickListener(commitListener);
	    		TextView money = (TextView) findViewById(R.id.txt_3);
	    		if (mode == MODE_YZZZ_ZR) {
					commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
					commitButton.setText("确  定");
					money.setText("转入金额");
				} else if (mode == MODE_YZZZ_ZC) {
					commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
					commitButton.setText("确  定");
					money.setText("转出金额"); 
				} else if (mode == MODE_YZZZ_CX) {
					commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
					commitButton.setText("查  询");
					money.setText("资金余额"); 
					
	    			moneyEdit.setEnabled(false);
	    			moneyEdit.setFocusable(false);
	    			moneyEdit.setFocusableInTouchMode(false);
	    			findViewById(R.id.table_row_money).setVisibility(View.GONE);
				} else if (mode == MODE_SFCG) {
					commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
					commitButton.setText("确  定");
					money.setText("转出金额");
				}
    		}
	    	
	    	resetButton = (Button) findViewById(R.id.button_reset);
	    	if (resetButton != null) {
	    		resetButton.setOnClickListener(resetListener);
	    	}
	    	
	    	guijiButton = (Button) findViewById(R.id.button_guiji);
	    	if (guijiButton != null) {
	    		guijiButton.setOnClickListener(guijiListener);
	    	}
    	} 

    	// The list adapter gets the handler and the backing row list, so changes to rowDataList
    	// show after notifyDataSetChanged; the footer is visible until setLoading(false) hides it.
    	if( listView == null ){
    		this.listView = (HVListView)findViewById(R.id.listview);
    		this.rowDataList = new ArrayList();
    		this.dataList = new ArrayList();
    		this.listAdapter = new TradeListAdapter(app, this.context, this.messageHandler, this.listView, this.rowDataList, 32);
    		this.listView.setAdapter(this.listAdapter);
    		this.listAdapter.setFooterVisible(true);
    		this.listView.setOnScrollListener(this.scrollListener);
    	}
    	
    	if (sfcgMoneyEdit == null
    			&& sfcgMoneyPasswordEdit == null) {
    		sfcgMoneyEdit = (EditText) findViewById(R.id.edit_sfcg_money);
    		sfcgMoneyPasswordEdit = (EditText) findViewById(R.id.edit_sfcg_money_password);
    	}
    }
	
    /**
     * Shows either the transfer section or the between-account and collection sections, based on
     * mode; the three views must exist in the layout. Other modes change nothing.
     */
    protected void initTabs() {
    	View view_tab1 = findViewById(R.id.layout_tab_yzzz);
    	View view_tab2 = findViewById(R.id.layout_tab_sfcg);
    	View view_tab3 = findViewById(R.id.layout_guiji);
    	if (mode == MODE_YZZZ_ZR|| mode == MODE_YZZZ_ZC || mode == MODE_YZZZ_CX) {
    		view_tab1.setVisibility(View.VISIBLE);
    		view_tab2.setVisibility(View.GONE);
    		view_tab3.setVisibility(View.GONE);
    	} else if (mode == MODE_SFCG) {
    		view_tab1.setVisibility(View.GONE);
    		view_tab2.setVisibility(View.VISIBLE);
    		view_tab3.setVisibility(View.VISIBLE);
    	} 
	}
    
    /**
     * Only creates the listener objects, each bound to this activity; initViews, initTitleBar and
     * initSpinners attach them, so this must run before those.
     */
    protected void initListeners(){
    	//返回按钮
    	backListener = new TransferBackClickListener(this);

    	//查询按钮
    	queryListener = new TransferQueryClickListener(this);
    	
    	//列表滚动监听
		scrollListener = new TransferListScrollListener(this);

		//列表项点击
		itemClickListener = new TransferItemClickListener(this);
		
		commitListener = new TransferSubmitClickListener(this);
		
		resetListener = new TradeBaseClickListener(this);
		
		guijiListener = new MoveAllFundsClickListener(this);
	}
        
    /**
     * Fills the bank spinner from the registry's bank map and the out-account spinner from
     * multiBankList. Each name list is cleared before refilling, so calling it again, as reply 90
     * does, does not duplicate entries.
     */
    public void initSpinners() {
    	bankSpinner = (Spinner) findViewById(R.id.spinner_bank);
        if (bankSpinner != null) {
        	bankNames.clear();
        	Set sb = app.tradeRegistry.bankAccountMap.entrySet();
    		for(Iterator i = sb.iterator(); i.hasNext();) { 
    			Map.Entry e = (Map.Entry) i.next(); 
    			String bankName = (String) e.getKey();
    			bankNames.add(bankName);	        			
    		} 
        	bankAdapter = new ArrayAdapter(context,
    				android.R.layout.simple_spinner_item, bankNames);
        	bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	bankSpinner.setAdapter(bankAdapter);
        	bankSpinner.setOnItemSelectedListener(bankSelectListener);
        	bankSpinner.setSelection(0);
        }
        
        moneySpinner = (Spinner) findViewById(R.id.spinner_money);
        if (moneySpinner != null) {
        }
        
        sfcgOutSpinner = (Spinner) findViewById(R.id.spinner_sfcg_out);
        if (sfcgOutSpinner != null) {
        	sfcgOutNames.clear();
        	
        	String str = new String();
        	// Example: an account item 123 named A whose number equals defaultBankCode becomes
        	// 出:*123(A); any other becomes 出:123(A).
        	for (AccountItem item : (ArrayList<AccountItem>) app.tradeRegistry.multiBankList) {
        		if (item.accountNo.equals(app.tradeRegistry.defaultBankCode)) {
        			str = "出:*" + item.accountNo + "(" + item.name + ")";
        		} else {
        			str = "出:" + item.accountNo + "(" + item.name + ")";
        		}
        		sfcgOutNames.add(str);
        	}
        	
        	sfcgOutAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, sfcgOutNames);
        	sfcgOutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	sfcgOutSpinner.setAdapter(sfcgOutAdapter);
        	sfcgOutSpinner.setOnItemSelectedListener(sfcgOutSelectListener);
        	// Selection is only set when the adapter has items, so an empty account list leaves
        	// the spinner without a selection.
        	if (sfcgOutSpinner.getCount() > 0) {
        		sfcgOutSpinner.setSelection(0);
        	}
        }
        
        sfcgInSpinner = (Spinner) findViewById(R.id.spinner_sfcg_in);
        if (sfcgInSpinner != null) {
        }
        
        sfcgMoneySpinner = (Spinner) findViewById(R.id.spinner_sfcg_money);
        if (sfcgMoneySpinner != null) {
        }
    }

    public void initSpinnerListeners() {
    	moneySelectListener = new TransferMoneySelectListener(this);
    	bankSelectListener = new TransferBankSelectListener(this);
    	
    	sfcgMoneySelectListener = new TransferAmountSelectListener(this);
    	sfcgInSelectListener = new TransferInSelectListener(this);
    	sfcgOutSelectListener = new TransferOutSelectListener(this);
    }

    /**
     * Takes the account number between the first ':' (skipping one '*') and the first '('. For
     * 出:*123(A), ':' is at index 1, start becomes 2, then 3 after the '*', '(' is at 6, and
     * substring(3, 6) gives 123. A string with no '(' makes substring throw; one with no ':'
     * starts reading at index 0.
     */
    protected String parseAccountFromSpinner(String str) {
    	Logger.debug("TradeTransferActivity_Base", "getZJZHFromSpinner--->str = " + str);
    	
    	String ret = null;
		int start = str.indexOf(":");
		start = start + 1;
		if (str.charAt(start) == '*') {
			start = start + 1;		// 跳过 '*'
		}
		
		int end = str.indexOf("(");
		ret = str.substring(start, end);
		
		Logger.debug("TradeTransferActivity_Base", "getZJZHFromSpinner--->ret = " + ret);		
		return ret;

    }    
    
    /**
     * Clears the transfer and between-account inputs and puts each spinner back on its first item,
     * checking count first for the between-account spinners. It assumes every field and spinner
     * was found in the layout.
     */
    public void resetForm() {
    	moneyEdit.setText("");
    	bankPasswordEdit.setText("");
    	moneyPasswordEdit.setText("");
    	
    	bankSpinner.setSelection(0);
    	moneySpinner.setSelection(0);
    	
    	// Re-matches the bank for the first bank and currency, which also re-decides which
    	// password rows are shown.
    	selectMatchingBank();
    	
    	sfcgMoneyEdit.setText("");
    	sfcgMoneyPasswordEdit.setText("");
    	if (sfcgOutSpinner.getCount() > 0) {
    		sfcgOutSpinner.setSelection(0);
    	}
    	if (sfcgInSpinner.getCount() > 0) {
    		sfcgInSpinner.setSelection(0);
    	}
    	if (sfcgMoneySpinner.getCount() > 0) {
    		sfcgMoneySpinner.setSelection(0);
    	}
    }
    
	/**
	 * Scans the first bankCount entries of bankInfoList and takes the first whose currency and
	 * bank names equal the selected ones, ignoring case. Entries with an empty name are skipped.
	 * If nothing matches, currentBankInfo keeps its earlier value and the password rows are not
	 * changed.
	 */
	protected void selectMatchingBank() {
		// 根据所选银行和币种查找对应的银行信息
		Object obj;
		String bank;
		String money;

		if (null == (obj = bankSpinner.getSelectedItem())) {
			Logger.error("TradeTransferActivity_Base", "bank is null!");
			return;
		}
		bank = obj.toString();
		
		if (moneyNames.size() <= 0) {
			Logger.error("TradeTransferActivity_Base", "money is null!");
			return;
		}
		// Uses the stored moneyIndex rather than the money spinner's own selection.
		money = moneyNames.get(moneyIndex);
		Logger.debug("TradeTransferActivity_Base", "bank = " + bank + ", money = " + money);
		
		for (int i = 0; i < app.tradeRegistry.bankCount; ++i) {
			BankInfo bi = (BankInfo)app.tradeRegistry.bankInfoList.get(i);
			if ((bi.currencyName.length() <= 0) || (bi.bankName.length() <= 0)) {
				Logger.error("TradeTransferActivity_Base", "bi.hbmc || bi.yhmc is null!");
				continue;
			}
			
			if ((bi.currencyName.compareToIgnoreCase(money) == 0)
					&& (bi.bankName.compareToIgnoreCase(bank) == 0)) {
				this.currentBankInfo = bi;
				
				// 针对当前银行，显示要求输入的密码控件
				showPasswordFields(bi);		
				break;
			}
		}	
	}
	
	/**
	 * Decides which password rows the transfer screen shows, reading the in, out or query flags by
	 * mode. Flag 0 hides a row, and 1 or 2 picks its label. Any other value shows the row with
	 * whatever label it had. validateInput requires a password only for visible rows, so this
	 * method sets which passwords are demanded. In other modes it only clears the inputs.
	 */
	protected void showPasswordFields(BankInfo bankinfo) {
		//转账界面，显示条目确认
		//yzqYhmmFlag / qzyYhmmFlag: 1-银行查询密码 2-银行资金密码 
		//yzqZjmmFlag / qzyZjmmFlag: 1-券商资金密码 2-券商交易密码 
		
		//资金查询界面：显示条目确认
		//cxmmFlag： 0- 不输入密码 1- 银行查询密码 2- 银行资金密码 3- 不可查
		//qsmmFlag： 0- 不输入密码 1- 券商资金密码 2- 券商交易密码 3- 不可查
		if (bankinfo == null){
			return;
		}
		Logger.debug("TradeTransferActivity_Base", "prepPasswordCtrls, cxmm_flag=" + bankinfo.cxmmFlag + ", qsmm_flag=" + bankinfo.qsmmFlag + ", " +
				"yzq_yhmm_flag=" + bankinfo.yzqYhmmFlag + ", yzq_zjmm_flag=" + bankinfo.yzqZjmmFlag + ", " +
						"qzy_yhmm_flag=" + bankinfo.qzyYhmmFlag + ", qzy_zjmm_flag=" + bankinfo.qzyZjmmFlag);
		
		View passwordRow2 = findViewById(R.id.table_row_money_password);
		View passwordRow1 = findViewById(R.id.table_row_bank_password);
		View passwordHint1 = findViewById(R.id.txt_4);
		View passwordHint2 = findViewById(R.id.txt_5);
		
		// 首先清空上次输入的密码，防止误输入等
		moneyEdit.setText("");
		bankPasswordEdit.setText("");
		moneyPasswordEdit.setText("");
		
		if (mode == MODE_YZZZ_ZR) {	//转账转入
			if (bankinfo.yzqYhmmFlag == 0){ //银行密码
				passwordRow1.setVisibility(View.GONE);
			} else {
				passwordRow1.setVisibility(View.VISIBLE);
				if (bankinfo.yzqYhmmFlag == 1){
					((TextView)passwordHint1).setText("银行查询密码");
				} else if (bankinfo.yzqYhmmFlag == 2) {
					((TextView)passwordHint1).setText("银行资金密码");
				}
			}	
			
			if (bankinfo.yzqZjmmFlag == 0){ //证券密码
				passwordRow2.setVisibility(View.GONE);
			} else {
				passwordRow2.setVisibility(View.VISIBLE);
				if (bankinfo.yzqZjmmFlag == 1){
					((TextView)passwordHint2).setText("券商资金密码");
				} else if (bankinfo.yzqZjmmFlag == 2) {
					((TextView)passwordHint2).setText("券商交易密码");
				}			
			}		
		} else if (mode == MODE_YZZZ_ZC) { //转账-转出
			if (bankinfo.qzyYhmmFlag == 0){ //银行密码
				passwordRow1.setVisibility(View.GONE);
			} else {
				passwordRow1.setVisibility(View.VISIBLE);
				if (bankinfo.qzyYhmmFlag == 1){
					((TextView)passwordHint1).setText("银行查询密码");
				} else if (bankinfo.qzyYhmmFlag == 2) {
					((TextView)passwordHint1).setText("银行资金密码");
				}
			}	
			
			if (bankinfo.qzyZjmmFlag == 0){ //证券密码
				passwordRow2.setVisibility(View.GONE);
			} else {
				passwordRow2.setVisibility(View.VISIBLE);
				if (bankinfo.qzyZjmmFlag == 1){
					((TextView)passwordHint2).setText("券商资金密码");
				} else if (bankinfo.qzyZjmmFlag == 2) {
					((TextView)passwordHint2).setText("券商交易密码");
				}			
			}		
		} else if (mode == MODE_YZZZ_CX) {	//资金查询
			if (bankinfo.cxmmFlag == 0){ //银行密码
				passwordRow1.setVisibility(View.GONE);
			} else if (bankinfo.cxmmFlag == 3) {
				//银行资金余额不可查询
				passwordRow1.setVisibility(View.GONE);
				ToastUtil.show(context, "银行资金余额不可查！");
			} else {
				passwordRow1.setVisibility(View.VISIBLE);
				if (bankinfo.cxmmFlag == 1){
					((TextView)passwordHint1).setText("银行查询密码");
				} else if (bankinfo.cxmmFlag == 2) {
					((TextView)passwordHint1).setText("银行资金密码");
				}
			}	
			
			if (bankinfo.qsmmFlag == 0){ //证券密码
				passwordRow2.setVisibility(View.GONE);
			} else if (bankinfo.qsmmFlag == 3) {
				//银行资金余额不可查询
				passwordRow2.setVisibility(View.GONE);
				ToastUtil.show(context, "银行资金余额不可查！");
			} else {
				passwordRow2.setVisibility(View.VISIBLE);
				if (bankinfo.qsmmFlag == 1){
					((TextView)passwordHint2).setText("券商资金密码");
				} else if (bankinfo.qsmmFlag == 2) {
					((TextView)passwordHint2).setText("券商交易密码");
				}			
			}	
			
			// When either side reports that the balance cannot be queried, the query button is
			// disabled until a bank with other flags is chosen.
			if (bankinfo.cxmmFlag == 3 || bankinfo.qsmmFlag == 3) {
				commitButton.setEnabled(false);
			} else {
				commitButton.setEnabled(true);
			}
		}  
	}
	
	/**
	 * Returns true as soon as any account in multiBankList has type 0; when none does, including
	 * an empty list, it shows a dialog and returns false.
	 */
	protected boolean checkFundAccounts() {
		//资金账号有效性检查
		for (AccountItem item : (ArrayList<AccountItem>) app.tradeRegistry.multiBankList) {
			if (item.type == 0) {
				return true;
			}
		}
		
		new AlertDialog.Builder(context).setTitle("资金归集")
		.setMessage("没有转账台账，无法进行归集操作！")
		.setPositiveButton("确定", new TransferDismissClickListener(this))
		.create().show();	

		return false;
	}
	
	/**
	 * Checks only that each required field is present, not its format. The first failure shows a
	 * toast, moves focus to the field and returns false. Between-account mode checks the out, in
	 * and currency spinners, the amount and the password. Other modes check bank and currency,
	 * then the amount unless in balance-query mode, then each password whose row is visible.
	 */
	protected boolean validateInput(){
		Object obj;
		
		if (mode == MODE_SFCG) {
			//校验输入有效性
			obj = sfcgOutSpinner.getSelectedItem();
			if ((obj == null) || (obj.toString().length() <= 0)) {
				Logger.error("TradeTransferActivity_Base", "m_spinner_out is null!");
				ToastUtil.show(context, "请选择转出账号！");
				return false;
			}		
			
			obj = sfcgInSpinner.getSelectedItem();
			if ((obj == null) || (obj.toString().length() <= 0)) {
				Logger.error("TradeTransferActivity_Base", "m_spinner_in is null!");
				ToastUtil.show(context, "请选择转入账号！");
				return false;
			}		
			
			obj = sfcgMoneySpinner.getSelectedItem();
			if ((obj == null) || (obj.toString().length() <= 0)) {
				Logger.error("TradeTransferActivity_Base", "m_spinner_sfcg_money is null!");
				ToastUtil.show(context, "请选择转出币种！");
				return false;
			}		
			
			if (sfcgMoneyEdit.getText().toString().length() <= 0) {
				Logger.error("TradeTransferActivity_Base", "m_edit_money_password is null!");
				ToastUtil.show(context, "请输入转出金额！");
				sfcgMoneyEdit.requestFocusFromTouch();
				return false;
			}		
			
			if (sfcgMoneyPasswordEdit.getText().toString().length() <= 0) {
				Logger.error("TradeTransferActivity_Base", "m_edit_sfcg_money_password is null!");
				ToastUtil.show(context, "请输入转出账号资金密码！");
				sfcgMoneyPasswordEdit.requestFocusFromTouch();
				return false;
			}		
		} else {
			//校验输入有效性
			obj = bankSpinner.getSelectedItem();
			if ((obj == null) || (obj.toString().length() <= 0)) {
				Logger.error("TradeTransferActivity_Base", "m_spinner_bank is null!");
				ToastUtil.show(context, "请选择银行！");
				return false;
			}		
			
			obj = moneySpinner.getSelectedItem();
			if ((obj == null) || (obj.toString().length() <= 0)) {
				Logger.error("TradeTransferActivity_Base", "m_spinner_money is null!");
				ToastUtil.show(context, "请选择币种！");
				return false;
			}		
			
			if ((mode != MODE_YZZZ_CX)
					&& (moneyEdit.getText().toString().length() <= 0)) {
				Logger.error("TradeTransferActivity_Base", "m_edit_money is null!");
				ToastUtil.show(context, "请输入金额！");
				moneyEdit.requestFocusFromTouch();
				return false;
			}		
			
			if (findViewById(R.id.table_row_bank_password).getVisibility() == View.VISIBLE
					&& bankPasswordEdit.getText().toString().length() <= 0) {
				Logger.error("TradeTransferActivity_Base", "m_edit_bank_password is null!");
				ToastUtil.show(context, "请输入密码！");
				bankPasswordEdit.requestFocusFromTouch();
				return false;
			}		
			
			if (findViewById(R.id.table_row_money_password).getVisibility() == View.VISIBLE
					&& moneyPasswordEdit.getText().toString().length() <= 0) {
				Logger.error("TradeTransferActivity_Base", "m_edit_money_password is null!");
				ToastUtil.show(context, "请输入密码！");
				moneyPasswordEdit.requestFocusFromTouch();
				return false;
			}		
		}

		return true;
	}
	
    /**
     * Copies the current response into the row lists starting at startPos, overwriting slots that
     * exist and appending past the end. Example: totalNum 60, startPos 50 and 20 rows received:
     * rows 0-9 fill slots 50-59, then row 10 gives 50+10+1 = 61 > 60 and the loop stops. With
     * totalNum 0 the lists are emptied and the first row already breaks the loop.
     */
    protected void loadListData(){
    	totalNum = app.replyTotalCount;
    	
    	Logger.debug("TradeTransferActivity_Base", "mTotalNum = " + totalNum);
    	
    	//无查询结果需要处理
		if(totalNum == 0) {
			dataList.clear();
			rowDataList.clear();
		}
		
		Logger.debug("TradeTransferActivity_Base", "loadListData" + " total = " + totalNum + " : mStartPos = " + startPos
				+ " : RecNum = " + response.getRowCount() );
		
		int count = response.getRowCount();
		for (int i = 0; i < count; i++) {			
			if( startPos + i + 1 > totalNum ){
				break;
			}
			
			Map mapTemp = buildRowMap(i);
    		if( mapTemp == null ){	//无数据需要处理
    			// Leaving here skips notifyDataSetChanged, so rows stored so far in this call are
    			// not shown until the next notify.
    			return;
    		}
			if( (startPos + i) < dataList.size() )
	    		dataList.set(startPos + i, mapTemp);
	    	else
	    		dataList.add(mapTemp);
			
			TradeItemList item = buildRow(mapTemp);
	    	if( (startPos + i) < rowDataList.size() )
	    		rowDataList.set(startPos + i, item);
	    	else
	    		rowDataList.add(item);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds one display row, reading the map with the field names that fieldMap gives for each
	 * configured list id, in list order. Every cell is 100 wide and dark gray. For list id 1 the
	 * value must be present, since it is compared with defaultBankCode to add the '*' mark.
	 */
	protected TradeItemList buildRow(Map map)
	{
		TradeItemList item = new TradeItemList();
		for (int j = 0; j < tradeConfig.listIds.size(); j++)
		{
			String key = (String) tradeConfig.fieldMap.get(tradeConfig.listIds.get(j));
			if (((Integer) tradeConfig.listIds.get(j)).intValue() == 1)
			{
				String str = (String)map.get(key);
				if (str.equals(app.tradeRegistry.defaultBankCode)) {
					str = "*" + str;
				}
				item.addItem(str, 100, TradeColors.COLOR_DARK_GRAY);
			} 
			else
			{
				item.addItem((String)map.get(key), 100, TradeColors.COLOR_DARK_GRAY);
			}
		}
		return item;
	}
	
	/**
	 * Moves the response cursor to the row and reads one value per fieldKeys entry, keyed by that
	 * name. A field type of 6 is read as an int and turned into text; the rest are read as
	 * strings. A type-1 value equal to defaultBankCode gets a leading '*'. Returns null for a null
	 * response or a negative row.
	 */
	protected Map buildRowMap(int row){
		if(response == null || row < 0)
		{
			return null;
		}
		else
		{
			response.moveTo(row);
		}

		Map map = new HashMap();
		for(int i = 0; i < fieldKeys.length; i++)
		{
			String id = fieldKeys[i].toString();
			String data = new String();	
			if(fieldTypes[i] == 6)
				data = String.valueOf(response.getInt(fieldTypes[i]));
			else
				data = response.getString(fieldTypes[i]);
			if ((fieldTypes[i] == 1) && (data.equals(app.tradeRegistry.defaultBankCode))) {
				data = "*" + response.getString(fieldTypes[i]);
			}
			map.put(id, data); 
		}
		
		return map;
	}
	
    /**
     * Fetches the config for functionId and copies its arrays into the activity fields and into
     * the app's more* fields, overwriting what any earlier screen put there. It runs in onCreate
     * and again in each fund query.
     */
    protected void loadConfig() {	    	
    	//----------获取栏位信息----------------------------------------
    	tradeConfig = app.rightsManager.getTradeConfig(functionId);
    	headTitles = tradeConfig.headers;
    	fieldKeys = tradeConfig.detailNames;
    	fieldTypes = tradeConfig.fieldIds;
    	app.moreNames = headTitles;
    	app.moreNamesSrc = fieldKeys;
    	app.moreIds = fieldTypes;
    	app.moreIdMap = tradeConfig.fieldMap;
    	app.moreGroups = tradeConfig.groups;
    }
    
	/**
	 * Sends the request that fits functionId. Transfer in and out share one call that differs only
	 * in the direction argument, 1 for in and 0 for out. The balance query sends the bank and
	 * securities passwords. These three read currentBankInfo and do not call validateInput here.
	 * Between-account transfer validates first and needs an account item that matches the out
	 * account and the chosen currency. The two list queries honour the one-shot skip flag and can
	 * restart paging.
	 */
	protected void sendRequest(int refresh) {
		Logger.debug("TradeTransferActivity_Base", "SendRequest");
		if (functionId == 300) {//转入
			showProgress();
			app.tradeAdapter.setHandler(messageHandler);
			app.tradeAdapter.requestBankTransfer(this.currentBankInfo.bankCode, currentBankInfo.bankAccount,
					currentBankInfo.currencyName, moneyEdit.getText().toString(), 1,
					moneyPasswordEdit.getText().toString(),
					bankPasswordEdit.getText().toString());
			
		} else if (functionId == 301 ){//转出
			showProgress();
			app.tradeAdapter.setHandler(messageHandler);
			app.tradeAdapter.requestBankTransfer(this.currentBankInfo.bankCode, currentBankInfo.bankAccount,
					currentBankInfo.currencyName, moneyEdit.getText().toString(), 0, 
					moneyPasswordEdit.getText().toString(),
					bankPasswordEdit.getText().toString());
			
		} else if (functionId == 302 ) {//资金查询
			showProgress();
			app.tradeAdapter.setHandler(messageHandler);
			app.tradeAdapter.requestBankBalance(this.currentBankInfo.bankCode, currentBankInfo.bankAccount,
					currentBankInfo.currencyName, bankPasswordEdit.getText().toString(),
					moneyPasswordEdit.getText().toString());
			
		} else if (functionId == 304) {
			
			if (validateInput()) {
				showProgress();
				String zh_in = parseAccountFromSpinner(sfcgInNames.get(inIndex));
				String zh_out = parseAccountFromSpinner(sfcgOutNames.get(outIndex));
				
				AccountItem item = null;
				// The out account is matched ignoring case, and the currency by exact equals; item
				// stays null when nothing matches.
				for (Iterator i = app.tradeRegistry.multiBankList.iterator(); i.hasNext(); ) {
					AccountItem next = (AccountItem) i.next();
					if (zh_out.compareToIgnoreCase(next.accountNo) == 0
							&& sfcgMoneyNames.get(sfcgMoneyIndex).equals(next.currency)) {
						item = next;
						break;
					}
				}
				
				app.tradeAdapter.setHandler(messageHandler);
				app.tradeAdapter.accountTransfer(item.type, sfcgMoneyPasswordEdit.getText().toString(),
						zh_out, zh_in, sfcgMoneyEdit.getText().toString(), item.currency, 1);
			}
		} else if (functionId == 303 ) {//转账流水查询
			// The skip flag is consumed by a single query: it is reset and that one request is
			// dropped.
			if (app.skipNextQuery) {
				app.skipNextQuery = false;
				return;
			}
			
			if (refresh != 0) {
				dataList.clear();
				rowDataList.clear();
				startPos = 0;
			}					
			loading = true;
			listAdapter.setFooterVisible(true);

			app.tradeAdapter.setHandler(messageHandler);
			// Paging is driven by startPos, so a refresh of 0 asks for the rows after those
			// already loaded.
			app.tradeAdapter.requestBankTransferList("", "", null, startPos);
			
		} else if (functionId == 305) {//归集流水查询
			if (app.skipNextQuery) {
				app.skipNextQuery = false;
				return;
			}
			
			if (refresh != 0) {
				dataList.clear();
				rowDataList.clear();
				startPos = 0;
			}					
			loading = true;
			listAdapter.setFooterVisible(true);

			app.tradeAdapter.setHandler(messageHandler);
			app.tradeAdapter.querySfcgDetail();
			
		} 
	}
	
	/**
	 * Sends a collection request for the first account in multiBankList with type 1, using the
	 * entered password. The progress dialog is shown first and closed again when no such account
	 * exists, and then nothing is sent. The refresh argument is not read.
	 */
	protected void sendSecuritiesRequest(int refresh) {
		showProgress();
		
		AccountItem item = null;
		for (Iterator i = app.tradeRegistry.multiBankList.iterator(); i.hasNext(); ) {
			AccountItem next = (AccountItem) i.next();
			if (next.type == 1) {
				//选择第一个类别为1的账号
				item = next;
				break;
			}
		}
		
		if (item == null) {
			dismissProgress();
			return;
		}
		app.tradeAdapter.setHandler(messageHandler);
		app.tradeAdapter.collectFunds(item.accountNo, item.type, sfcgMoneyPasswordEdit.getText().toString(),
				item.currency, 1);
	}
	
    /**
     * Honours the one-shot skip flag, reloads the config and, on refresh, clears the lists and
     * restarts at 0. It asks for the bank account list when the config's msgId is 90 and for the
     * asset summary otherwise.
     */
    protected void sendQueryFund(int refresh) {
    	if (app.skipNextQuery) {
			app.skipNextQuery = false;
			return;
		}
    	
    	Logger.debug("TradeTransferActivity_Base", "SendQueryFundRequest");
    	
    	this.loadConfig();
    	
    	if (refresh != 0) {
			dataList.clear();
			rowDataList.clear();
			startPos = 0;
		}					
		// The footer is only turned on when no load is already marked as running.
		if (!loading) {
			loading = true;
			listAdapter.setFooterVisible(true);
		}
		
		app.tradeAdapter.setHandler(messageHandler);
		if (tradeConfig.info.msgId == 90) {
			app.tradeAdapter.requestBankAccounts();
			
		} else {
			app.tradeAdapter.requestAssetSummary(0);
			
		}
		
    }
    
    /**
     * A dialog that is showing is closed and dropped first, so a fresh one is built and shown. A
     * dialog object that exists but is not showing is left as is, and nothing new is shown.
     */
    protected void showProgress() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			this.dismissProgress();
		}

		if (progressDialog == null) {
			progressDialog = new Dialog(context,
					R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
    
	/**
	 * Nulls the field so the next showProgress builds a new dialog.
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Only false has an effect: it clears the loading flag, closes the progress dialog and hides
	 * the list footer. The listAdapter test covers the order screens, where no list adapter is
	 * created.
	 */
	protected void setLoading(boolean loading) {
		if (!loading) {
			if (this.loading) {
				this.loading = false;
			}
			this.dismissProgress();
			if (listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
		}
	}
	
	/**
	 * msg.arg1 is a row index into dataList; the record and field names go through app fields, and
	 * the detail title goes through the Title extra.
	 */
	protected void openDetail(Message msg) {
		app.detailRecord = (Map)dataList.get(msg.arg1);
		app.detailFieldNames = fieldKeys;

	    Intent intent = new Intent(this, TradeDetailActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("Title", tradeConfig.info.dTitle);
	    intent.putExtras(bundle);
	    startActivity(intent);
	}
	
	/**
	 * Acts on the reply code in msg.arg1: 41 transfer sent, 43 balance, 91 between-account
	 * transfer, 92 collection, and 2, 44, 90 and 93 list data. The codes differ, so each reply
	 * reaches at most one of the three if chains. Loading is ended first, so the progress dialog
	 * is gone before any result dialog opens.
	 */
	protected void procUpdateData(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_UPDATE_DATA");
		this.setLoading(false);
    	
    	if (msg.arg1 == 41) {	//请求已送出
    		// The cursor is moved to the first row before column 35, the serial number, is read.
    		response = (QueryResult)msg.obj;
        	response.moveToFirst();
        	
        	String str = new String();
        	str = "您的请求已送出，流水号：" + response.getString(35);
        	
            new AlertDialog.Builder(context).setTitle("提示")
           	.setMessage(str)
        	.setPositiveButton("确定", new TransferResetClickListener(this))
        	.create().show();
    	} else if (msg.arg1 == 43) { //资金余额查询完成
    		setLoading(false);

    		// The inputs are emptied before the balance from column 40 is written into the amount
    		// field.
    		moneyEdit.setText("");
    		bankPasswordEdit.setText("");
    		moneyPasswordEdit.setText("");
			
			response = (QueryResult)msg.obj;
		    String je = response.getString(40);
            moneyEdit.setText(je);
    	}
    	
    	if (msg.arg1 == 91) { //资金台账间互转完成
			response = (QueryResult)msg.obj;
			response.moveToFirst();
			
			String str = new String();
			// Columns 51 and 52 hold the out and in serial numbers shown to the user.
			str = "资金台账间互转成功，转出流水号为：" + response.getString(51);
			str = str + "  转入流水号为：" + response.getString(52) + "\n";
			str = str + "可对应到资金流水查询页面查询相关记录！";
					        	
		    new AlertDialog.Builder(context).setTitle("资金台账间互转")
		    .setMessage(str)
		    .setPositiveButton("确定", new TransferRetryClickListener(this))
		    .create().show();					
    	}
    	
		if (msg.arg1 == 92) {
			//资金归集完成
			response = (QueryResult)msg.obj;
			response.moveToFirst();
			
			String str = new String();
			str = response.getString(53);
			// When column 53 has no message, a default text is built from the registry's account
			// number and the amount in column 33.
			if (str.length() <= 0) {
				str = app.tradeRegistry.accountNo + " 人民币 归集成功！\n归集金额：" + response.getString(33);
			}
					            	
		    new AlertDialog.Builder(context).setTitle("资金归集")
		    .setMessage(str)
		    .setPositiveButton("确定", new TransferRefreshClickListener(this))
		    .create().show();
			
		} else if ((msg.arg1 == 2)
				|| (msg.arg1 == 44)
				|| (msg.arg1 == 90)
				|| (msg.arg1 == 93)) {
    		this.setLoading(false);

			response = (QueryResult)msg.obj;
			loadListData();
			// initSpinners runs after loadListData, so the list has been refreshed before the
			// spinner adapters are rebuilt from the registry.
			if (msg.arg1 == 90) {
				// the accounts just loaded (multiBankList) fill the out, in and currency spinners
				initSpinners();
			}
			
		} 	
	}

	/**
	 * Ends loading, then reacts to the failed request code. Code 44 empties the row lists. Codes
	 * 41, 2 and 43 clear both password inputs and start a fresh fund query, which the skip flag
	 * can still suppress. msg.obj is the error text, shown in a dialog when it is not empty.
	 */
	protected void procRetError(Message msg) {
		Logger.error("TradeTransferActivity_Base", "proc_MSG_RET_ERROR msg="+msg.arg1);
		setLoading(false);
    	
		if (msg.arg1 == 44) {
			dataList.clear();
			rowDataList.clear();
			
		} else if ((msg.arg1 == 41) 
				|| (msg.arg1 == 2)) { //请求不成功， 重置密码控件
    		bankPasswordEdit.setText("");
    		moneyPasswordEdit.setText("");
    		sendQueryFund(1);
		    	
    	} else if (msg.arg1 == 43) { //查询不成功， 重置密码控件
    		bankPasswordEdit.setText("");
    		moneyPasswordEdit.setText("");
    		sendQueryFund(1);
		}
    	
		String str = (String)msg.obj;		
		if (str.length() > 0) {
			DialogHelper.showMessage(context, "提示", str);
		}
	}

	
	/**
	 * Only warns while the activity is not closing and the trade session is marked logged in; the
	 * OK button runs TransferExitClickListener.
	 */
	protected void procTimeout(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_TIMEOUT");
		this.setLoading(false);
    	
		if (!isFinishing()) {
	    	if (app.tradeLoggedIn) {
	    		new AlertDialog.Builder(context)
	    		.setTitle(R.string.trade_timeout_title)
	    		.setMessage(R.string.trade_timeout_msg)
	    		.setPositiveButton("确定", new TransferExitClickListener(this))
	    		.create().show();
	    	}
		}	
	}
	
	protected void procLock(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_LOCK");
		this.setLoading(false);

		// The isFinishing test keeps a dialog from being built on an activity that is closing;
		// with no trade login, the lock is only logged.
		if (!isFinishing()) {
			if(app.tradeLoggedIn) {
	            new AlertDialog.Builder(context)
	            .setTitle(R.string.trade_lock_title)
	            .setMessage(R.string.trade_lock_msg)
	            .setPositiveButton("确定", new TransferExitConfirmListener(this))
	            .create().show();					            		            	
			}
		}	
	}
	
	protected void procDisconnect(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_DISCONNECT");
		this.setLoading(false);
    	
		if (!isFinishing()) {
			if(app.tradeLoggedIn) {
		        // This dialog cannot be cancelled, so the only way out is its OK button, which
		        // runs TransferExitDialogListener.
		        new AlertDialog.Builder(context)
		        .setTitle(R.string.trade_disconnect_title)
		        .setMessage(R.string.trade_disconnect_msg)
		        .setCancelable(false)
		        .setPositiveButton("确定", new TransferExitDialogListener(this))
		        .create().show();    
			}    
		}	
	}
	
}
