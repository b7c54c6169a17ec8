/*
 * A two-column list of IPO data for one security code, in one of two modes. LIST_SGRate reads
 * result fields 55 and 56 and allows row clicks. LIST_InterestRate reads fields 51 and 52.
 * sendRequest checks the code, clears old rows on a nonzero flag, shows the loading footer, points
 * app.tradeAdapter at the host's handler, and queries function 163 or 164 depending on the mode.
 * The process and showPrompt methods take reply messages: each first clears requesting and hides
 * the footer, then loads rows or shows a dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeIPO_SimplyList extends RelativeLayout
{
	public final static String CLASS_TAG = TradeIPO_SimplyList.class.getSimpleName();
	
	public QLMobile app;
	public Context context;
	protected View view;
	protected ListView listView;
	/**
	 * listDatas is the same list handed to the adapter, so adding to or clearing it and then
	 * calling notifyDataSetChanged is how the view is updated.
	 */
	protected ArrayList listDatas;
	protected ArrayList cachedDatas;
	protected TradeListAdapter adapter;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected boolean requesting;
	protected int total;
	TradeItemList itemTemplate;
	TextView title1;
	TextView title2;
	/**
	 * Defaults to LIST_SGRate. The titles set in initCtrls use whatever type is set when inflation
	 * finishes; refreshTitles sets them again after setListType.
	 */
	int listType = 1;
	public final static int LIST_SGRate = 1;
	public final static int LIST_InterestRate = 2;
	/**
	 * In LIST_SGRate mode this is the second column divided by the first, taken from the last row
	 * loaded. It is set to 0 when either value does not parse as a number.
	 */
	public float sgRate = 0;
	TradeIPO_Buy_List host;
	public String zqdm;
	public int parentBuyType;
	
	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int itemCount = 0;
	protected int pageSize = 50;
	protected int startPos = 0;
	protected QueryResult queryResult = new QueryResult();
	protected int selectedIndex = -1;
	
	public TradeIPO_SimplyList(Context context, AttributeSet attr)
	{
		super(context, attr);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}
	
	public TradeIPO_SimplyList(Context context)
	{
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}
	
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Logger.info(CLASS_TAG, "onFinishInflate");
		
		initCtrls();
		initListeners();
	}
	
	public void initCtrls()
	{
		if(listView == null)
		{
			Logger.info(CLASS_TAG, "initCtrls--->mListView == null");
			listView = (ListView) findViewById(R.id.listview);
			listDatas = new ArrayList();
			cachedDatas = new ArrayList();
			// The footer stays hidden until a request is sent.
			adapter = new TradeListAdapter(app, context, null, listView, listDatas, 18);
			listView.setAdapter(adapter);
			adapter.setFooterVisible(false);
		}
		
		if(title1 == null)
		{
			title1 = (TextView) findViewById(R.id.txt_title1);
			title1.setText(listType == LIST_SGRate ? "申请股数" : "融资区间");
		}
		
		if(title2 == null)
		{
			title2 = (TextView) findViewById(R.id.txt_title2);
			title2.setText(listType == LIST_SGRate ? "申请时应缴款项" : "融资利率");
		}
	}
	
	public void initListeners()
	{
		scrollListener = new TradeIPOSimplyListScrollListener(this);
		itemClickListener = new TradeIPOSimplyListItemClickListener(this);
		// Only LIST_SGRate lists respond to row clicks. The scroll listener is created but not
		// attached here.
		if(listType == LIST_SGRate)
			listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Appends one row per record in queryResult. Rows are cleared here only when
	 * app.replyTotalCount is 0; otherwise clearing is left to sendRequest with a nonzero flag.
	 */
	protected void loadListData()
	{
		int recordNum = 0;
		// Rows are cleared only when app.replyTotalCount is 0. Any other total appends to the rows
		// already there.
		total = app.replyTotalCount;
		
		if(total == 0)
		{
			cachedDatas.clear();
			listDatas.clear();			
		}		
		String item1, item2;
		Logger.debug(CLASS_TAG, "loadListData total = " + total + " : RecNum = " + queryResult.getRowCount());
		recordNum = queryResult.getRowCount();

		for(int i = 0; i < queryResult.getRowCount(); i++)
		{
			queryResult.moveTo(i);
			TradeItemList itemList = new TradeItemList();
			
			// Each row has two columns, each half the screen width.
			int width = app.displayMetrics.widthPixels / 2;
			// The two field indexes depend on the mode: 55 and 56 for LIST_SGRate, 51 and 52 for
			// LIST_InterestRate. fieldIndex1 is reused for the second column.
			int fieldIndex1 = (listType == LIST_SGRate) ? 55 : 51;
			 
			item1 = queryResult.getString(fieldIndex1);
			itemList.addItem(queryResult.getString(fieldIndex1), width, TradeColors.COLOR_DARK_GRAY);
			
			fieldIndex1 = (listType == LIST_SGRate) ? 56 : 52;
			
			item2 = queryResult.getString(fieldIndex1);
			itemList.addItem(queryResult.getString(fieldIndex1), width, TradeColors.COLOR_DARK_GRAY);
			
			Logger.debug(CLASS_TAG, "loadListData--->index = " + i +", item1 = " + item1 + ", item2 = " + item2);
			
			listDatas.add(itemList);
			
			// The rate is taken only from the final row. For example, item1 "2000" and item2
			// "5000" give sgRate 2.5. A value that is not a number falls into the catch and resets
			// sgRate to 0.
			if(listType == LIST_SGRate && i == queryResult.getRowCount() - 1)
			{
				try
				{
					float tmpFloat1 = Float.parseFloat(item1);
					float tmpFloat2 = Float.parseFloat(item2);
					sgRate = tmpFloat2/tmpFloat1;
					Logger.error(CLASS_TAG, "loadListData--->mSGRate = " + sgRate);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(CLASS_TAG, "loadListData");
					sgRate = 0;
				}
			}
		}

		Logger.debug(CLASS_TAG, "loadListData--->mListType = " + listType + ", mListDatas.size = " + listDatas.size());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends nothing when the code is null or empty. A set app.skipNextQuery is cleared and
	 * skips just this one request. A nonzero flag clears the rows and resets startPos; flag 0
	 * keeps them.
	 */
	public void sendRequest(int flag)
	{
		// A null or empty code returns before the skip flag is looked at, so a pending
		// app.skipNextQuery is left set for a later call.
		if((zqdm == null) || zqdm.length() <= 0)
		{
			Logger.error(CLASS_TAG, "SendRequest--->mZQDM==null!");
			return;
		}
		if(app.skipNextQuery)
		{
			app.skipNextQuery = false;
			return;
		}
		Logger.debug(CLASS_TAG, "SendRequest");
		if(flag != 0)
		{
			cachedDatas.clear();
			listDatas.clear();
			startPos = 0;
		}
		requesting = true;
		// The footer stays visible until one of the reply methods hides it.
		adapter.setFooterVisible(true);
		
		// The handler has to be set before requestQuery so the reply goes to the host page. Both
		// lists on a page share that handler.
		app.tradeAdapter.setHandler(host.handler);
		// The second argument, 163 or 164, is the value processUpdateData later checks in
		// msg.arg1. Any other list type sets requesting but sends no query.
		if(listType == LIST_SGRate)
			app.tradeAdapter.requestQuery(146, 163, 0, 0, 8, 0, zqdm, "");
		else if(listType == LIST_InterestRate)
			app.tradeAdapter.requestQuery(146, 164, 0, 0, 8, 0, zqdm, "");
	}
	
	public void processUpdateData(Message msg)
	{
		if(requesting)
		{
			requesting = false;
			adapter.setFooterVisible(false);
		}

		// msg.obj is cast to QueryResult only for 163 and 164. Any other arg1 just ends the
		// loading state.
		if(msg.arg1 == 163)
		{
			Logger.debug(CLASS_TAG, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_BuyScheme");
			queryResult = (QueryResult) msg.obj;
			loadListData();
		}
		else if(msg.arg1 == 164)
		{
			Logger.debug(CLASS_TAG, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_InterestRate");
			queryResult = (QueryResult) msg.obj;
			loadListData();
		}
	}

	public void showPrompt(Message msg)
	{
		if(requesting)
		{
			requesting = false;
			adapter.setFooterVisible(false);
		}
		// msg.obj must be a String. An empty message shows no dialog.
		String Msg = (String) msg.obj;
		if(Msg.length() > 0)
		{
			DialogHelper.showMessage(context, "提示", Msg);
		}
	}
	
	public void processTimeout(Message msg)
	{
		if(requesting)
		{
			requesting = false;
			adapter.setFooterVisible(false);
		}

		// The dialog is built on app.mainTabHost and is skipped while that activity is finishing.
		if(!app.mainTabHost.isFinishing())
		{			
			new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_timeout_title)
					.setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new IpoSimplyListClickThree(this)).create().show();
		}
	}

	public void processLock(Message msg)
	{
		Logger.debug(CLASS_TAG, "proc_MSG_LOCK");
		if(requesting)
		{
			requesting = false;
			adapter.setFooterVisible(false);
		}
		
		if(!app.mainTabHost.isFinishing())
		{
			new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_lock_title)
					.setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new IpoSimplyListClickTwo(this)).create().show();
		}
	}

	public void processDisconnect(Message msg)
	{
		Logger.debug(CLASS_TAG, "proc_MSG_DISCONNECT");
		if(requesting)
		{
			requesting = false;
			adapter.setFooterVisible(false);
		}
		
		if(!app.mainTabHost.isFinishing())
		{
			// This dialog cannot be cancelled, so it closes only through the button handler.
			new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_disconnect_title)
					.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
					.setPositiveButton("确定", new IpoSimplyListClickOne(this)).create().show();
		}
	}	
	
	public void refreshTitles()
	{
		if(title1 != null)
		{
			title1.setText(listType == LIST_SGRate ? "申请股数" : "融资区间");
		}
		
		if(title2 != null)
		{
			title2.setText(listType == LIST_SGRate ? "申请时应缴款项" : "融资利率");
		}
	}
	
	public void setHost(TradeIPO_Buy_List hostObj)
	{
		host = hostObj;
	}
	
	public void setParentBuyType(int buyType)
	{
		parentBuyType = buyType;
	}

	public void setListType(int type)
	{
		listType = type;
	}
	
	public void setZQDM(String code)
	{
		zqdm = code;
	}
}
