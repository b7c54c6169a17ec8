/*
 * Base activity shared by the fund query screens. It holds the list view, two index-aligned row
 * lists, the column configuration, paging counters and a default date range, and it wires the
 * back, query, scroll and item-click listeners. A subclass sets requestId, then calls loadConfig,
 * initViews and bindListeners in that order. It overrides requestData to send its query and
 * loadListData to fill the rows. When a reply arrives, handleUpdateData clears the loading state,
 * stores the QueryResult in recordSet and calls loadListData. Timeout, lock and disconnect events
 * raise modal dialogs whose buttons use listeners bound to this activity.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.fund.ActivityHandler;
import obnonia.qlmobile.trade.fund.TradeBaseActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

/**
 * 客户查询基础功能
 */
public class Fund_Query_Base extends TradeBaseActivity
        {

    /** 功能号 */
    protected int functionId;
    
    /** 请求号 */
    public int requestId;
    
    /** 列表标题文本控件ID集合 */
    protected static final int[] listHeaderIds = 
        { R.id.listheader_txt_1,
            R.id.listheader_txt_2,
            R.id.listheader_txt_3,
            R.id.listheader_txt_4,
            R.id.listheader_txt_5 };
            
    /** 列表标题栏标题集合 */
    public CharSequence[] titles;
    /** 
     * 表通信包列key值集合
     */
    public CharSequence[] keys;
    /** 
     * 表通信包列id值集合,与keys一一对应
     */
    public int[] fieldCodes;    // 列列号
    
    /** 自定义标题布局父布局 **/
    protected RelativeLayout searchLayout;
    
    /** 返回按钮 */
    protected Button backButton;
    
    /** 查询按钮 */
    protected Button queryButton;
    
    /** 起始日期按钮*/
    protected Button startDateButton;
    
    /** 结束日期按钮 */
    protected Button endDateButton;
 
    /** 返回按钮单击事件监听 */
    protected View.OnClickListener backClickListener;
    
    /** 查询按钮单击事件监听 */
    protected View.OnClickListener queryClickListener;
    
    /** 起始日期单击事件监听 */
    protected View.OnClickListener startDateClickListener;
    
    /** 结束日期单击事件监听 */
    protected View.OnClickListener endDateClickListener;
    
    /** 列表视图 */
    protected ListView listView;
    
    /**
     * Row models shown by the list adapter. They are index-aligned with rowDataList, so subclasses
     * clear and write both lists together.
     */
    protected ArrayList rowModels;
    
    /** 列表显示的信息集合 */
    protected ArrayList rowDataList;
    
    protected TradeListAdapter listAdapter;
    
    protected AdapterView.OnItemClickListener itemClickListener;
    
    protected AbsListView.OnScrollListener scrollListener;
    
    protected int visibleCount = 0;
    
    protected int firstVisible = 0;
    
    protected int itemCount = 0;
    
    /**
     * Page length that the paged queries send together with startPos.
     */
    protected int pageSize = 50;
    
    /** 查询起始位置 */
    protected int startPos = 0;
    
    /**
     * Set when a request is sent and cleared only by setLoading(false).
     */
    protected boolean requesting;
    
    protected boolean loading = false;

    /** 列表项总数 */
    protected int totalNum;
        
    /**
     * Date parts in Calendar form. Months are zero-based, so every place that displays them adds
     * 1.
     */
    protected int startYear, endYear, startMonth, endMonth, startDay, endDay;
 
    /**
     * The two texts hold the range as year/month/day joined by slashes. The labels hold the date
     * buttons' original text, so setDateText can rebuild the caption.
     */
    protected String startDateText, endDateText, startDateLabel, endDateLabel;
    
    /** 查询返回结果 */
    protected QueryResult recordSet = new QueryResult();
    
    /** 界面消息处理器 */
    public ActivityHandler responseListener = new QueryBaseMessageHandler(
            Fund_Query_Base.this, Fund_Query_Base.this);
               
    /** 开始日期监听 */
    public DatePickerDialog.OnDateSetListener startDateSetListener = new FundQueryBaseStartDateListener(
            Fund_Query_Base.this);            
    
    /** 结束日期监听 */
    public DatePickerDialog.OnDateSetListener endDateSetListener = new FundQueryBaseEndDateListener(
            Fund_Query_Base.this);  
    
    /**
     * For every subclass except Fund_Query_OFCode this sets the layout, title, app, context and
     * context. requestWindowFeature has to run before setContentView. The launching intent
     * must carry extras, or getExtras() returns null here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        if(!(this instanceof Fund_Query_OFCode)){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.sh_trade_query_base);
            TextView title = (TextView)findViewById(R.id.title);
            Bundle b = getIntent().getExtras();
            title.setText(b.getString("Title"));
            
            // Subclasses read app and context, so they may use them only after super.onCreate has
            // returned.
            app = (QLMobile)getApplication();
            context = this;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    protected void initViews(){
        // Each button is looked up only while its field is still null, so a subclass can assign
        // its own before calling this.
        searchLayout = (RelativeLayout)findViewById(R.id.search_btn_layout);
        if(backButton == null){
            backButton = (Button)findViewById(R.id.btn_back);
        }
        if(queryButton == null){
            queryButton = (Button)findViewById(R.id.btn_query);
        }
        if(startDateButton == null){
            startDateButton = (Button)findViewById(R.id.btn_date_start);
        }
        if(endDateButton == null){
            endDateButton = (Button)findViewById(R.id.btn_date_end);
        }
        // The row lists are created together with the list view lookup, on the first call only.
        // Later calls keep the existing lists and any adapter built on them.
        if(listView == null){
            listView = (ListView)findViewById(R.id.listview);
            listView.setDivider(null);
            rowModels = new ArrayList();
            rowDataList = new ArrayList();
            
        }
        // The defaults must be computed before the date buttons are labelled below.
        initDefaultDates();
        Button tmpBtn = (Button)findViewById(R.id.btn_date_start);
        // The button's original text is saved before the date is appended, so setDateText can
        // restore the label instead of stacking a second date onto the caption.
        startDateLabel = tmpBtn.getText().toString();
        // <Button>.getText() + Year...Day : 起始日期：2011 年 08 月 08 日  
        tmpBtn.setText(tmpBtn.getText() + 
                Integer.toString(startYear) + "年" + TextUtil.twoDigits(startMonth+1) + "月" + TextUtil.twoDigits(startDay) + "日");
        tmpBtn = (Button)findViewById(R.id.btn_date_end);
        endDateLabel = tmpBtn.getText().toString();
        tmpBtn.setText(tmpBtn.getText() + 
                Integer.toString(endYear) + "年" + TextUtil.twoDigits(endMonth+1) + "月" + TextUtil.twoDigits(endDay) + "日");
    }
    
    protected void bindListeners(){
        // Must run after initViews, because backButton, queryButton and listView are dereferenced.
        // Only the back and query buttons, the scroll listener and the item-click listener are
        // attached here. The two date listeners are only created; a subclass attaches them to the
        // date buttons if it shows them.
        backClickListener = new QueryBaseCloseClickListener(
                Fund_Query_Base.this);
        backButton.setOnClickListener(backClickListener);
        queryClickListener = new QueryBaseRefreshClickListener(
                Fund_Query_Base.this);
        queryButton.setOnClickListener(queryClickListener);
        startDateClickListener = new QueryBaseDatePickerClickListener(
                Fund_Query_Base.this);
        endDateClickListener = new DatePickerClickListener(
                Fund_Query_Base.this);
        
        scrollListener = new FundListScrollListener(Fund_Query_Base.this);
        
        listView.setOnScrollListener(scrollListener);
        itemClickListener = new FundQueryBaseItemClickListener(
                Fund_Query_Base.this);
        listView.setOnItemClickListener(itemClickListener);
    }
    
    /** 
     * 设置日期按钮文本
     * @param resId
     * @param year
     * @param month
     * @param day
     */
    public void setDateText(int resId,int year,int month,int day)
    {
        // If no button has this id, the method does nothing.
        Button btn = (Button)findViewById(resId);
        if(btn != null){
            // The saved label is restored first, so repeated calls replace the date rather than
            // add to it. For any other id the button's current text stays, and the date is
            // appended to it. month is zero-based, so month 0 is written as month 1.
            if(resId == R.id.btn_date_start){
                btn.setText(startDateLabel);
            }else if(resId == R.id.btn_date_end){
                btn.setText(endDateLabel);
            }
            btn.setText(btn.getText() + 
                    Integer.toString(year) + "年" + TextUtil.twoDigits(month+1) + 
                    "月" + TextUtil.twoDigits(day) + "日");
        }
    }
    
    /**
     * 加载请求号对应的配置数据并填充 
     */
    public void loadConfig(){
        // initTradeListConfig is called with requestId, and titles, keys and fieldCodes are then
        // read from app. Each subclass therefore sets requestId before calling this.
        app.initTradeListConfig(requestId);
        titles = app.tradeNamesSrc;
        keys = app.tradeNames;
        fieldCodes = app.tradeSeqIds;
    }
    
    /**
     * 初始化默认日期 
     */
    protected void initDefaultDates(){
        // The default range ends yesterday and starts one month earlier on today's day of the
        // month, or on the last day of that month if it is shorter.
        // Example: on 2011-03-15 the end is 2011/03/14 and the start is 2011/02/15. In
        // January the start rolls back to December of the previous year.
        Calendar today = Calendar.getInstance();
        // Both dates are derived from clones of one Calendar, so they share the same "today" even
        // if the day changes during the call.
        Calendar end = (Calendar) today.clone();
        end.add(Calendar.DAY_OF_MONTH, -1);
        endYear = end.get(Calendar.YEAR);
        endMonth = end.get(Calendar.MONTH);
        endDay = end.get(Calendar.DAY_OF_MONTH);
              
        Calendar start = (Calendar) today.clone();
        start.add(Calendar.MONTH, -1);
        startYear = start.get(Calendar.YEAR);
        startMonth = start.get(Calendar.MONTH);
        startDay = start.get(Calendar.DAY_OF_MONTH);
        
        
        // These slash-joined texts are what the historical deal screen sends as its query range.
        startDateText = Integer.toString(startYear)+"/"+TextUtil.twoDigits(startMonth + 1)+"/"+TextUtil.twoDigits(startDay);
        endDateText = Integer.toString(endYear)+"/"+TextUtil.twoDigits(endMonth + 1)+"/"+TextUtil.twoDigits(endDay);
    }

    
    /**
     * 加载列表数据
     */
    protected void loadListData()
    {

    }
    
    /**
     * 发送请求
     * @param msg : 为0时保留已有列表数据
     */
    public void requestData(int msg) 
    {

    }
    
    /**
     * 设置加载状态
     * @param isLoading : 是否正在加载
     */
    protected void setLoading(boolean isLoading)
    {
        // Only a false argument has an effect. It clears requesting, hides the progress indicator
        // and, when an adapter exists, hides the list footer that requestData shows.
        if (!isLoading) 
        {
            if (requesting) 
            {
                requesting = false;
            }
            hideProgress();
            if (listAdapter != null) 
            {
                listAdapter.setFooterVisible(false);
            }
        }
    }
    
    /**
     * 回报查询结果 
     * @param msg
     */
    public void handleQueryResult(Message msg){
        
    }
    
    /**
     * 更新数据
     * @param msg
     */
    public void handleUpdateData(Message msg){
        Logger.info("Fund_Query_Base", "proc_MSG_UPDATE_DATA");
        // The loading state is cleared before the data is copied in. recordSet must be assigned
        // before loadListData, which reads it.
        setLoading(false);
        // msg.obj must hold a QueryResult, or the cast throws ClassCastException.
        recordSet = (QueryResult) msg.obj;
        loadListData();
    }
    
    @Override
    public void showTimeoutDialog(Message msg)
    {
        new AlertDialog.Builder(context)
        .setTitle(R.string.trade_timeout_title)
        .setMessage(R.string.trade_timeout_msg)
        .setPositiveButton(
            "确定",
            new QueryBaseExitConfirmListener(
                    Fund_Query_Base.this))
        .create().show();
    }

    @Override
    public void showLockDialog(Message msg)
    {
        new AlertDialog
        .Builder(context)
        .setTitle(R.string.trade_lock_title)
        .setMessage(R.string.trade_lock_msg)
        .setPositiveButton(
            "确定",
            new QueryBaseExitRetryListener(
                    Fund_Query_Base.this))
        .create().show();
    }

    /**
     * 显示断开连接
     * @param msg : 发送的消息
     */
    @Override
    public void showDisconnectDialog(Message msg)
    {
        // The dialog appears only while tradeAdapter reports no connection. setCancelable(false)
        // means the back key cannot dismiss it, so the positive button is the only way out.
        if (!app.tradeAdapter.isConnected())//网络连接关闭的时候才弹出这个对话框
        {
            new AlertDialog.Builder(context)
            .setTitle(R.string.trade_disconnect_title)
            .setMessage(R.string.trade_disconnect_msg)
            .setCancelable(false)
            .setPositiveButton(
                "确定",
                new QueryBaseExitDismissListener(
                        Fund_Query_Base.this))
            .create().show();
        }
    }
}
