/*
 * Horizontally scrollable variant of the trade list panel built on HVListView. onFinishInflate
 * runs loadColumns, initAdapter, buildHeader and initScrollListener in that order, because the
 * header needs both the column titles and the list view found by initAdapter. loadColumns has the
 * application prepare the trade configuration for requestType and takes its title and id arrays.
 * buildHeader lays the titles out as a fixed first column plus a wider block whose width goes to
 * the HVListView. Name refresh, clearing and error handling mirror TradeKeep_Base; initAdapter
 * creates rowList and mapList, but not extraList.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.StockHolding;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeKeep_HVList_Base extends LinearLayout
{
	protected Context context;
	protected HVListView hvListView;
	public ArrayList rowList;
	public ArrayList mapList;
	public ArrayList extraList;
	protected TradeListAdapter adapter;
	/**
	 * Filled by loadColumns; buildHeader reads only headTexts.
	 */
	protected CharSequence[] headTexts;
	protected CharSequence[] subHeadTexts;
	protected int[] columnWidths;

	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;

	protected boolean requesting;
	protected int totalNum;

	/**
	 * Must hold its final value before inflation finishes, because loadColumns passes it to
	 * app.initTradeConfig. Subclass field initializers qualify, since onFinishInflate runs after
	 * construction.
	 */
	protected int requestType = 0;

	protected Intent intent = null;

	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int resultCount = 0;

	protected int pageSize = 50;
	protected int requestOffset = 0;

	protected QueryResult dataPacket = new QueryResult();

	protected Handler messageHandler;
	protected Handler updateHandler;

	public QLMobile app;
	
	public TradeKeep_HVList_Base(Context context)
	{
		super(context);
		messageHandler = new TradeKeepHVListHandler(this);
		updateHandler = new TradeKeepHVListPollHandler(this);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	public TradeKeep_HVList_Base(Context context, AttributeSet attr)
	{
		super(context, attr);
		messageHandler = new TradeKeepHVListHandler(this);
		updateHandler = new TradeKeepHVListPollHandler(this);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		loadColumns();
		initAdapter();
		buildHeader();
		initScrollListener();
	}

	public void loadColumns()
	{
		app.initTradeConfig(requestType);

		// These fields hold references to the application's arrays, so later changes to those
		// arrays show through here.
		headTexts = app.moreNames;
		subHeadTexts = app.moreNamesSrc;
		columnWidths = app.moreIds;
	}

	protected void buildHeader()
	{
		// Clears the listHeader container and inflates one list-item layout as the header row. Its
		// item1 part is a fixed 100-pixel first column holding headTexts[0], and its head part
		// holds the remaining titles.
		LinearLayout lineHeadName = (LinearLayout) findViewById(R.id.listHeader);
		lineHeadName.removeAllViews();
		LinearLayout contentRowLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout headLine1 = (LinearLayout) contentRowLayout.findViewById(R.id.item1);
		LinearLayout headLine2 = (LinearLayout) contentRowLayout.findViewById(R.id.head);
		contentRowLayout.setVerticalGravity(Gravity.CENTER);
		headLine1.setVerticalGravity(Gravity.CENTER);
		headLine2.setVerticalGravity(Gravity.CENTER);
		ViewGroup.LayoutParams lp1 = headLine1.getLayoutParams();
		lp1.width = 100;
		headLine1.removeAllViews();
		headLine1.setLayoutParams(lp1);
		headLine1.setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams lp2 = headLine2.getLayoutParams();
		if (headTexts != null)
			lp2.width = (headTexts.length - 1) * 100;
		headLine2.setLayoutParams(lp2);
		if (headTexts != null)
		{
			TextView txt = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			txt.setGravity(Gravity.CENTER);
			// Titles of 8 or more characters get the smaller font so they fit the 100-pixel cell;
			// the same rule applies in the loop below.
			if (headTexts[0].length() >= 8)
				txt.setTextSize((int) getResources().getDimension(R.dimen.font_small));
			else
				txt.setTextSize((int) getResources().getDimension(R.dimen.font_xmid));
			txt.setText(headTexts[0]);
			headLine1.addView(txt, params);

			for (int i = 1; i < headTexts.length; i++)
			{
				txt = new TextView(context);
				params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				txt.setGravity(Gravity.CENTER);
				if (headTexts[i].length() >= 8)
					txt.setTextSize((int) getResources().getDimension(R.dimen.font_small));
				else
					txt.setTextSize((int) getResources().getDimension(R.dimen.font_xmid));
				txt.setText(headTexts[i]);
				headLine2.addView(txt, params);
			}
		}
		else
		{
			Logger.error("TradeKeep_HVList_Base", "heads==null!");
		}
		lineHeadName.addView(contentRowLayout);
		// The list view receives the scrolling header part and its width, which gives it the
		// header it scrolls together with the rows.
		hvListView.headerLayout = headLine2;
		hvListView.setWidth(lp2.width);
	}

	protected void initAdapter()
	{
		// The null check makes this run only once, so repeated calls keep the existing lists and
		// adapter.
		if (hvListView == null)
		{
			hvListView = (HVListView) findViewById(R.id.listview);
			rowList = new ArrayList();
			mapList = new ArrayList();
			adapter = new TradeListAdapter(app, context, messageHandler, hvListView, rowList, 32);
			hvListView.setAdapter(adapter);
		}
	}

	protected void initScrollListener()
	{
		scrollListener = new TradeKeepHVListScrollListener(this);
		hvListView.setOnScrollListener(scrollListener);
	}

	/**
	 * 更新证券名称
	 */
	protected void refreshStockNames()
	{
		// Same matching as TradeKeep_Base: holding i of tradeRegistry.stockList pairs with quote
		// i, and each row's code value must be a non-null String.
		int count = app.codeQuotes.size();
		for (int i = 0; i < count; i++)
		{
			StockInfo stock = (StockInfo) app.codeQuotes.get(i);
			for (int j = 0; j < mapList.size(); j++)
			{
				Map row = (Map) mapList.get(j);
				if (((String) row.get("证券代码")).compareTo(stock.code) == 0)
				{
					row.put("证券名称", stock.name);
					StockHolding holding = (StockHolding) app.tradeRegistry.stockList.get(i);
					rowList.set(j, createRow(row, holding));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	protected TradeItemList createRow(Map data, StockHolding holding)
	{
		return null;
	}

	/**
	 * 消息处理
	 */
	protected void procMessage(Message msg)
	{
	}

	protected void procUnknownMsg(Message msg)
	{
	}

	/**
	 * Success does nothing here; failure clears requesting and hides the adapter footer.
	 */
	protected void onRequestDone(boolean success)
	{
		if (!success)
		{
			if (requesting)
				requesting = false;
			if (adapter != null)
				adapter.setFooterVisible(false);
		}
	}

	public void procRetError(Message msg)
	{
		Logger.info("TradeKeep_HVList_Base", "proc_MSG_RET_ERROR");
		onRequestDone(false);
		String strMsg = (String) msg.obj;
		// msg.obj must be a String; an empty one ends the request without a dialog.
		if (strMsg.length() > 0)
			DialogHelper.showMessage(context, "提示", strMsg);
	}

	protected void onDataCount(int count)
	{
	}

	public void clearData()
	{
		// extraList is never created in this class, so it stays null unless a subclass assigns it,
		// and the null check skips it.
		if (rowList != null && rowList.size() > 0)
			rowList.clear();
		if (mapList != null && mapList.size() > 0)
			mapList.clear();
		if (extraList != null && extraList.size() > 0)
			extraList.clear();
		adapter.notifyDataSetChanged();
	}

	public void procTimeout(Message msg)
	{
		Logger.info("TradeKeep_HVList_Base", "proc_MSG_TIMEOUT");
		onRequestDone(false);

		new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new TradeKeepHVListTimeoutDialogListener(this)).create().show();
	}

	public void procLock(Message msg)
	{
		Logger.info("TradeKeep_HVList_Base", "proc_MSG_LOCK");
		onRequestDone(false);

		new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new TradeKeepHVListLockDialogListener(this)).create().show();
	}

	public void procDisconnect(Message msg)
	{
		Logger.info("TradeKeep_HVList_Base", "proc_MSG_DISCONNECT");
		onRequestDone(false);

		// Non-cancelable, so the user must press the button, which runs
		// TradeKeepHVListDisconnectDialogListener.
		new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new TradeKeepHVListDisconnectDialogListener(this)).create().show();
	}
}
