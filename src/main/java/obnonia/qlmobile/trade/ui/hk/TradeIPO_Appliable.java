/*
 * Lists query results for a chosen date range as a horizontally scrollable table, configured by
 * function 13103. After inflation it reads the column setup, builds the header cells, defaults the
 * range to about the past month and wires the button and list listeners. sendRequest passes the
 * two date strings and this view's handler to app.tradeAdapter, and replies come back through that
 * handler into onQueryResult or the error, timeout, lock and disconnect overrides. A reply tagged
 * 160 replaces tradeData, and loadListData turns each record into a detail map, an extend map and
 * a table row, appended in step so one index addresses all three lists.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.ui.DialogHelper;

/*-----------------------------------------------------
 * 港股IPO可申购查询
 *-----------------------------------------------------*/
public class TradeIPO_Appliable extends TradeBuySell_Base{
	/*-----------------------------------------------------
	 *----------------常量--------------------------------
	 *-----------------------------------------------------*/
	public int functionId = 13103;   // 功能号

	/*-----------------------------------------------------
	 *----------------控件--------------------------------
	 *-----------------------------------------------------*/
	private CharSequence [] headNames;    //表头名
	/**
	 * Parallel to detailKeys: loadDetailMap stores the value of field id i under key i, so both
	 * arrays must have the same length.
	 */
	private CharSequence [] detailKeys;   //细节界面key值
	private int [] detailFieldIds;  //细节界面fieldid值

	/**
	 * Zero-length, so the loop in loadExtendMap runs no times and every extend map comes out
	 * empty.
	 */
	private static final CharSequence[] emptyTexts = new CharSequence[] { };
	/**
	 * One row per record, kept in step with detailMaps and extendMaps; the adapter holds this same
	 * list, so changes must be followed by notifyDataSetChanged.
	 */
	public ArrayList rowItems;
	protected ArrayList detailMaps;     //hash的列表
	protected ArrayList extendMaps;
	public HVListView listView;       // listview
	protected TradeListAdapter adapter;       // 列表适配器

	/**
	 * Indexed in step with emptyTexts by loadExtendMap, so it must be at least as long.
	 */
	private static final int[] extendFieldIds = new int[] { };

	protected View rootView; 
	protected Button startDateButton;    // ： 起始日期按钮
	protected Button endDateButton;      // : 终止日期按钮
	protected Button queryButton;        // ： 查询按钮
	protected TradeTabHost_Base hostTabHost;

	/*-----------------------------------------------------
	 *----------------标志位及临时变量------------------
	 *---------------------------------------------------*/
	protected Intent       intent = null;
    protected int          visibleCount = 0;
    protected int          firstVisible = 0;
    protected int          loadedCount = 0;
    TradeItemList headerRow;
	/**
	 * Months here follow Calendar and are zero-based (0 is January), which is why the date texts
	 * add 1.
	 */
	protected int          startYear,currentYear;   // 查询的起始年，当前年
	protected int          startMonth,currentMonth; // 查询的起始月，当前月
	protected int          startDay,currentDay;     // 查询的起始日，当前日

    protected int          pageSize = 50;        // 每页最多的显示的条数
    /**
     * Reset to 0 on a fresh query and by clearLists.
     */
    protected int          rowOffset = 0;        // 已查询到的行数
    /**
     * Copied from app.replyTotalCount in loadListData; a value of 0 empties all three lists.
     */
    protected int          totalCount;           // 记录总数
    protected QueryResult  tradeData = new QueryResult();	   // 保存从服务器接收到的查询结果
    /**
     * Set by sendRequest and cleared by whichever reply handler runs next.
     */
    protected boolean      waitingResponse;      // 是否正在等待返回结果
    protected int          selectedIndex = -1;   // 当前选中的列表项的索引
	/**
	 * Read by applyChangeIndex; while null that method does nothing.
	 */
	Map selectedDetail;
    Map secondaryMap;
    /**
     * Overwritten from field 20 by every loadDetailMap call, so after loadListData it holds the
     * last record's value.
     */
    protected int          pageCursor;
    
    protected String       startDateText;        // 起始日期
	protected String       endDateText;          // 终止日期
	/**
	 * The button's label before any date is appended; setDateText restores it first so dates do
	 * not pile up on repeated picks.
	 */
	protected String       startButtonOriginalText;     // 开始按钮originalText
	protected String       endButtonOriginalText;       // 结束按钮originalText

	/*-----------------------------------------------------
	 *----------------事件监听------------------
	 *---------------------------------------------------*/

    Handler handler = new IPOAppliableHandler(this);
    protected View.OnClickListener startDateClickListener;
    /**
     * Created at field initialization with a reference to this view so a picked date can be
     * written back.
     */
    public DatePickerDialog.OnDateSetListener startDateSetListener = new IPOStartDateSetListener(this); 

    protected View.OnClickListener endDateClickListener;
    public DatePickerDialog.OnDateSetListener endDateSetListener = new IPOEndDateSetListener(this); 

    protected View.OnClickListener queryClickListener;

    protected AbsListView.OnScrollListener scrollListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    ColumnConfig tableConfig;
    /*-----------------------------------------------------
	 *----------------初始化函数--------------------
	 *---------------------------------------------------*/
	public TradeIPO_Appliable(Context context) {
        super(context);
        // The activity is taken from the shared app object rather than from the passed context.
        activity = app.tradeActivity;
	}

	public TradeIPO_Appliable(Context context, AttributeSet attrs) {
		super(context, attrs);
        activity = app.tradeActivity;
	}

    /**
     * The order matters: loadConfig fills tableConfig and headNames, which buildHeader reads, and
     * initViews finds the buttons and list that buildHeader and bindListeners use.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.debug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
        loadConfig(); // 配置文件
        initViews();      // 初始化界面元素
        buildHeader();
        bindListeners();  // 绑定事件监听器
    }
    
    /**
     * Fetches the column configuration for functionId from app.rightsManager and copies its
     * headers, detail names, field ids and groups onto shared app fields as well as this view's
     * fields.
     */
    public void loadConfig(){
    	tableConfig = app.rightsManager.getTradeConfig(functionId);	 
    	headNames = tableConfig.headers;
    	detailKeys = tableConfig.detailNames;
    	detailFieldIds = tableConfig.fieldIds;
    	
    	app.moreNames = headNames;
    	app.moreNamesSrc = detailKeys;
    	app.moreIds = detailFieldIds;
    	
    	app.moreGroups = tableConfig.groups;
    }
    
    /**
     * The first header goes into item1 at a fixed 100-pixel width and the rest into header at 100
     * each, so header width is (count−1)×100; with 6 headers that is 500, which is also handed to
     * listView.
     */
    protected void buildHeader(){
    	LinearLayout list = (LinearLayout) findViewById(R.id.listheader);
    	// Cleared first so a rebuild replaces the header instead of stacking a second one.
    	list.removeAllViews();
    	LinearLayout heada;
    	heada = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
    	LinearLayout item1 = (LinearLayout) heada.findViewById(R.id.item1);
		LinearLayout header = (LinearLayout) heada.findViewById(R.id.head);
		heada.setVerticalGravity(Gravity.CENTER);
    	item1.setVerticalGravity(Gravity.CENTER);
    	header.setVerticalGravity(Gravity.CENTER);
        ViewGroup.LayoutParams param1 = item1.getLayoutParams();
        param1.width = 100;
        item1.removeAllViews();
        item1.setLayoutParams(param1);
        item1.setPadding(0, 0, 0, 0);        
        
        ViewGroup.LayoutParams param2 = header.getLayoutParams();
        param2.width = (headNames.length-1)*100;     
		header.setLayoutParams(param2);
    	if(headNames!=null){
    		TextView t = new TextView(context);
    		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
    		t.setGravity(Gravity.CENTER);
    		t.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
    		t.setText(headNames[0]);
    		item1.addView(t, p);
    		

    		for(int i=1; i<headNames.length; i++){
    			TextView t2 = new TextView(context);
    			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
    			t2.setGravity(Gravity.CENTER);
    			t2.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
    			t2.setText(headNames[i]);
    			header.addView(t2, p2);
    		}
    	}else{
    		Logger.error("TradeIPO_Appliable", "heads==null!");
    	}
    	list.addView(heada);
        // The list view gets the scrollable header part and its width so header and rows share the
        // same horizontal extent.
        listView.headerLayout = header;
        listView.setWidth(param2.width);
    }

	/*-----------------------------------------------------
	 *----------------内部方法-----------------------
	 *-----------------------------------------------------*/
	// : 初始化列表视图组件
    protected void initViews()
    {
		// Each lookup happens only once; the listView branch also creates the lists and adapter,
		// so a second initViews call keeps loaded data.
		if (queryButton == null) {
			this.queryButton = (Button) findViewById(R.id.btn_query);
		}
		if (startDateButton == null) {
			this.startDateButton = (Button) findViewById(R.id.btn_date_start);
		}
		if (endDateButton == null) {
			this.endDateButton = (Button) findViewById(R.id.btn_date_end);
		}
		if (listView == null) {
			this.listView = (HVListView) findViewById(R.id.listview);
			rowItems = new ArrayList();
			detailMaps = new ArrayList();
			extendMaps = new ArrayList();
			// The adapter receives the same rowItems list and this view's handler.
			adapter = new TradeListAdapter(app, context, handler, this.listView, rowItems, 32);
			this.listView.setAdapter(adapter);
			adapter.setFooterVisible(false);
		}
        // Calendar.MONTH is zero-based, and Calendar.DATE is the day of the month.
        Calendar calendar = Calendar.getInstance();
        currentYear  = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay   = calendar.get(Calendar.DATE);

        startYear    = currentYear;
        startMonth   = currentMonth-1;
        if (startMonth < 0) {
            startMonth = 11;
            startYear -= 1;
        }
        // The start is one month back plus one day, so with today the 15th of month M the start is
        // the 16th of month M−1; Calendar.add rolls the year back across January and clamps the
        // day to the shorter month's length.
        Calendar startCalendar = (Calendar) calendar.clone();
        startCalendar.add(Calendar.MONTH, -1);
        startCalendar.add(Calendar.DATE, 1);
        startYear    = startCalendar.get(Calendar.YEAR);
        startMonth   = startCalendar.get(Calendar.MONTH);
        startDay     = startCalendar.get(Calendar.DATE);
        // Both date texts are year/MM/dd with zero-padded month and day, the form sendRequest
        // passes on.
        startDateText = startYear + "/" + TextUtil.twoDigits(startMonth + 1) + "/" + TextUtil.twoDigits(startDay);
        endDateText   = currentYear + "/" + TextUtil.twoDigits(currentMonth + 1) + "/" + TextUtil.twoDigits(currentDay);

        Button startButton      = (Button)findViewById(R.id.btn_date_start);
        // Saved before the date is appended so setDateText can rebuild the label later.
        startButtonOriginalText = startButton.getText().toString(); 
        startButton.setText(startButton.getText() + "" + startYear + "年" + TextUtil.twoDigits(startMonth + 1) + "月" + TextUtil.twoDigits(startDay) + "日");
        Button endButton        = (Button)findViewById(R.id.btn_date_end);
        endButtonOriginalText   = endButton.getText().toString();
        endButton.setText(endButton.getText() + "" + currentYear + "年" + TextUtil.twoDigits(currentMonth + 1) + "月" + TextUtil.twoDigits(currentDay) + "日");

    }

    // : 绑定事件监听器
    protected void bindListeners() {
        // Every listener gets a reference to this view so it can call back into it.
        startDateClickListener = new IPOStartDatePickerClickListener(this);
        startDateButton.setOnClickListener(startDateClickListener);
        endDateClickListener = new IPOEndDatePickerClickListener(this);
        endDateButton.setOnClickListener(endDateClickListener);
        queryClickListener = new IPORefreshClickListener(this);
        queryButton.setOnClickListener(queryClickListener);
        scrollListener = new IPOListScrollListener(this);
        itemClickListener = new IPOListItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Appends to the lists rather than replacing them; onQueryResult calls clearLists first so a
     * reply replaces old rows. A null detail map stops the loop early, before the adapter is
     * notified.
     */
    protected void loadListData(){
    	totalCount = app.replyTotalCount;
        if (totalCount == 0) {
        	detailMaps.clear();
        	extendMaps.clear();
        	rowItems.clear();
    		
        }
		TradeItemList item;
        Logger.debug("TradeIPO_Appliable", "loadListData total = " + totalCount + " : RecNum = " + tradeData.getRowCount());

        tradeData.getRowCount();
        for(int index = 0; index < tradeData.getRowCount(); index++) {
			Map dItem = loadDetailMap(index);
			if(dItem ==null){
				Logger.error("TradeIPO_Appliable", "loadDetailInfo = null");
				return;
			}else{
				detailMaps.add(dItem);
			}
			Map eItem = loadExtendMap(index);
			if(dItem ==null){
				Logger.error("TradeIPO_Appliable", "loadExtendInfo = null");
				return;
			}else{
				extendMaps.add(eItem);
			}
			// The row is built from the detail map, so only fields listed in detailKeys can appear
			// as cells.
			item = buildRow(dItem);	
			rowItems.add(item);
        }

    	this.adapter.notifyDataSetChanged(); 
    }
    
    /**
     * For each id in tableConfig.listIds, fieldMap gives the detail key and the detail map gives
     * the cell text; a key missing from the map yields a null cell. Every cell is 100 wide in
     * black.
     */
    protected TradeItemList buildRow(Map dMap){
    	TradeItemList item = new TradeItemList();
    	String value;
    	
		for(int n=0; n<tableConfig.listIds.size(); n++){
			value = (String)dMap.get((String)tableConfig.fieldMap.get(tableConfig.listIds.get(n)));
			item.addItem(value, 100, Color.BLACK);
		}
		return item;
    }

    // 将当前记录中的信息保存在Map中
    protected Map loadDetailMap(int index) {
        // Returns null for a null result or negative index, which makes loadListData stop;
        // otherwise moveTo positions the record cursor that the getString and getInt calls read
        // from.
        if (tradeData == null || index < 0) {
            return null;
        }
        tradeData.moveTo(index);

        Map detailMap = new HashMap();
        for (int i=0; i<detailKeys.length; i++) {
            String  key = detailKeys[i].toString();
            String  value = new String();
        	value=tradeData.getString(detailFieldIds[i]);
            detailMap.put(key, value);
        }
        pageCursor = tradeData.getInt(20);

        return detailMap;
    }

    /**
     * Same cursor handling as loadDetailMap; fields 60 and 40 are read as integers and turned into
     * text, others are read as strings.
     */
    protected Map loadExtendMap(int index) {
        if (tradeData == null || index < 0) {
            return null;
        }
        tradeData.moveTo(index);

        Map extendMap = new HashMap();
        for (int i=0; i<emptyTexts.length; i++) {
            String key = emptyTexts[i].toString();
            String value = new String();
            if (extendFieldIds[i] == 60 || extendFieldIds[i] == 40) {
                value = String.valueOf(tradeData.getInt(extendFieldIds[i]));
            } else {
                value = tradeData.getString(extendFieldIds[i]);
            }
            extendMap.put(key, value);
        }

        return extendMap;
    }

    // description: 发送查询请求
	// isFirst: 非0时清除已有数据，从头发送请求
    public void sendRequest(int isFirst) {
    	// A one-shot skip: the flag is consumed and reset, so only the next call is suppressed.
    	if (app.skipNextQuery) {
    		app.skipNextQuery = false;
    		return;
    	}
    	// An empty start or end text aborts the request without setting waitingResponse.
    	if (startDateText.length() == 0 || endDateText.length() == 0) {
    		Logger.error("TradeIPO_Appliable", "SendRequest: Date is null!");
    		return;
    	}
    	Logger.debug("TradeIPO_Appliable", "SendRequest");
    	// 重新开始查询，清除相应的数据和偏移量
    	if (isFirst != 0) {
    		// On a fresh query the three parallel lists and rowOffset are reset together so their
    		// indices stay aligned.
    		this.detailMaps.clear();
    		this.extendMaps.clear();
    		this.rowItems.clear();
    		this.rowOffset = 0;
    	}

    	// The footer stays visible until a reply handler hides it.
    	this.waitingResponse = true;
		this.adapter.setFooterVisible(true);
    	// Registers this view's handler on the shared trade adapter so the reply is routed back
    	// here.
    	app.tradeAdapter.setHandler(handler);
    	app.tradeAdapter.requestQuery(146, 160, 0, 0, 13, 14, startDateText, endDateText);  // 发送查询请求
    }

    //---------------------------------------------------
	//: 响应查询结果
	//---------------------------------------------------
    protected void onQueryResult(Message msg) {
    	// msg.arg1 tells which request answered; only 160 loads data, and any other value just
    	// hides the footer.
    	if (this.waitingResponse) {
    		this.waitingResponse = false;
    	}
    	if(this.adapter != null) this.adapter.setFooterVisible(false);
    	switch(msg.arg1) { 
    	case 160:  
    		Logger.debug("TradeIPO_Appliable", "proc_MSG_UPDATE_DATA--->Func_IPO_Query_Appliable");
    		// Cleared before tradeData is replaced, so the new result replaces the old rows
    		// instead of adding to them.
    		clearLists();
    		this.tradeData = (QueryResult)msg.obj;
    		loadListData();
      	default:
    	}
    }
    
    //-------------------------------------------------------
	// : 覆盖，弹出错误提示
	//-------------------------------------------------------
	@Override
	protected void handleErrorMessage(Message msg) {
    	// Shows msg.obj as a prompt only when the text is not empty and the main tab host is not
    	// finishing.
    	if (this.waitingResponse) {
    		this.waitingResponse = false;
    		this.adapter.setFooterVisible(false);
    	}
    	this.hideLoading();
        this.closeAllDialogs();

        if(!app.mainTabHost.isFinishing()){
           String exp_msg = (String) msg.obj;
            if(exp_msg.length() > 0){
                DialogHelper.showMessage(this.context, "提示", exp_msg);
            }
        }
    }
	
	//-------------------------------------------------------
	// : 覆盖，超时处理
	//-------------------------------------------------------
	@Override
	protected void handleTimeout(Message msg) {
    	// The dialog is built on app.mainTabHost as its context, and its button runs the close
    	// listener.
    	if (this.waitingResponse) {
    		this.waitingResponse = false;
    		this.adapter.setFooterVisible(false);
    	}
    	this.hideLoading();
        this.closeAllDialogs();
        if(!app.mainTabHost.isFinishing()) {
            new AlertDialog.Builder(app.mainTabHost)
                .setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new IPOCloseDialogListener(this))
                .create()
                .show();
        }
    }
    
    //-------------------------------------------------------
 	// : 覆盖，锁定处理
 	//-------------------------------------------------------
 	@Override
 	protected void handleLock(Message msg) {
 		// Same cleanup as the timeout case, but the button runs the back listener.
 		Logger.debug("TradeIPO_Appliable", "proc_MSG_LOCK");
     	if (this.waitingResponse) {
     		this.waitingResponse = false;
     		this.adapter.setFooterVisible(false);
     	}
     	this.hideLoading();
         this.closeAllDialogs();
         
         if(!app.mainTabHost.isFinishing()) {
             new AlertDialog.Builder(app.mainTabHost)
                 .setTitle(R.string.trade_lock_title)
                 .setMessage(R.string.trade_lock_msg)
                 .setPositiveButton("确定", new IPOBackDialogListener(this))
                 .create()
                 .show();
         }
     }
    
    //-------------------------------------------------------
	// : 覆盖，掉线处理
	//-------------------------------------------------------
	@Override
	protected void handleDisconnect(Message msg) {
		// The dialog cannot be cancelled, so the user must press the button, which runs the leave
		// listener.
		Logger.debug("TradeIPO_Appliable", "proc_MSG_DISCONNECT");
    	if (this.waitingResponse) {
    		this.waitingResponse = false;
    		this.adapter.setFooterVisible(false);
    	}
    	this.hideLoading();
        this.closeAllDialogs();
        
        if(!app.mainTabHost.isFinishing()) {
            new AlertDialog.Builder(app.mainTabHost)
                .setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg)
                .setCancelable(false)
                .setPositiveButton("确定", new IPOLeaveDialogListener(this))
                .create()
                .show();
        }
    }
	
	//---------------------------------------------------
	//: 清空所有列表
	//---------------------------------------------------
    public void clearLists(){
   		// The lists may be null, but the adapter must not be, since it is always notified so the
   		// table redraws empty.
   		this.rowOffset = 0;
   		if(this.rowItems !=null && this.rowItems.size() >0){
   			this.rowItems.clear();
   		}
   		if(this.detailMaps != null && this.detailMaps.size() >0){
   			this.detailMaps.clear();
   		}
   		if(this.extendMaps !=null && this.extendMaps.size() >0){
   			this.extendMaps.clear();
   		}
   		this.adapter.notifyDataSetChanged();
   	}
    
    /**
     * Takes the value under the key mapped from field 8 in the selected record, stores it as the
     * host's subKey, and switches the host's two tab bars to jumpFunc and jumpSub; a negative
     * index only logs an error. setHostActivity must have been called first.
     */
    public void applyChangeIndex(){
		if(selectedDetail !=null){
			String selectedFundCode = ((String)selectedDetail.get(tableConfig.fieldMap.get(8))).toString();
			if(tableConfig.info.jumpFunc >=0 && tableConfig.info.jumpSub >=0){
				hostTabHost.isLoaded = true;
				hostTabHost.subKey = selectedFundCode;
				hostTabHost.subTitle1.setSelectedButtonByIndex(tableConfig.info.jumpFunc);
				hostTabHost.subTitle2.setSelectedButtonByIndex(tableConfig.info.jumpSub);
			}else{
				Logger.error("TradeIPO_Appliable", "onItemClick--->change_index<0!");
			}													
		}
	}
    
    /**
     * Restores the saved label and then appends the date; month is zero-based, so month 2 and day
     * 5 show as 3月5日, without the zero padding used in initViews. Only the label changes, not
     * startDateText or endDateText.
     */
    public void setDateText(int buttontype, int year, int month, int day) {
        Button btn = (Button)findViewById(buttontype);
        if (btn != null) {
            if (buttontype == R.id.btn_date_start) {
                btn.setText(startButtonOriginalText);
            } else if (buttontype == R.id.btn_date_end) {
                btn.setText(endButtonOriginalText);
            }
            btn.setText(btn.getText() + "" + year + "年" + (month + 1) + "月" + day + "日");
        }
    }
    
    /**
     * Must be called before applyChangeIndex, which dereferences hostTabHost.
     */
    public void setHostActivity(TradeTabHost_Base host){
    	this.hostTabHost = host;
    }
}
