/*
 * Futures ranking page built on Ctrl_StockSort_Base: this subclass supplies the tab tables, the
 * loading and total-count fields, the sub-title lookup and the listener factories. A chosen tab id
 * goes through applySortColumn, which turns it into a market code and a stock type. requestCurrent
 * then sends those with the current sort type and paging window. So applySortColumn has to run
 * before a request for the new tab is made.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

/**
 * 功能：期货排名页面。子标题按钮 30 到 40 对应 marketNames 的各项（41、42 属全球市场）。
 * 布局、列表、表头与分页在 {@link Ctrl_StockSort_Base}。
 */
public class Ctrl_StockSort_QiHuo extends Ctrl_StockSort_Base
{
	public static final String TAG = Ctrl_StockSort_QiHuo.class.getSimpleName();

	/** Parallel to subTitleIds and to the analytics labels of QiHuoTabChangeListener. */
	private static final String[] marketNames =
	{ "中金期指", "上海商品", "大连商品", "郑州商品", "伦敦金属", "中金国债", "纽约商品", "纽约石油", "伦敦期货", "纽约期货", "贵金属" };
	/**
	 * Ids are consecutive from 30, and applySortColumn indexes by id minus the first id. New tabs
	 * must therefore keep the ids consecutive and add an entry at the same position in every
	 * parallel array.
	 */
	private static final int[] subTitleIds =
	{ 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40 };
	/** Quote market of each tab: 6 domestic futures exchanges, 7 overseas; the stock type picks the board. */
	private static final int[] marketCodes =
	{ 6, 6, 6, 6, 7, 6, 7, 7, 7, 7, 7 };
	/**
	 * Read with marketCodes at the same index. Id 36 gives index 6, so market 7 and stock type 2.
	 */
	private static final int[] stockTypes =
	{ 1, 2, 3, 4, 1, 5, 2, 3, 4, 5, 6 };

	public Ctrl_SubTitle subTitle;

	/* 请求与分页（其余在 Ctrl_StockSort_Base） */
	boolean initialLoad;
	int totalNum;
	/**
	 * Stays 0 until an id in range has been applied.
	 */
	int stockType = 0;

	public Ctrl_StockSort_QiHuo(Context context)
	{
		super(context, null, TAG, "期货", marketNames, subTitleIds, 14);
		initView();
	}

	public Ctrl_StockSort_QiHuo(Context context, AttributeSet attrs)
	{
		super(context, attrs, TAG, "期货", marketNames, subTitleIds, 14);
		initView();
	}

	@Override
	void setLoading(boolean loading)
	{
		initialLoad = loading;
	}

	@Override
	boolean isLoading()
	{
		return initialLoad;
	}

	@Override
	void setTotalCount(int count)
	{
		totalNum = count;
	}

	@Override
	Ctrl_SubTitle findSubTitle()
	{
		// Looked up once and then cached in the public field.
		if (subTitle == null)
		{
			subTitle = (Ctrl_SubTitle) contentView.findViewById(R.id.sub_title);
		}
		return subTitle;
	}

	@Override
	TabSelectCallback newTabListener()
	{
		return new QiHuoTabChangeListener(this);
	}

	@Override
	AdapterView.OnItemClickListener newItemClickListener()
	{
		return new QiHuoItemClickListener(this);
	}

	@Override
	AbsListView.OnScrollListener newScrollListener()
	{
		return new QiHuoScrollListener(this);
	}

	@Override
	View.OnClickListener newHeaderClickListener()
	{
		return new QiHuoHeaderClickListener(this);
	}

	@Override
	void requestCurrent()
	{
		requestStockSort(market, stockType, sortType, startPos, requestNum);
	}

	final void requestStockSort(int market, int stockType, int sortType, int start, int num)
	{
		Logger.debug(TAG, "RequestStockSort--->market = " + market + ", stocktype = " + stockType
				+ ", sorttype = " + sortType + ", start = " + start + ", num = " + num);
		// Runs on every request, so this page's handler is registered again each time before the
		// send.
		app.setMainHandler(handler);
		RequestSender.requestStockSort(app.quoteNetClient, market, stockType, sortType, start, num);
	}

	/** Ids outside 30..40 leave market and stockType unchanged. */
	@Override
	void applySortColumn(int id)
	{
		// Id 34 gives i = 4, so market 7 and stock type 1.
		int i = id - subTitleIds[0];
		if (i >= 0 && i < subTitleIds.length)
		{
			market = marketCodes[i];
			stockType = stockTypes[i];
		}
	}
}
