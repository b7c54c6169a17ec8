/*
 * Fills in the hooks of the shared ranking list for Hong Kong quotes. It owns the loading flag,
 * total count, sub-title bar and category that the base reaches through setLoading, setTotalCount
 * and findSubTitle. Each listener it builds holds a reference back to this view. Each request
 * first installs the page's handler on the app, then takes one of two routes: by market and
 * category, or by code. The route depends on the button the bar reports as clicked.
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
 * 功能：港股排名页面。子标题按钮 14 到 20 对应 marketNames 的各项；19、20 按品种代码请求。
 * 布局、列表、表头与分页在 {@link Ctrl_StockSort_Base}。
 */
public class Ctrl_StockSort_HongKong extends Ctrl_StockSort_Base
{
	public static final String TAG = Ctrl_StockSort_HongKong.class.getSimpleName();

	/** Parallel to subTitleIds and to the cases in applySortColumn. */
	private static final String[] marketNames =
	{ "香港指数", "香港主板", "香港创业", "香港窝轮", "香港牛熊", "香港国企", "香港红筹" };
	private static final int[] subTitleIds =
	{ 14, 15, 16, 17, 18, 19, 20 };

	/**
	 * Set by findSubTitle during initView; requestCurrent reads it directly, so it must not run
	 * before initView.
	 */
	public Ctrl_SubTitle buttonBar;

	/* 请求与分页（其余在 Ctrl_StockSort_Base） */
	boolean loading;
	int totalCount;
	/**
	 * Sent as the type argument of market requests; applySortColumn sets it together with market.
	 */
	int category = 0;

	public Ctrl_StockSort_HongKong(Context context)
	{
		super(context, null, TAG, "港股", marketNames, subTitleIds, 13);
		// Runs after super so the fields above already hold their initial values when the hooks
		// are called.
		initView();
	}

	public Ctrl_StockSort_HongKong(Context context, AttributeSet attrs)
	{
		super(context, attrs, TAG, "港股", marketNames, subTitleIds, 13);
		initView();
	}

	@Override
	void setLoading(boolean loading)
	{
		this.loading = loading;
	}

	@Override
	boolean isLoading()
	{
		return loading;
	}

	@Override
	void setTotalCount(int count)
	{
		totalCount = count;
	}

	@Override
	Ctrl_SubTitle findSubTitle()
	{
		if (buttonBar == null)
		{
			buttonBar = (Ctrl_SubTitle) contentView.findViewById(R.id.sub_title);
		}
		return buttonBar;
	}

	@Override
	TabSelectCallback newTabListener()
	{
		return new HongKongTabChangeListener(this);
	}

	@Override
	AdapterView.OnItemClickListener newItemClickListener()
	{
		return new HongKongItemClickListener(this);
	}

	@Override
	AbsListView.OnScrollListener newScrollListener()
	{
		return new HongKongScrollListener(this);
	}

	@Override
	View.OnClickListener newHeaderClickListener()
	{
		return new HongKongHeaderClickListener(this);
	}

	@Override
	void requestCurrent()
	{
		// the button just chosen: the bar marks it selected only after the choice is handled
		int id = buttonBar.getClickedButtonID();
		// E.g. button 19 sends its code from getButtonCodes, while button 15 sends market 3 with
		// category 10.
		if (id == 19 || id == 20)
			requestStocks(getButtonCodes(id), sortType, startPos, requestNum);
		else
			requestStocks(market, category, sortType, startPos, requestNum);
	}

	final void requestStocks(int market, int category, int sortType, int start, int num)
	{
		Logger.debug(TAG, "requestStocks--->market = " + market + ", type = " + category
				+ ", sorttype = " + sortType + ", start = " + start + ", num = " + num);
		// Installed before every send so the reply reaches this page's handler.
		app.setMainHandler(handler);
		RequestSender.requestStockSort(app.quoteNetClient, market, category, sortType, start, num);
	}

	final void requestStocks(String codes, int sortType, int start, int num)
	{
		Logger.debug(TAG, "requestStocks--->codes = " + codes + ", start = " + start + ", num = " + num);
		app.setMainHandler(handler);
		RequestSender.requestBoardStocks(app.quoteNetClient, codes, sortType, 1, start, num, "");
	}

	/** 国企（19）与红筹（20）按品种代码请求，其他按钮返回空串。 */
	final String getButtonCodes(int id)
	{
		switch (id)
		{
		case 19:
			return "505001";
		case 20:
			return "505003";
		default:
			return "";
		}
	}

	/** Every category is market 3; 19 and 20 are fetched by code, so their type is 0. */
	@Override
	void applySortColumn(int id)
	{
		switch (id)
		{
		case 14:
			market = 3;
			category = 1;
			break;
		case 15:
			market = 3;
			category = 10;
			break;
		case 16:
			market = 3;
			category = 11;
			break;
		case 17:
			market = 3;
			category = 12;
			break;
		case 18:
			market = 3;
			category = 14;
			break;
		case 19:
		case 20:
			market = 3;
			category = 0;
			break;
		// An unknown id leaves market and category from the previous button.
		default:
			break;
		}
	}
}
