/*
 * A page holding two TradeIPO_SimplyList children: list1 shows the LIST_SGRate table and list2
 * shows the LIST_InterestRate table. After inflation, initLists looks up both lists and sets this
 * page as their host. Each list then passes this page's handler to the trade adapter when it sends
 * a query. refreshLists gives both lists a new code, then has each one re-title itself and send a
 * fresh request.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class TradeIPO_Buy_List extends TradeBuySell_Base
{
	public final static String CLASS_TAG = TradeIPO_Buy_List.class.getSimpleName();
	
	public TradeIPO_SimplyList list1, list2;
	public int parentBuyType;
	public TradeIPOBuyListWindow window;
	
	private TradeIPO_Buy_List host;
	
	/**
	 * SimplyList.sendRequest passes host.handler to app.tradeAdapter, so replies for both child
	 * lists are sent to this one handler.
	 */
	public Handler handler = new TradeIPOBuyListHandler(this);
	
	public TradeIPO_Buy_List(Context context, AttributeSet attr)
	{
		super(context, attr);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public TradeIPO_Buy_List(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	protected void onFinishInflate()
	{
		Logger.info(CLASS_TAG, "onFinishInflate");
		// The lists are wired before super.onFinishInflate runs. The null checks mean a second
		// call keeps the views found the first time.
		initLists();
		initExtra();
		super.onFinishInflate();
	}
	
	public void initLists()
	{
		host = this;
		if(list1 == null)
		{
			list1 = (TradeIPO_SimplyList) findViewById(R.id.layout_list1);
			list1.setHost(host);
			list1.setListType(TradeIPO_SimplyList.LIST_SGRate);
			Logger.debug(CLASS_TAG, "m_layout_List_1 = " + list1);
		}
		if(list2 == null)
		{
			list2 = (TradeIPO_SimplyList) findViewById(R.id.layout_list2);
			list2.setHost(host);
			list2.setListType(TradeIPO_SimplyList.LIST_InterestRate);
			Logger.debug(CLASS_TAG, "m_layout_List_2 = " + list2);
		}
	}
	
	public void initExtra()
	{
	}
	
	public void setHost(TradeIPO_Buy_Gallery gallery)
	{
	}
	
	public void setWnd(TradeIPOBuyListWindow wnd)
	{
		window = wnd;
	}
	
	/**
	 * Only lists that were already found get the buy type here. refreshLists applies it again
	 * before each request.
	 */
	public void setParentBuyType(int buyType)
	{
		parentBuyType = buyType;
		if(list1 != null)
			list1.setParentBuyType(parentBuyType);
		if(list2 != null)
			list2.setParentBuyType(parentBuyType);
	}

	/**
	 * Host, buy type, list type and code are set again on each list before it requests. Flag 1
	 * makes sendRequest clear that list's old rows and reset its start position. The two queries
	 * are sent one after the other through the same host handler.
	 */
	public void refreshLists(String zqdm)
	{
		if(list1 != null)
		{
			Logger.debug(CLASS_TAG, "refreshCtrls 1--->zqdm = " + zqdm);
			list1.setHost(host);
			list1.setParentBuyType(parentBuyType);
			list1.setListType(TradeIPO_SimplyList.LIST_SGRate);
			list1.setZQDM(zqdm);
			list1.refreshTitles();
			list1.sendRequest(1);
		}
		if(list2 != null)
		{
			Logger.debug(CLASS_TAG, "refreshCtrls 2--->zqdm = " + zqdm);
			list2.setHost(host);
			list2.setParentBuyType(parentBuyType);
			list2.setListType(TradeIPO_SimplyList.LIST_InterestRate);
			list2.setZQDM(zqdm);
			list2.refreshTitles();
			list2.sendRequest(1);
		}
	}
}
