/*
 * Shared base activity for trade query screens. It opens a window without a title bar, shows the
 * title passed in the intent and sets up a default date range with start and end date pickers.
 * Each page of results goes into two parallel lists, recordMaps and rowData. handleResult clears
 * the loading state and stores the QueryResult, then calls loadDetails, which calls the
 * overridable buildRecordMap and buildRowData once per row. The error, timeout, lock and
 * disconnect handlers clear loading and either show a message or close the screen and hand off to
 * an app-level activity.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

public class SH_TradeQuery_Base extends Activity
{
	/**
	 * Ids of the five list header text views.
	 */
	protected static final int[] listHeaderIds =
	{ R.id.listheader_txt_1, R.id.listheader_txt_2, R.id.listheader_txt_3,
		R.id.listheader_txt_4, R.id.listheader_txt_5 };
	/**
	 * Plain button captions, saved before a date is appended to them.
	 */
	protected String startDateLabel;
	protected String endDateLabel;
	protected Intent pendingIntent = null;
	protected ArrayList rowData;
	protected ArrayList recordMaps;
	protected int functionId;
	protected Context context;
	protected QLMobile app;
	protected TradeListAdapter adapter;
	protected int queryType = 0;
	protected int pageIndex = 0;
	protected int selectedItems = 0;
	protected int pageSize = 50;
	protected int startPos = 0;
	protected boolean loading;
	protected boolean requesting = false;
	protected int totalCount;
	protected QueryResult pageResult = new QueryResult();
	/**
	 * Handler built around this activity; subclasses register it with the trade adapter before
	 * sending a query.
	 */
	protected Handler messageHandler = new TradeQueryBaseHandler(this);
	protected int startYear;
	protected int endYear;
	protected int startMonth;
	protected int endMonth;
	protected int startDay;
	protected int endDay;
	protected String startDate;
	protected String endDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_query_base);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		TextView header = (TextView) this.findViewById(R.id.title);
		header.setText(bundle.getString("Title"));
		
		app = (QLMobile) getApplication();
		context = this;
		
		// The default range runs from one month back (plus a day) up to today
		Calendar calendar = Calendar.getInstance();
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		startYear = endYear;
		// Calendar months are zero-based, so January (0) wraps to December (11) of the previous
		// year.
		startMonth = endMonth - 1;
		if (startMonth < 0) {
			startYear = endYear - 1;
			startMonth = 11;
		}
		startDay = endDay + 1;
		// Limit the day to the previous month's length before adding the day, so the start is
		// always a real date.
		Calendar start = Calendar.getInstance();
		start.clear();
		start.set(startYear, startMonth, 1);
		start.set(Calendar.DAY_OF_MONTH, Math.min(endDay, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// Example: on day 15 the start becomes day 16 of the previous month; on day 31 after a
		// 30-day month, day 30 plus one rolls to day 1 of the current month.
		start.add(Calendar.DAY_OF_MONTH, 1);
		startYear = start.get(Calendar.YEAR);
		startMonth = start.get(Calendar.MONTH);
		startDay = start.get(Calendar.DAY_OF_MONTH);
		// Stored as year/MM/dd, with the month shifted by one because Calendar months start at 0.
		startDate = startYear + "/" + TextUtil.twoDigits(startMonth + 1) + "/" + TextUtil.twoDigits(startDay);
		endDate = endYear + "/" + TextUtil.twoDigits(endMonth + 1) + "/" + TextUtil.twoDigits(endDay);
		
		Button startbtn = (Button) findViewById(R.id.btn_date_start);
		// The caption is kept so setDateButtonText can restore it before writing a new date.
		startDateLabel = startbtn.getText().toString();
		startbtn.setText(startbtn.getText().toString() + startYear + "年" + TextUtil.twoDigits(startMonth + 1)
			+ "月" + TextUtil.twoDigits(startDay) + "日");
		
		Button endbtn = (Button) findViewById(R.id.btn_date_end);
		endDateLabel = endbtn.getText().toString();
		endbtn.setText(endbtn.getText().toString() + endYear + "年" + TextUtil.twoDigits(endMonth + 1) + "月"
			+ TextUtil.twoDigits(endDay) + "日");
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		// Id 1 builds the start-date picker and id 2 the end-date picker; any other id returns
		// null.
		switch (id)
		{
		case 1:
			dialog = new DatePickerDialog(this, startDateListener, startYear, startMonth,
				startDay);
			break;
		case 2:
			dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// The activity reuses a dialog once created, so the picker is reset to the current fields
		// each time it is shown.
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(startYear, startMonth, startDay);
			break;
		case 2:
			((DatePickerDialog) dialog).updateDate(endYear, endMonth, endDay);
			break;
		}
	}
	
	public DatePickerDialog.OnDateSetListener startDateListener = new TradeQueryBaseStartDateListener(
		this);
	
	public DatePickerDialog.OnDateSetListener endDateListener = new TradeQueryBaseEndDateListener(
		this);
	
	public void setDateButtonText(int btnId, int year, int month, int day)
	{
		Button button = (Button) findViewById(btnId);
		if (button == null)
			return;
		
		// Restoring the saved caption first stops repeated calls from appending a second date.
		if (btnId == R.id.btn_date_start)
			button.setText(startDateLabel);
		else if (btnId == R.id.btn_date_end) button.setText(endDateLabel);
		
		button.setText(button.getText().toString() + year + "年" + TextUtil.twoDigits(month + 1) + "月"
			+ TextUtil.twoDigits(day) + "日");
	}
	
	protected void loadDetails()
	{
		
		// The total comes from the app, not from the page; a total of 0 empties both lists.
		totalCount = app.replyTotalCount;
		if (totalCount == 0) {
			recordMaps.clear();
			rowData.clear();
		}
		
		Map bd;
		TradeItemList ti;
		
		OrderRequest r[] = new OrderRequest[pageResult.getRowCount()];
		for (int i = 0; i < pageResult.getRowCount(); ++i) {
			
			// Rows past the total are ignored. Example: startPos 50, totalCount 53 and a 50-row
			// page store rows 50 to 52, then return at i = 3 because 54 > 53.
			if (startPos + i + 1 > totalCount)
				return;
			
			bd = buildRecordMap(i);
			if (bd == null) {
				Logger.warn("SH_TradeQuery_Base", "loadDetailInfo = null");
				return;
			}
			
			// Slots that are already filled are replaced and new ones are appended, so a page that
			// is read again refreshes in place instead of duplicating.
			if (startPos + i < recordMaps.size()) {
				recordMaps.set(startPos + i, bd);
			} else {
				recordMaps.add(bd);
			}
			
			ti = buildRowData(bd);
			if (startPos + i < rowData.size())
				rowData.set(startPos + i, ti);
			else
				rowData.add(ti);
			
		}
		
		// Reached only if every row was stored; the early returns above skip this refresh.
		adapter.notifyDataSetChanged();
	}
	
	protected Map buildRecordMap(int rIndex)
	{
		// A null here makes loadDetails log a warning and stop at the first row, so subclasses
		// must supply records.
		return null;
	}
	
	protected TradeItemList buildRowData(Map map)
	{
		return null;
	}
	
	protected void setLoading(boolean b)
	{
		// Only a false argument has any effect: it clears the flag and hides the adapter's footer.
		// Passing true does nothing here.
		if (!b) {
			if (loading)
				loading = false;
			
			if (adapter != null) {
				adapter.setFooterVisible(false);
			}
		}
	}
	
	protected void handleDetail(Message msg)
	{
	}
	
	protected void handleResult(Message msg)
	{
		setLoading(false);
		// msg.obj must be a QueryResult. It is stored before loadDetails reads its row count.
		pageResult = (QueryResult) msg.obj;
		loadDetails();
	}
	
	protected void handleError(Message msg)
	{
		Logger.info("SH_TradeQuery_Base", "proc_MSG_RET_ERROR");
		setLoading(false);
		String error_msg = (String) msg.obj;
		// msg.obj is expected to be a String; an empty message shows no dialog.
		if (error_msg.length() > 0)
		{
			Context context = this;
			if (context == null)
				context = app.tradeQueryActivity.getParent();
			DialogHelper.showMessage(context, "提示", error_msg);
		}
	}
	
	protected void handleTimeout(Message msg)
	{
		Logger.info("SH_TradeQuery_Base", "proc_MSG_TIMEOUT");
		setLoading(false);
		// The screen closes first; if the user is still logged in, an account whose count is 5
		// gets the dialog on rzrqQueryActivity and any other account on shTradeQueryActivity.
		finish();
		if (app.isLogin)
		{
			if (app.selectedAccountAttr.count == 5)
				app.rzrqQueryActivity.showTimeoutDialog();
			else
				app.shTradeQueryActivity.showTimeoutDialog();
		}
		
	}
	
	protected void handleLock(Message msg)
	{
		Logger.info("SH_TradeQuery_Base", "proc_MSG_LOCK");
		setLoading(false);
		// Same routing as the timeout handler, but it shows the lock dialog.
		finish();
		if (app.isLogin)
		{
			if (app.selectedAccountAttr.count == 5)
				app.rzrqQueryActivity.showLockDialog();
			else
				app.shTradeQueryActivity.showLockDialog();
		}
	}
	
	protected void handleDisconnect(Message msg)
	{
		Logger.info("SH_TradeQuery_Base", "proc_MSG_DISCONNECT");
		setLoading(false);
		// Same routing as the timeout handler, but it shows the disconnect dialog.
		finish();
		if (app.isLogin)
		{
			if (app.selectedAccountAttr.count == 5)
				app.rzrqQueryActivity.showDisconnectDialog();
			else
				app.shTradeQueryActivity.showDisconnectDialog();
		}
		
	}
	
}
