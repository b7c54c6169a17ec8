/*
 * Base activity for Shanghai trade query screens that show server records in a horizontally
 * scrolling list with a fixed first column. onCreate reads the title and type from the intent
 * extras and sets a default date range. Subclasses then call initColumnConfig, initViews,
 * initListHeader and initListeners in that order, and send requests through app.tradeAdapter with
 * messageHandler as the reply target. A reply reaches onQueryResult, which stores the QueryResult
 * and runs loadListData: buildRecordMap turns each row into a Map kept in rawRecords, buildRowItem
 * turns that Map into a display row in rowItems, and the adapter is notified. Timeout, lock and
 * disconnect replies close the screen and pass the event on to another trade screen held by the
 * app.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 上海交易-查询(横向滚动列表的基类)
 */
public class SH_TradeQuery_HVList_Base extends Activity {
	
	//-----------日期选择侦听器 ------//
	public DatePickerDialog.OnDateSetListener startDateSetListener = new TradeQueryHVListStartDateListener(this);
	public DatePickerDialog.OnDateSetListener endDateSetListener = new TradeQueryHVListEndDateListener(this);

	//-------界面控件---------
	protected HVListView listView;
	protected Button backButton;
	protected Button queryButton;
	protected Button startDateButton;
	protected Button endDateButton;
	
	//-------------页面标识符--------------
	protected Handler messageHandler = new TradeQueryHVListHandler(this);
	/**
	 * Read from the Type extra in onCreate, 0 when the extra is absent.
	 */
	public int pageType = 0;  //记录界面类型
	
	//-------------适配器--------------
	protected AbsListView.OnScrollListener   scrollListener;     //列表滚动侦听器
	protected AdapterView.OnItemClickListener itemClickListener; //列表点击侦听器
	protected TradeListAdapter adapter; // 列表适配器类
	
	//-------------数据源-----------
	public ArrayList  rawRecords;    //未加工数据集
	/**
	 * Shared by reference with the adapter created in initViews, so loadListData edits this list
	 * in place and then notifies. Assigning a new list object would leave the adapter showing the
	 * old one.
	 */
	public ArrayList  rowItems;      //加工数据集,用于列表显示
	
	//-------------请求标识-----------------
	protected int requestCode = 0;  //请求号
	protected int queryType;    //查询类型

	//---------------子页面信息------------
	protected Intent detailIntent = null;  //详细信息Intent
	
	//---------------列头---------------
	protected CharSequence[] headerTitles;  //列头名称 
	protected CharSequence[] columnKeys;   //所有列头ID数组
	protected int[] columnTypes;      //各个列头的类型
	
	//---------------分页请求-----------
	protected int totalNum;    //记录总数
	/**
	 * Absolute index of the first row of the current reply; loadListData stores reply row i at
	 * startPos + i.
	 */
	protected int startPos = 0;    //当前起始位置
	/**
	 * Replaced by each reply in onQueryResult and read row by row by the subclass buildRecordMap.
	 */
	protected QueryResult resultSet = new QueryResult();
	/**
	 * Page size sent with paged requests.
	 */
	protected int requestNum = 50; //请求行数

	//---------------其他-----------
	protected Context context;
	protected String startDateText;  //起始日期文字
	protected String endDateText;    //结束日期文字
	protected int startYear;       //起始年份
	protected int startMonth;      //起始月份
	protected int startDay;        //起始天数
	protected int endYear;         //结束年份
	protected int endMonth;        //结束月份
	protected int endDay;          //结束天数
	protected String startButtonLabel; //起始日期按钮文字
	protected String endButtonLabel;   //结束日期按钮文字
	/**
	 * Set true by the subclass sendRequest and cleared through setLoading(false) when a reply,
	 * error, timeout, lock or disconnect arrives.
	 */
	protected boolean loading; //数据是否正在加载
	protected boolean refreshing = false;
	/**
	 * Written by a subclass buildRecordMap from the row it just read and used by buildRowItem
	 * right after. This works because loadListData calls the two back to back for the same row.
	 */
	protected int recordType; //记录类型
	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int itemCount = 0;
	
	public QLMobile app;
	
	//-----------点击侦听器--------------
	protected View.OnClickListener closeListener; //返回侦听器
	protected View.OnClickListener queryListener;  //查询侦听器
	protected View.OnClickListener dialogOneListener; //起始日期对话框侦听器
	protected View.OnClickListener dialogTwoListener; //结束日期对话框侦听器

		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras, since getExtras is used without a null check.
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_query_hvlist_base);
		//----设置标题----
		TextView title = (TextView)findViewById(R.id.title);
		Bundle extras = getIntent().getExtras();
		title.setText(extras.getString("Title"));
		pageType = extras.getInt("Type", 0); //取得界面类型
		
		
		app = (QLMobile) getApplication();
		context = this;
		
		//----日期按钮初始化：默认从上个月的次日到今天----
		final Calendar c = Calendar.getInstance();
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endDay = c.get(Calendar.DAY_OF_MONTH);
		startYear = endYear;
		startMonth = endMonth-1;
		// January (index 0) wraps to December (index 11) of the previous year.
		if(startMonth < 0){
			startMonth = 11;
			startYear = endYear -1;
		}
		startDay = endDay + 1;
		Calendar startCal = Calendar.getInstance();
		// clear() drops the current time fields, so getActualMaximum is based only on the chosen
		// year and month.
		startCal.clear();
		startCal.set(startYear, startMonth, 1);
		if(startDay > startCal.getActualMaximum(Calendar.DAY_OF_MONTH)){
			startDay = 1;
			startMonth = endMonth;
			startYear = endYear;
		}
		// Calendar months are 0-based, hence the +1. These slash-separated strings are the dates
		// subclasses send with their requests.
		startDateText = startYear+"/"+TextUtil.twoDigits(startMonth+1)+"/"+TextUtil.twoDigits(startDay);
		endDateText = endYear+"/"+TextUtil.twoDigits(endMonth+1)+"/"+TextUtil.twoDigits(endDay);
		
		Button dateStart = (Button)findViewById(R.id.btn_date_start);
		// The layout's own text is saved as a prefix so setDateButtonText can restore it before
		// appending a new date. Without this, each pick would stack another date onto the label.
		startButtonLabel = dateStart.getText().toString();
		dateStart.setText(dateStart.getText() + String.valueOf(startYear) + "年" + TextUtil.twoDigits(startMonth+1) + "月" + TextUtil.twoDigits(startDay) + "日");
		Button dateEnd = (Button)findViewById(R.id.btn_date_end);
		endButtonLabel = dateEnd.getText().toString();
		dateEnd.setText(dateEnd.getText() + String.valueOf(endYear) + "年" + TextUtil.twoDigits(endMonth+1) + "月" + TextUtil.twoDigits(endDay) + "日");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * 对话框生成方法
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		// Id 1 builds the start picker and id 2 the end picker; any other id returns null.
		switch (id) 
		{
			case 1:
				dialog = new DatePickerDialog(this, startDateSetListener, 
						startYear, startMonth, startDay);
				break;
			case 2:
				dialog = new DatePickerDialog(this, endDateSetListener, 
						endYear, endMonth, endDay);
				break;
		}
		return dialog;
	}
	
	/**
	 * 对话框更新方法，在对话框每次显示前调用，
	 * 把日期重置为当前选定的日期
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		// Managed dialogs are created once and reused. Without this update, a reopened picker
		// would show the date it had when first created.
		switch (id) 
		{
			case 1:
				((DatePickerDialog) dialog).updateDate(startYear, startMonth, startDay);
				break;
			case 2:
				((DatePickerDialog) dialog).updateDate(endYear, endMonth, endDay);
				break;
		}
	}
	
	/**
	 * 侦听日期改变后，改变相应按钮文字
	 * @param buttonId   按钮标识
	 * @param year       新年份
	 * @param monthOfYear 新月
	 * @param dayOfMonth  新日
	 */
	public void setDateButtonText(int buttonId, int year, int monthOfYear, int dayOfMonth)
	{
		Button calendarBtn = (Button)findViewById(buttonId);
    	if (calendarBtn != null)
    	{
    		// Resetting to the saved prefix first leaves only one date on the label after repeated
    		// picks. Any other button id keeps its current text and gets the date appended to it.
    		if (buttonId == R.id.btn_date_start)
    			calendarBtn.setText(startButtonLabel);
    		else if (buttonId == R.id.btn_date_end)
    			calendarBtn.setText(endButtonLabel);
	    	calendarBtn.setText(calendarBtn.getText() + String.valueOf(year) + "年" + TextUtil.twoDigits(monthOfYear+1) + "月" + TextUtil.twoDigits(dayOfMonth) + "日");
    	}
	}
	
	/**
	 * 按请求号取得列配置
	 */
	public void initColumnConfig() {
		// The arrays are taken from the app right after initTradeConfig(requestCode), so they
		// reflect the configuration for this request code. buildRecordMap indexes columnKeys and
		// columnTypes in parallel.
		app.initTradeConfig(requestCode);
		headerTitles = app.moreNames;  //列名称
		columnKeys = app.moreNamesSrc;      //列标识
		columnTypes = app.moreIds;         //列类型
	}
	
	/**
	 * 初始化横向列表布局，主要是设置好固定列的宽度，默认是100
	 */
	protected void initListHeader(){
		//----取得列名,请求号码在子类实现------//
		LinearLayout l = (LinearLayout) findViewById(R.id.listheader);
		// Cleared first so that a second call does not add a second header row.
		l.removeAllViews();

		LayoutInflater inflater=LayoutInflater.from(context);
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.tradehv_list_item, null);
		LinearLayout hvlItem1 = (LinearLayout)ll.findViewById(R.id.item1);
		LinearLayout hvlHead = (LinearLayout)ll.findViewById(R.id.head);
		ll.setVerticalGravity(Gravity.CENTER);
		hvlItem1.setVerticalGravity(Gravity.CENTER);
		hvlHead.setVerticalGravity(Gravity.CENTER);
		
		ViewGroup.LayoutParams params = hvlItem1.getLayoutParams();
		// The first column gets a fixed width of 100. Every other column gets the same width
		// inside the head layout, so 5 titles make the head (5 - 1) * 100 = 400 wide.
		params.width = 100;
		hvlItem1.removeAllViews();
		hvlItem1.setLayoutParams(params);
		hvlItem1.setPadding(0, 0, 0, 0);
		
		ViewGroup.LayoutParams headParams = hvlHead.getLayoutParams();
		headParams.width = (headerTitles.length - 1) * params.width; 
		hvlHead.setLayoutParams(headParams);
		
		int defaultWidth = params.width;
		int fontSize;
		
		if (headerTitles != null  ) {
			TextView nameTextView1 = new TextView(context);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(defaultWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			nameTextView1.setGravity(Gravity.CENTER);
			
			// Titles of 8 or more characters get the smaller font so they fit the 100 wide cell.
			if (headerTitles[0].length() >= 8) {
				fontSize = (int) getResources().getDimension(R.dimen.font_small);
				nameTextView1.setTextSize(fontSize);
			} else {
				fontSize = (int) getResources().getDimension(R.dimen.font_xmid);
				nameTextView1.setTextSize(fontSize);
			}
			
			nameTextView1.setText(headerTitles[0]);
			hvlItem1.addView(nameTextView1, layoutParams1);
			
			// Titles from index 1 on go into the scrolling head part; index 0 stays in the fixed
			// column.
			for (int i= 1; i< headerTitles.length; i++) {
				TextView nameTextView = new TextView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(defaultWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				nameTextView.setGravity(Gravity.CENTER);
				
				if (headerTitles[i].length() >= 8) {
					fontSize = (int) getResources().getDimension(R.dimen.font_small);
					nameTextView.setTextSize(fontSize);
				} else {
					fontSize = (int) getResources().getDimension(R.dimen.font_xmid);
					nameTextView.setTextSize(fontSize);
				}

				nameTextView.setText(headerTitles[i]);
				hvlHead.addView(nameTextView, layoutParams);
			}
		}else{
			Logger.error("SH_TradeQuery_HVList_Base", "heads==null!");
		}

		l.addView(ll);
		// The list view receives the head layout and its total width, so it works with the same
		// column widths as the header.
		listView.headerLayout = hvlHead;
		listView.setWidth(headParams.width);
	}
	
	//----------初始化界面控件---------
	protected void initViews() {
		// Each lookup runs only while the field is still null, so repeated calls keep the existing
		// references.
		if(backButton == null)backButton = (Button)findViewById(R.id.btn_back);
		if(queryButton == null)queryButton = (Button)findViewById(R.id.btn_query);
		if(startDateButton == null)startDateButton = (Button)findViewById(R.id.btn_date_start);
		if(endDateButton == null)endDateButton = (Button)findViewById(R.id.btn_date_end);
		
		// The list view, both data lists and the adapter are created together, only once. The
		// adapter keeps rowItems and is given messageHandler. The loading footer starts hidden
		// until a request shows it.
		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);
			rowItems = new ArrayList();
			rawRecords = new ArrayList();
			adapter = new TradeListAdapter(app, context, messageHandler, listView, rowItems, 32);
			listView.setAdapter(adapter);
			adapter.setFooterVisible(false);
		}
	}
	
	/**
	 * 初始化界面控件侦听事件
	 */
	protected void initListeners() {
		// initViews must run first, because this method uses the buttons and listView. The two
		// date dialog listeners are only created here; subclasses attach them to the date buttons.
		closeListener = new TradeQueryHVListCloseListener(this);
		backButton.setOnClickListener(closeListener);
		queryListener = new TradeQueryHVListRefreshListener(this);
		queryButton.setOnClickListener(queryListener);
		dialogOneListener = new TradeQueryHVListDialogOneListener(this);
		dialogTwoListener =  new TradeQueryHVListDialogTwoListener(this);
		scrollListener = new TradeQueryHVListScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * 加载数据
	 */
	protected void loadListData() {
		// When the last reply reports a total of 0, both lists are emptied so the screen clears.
		totalNum = app.replyTotalCount;
		if(totalNum == 0){
			rawRecords.clear();
			rowItems.clear();
		}
		
		int num = resultSet.getRowCount();
		Logger.info("SH_TradeQuery_HVList_Base", "loadListData num = " + num + ", mTotalNum = " + totalNum + ", mStartPos = " + startPos);
		OrderRequest[] orders = new OrderRequest[num];

		for(int i=0; i<resultSet.getRowCount(); i++){
			// Stops at the server's total. Example: startPos 50, 20 records, totalNum 60 stores
			// positions 50..59 and stops at i = 10, because 50 + 10 + 1 > 60. The adapter is
			// still notified after the loop.
			if (startPos + i + 1 > totalNum)
				break;  //防错处理

			// A null record ends the load at once and skips the adapter notify. Rows stored before
			// it stay in the lists but are not redrawn until the next notify. The base
			// buildRecordMap always returns null, so subclasses must override it.
			Map tmp = buildRecordMap(i);
			if (tmp == null) {
				Logger.error("SH_TradeQuery_HVList_Base", "loadDetailInfo = null");
				return;
			}
			
			// Positions already held are overwritten and new ones appended, so reloading a page
			// replaces its rows instead of duplicating them.
			if(startPos + i < rawRecords.size())rawRecords.set(startPos+i, tmp);
			else rawRecords.add(tmp);
			
			TradeItemList itemList = buildRowItem(tmp);
			
			if (startPos + i < rowItems.size())rowItems.set(startPos+i, itemList);
			else rowItems.add(itemList);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 按记录类型取得显示颜色
	 */
	public int getColorForType( int type ) {
		// Types 1, 5, 48 and 50 give red, types 2, 6, 49 and 51 give green, and any other value
		// gives black.
		int color = Color.BLACK;
		switch (type) {
			case 1:
			case 5:
			case 48:
			case 50:
				color = TradeColors.COLOR_RED;
				break;
			case 2:
			case 6:
			case 49:
			case 51:
				color = TradeColors.COLOR_GREEN;
				break;
		}
		return color;
	}
	
	/**
	 * 把返回数据包中的一条记录转为Map，由子类实现
	 * @param pos
	 * @return
	 */
	protected Map buildRecordMap(int pos) {
		// Returning null makes loadListData stop at the first row.
		return null;
	}
	
	/**
	 * 根据记录创建列表行
	 * @param tmp
	 * @return
	 */
	protected TradeItemList buildRowItem(Map tmp) {
		TradeItemList itemList = new TradeItemList();
		
		//----------存放可选列内容-----//
		for (int i= 0; i<app.moreIdList.size(); i++) {
			// Each configured column id is mapped through moreIdMap to a record key. The value
			// under that key becomes one black cell of width 100, so a key missing from the record
			// passes null to addItem.
			String itemtem = (String)app.moreIdMap.get(app.moreIdList.get(i));
			Logger.debug("SH_TradeQuery_HVList_Base", "getListData--->mMyApp.tradeHV_cfg_array_ColItems.get(i) = " + app.moreIdList.get(i));
			itemList.addItem((String)tmp.get(itemtem), 100, Color.BLACK);
		}
		return itemList;
	}
	
	/**
	 * 发送数据请求，由子类实现
	 * @param bClear
	 */
	protected void sendRequest(int bClear) {
	}
	
	/**
	 * 设定加载状态，结束加载时隐藏加载提示
	 * @param flag
	 */
	protected void setLoading( boolean flag ) {
		// Only the false case does anything: it clears the flag and hides the footer. The adapter
		// check covers a call made before initViews.
		if (!flag){
			if(loading)loading = false;
			if(adapter != null)adapter.setFooterVisible(false);
		}
	}
	
	/**
	 * 打开详细信息页面，由子类实现
	 * @param msg
	 */
	protected void openDetail(Message msg) {
	}

	/**
	 * 此类请求的反馈信息处理函数
	 * @param msg
	 */
	protected void onQueryResult(Message msg) {
		// resultSet has to be replaced before loadListData runs, because loadListData reads its
		// rows from it.
		setLoading(false);
		resultSet = (QueryResult)msg.obj;  //得到请求的返回包
		loadListData(); //加载列表数据
	}

	/**
	 * 错误消息处理函数
	 * @param msg
	 */
	protected void onErrorMessage(Message msg) {
		Logger.debug("SH_TradeQuery_HVList_Base", "proc_MSG_RET_ERROR");
		setLoading(false);
		String errorMsg = (String)msg.obj;
		// An empty message shows no dialog, but the loading state has already been cleared above.
		if(errorMsg.length() > 0){
			Activity tmp = null;
			if(this == null)tmp = app.tradeQueryActivity.getParent();
			else tmp = this;
			DialogHelper.showMessage(tmp, "提示", errorMsg);
		}
	}

	/**
	 * 消息超时处理方法
	 * @param msg
	 */
	protected void onTimeout(Message msg) {
		Logger.debug("SH_TradeQuery_HVList_Base", "proc_MSG_TIMEOUT");
		setLoading(false);
		// The screen finishes first. Then, only while the trade login is active, the timeout is
		// passed on: if selectedAccountAttr.count is 5, it goes to rzrqQueryActivity when that
		// exists and otherwise to rzrqBuySell; in all other cases it goes to shTradeQueryActivity.
		finish();
		
		//--通知相关交易界面--
		if(app.tradeLoggedIn){
			if(app.selectedAccountAttr.count == 5){
				if(app.rzrqQueryActivity != null)app.rzrqQueryActivity.showTimeoutDialog();
				else app.rzrqBuySell.handleTimeout();
			}
			else app.shTradeQueryActivity.showTimeoutDialog();
		}
	}

	/**
	 * 锁定消息处理回调函数
	 * @param msg
	 */
	protected void onLock(Message msg) {
		Logger.debug("SH_TradeQuery_HVList_Base", "proc_MSG_LOCK");
		setLoading(false);
		// Same routing as onTimeout, but each target gets the lock event.
		finish();
		
		//--通知相关交易界面--
		if(app.tradeLoggedIn){
			if(app.selectedAccountAttr.count == 5){
				if(app.rzrqQueryActivity != null)app.rzrqQueryActivity.showLockDialog();
				else app.rzrqBuySell.handleLock();
			}
			else	app.shTradeQueryActivity.showLockDialog();
		}
	}

	/**
	 * 断开连接后的处理函数
	 * @param msg
	 */
	protected void onDisconnect(Message msg) {
		Logger.debug("SH_TradeQuery_HVList_Base", "proc_MSG_DISCONNECT");
		setLoading(false);
		// Same routing as onTimeout, but each target gets the disconnect event.
		finish();
		
		//--通知相关交易界面--
		if(app.tradeLoggedIn){
			if(app.selectedAccountAttr.count == 5){
				if(app.rzrqQueryActivity != null)app.rzrqQueryActivity.showDisconnectDialog();
				else	app.rzrqBuySell.handleDisconnect();
			}
			else app.shTradeQueryActivity.showDisconnectDialog();
		}
	}	
}
