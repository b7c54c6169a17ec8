/*
 * Holds an IPO buy page and a list page inside a ScrollLayout and keeps track of which page is
 * showing. After inflation it finds both child pages, gives each this gallery as its host, and
 * installs a page listener on the scroll layout. setCurPage scrolls the layout and then records
 * the index through setCurPagePoint, which also posts it to the gallery's handler. setZQDM only
 * stores the security code.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ScrollLayout;

public class TradeIPO_Buy_Gallery extends TradeBuySell_Base
{
	public final static String CLASS_TAG = TradeIPO_Buy_Gallery.class.getSimpleName();
	
	public ScrollLayout scrollLayout;
	public int curPoint = 0;
	public String stockCode;
	public TradeIPO_Buy buyPage;
	public TradeIPO_Buy_List listPage;
	
	Handler handler = new TradeIPOBuyGalleryHandler(this);
	
	public TradeIPO_Buy_Gallery(Context context, AttributeSet attr)
	{
		super(context, attr);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public TradeIPO_Buy_Gallery(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Logger.info(CLASS_TAG, "onFinishInflate");
		// This runs after super.onFinishInflate, so the children declared in the layout are
		// already attached and the findViewById calls in initViews can find them.
		initExtra();
		initViews();
	}
	
	public void initViews()
	{
		buyPage = (TradeIPO_Buy) this.findViewById(R.id.page_buy);
		buyPage.setHost(this);
		listPage = (TradeIPO_Buy_List) this.findViewById(R.id.page_list);
		listPage.setHost(this);
		scrollLayout = (ScrollLayout) this.findViewById(R.id.scrollLayout);
		scrollLayout.pageListener = new TradeIPOBuyGalleryPageListener(this);
	}
	
	public void initExtra()
	{
	}
	
	/**
	 * Updates curPoint at once, but the handler only sees the page later, as a message with what
	 * 150 and the page in arg1. For example, setCurPagePoint(1) sets curPoint to 1 and queues
	 * what=150, arg1=1.
	 */
	public void setCurPagePoint(int curPage)
	{
		curPoint = curPage;
		if(handler != null)
		{
			Message msg = handler.obtainMessage();
			msg.what = 150;
			msg.arg1 = curPage;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Before initViews has run, scrollLayout is null, so this does nothing and curPoint keeps its
	 * old value.
	 */
	public void setCurPage(int whichPage)
	{
		if(scrollLayout != null)
		{
			scrollLayout.setToScreen(whichPage);
			this.setCurPagePoint(whichPage);
		}
	}
	
	public void setZQDM(String str)
	{
		Logger.debug(CLASS_TAG, "mZQDM = " + str);
		stockCode = str;
	}
}
