/*
 * Builds a two-page swipe container: the scroll layout found in the inflated layout receives a
 * DetailView and then a LongHuView, so they sit at pages 0 and 1. Page changes are recorded in
 * curPage and posted to a PageIndicatorHandler with the page in arg1.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ScrollLayout;

public class NewDetailView extends LinearLayout
{
	public final static String logTag      = NewDetailView.class.getSimpleName();

	protected QLMobile       app;
	protected Context        context;
	protected Handler        handler;
	protected View           contentView;

	public ScrollLayout      scrollLayout;
	// 详情页面
	public DetailView        detailView;
	// 龙虎榜
	public LongHuView        longHuView;

	public int               curPage        = 0;

	public NewDetailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}
	
	public NewDetailView(Context context)
	{
		super(context);

		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Logger.debug(logTag, "onFinishInflate");
	}

	public void initHandler()
	{
		handler = new PageIndicatorHandler(this);
	}

	/**
	 * Inflation happens once per instance because contentView is checked first; initCtrls must
	 * follow it, since it looks up scrollLayout inside the inflated layout.
	 */
	public void initView()
	{
		Logger.debug(logTag, "initView");
		if (contentView == null)
		{
			contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_newdetail, null);
			addView(contentView);
		}
		initHandler();
		initListeners();
		initCtrls();
	}
	
	public void initCtrls()
	{
		Logger.debug(logTag, "initCtrls");
		scrollLayout = (ScrollLayout) this.findViewById(R.id.scrollLayout);
		// The null checks keep a second initCtrls call from adding the pages again.
		if (detailView == null)
		{
			detailView = new DetailView(context);
			scrollLayout.addView(detailView);
		}
		if (longHuView == null)
		{
			longHuView = new LongHuView(context);
			scrollLayout.addView(longHuView);
		}
		scrollLayout.pageListener = new PagePointListener(this);
	}
	
	public void initListeners()
	{
	}
	
	/**
	 * curPage is updated even when no handler exists; the message only goes out once initHandler
	 * has run.
	 */
	public void setCurPagePoint(int pos)
	{
		curPage = pos;
		if (handler != null)
		{
			// 150: page position changed
			Message msg = handler.obtainMessage();
			msg.what = 150;
			msg.arg1 = pos;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Before initCtrls has set scrollLayout this does nothing, not even update curPage.
	 */
	public void setCurPage(int pos)
	{
		if (scrollLayout != null)
		{
			scrollLayout.setToScreen(pos);
			setCurPagePoint(pos);
		}
	}
}
