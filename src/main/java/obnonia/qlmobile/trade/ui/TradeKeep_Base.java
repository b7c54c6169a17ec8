/*
 * Base for trade list panels that are LinearLayouts inflated from XML. The constructors create the
 * message and poll handlers bound to this view and keep the QLMobile application object.
 * onFinishInflate then runs initData followed by initScrollListener. Here initData, createRow,
 * procMessage and onDataCount are empty or return null, and listView must already be assigned when
 * initScrollListener runs. rowList and mapList are kept index-aligned, clearData empties them
 * together with extraList, and every error path ends the pending request before reporting.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.StockHolding;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeKeep_Base extends LinearLayout
{
	protected static final CharSequence[] emptyTexts = new CharSequence[0];
	protected static final int[] emptyInts = new int[0];

    protected Context context;
    protected ListView listView;
	/**
	 * Index j here is the displayed row built from the map at index j of mapList;
	 * refreshStockNames relies on this pairing.
	 */
	public ArrayList rowList;
    public ArrayList mapList;
    public ArrayList extraList;
	protected TradeListAdapter adapter;

    protected AdapterView.OnItemClickListener itemClickListener;
    protected AbsListView.OnScrollListener scrollListener;

    /**
     * Cleared by onRequestDone(false), so any failure lets a new request start.
     */
    protected boolean requesting;
	public int totalNum;

	public Intent intent = null;

	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int resultCount = 0;

    protected int pageSize = 50;
    protected int requestOffset = 0;

	protected QueryResult dataPacket = new QueryResult();

	protected Handler messageHandler;
	protected Handler updateHandler;

    public QLMobile app;

    /**
     * The handlers are created in the constructor and so exist before onFinishInflate. The
     * context's application object must be QLMobile, or the cast throws.
     */
    public TradeKeep_Base(Context context)
	{
		super(context);
		messageHandler = new TradeKeepHandler(this);
		updateHandler = new TradeKeepPollHandler(this);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

    public TradeKeep_Base(Context context, AttributeSet attr)
	{
        super(context, attr);
		messageHandler = new TradeKeepHandler(this);
		updateHandler = new TradeKeepPollHandler(this);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

    @Override
    protected void onFinishInflate()
	{
		super.onFinishInflate();
        // initData runs first so that it can assign listView before the scroll listener is
        // attached.
        initData();
        initScrollListener();
	}

	protected void initData()
	{
	}

    protected void initScrollListener()
	{
        scrollListener = new TradeKeepScrollListener(this);
        // listView must already be non-null here, or this call throws NullPointerException.
        listView.setOnScrollListener(scrollListener);
	}

	/**
	 * 更新证券名称
	 */
	protected void refreshStockNames()
	{
		// For each quote i, every row whose code key equals stock.code gets the quote's name and
		// is rebuilt with holding i of tradeRegistry.stockList. This means stockList must be at
		// least as long as codeQuotes. Example: quotes [X, Y] and rows coded [Y, X] update row 0
		// from index 1 and row 1 from index 0. Each row's code value must be a non-null String.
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

		// The adapter is notified once, after all rows have been replaced.
		adapter.notifyDataSetChanged();
	}

    protected TradeItemList createRow(Map data)
	{
		return null;
	}

    /**
     * Returns null here; refreshStockNames stores whatever this returns straight into rowList.
     */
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
     * Success does nothing in this base; failure clears requesting and hides the adapter's footer
     * when an adapter exists.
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
		Logger.info("TradeKeep_Base", "proc_MSG_RET_ERROR");
        onRequestDone(false);
		// msg.obj must be a String; an empty one ends the request without a dialog.
		String strMsg = (String) msg.obj;
		if (strMsg.length() > 0)
            DialogHelper.showMessage(context, "提示", strMsg);
	}

    protected void onDataCount(int count)
    {
    }


    public void clearData()
	{
		// Lists may be null and are skipped, but adapter must be non-null for the final notify.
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
		Logger.info("TradeKeep_Base", "proc_MSG_TIMEOUT");
        onRequestDone(false);

        // Unlike the activity's version, this dialog is shown unconditionally, without checking
        // login state.
        new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new TradeKeepTimeoutDialogListener(this)).create().show();
	}

	public void procLock(Message msg)
	{
		Logger.info("TradeKeep_Base", "proc_MSG_LOCK");
        onRequestDone(false);

        new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new TradeKeepLockDialogListener(this)).create().show();
	}

	public void procDisconnect(Message msg)
	{
		Logger.info("TradeKeep_Base", "proc_MSG_DISCONNECT");
        onRequestDone(false);

        new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new TradeKeepDisconnectDialogListener(this)).create().show();
	}
}
