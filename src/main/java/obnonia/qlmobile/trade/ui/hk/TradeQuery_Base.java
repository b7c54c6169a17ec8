/*
 * Base activity for trade-query list screens: it fetches pages of records, stores each page as
 * parallel lists of record maps and display rows, and then fills in stock names. Subclasses supply
 * three hooks: requestData sends the query, loadRecordMap reads one reply row into a map, and
 * toRowItem turns that map into a coloured row. onResume resets startPos, reloads the column
 * config for functionId and calls requestData(1). onQueryResult stores the reply and hands it to
 * loadDetailInfo, which places rows at startPos and sends one name request per code with
 * refreshHandler installed; refreshStockNames then merges the names into the stored records.
 * queryResult's cursor and sideFlag are shared: loadRecordMap moves and sets them, and toRowItem
 * reads sideFlag right after.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeQuery_Base extends Activity {
	public QLMobile	app;		// global application state
	public Context	context;	// app context
	
	protected Button startDateButton;
	protected View.OnClickListener startDateClickListener;
	protected Button endDateButton;
	protected View.OnClickListener endDateClickListener;
	/**
	 * Dates use Calendar numbering: months run 0 to 11, so display code adds 1; days start at 1.
	 */
	protected int startYear;
	protected int endYear;
	protected int startMonth;
	protected int endMonth;
	protected int startDay;
	protected int endDay;
	/**
	 * Slash-separated yyyy/MM/dd texts built by initDates; the dated subclasses refuse to send a
	 * query when either is empty.
	 */
	protected String startDateText;
	protected String endDateText;
	/**
	 * The layout's original label of each date button, kept so setDateButtonText can rebuild the
	 * text instead of appending a second date.
	 */
	protected String startButtonTitle;
	protected String endButtonTitle;
	/**
	 * Set by the subclasses' loadRecordMap from field 20 of the current record and read by
	 * toRowItem for that same record: 1 gives red, 2 gives green, anything else black.
	 */
	protected int sideFlag;
	protected int queryType;
	protected ListView listView;
	/**
	 * rowList and dataList are kept index-aligned: slot k holds the display row and the record map
	 * of the same record, loadDetailInfo updates both together, and row clicks read dataList by
	 * that index.
	 */
	protected ArrayList rowList;  // tradeListItem
	protected ArrayList dataList; // tradeMapItem
	protected TradeListAdapter adapter;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	/**
	 * Set true by subclass requestData when a request goes out; cleared only through
	 * setLoading(false).
	 */
	protected boolean loading;
	/**
	 * Server-reported total for the current query; loadDetailInfo ignores reply rows past it.
	 */
	protected int totalCount;
	/**
	 * titles, keys and fieldIds come from app in loadColumnConfig and are read index by index:
	 * keys[i] is the record-map key whose value is read from field fieldIds[i].
	 */
	protected CharSequence[] titles;	// column titles
	protected CharSequence[] keys;		// column ids
	protected int[] fieldIds;
	protected Button backButton;
	protected View.OnClickListener backClickListener;
	protected Button queryButton;
	protected View.OnClickListener queryClickListener;
	protected Intent detailIntent = null;
	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int itemCount = 0;
	/**
	 * Records asked for per request.
	 */
	protected int pageSize = 50;
    
	protected Handler queryHandler;
	/**
	 * Cursor over the latest reply only; each result replaces it, and loadRecordMap moves it.
	 */
	protected QueryResult queryResult; 
	protected int functionId; // use it to get column config
	/**
	 * Header cells are indexed by column in initViews, so a column config can have at most five
	 * titles.
	 */
	protected static final int[] listHeaderIds = new int[]
	{
		R.id.listheader_txt_1, R.id.listheader_txt_2, R.id.listheader_txt_3,
		R.id.listheader_txt_4, R.id.listheader_txt_5
	};

	/**
	 * dataList and rowList index at which record 0 of the current reply is stored.
	 */
	protected int startPos = 0; // store the start pos while load data from server
	
	// ===================== Constructor ===================
	
	public TradeQuery_Base()
	{
		// Built in the constructor so they exist before onCreate; initViews later passes
		// queryHandler to the list adapter.
		queryResult = new QueryResult();
		functionId = 0;			// meaningless value, just for init
		queryHandler = new TradeQueryBaseMessageHandler(this);
	}
	
	// ======================== Overrides ==================

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_query_base);

        // init title text
        String untrade = getIntent().getExtras().getString("Title");
        ((TextView)findViewById(R.id.title)).setText(untrade);

        app = (QLMobile)getApplication();
        context = this;

        // Runs before the button texts below, which read the start and end fields it computes.
        initDates();

        // init start date text
        Button dateButton = (Button)findViewById(R.id.btn_date_start);
        // The layout label is kept and the date appended to it, with month and day zero-padded
        // here.
        startButtonTitle = dateButton.getText().toString();
        dateButton.setText(dateButton.getText()
        		+ String.valueOf(startYear) + "年"
        		+ TextUtil.twoDigits(startMonth + 1) + "月"
        		+ TextUtil.twoDigits(startDay) + "日");
        
        // init end date text
        dateButton = (Button)findViewById(R.id.btn_date_end);
        endButtonTitle = dateButton.getText().toString();
        dateButton.setText(dateButton.getText()
        		+ String.valueOf(endYear) + "年"
        		+ TextUtil.twoDigits(endMonth + 1) + "月"
        		+ TextUtil.twoDigits(endDay) + "日");
	}
	
	@Override
	protected void onDestroy()
	{
    	super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// reset the flag while trade window return
		app.skipNextQuery = false;
		// Each return to the screen starts again at position 0; in the subclasses here,
		// requestData(1) also clears both lists so the first page reloads from scratch.
		startPos = 0;

		// Reloaded before the request, since loadRecordMap and toRowItem read keys, fieldIds and
		// titles.
		loadColumnConfig();
		requestData(1);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
    	// Id 1 edits the start date and id 2 the end date; any other id yields null.
    	Dialog dialog = null;
        switch(id)
        {
        	case 1:
        		dialog = new DatePickerDialog(this, startDateSetListener, startYear, startMonth, startDay);
        		break;
        	case 2:
        		dialog = new DatePickerDialog(this, endDateSetListener, endYear, endMonth, endDay);
        		break;
        }
        
        return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
        // A dialog is created once and then reused, so each time it is shown it is reset to the
        // current fields, which may have changed since it was created.
        switch(id)
        {
        	case 1:
        		((DatePickerDialog)dialog).updateDate(startYear, startMonth, startDay);
        		break;
        	case 2:
        		((DatePickerDialog)dialog).updateDate(endYear, endMonth, endDay);
        		break;
        }
	}
	
	// ====================== DatePickerDialog.OnDateSetListener ========================

    // the callback received when the user set the start date in the dialog
    public DatePickerDialog.OnDateSetListener startDateSetListener = new TradeQueryBaseStartDateSet(this);

    // the callback received when the user set the end date in the dialog
    public DatePickerDialog.OnDateSetListener endDateSetListener = new TradeQueryBaseEndDateSet(this);
    
    /**
     * Restores the saved label, then appends the date. Unlike onCreate, month and day are not
     * zero-padded, so month index 2 and day 5 show as 3 and 5. Any other button id keeps its
     * current text and gets the date appended to it, and an id with no view is ignored.
     */
    public void setDateButtonText(int resId, int year, int month, int day)
    {
    	Button button = (Button)findViewById(resId);
		if (button != null)
		{
			// reset button title
			if (resId == R.id.btn_date_start)
			{
				button.setText(startButtonTitle);
			}
			else if (resId == R.id.btn_date_end)
			{
				button.setText(endButtonTitle);
			}
			
			// add date string into title
			button.setText(button.getText()
	        		+ String.valueOf(year) + "年"
	        		+ String.valueOf(month + 1) + "月"
	        		+ String.valueOf(day) + "日");
		}
    }

    /**
     * functionId must be set first; the subclasses set it in onCreate before calling this.
     */
    public void loadColumnConfig()
    {
    	// load column config
        app.initTradeListConfig(functionId);
        titles = app.tradeNames;
    	keys = app.tradeNamesSrc;
    	fieldIds = app.tradeSeqIds;
    }

	// ============================ Initialize ==================================

    protected void initViews()
    {
    	// init buttons
    	if (backButton == null)
        {
            backButton = (Button)findViewById(R.id.btn_back);
        }
		if (queryButton == null)
        {
            queryButton = (Button)findViewById(R.id.btn_query);
        }
        if (startDateButton == null)
        {
        	startDateButton = (Button)findViewById(R.id.btn_date_start);
        }
        if (endDateButton == null)
        {
        	endDateButton = (Button)findViewById(R.id.btn_date_end);
        }
        
        // init list header
        int count = titles.length;
    	// The screen width minus 30 pixels is split evenly; for example 1080 px with 4 titles
    	// gives 262 px per column. titles must be non-empty, or this divides by zero.
    	int width = (this.app.displayMetrics.widthPixels - 30) / count;
    	for (int i = 0; i < count; i++)
    	{
    		TextView txtView = (TextView)findViewById(listHeaderIds[i]);
    		txtView.setText(titles[i]);
			ViewGroup.LayoutParams params = txtView.getLayoutParams();
			params.width = width;
			txtView.setLayoutParams(params);
    	}

		// init list
    	
        if (listView == null)
        {
        	listView = (ListView)findViewById(R.id.listview);
        	rowList = new ArrayList(); // tradeListItem
        	dataList = new ArrayList(); // tradeMapItem
        	adapter = new TradeListAdapter(app, context, queryHandler,
					listView, rowList, 30);
	        listView.setAdapter(adapter);
	        // no divider between items
	        listView.setDivider(null);
	        adapter.setFooterVisible(false);
        }        
    }
    
    /**
     * Needs initViews first, because it dereferences backButton, queryButton and listView. The two
     * date click listeners are created but not attached here; the dated subclasses attach them.
     */
    protected void bindListeners()
    {
    	backClickListener = new TradeQueryBaseCloseClick(this);
        backButton.setOnClickListener(backClickListener);
        queryClickListener = new TradeQueryBaseSearchClick(this);
        queryButton.setOnClickListener(queryClickListener);
        
        startDateClickListener = new TradeQueryBaseStartDateClick(this);
        endDateClickListener = new TradeQueryBaseEndDateClick(this);
        
        scrollListener = new TradeQueryBaseScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }
    
    protected void initDates()
    {
    	final Calendar c = Calendar.getInstance();
    	c.add(Calendar.DAY_OF_MONTH, -1);
    	
    	endYear = c.get(Calendar.YEAR);
    	endMonth = c.get(Calendar.MONTH);
        // The end date is the day before today.
        endDay = c.get(Calendar.DAY_OF_MONTH); // init date

        // start date is one month ago at most
        startYear = endYear;
    	// The start month is one month back, with January (0) wrapping to December (11) of the
    	// previous year. The start day is the day after the end day, so an end on the 15th gives a
    	// start on the 16th of the previous month.
    	startMonth = endMonth - 1;
        if (startMonth < 0)
        {
        	startMonth = 11;
        	startYear = endYear - 1;
        }
        startDay = endDay + 1;
        final Calendar s = Calendar.getInstance();
        s.clear();
        s.set(startYear, startMonth, 1);
        // If that day doesn't exist in the start month, the start moves to the 1st of the end
        // month. For example, an end on the 30th after a 28-day month gives start day 31, and an
        // end on the 31st gives 32, which no month has.
        if (startDay > s.getActualMaximum(Calendar.DAY_OF_MONTH))
        {
        	// past the end of that month, so the range starts on the first of the end month
        	startYear = endYear;
        	startMonth = endMonth;
        	startDay = 1;
        }
		// Month is shifted from 0-based, and month and day are zero-padded.
		startDateText = String.valueOf(startYear) + "/"
                + TextUtil.twoDigits(startMonth + 1) + "/"
				+ TextUtil.twoDigits(startDay);
		endDateText = String.valueOf(endYear) + "/"
                + TextUtil.twoDigits(endMonth + 1) + "/"
				+ TextUtil.twoDigits(endDay);
		Logger.info("TradeQuery_Base", "mDate_Start=" + startDateText + ", mDate_End="
				+ endDateText);
    }

	// ============================= Data Process ========================
	
	protected void loadDetailInfo()
	{
		// A zero total clears both lists and resets startPos, so an empty result empties the
		// screen before the loop runs.
		totalCount = app.replyTotalCount;
		if (totalCount == 0)
    	{
    	// reset the data list first
        	dataList.clear();
        	rowList.clear();
        	startPos = 0;
    	}
		
    	// tmpArray holds one name request per reply row, filled in step with the loop.
    	int count = queryResult.getRowCount();
		OrderRequest[] tmpArray = new OrderRequest[count];
		for (int i = 0; i < queryResult.getRowCount(); i++)
		{
			// Once the position passes the server's total count, this refreshes the list and
			// returns before the name requests.
			if(startPos + i + 1 > totalCount)
			{
				adapter.notifyDataSetChanged(); // update list
				return;
			}
			// Must run before toRowItem because it sets sideFlag for this record. A null map stops
			// processing and no name requests are sent; the default loadRecordMap always returns
			// null, so a subclass has to override it.
			Map recordMap = loadRecordMap(i);
			if (recordMap == null)
			{
				Logger.error("TradeQuery_Base", "loadDetailInfo = null");//成交/委托查询
				adapter.notifyDataSetChanged(); // update list
		        return;
			}
			// Existing slots are overwritten, as when a page is loaded again; otherwise rows are
			// appended, which keeps slot startPos + i only if the lists already hold startPos
			// entries.
			if (startPos + i < dataList.size())
			{
				// reset the old ones
				dataList.set(startPos + i, recordMap);
			}
			else
			{
				// add them in the tail
				dataList.add(recordMap);
			}
			TradeItemList item = toRowItem(recordMap);
			if (startPos + i < rowList.size())
			{
				// reset the old ones
				rowList.set(startPos + i, item);
			}
			else
			{
    			// add them in the tail
    			rowList.add(item);
			}
			
			// get name for each stock
			tmpArray[i] = new OrderRequest();
			tmpArray[i].type = 3;
			// Each name request carries only the record's value under the code column key.
			tmpArray[i].code = (String)recordMap.get("证券代码");
		}

		adapter.notifyDataSetChanged(); // update list

		// Installed before sending, so it is in place before any reply can arrive.
		app.setMainHandler(refreshHandler);
		RequestSender.send(app.quoteNetClient, tmpArray, count);
	}
	
	/**
	 * Hook: a subclass returns the map for reply row recordIndex; with this default,
	 * loadDetailInfo stops at its first row.
	 */
	protected Map loadRecordMap(int recordIndex)
	{
		return null;
	}
	
	/**
	 * Hook: a subclass sends the query; in the subclasses here, a nonzero loadMore clears the
	 * lists and starts from position 0.
	 */
	protected void requestData(int loadMore)
	{
		;
	}

	/**
	 * Hook: builds the display row for a record map; this default returns null.
	 */
	protected TradeItemList toRowItem(Map recordMap)
	{
		return null;
	}

	Handler refreshHandler = new TradeQueryBaseRefreshHandler(this);
    
    /**
     * Writes each quoted name into every stored record with the same code, and rebuilds the
     * display row only for records of the current page. Every quote is checked against every
     * record, so the work grows with quotes times rows.
     */
    protected void refreshStockNames()
    {
        StockInfo oldItem;

    	int count = app.codeQuotes.size();
    	for (int i = 0; i < count; i++)
    	{
        	oldItem = (StockInfo)app.codeQuotes.get(i);
        	Map m;
        	for (int j = 0; j < dataList.size(); j++)
        	{
        		m = (Map)dataList.get(j);
        		// compareTo of 0 means an exact code match; every stored record must carry a code,
        		// because the value is dereferenced.
        		if (((String)m.get("证券代码")).compareTo(oldItem.code) == 0)
        		{
        			// The reply holds the current page only, so row j is its record j - startPos. A
        			// row of an earlier page keeps its item: its sideFlag can't be read again.
        			Map recordMap = loadRecordMap(j - startPos);
        			// The name goes into the stored map m. recordMap is only null-checked; the
        			// call matters because it sets sideFlag for toRowItem, which then builds the
        			// row from m.
        			m.put("证券名称", oldItem.name);
        			if (recordMap != null)
        				rowList.set(j, toRowItem(m));
        		}
        	}
    	}
    	adapter.notifyDataSetChanged(); // update list		
    }

    // =======================================================================

    protected void setLoading(boolean value)
	{
        // Only false has an effect: it clears loading and hides the footer. Passing true does
        // nothing, so callers set loading and show the footer themselves. The null check lets this
        // run before initViews has built the adapter.
        if (value != true)
        {
        	if (loading == true)
        	{
        		loading = false;
        	}
        	if (adapter != null)
    		{
    			adapter.setFooterVisible(false);
    		}
        }
	}

    protected void onItemOpened(Message msg)
    {
    }

    protected void onQueryResult(Message msg)
    {
    	// msg.obj must be a QueryResult; it replaces the cursor before loadDetailInfo reads it.
    	setLoading(false);
        queryResult = (QueryResult)msg.obj;//queryResult成交列表
        loadDetailInfo();
    }

    protected void onError(Message msg)
    {
        Logger.info("TradeQuery_Base", "proc_MSG_RET_ERROR");
        setLoading(false);
        // msg.obj must be a non-null String; an empty message only logs and clears loading.
        String errorMsg = (String)msg.obj;
        if (errorMsg.length() > 0)
        {
            DialogHelper.showMessage(this==null?app.tradeQueryActivity.getParent():this, "提示", errorMsg);
        }
    }

    protected void onTimeout(Message msg)
    {
        Logger.info("TradeQuery_Base", "proc_MSG_TIMEOUT");
        setLoading(false);
        // The activity finishes first; the timeout dialog is then shown through
        // app.tradeQueryActivity, and only while app.mainTabHost is not finishing.
        finish();
        if (app.mainTabHost.isFinishing() != true)
        {
        	app.tradeQueryActivity.showTimeoutDialog();
        }
    }

    protected void onLock(Message msg)
    {
        Logger.info("TradeQuery_Base", "proc_MSG_LOCK");
        setLoading(false);
        // Same order as onTimeout, but showing the lock dialog.
        finish();
        if (app.mainTabHost.isFinishing() != true)
        {
        	app.tradeQueryActivity.showLockDialog();
        }
    }

    protected void onDisconnect(Message msg)
    {
        Logger.info("TradeQuery_Base", "proc_MSG_DISCONNECT");
        setLoading(false);
        // Same order as onTimeout, but showing the disconnect dialog.
        finish();
        if (app.mainTabHost.isFinishing() != true)
        {
        	app.tradeQueryActivity.showDisconnectDialog();
        }
    }
}
