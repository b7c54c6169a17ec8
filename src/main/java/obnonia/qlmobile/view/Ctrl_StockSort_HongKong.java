package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.LoadingListAdapter;
import obnonia.qlmobile.ui.MessageHandler;
import obnonia.qlmobile.ui.RowData;

/**
 * 功能：港股排名页面。子标题按钮 14 到 20 对应 marketNames 的各项；19、20 按品种代码请求。
 */
public class Ctrl_StockSort_HongKong extends LinearLayout
{
	public static final String TAG = Ctrl_StockSort_HongKong.class.getSimpleName();

	/** Parallel to subTitleIds and to the cases in applySortColumn. */
	private static final String[] marketNames =
	{ "香港指数", "香港主板", "香港创业", "香港窝轮", "香港牛熊", "香港国企", "香港红筹" };
	private static final int[] subTitleIds =
	{ 14, 15, 16, 17, 18, 19, 20 };

	protected QLMobile app;
	protected Context context;
	protected View contentView;
	private MessageHandler handler;
	private StringCallback titleListener;

	public Ctrl_SubTitle buttonBar;
	private ArrayList subTitleItems = new ArrayList();
	int currentTab = 0;

	HVListView listView;
	private ArrayList rows = new ArrayList();
	LoadingListAdapter adapter;

	/* 请求与分页 */
	boolean loading;
	int totalCount;
	int itemCount;
	int firstVisible;
	int visibleCount;
	int startPos = 0;
	int requestNum = 10;
	int market = 0;
	int category = 0;
	int sortType = 0;
	int lastSortType = 0;
	int sortColumn = 0;
	boolean ascending = true;

	/* 表头 */
	CharSequence[] heads;
	private int[] fieldIds;
	private ArrayList headerViews = new ArrayList();
	private View.OnClickListener headClickListener;

	public Ctrl_StockSort_HongKong(Context context)
	{
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	public Ctrl_StockSort_HongKong(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	private void initView()
	{
		Logger.verbose(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (contentView == null)
		{
			contentView = LayoutInflater.from(context).inflate(R.layout.stocksort_us, null);
			addView(contentView);

			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(layoutParams);
		}

		// The list must exist before the sub-title selects its first button, and the header
		// after the config.
		initConfig();
		initListView();
		initHeader();
		initSubTitle();

		loading = true;
		adapter.setFooterVisible(true);
		applySortColumn(subTitleIds[currentTab]);
		sortType = 0;
		ascending = true;
		setHeaderText((TextView) headerViews.get(0));
		clearData();
	}

	public void setHandler(MessageHandler handler)
	{
		this.handler = handler;
	}

	public void setOnTitleChangedListener(StringCallback callback)
	{
		titleListener = callback;
	}

	protected void initSubTitle()
	{
		for (int i = 0; i < marketNames.length; i++)
		{
			subTitleItems.add(new SubTitleItem(subTitleIds[i], marketNames[i]));
		}
		if (buttonBar == null)
		{
			buttonBar = (Ctrl_SubTitle) contentView.findViewById(R.id.sub_title);
		}
		int subTitleHeight = (int) getResources().getDimension(R.dimen.sub_title_height);
		buttonBar.updateView(1, app.displayMetrics.widthPixels, subTitleHeight, subTitleIds[0], "港股", subTitleItems);
		buttonBar.setOnButtonChangedListener(new HongKongTabChangeListener(this));
	}

	public void initConfig()
	{
		app.initQuoteConfig(1001);
		heads = app.hqNames;
		fieldIds = app.hqIds;
	}

	private void initListView()
	{
		if (listView == null)
		{
			listView = (HVListView) contentView.findViewById(R.id.listview);
			adapter = new LoadingListAdapter(app, context, listView, rows, 13);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new HongKongItemClickListener(this));
			listView.setOnScrollListener(new HongKongScrollListener(this));
		}
	}

	/** 表头：第一列固定宽 120，其余在可横向滚动的部分（第二列 120，其后各 80）。 */
	protected void initHeader()
	{
		if (headClickListener == null)
			headClickListener = new HongKongHeaderClickListener(this);

		LinearLayout listHeader = (LinearLayout) contentView.findViewById(R.id.listheader);
		listHeader.removeAllViews();
		headerViews.clear();

		LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
		LinearLayout item1 = (LinearLayout) itemView.findViewById(R.id.item1);
		LinearLayout item2 = (LinearLayout) itemView.findViewById(R.id.head);
		itemView.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		item2.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams layoutParams = item1.getLayoutParams();
		layoutParams.width = 100;
		item1.removeAllViews();
		item1.setLayoutParams(layoutParams);
		item1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams layoutParams1 = item2.getLayoutParams();
		layoutParams1.width = 120 + (heads.length - 2) * 80;
		item2.setLayoutParams(layoutParams1);

		for (int i = 0; i < heads.length; i++)
		{
			TextView textview = new TextView(context);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(i <= 1 ? 120 : 80, LayoutParams.WRAP_CONTENT, 17f);
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize((int) getResources().getDimension(R.dimen.font_middle));
			textview.setText(heads[i]);
			textview.setTextColor(Color.GRAY);
			textview.setOnClickListener(headClickListener);
			if (i == 0)
				item1.addView(textview, llp);
			else
				item2.addView(textview, llp);
			headerViews.add(textview);
		}

		listHeader.addView(itemView);
		listView.headerLayout = item2;
		listView.setWidth(layoutParams1.width);
	}

	/** 选中的子标题按钮换了：重建列表并请求新类别的第一页。 */
	final void updateTab(int tabID)
	{
		Logger.debug(TAG, "updateTab--->id = " + tabID);
		listView.reset();
		clearData();
		adapter.notifyDataSetChanged();
		listView.setSelectionAfterHeaderView();
		applySortColumn(tabID);
		if (titleListener != null)
			titleListener.onTextChosen(marketNames[currentTab]);
		loading = true;
		adapter.setFooterVisible(true);
		requestCurrent();
	}

	/** 重新加载当前类别的第一页。 */
	public void sendRequest()
	{
		Logger.debug(TAG, "sendRequest");
		if (titleListener != null)
			titleListener.onTextChosen(marketNames[currentTab]);
		loading = true;
		adapter.setFooterVisible(true);
		initConfig();
		clearData();
		requestCurrent();
	}

	private void requestCurrent()
	{
		int id = buttonBar.getSelectedButtonID();
		if (id == 19 || id == 20)
			requestStocks(getButtonCodes(id), sortType, startPos, requestNum);
		else
			requestStocks(market, category, sortType, startPos, requestNum);
	}

	final void requestStocks(int market, int category, int sortType, int start, int num)
	{
		Logger.debug(TAG, "requestStocks--->market = " + market + ", type = " + category
				+ ", sorttype = " + sortType + ", start = " + start + ", num = " + num);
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
	private void applySortColumn(int id)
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
		default:
			break;
		}
	}

	public void onDataReceived(Message msg)
	{
		if (loading)
		{
			loading = false;
			adapter.setFooterVisible(false);
		}
		loadListData();
	}

	private void loadListData()
	{
		totalCount = app.pushSettings.count;
		startPos = app.pushSettings.startIndex;

		ArrayList quotes = (ArrayList) app.getStockListE().clone();
		for (int i = 0; i < quotes.size(); i++)
		{
			StockInfo stock = (StockInfo) quotes.get(i);
			RowData row = new RowData();
			for (int j = 0; j < fieldIds.length; j++)
			{
				FieldValue col = stock.getField(fieldIds[j]);
				row.addCell(col.text, 80, col.color);
			}
			row.rank = stock.change;
			row.selected = stock.selectFlag > 0;
			if (startPos + i < rows.size())
				rows.set(startPos + i, row);
			else
				rows.add(row);
		}
		adapter.notifyDataSetChanged();
	}

	public void clearData()
	{
		startPos = 0;
		requestNum = 10;
		rows.clear();
	}

	/** 去掉原来的箭头，再给所点的列加上（名称列除外）；升序显示 ↓。 */
	final void setHeaderText(TextView header)
	{
		for (int i = 0; i < heads.length; i++)
		{
			TextView old = (TextView) headerViews.get(i);
			String text = old.getText().toString();
			if (text.endsWith("↓") || text.endsWith("↑"))
			{
				old.setText(text.substring(0, text.length() - 1));
				old.setTextColor(Color.GRAY);
				break;
			}
		}
		if (header.getText().toString().compareToIgnoreCase(heads[0].toString()) != 0)
		{
			header.setText(header.getText() + (ascending ? "↓" : "↑"));
			header.setTextColor(Color.YELLOW);
		}
	}
}
