/*
 * Shows cancellable fund orders in a paged list and sends a cancel for the selected one.
 * onFinishInflate loads the column config, then builds the list and attaches its scroll and
 * item-click listeners. loadList requests a page, and loadRows places each 51 reply's rows into
 * three parallel lists at requestStart plus the row offset. showDetail reads selectedDetail, and
 * refreshList builds the cancel request from selectedExtend. Replies arrive either through
 * onDataMessage, when init supplied a handler, or from a host that calls onReceived and the error
 * methods directly. Every error path runs onFailed before any dialog.
 */
package obnonia.qlmobile.view.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 基金撤单：列出可撤的基金委托，点一行弹出委托明细，确认后发出撤单请求。
 * 列表回报 arg1 51，撤单回报 arg1 62。列由 tradelist 配置 trade_10062 给出。
 * 在 TradeTabHost_Fund 里用自己的 handler（init），在 OrderPlaceActivity 里由活动塞入它的 handler。
 */
public class Fund_CancelOrder extends LinearLayout {
	public static final String TAG = Fund_CancelOrder.class.getSimpleName();

	/**
	 * This holds the application object, which supplies column config, request adapters and shared
	 * flags.
	 */
	public QLMobile trade;
	protected Context context;
	public Handler handler;
	public Activity parentActivity;

	public HVListView listView;
	public TradeListAdapter adapter;
	/** items、detailList、extendList 按下标对齐，同一下标是同一笔委托 */
	public ArrayList items;
	public ArrayList detailList;
	public ArrayList extendList;

	public TradeItemList selectedItem;
	public Map selectedDetail;
	public Map selectedExtend;

	public int firstVisibleItem = 0;
	public int visibleItemCount = 0;
	public int lastRequestPos = 0;
	/**
	 * loadList starts the next page at this count unless forceRefresh is set.
	 */
	public int loadedCount = 0;
	public int totalCount = 0;
	public boolean isLoading = false;
	/** 置位后下一次列表回报先清空旧行，从头装入 */
	public boolean forceRefresh = false;

	/**
	 * This selects the column configuration that loadConfig loads.
	 */
	private int requestId = 10062;
	private int pageSize = 50;
	/**
	 * The start of the last page request is remembered so that loadRows can place reply rows.
	 * Example: start 50 and reply row 3 go to position 53.
	 */
	private int requestStart = 0;
	private QueryResult recordSet = new QueryResult();
	private CharSequence[] titles;
	private CharSequence[] keys;
	private int[] fieldCodes;

	/** 撤单请求要用的字段：基金账号、基金公司代码、基金代码、委托编号 */
	private static final CharSequence[] extendKeys = { "基金账号", "基金公司代码", "基金代码", "委托编号" };
	/**
	 * These are column numbers matched to extendKeys by index.
	 */
	private static final int[] extendIds = { 25, 30, 8, 10 };

	/**
	 * Only five header cells exist, so config columns past the fifth get no header text.
	 */
	private static final int[] headerIds = { R.id.listheader_txt_1, R.id.listheader_txt_2,
			R.id.listheader_txt_3, R.id.listheader_txt_4, R.id.listheader_txt_5 };

	public Fund_CancelOrder(Context context) {
		super(context);
		trade = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	public Fund_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		trade = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views are built only here, after inflation. listView, adapter and the three lists
		// stay null until then.
		LayoutInflater.from(context).inflate(R.layout.fund_cancelorder_view, this);
		// This must come after the inflate because it looks up the header TextViews.
		loadConfig();
		listView = (HVListView) findViewById(R.id.listview);
		items = new ArrayList();
		detailList = new ArrayList();
		extendList = new ArrayList();
		// The adapter wraps the items list itself, so changes to items show after
		// notifyDataSetChanged.
		adapter = new TradeListAdapter(trade, context, null, listView, items, 31);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		adapter.setFooterVisible(false);
		listView.setOnScrollListener(new CancelOrderScrollListener(this));
		listView.setOnItemClickListener(new CancelOrderItemClickListener(this));
	}

	/** 嵌在活动里时对话框建在父活动上 */
	private Context dialogContext() {
		return parentActivity != null ? parentActivity : context;
	}

	/** 在交易标签页里单独使用时，回报交给自己的 handler */
	public void init() {
		handler = new FundCancelOrderHandler(this);
	}

	private void loadConfig() {
		trade.initTradeListConfig(requestId);
		titles = trade.tradeNamesSrc;
		keys = trade.tradeNames;
		fieldCodes = trade.tradeSeqIds;
		int count = titles.length;
		// Columns share the screen evenly; for example, 720 pixels over 4 columns gives 180 each.
		int width = trade.screenWidth / count;
		for (int i = 0; i < count && i < headerIds.length; i++) {
			TextView header = (TextView) findViewById(headerIds[i]);
			header.setText(titles[i]);
			ViewGroup.LayoutParams params = header.getLayoutParams();
			params.width = width;
			header.setLayoutParams(params);
		}
	}

	/** 清掉分页状态；三张表由调用者自己清 */
	public void reset() {
		firstVisibleItem = 0;
		visibleItemCount = 0;
		lastRequestPos = 0;
		loadedCount = 0;
		totalCount = 0;
		isLoading = false;
		forceRefresh = false;
	}

	/** 首次加载：一个挂起的 skipNextQuery 只吞掉这一次请求 */
	public void requestOrders() {
		// The flag is cleared as it is consumed, so only one call is skipped.
		if (trade.skipNextQuery) {
			trade.skipNextQuery = false;
			return;
		}
		loadList();
	}

	/** 从已装入的行数之后取下一页；forceRefresh 时从头取 */
	public void loadList() {
		requestStart = forceRefresh ? 0 : loadedCount;
		isLoading = true;
		adapter.setFooterVisible(true);
		trade.setTradeHandler(handler);
		TradeRequests.queryFundOrders(trade.tradeAdapter, trade.tradeRegistry, requestStart, pageSize);
	}

	/** 撤单确认框的确定键：把选中的委托撤掉，回报到后列表重取 */
	public void refreshList() {
		if (selectedExtend == null)
			return;
		trade.setTradeHandler(handler);
		TradeRequests.cancelFundOrder(trade.tradeAdapter, trade.tradeRegistry,
				(String) selectedExtend.get(extendKeys[0]),
				(String) selectedExtend.get(extendKeys[1]),
				(String) selectedExtend.get(extendKeys[2]),
				(String) selectedExtend.get(extendKeys[3]));
	}

	/** 选中行的明细，确认后撤单 */
	public void showDetail() {
		StringBuffer sb = new StringBuffer();
		// The message lists every configured column in config order, with its value taken from
		// selectedDetail.
		for (int i = 0; i < keys.length; i++) {
			sb.append(keys[i]).append("：").append(selectedDetail.get(keys[i].toString())).append("\n");
		}
		sb.append("\n您确认要撤单吗？");
		new AlertDialog.Builder(dialogContext()).setTitle("撤单确认").setMessage(sb.toString())
				.setPositiveButton("确定", new CancelOrderRefreshDialogListener(this))
				.setNegativeButton("取消", new CancelOrderEmptyDialogListener(this)).create().show();
	}

	/** 自己的 handler 收到的 200：只认列表和撤单两种回报 */
	public void onDataMessage(Message msg) {
		// Other arg1 values are ignored.
		if (msg.arg1 == 51 || msg.arg1 == 62)
			onReceived(msg);
	}

	public void onReceived(Message msg) {
		if (msg.arg1 == 51) {
			isLoading = false;
			adapter.setFooterVisible(false);
			// The reply replaces recordSet. requestStart still holds the start of the last
			// loadList, so rows line up with their positions.
			recordSet = (QueryResult) msg.obj;
			loadRows();
		} else if (msg.arg1 == 62) {
			QueryResult result = (QueryResult) msg.obj;
			// Only the first row's column 10 is read, and only for the log.
			result.moveToFirst();
			Logger.debug(TAG, "cancel sent, order = " + result.getString(10));
			new AlertDialog.Builder(dialogContext()).setTitle("提示").setMessage("撤单请求已发送！")
					.setCancelable(false)
					.setPositiveButton("确定", new CancelOrderRetryDialogListener(this)).create().show();
		}
	}

	private void loadRows() {
		totalCount = trade.replyTotalCount;
		// A forced refresh or a zero total clears all three lists before new rows are placed.
		if (forceRefresh || totalCount == 0) {
			forceRefresh = false;
			items.clear();
			detailList.clear();
			extendList.clear();
		}
		int count = recordSet.getRowCount();
		for (int i = 0; i < count; i++) {
			int pos = requestStart + i;
			// Rows past the reported total are dropped. Example: total 52 and start 50 give
			// positions 50 and 51, and the third row, at position 52, stops the loop.
			if (pos + 1 > totalCount)
				break;
			recordSet.moveTo(i);
			Map detail = new HashMap();
			for (int k = 0; k < keys.length; k++)
				detail.put(keys[k].toString(), recordSet.getString(fieldCodes[k]));
			Map extend = new HashMap();
			for (int k = 0; k < extendKeys.length; k++)
				extend.put(extendKeys[k].toString(), recordSet.getString(extendIds[k]));
			TradeItemList row = new TradeItemList();
			int width = trade.screenWidth / titles.length;
			// Cells follow the app's tradeIdList order, mapped through tradeIdMap to detail keys.
			// This order can differ from the keys order.
			for (int k = 0; k < trade.tradeIdList.size(); k++) {
				String key = (String) trade.tradeIdMap.get(trade.tradeIdList.get(k));
				row.addItem((String) detail.get(key), width, TradeColors.COLOR_DARK_GRAY);
			}
			// A position that is already loaded is overwritten, so fetching a page again replaces
			// rows instead of duplicating them.
			if (pos < items.size()) {
				items.set(pos, row);
				detailList.set(pos, detail);
				extendList.set(pos, extend);
			} else {
				items.add(row);
				detailList.add(detail);
				extendList.add(extend);
			}
		}
		// The adapter is notified once, after all rows are placed.
		adapter.notifyDataSetChanged();
	}

	/** 活动的 handler 转来的列表请求失败：只停掉加载状态 */
	public void onFailed(Message msg) {
		// Rows already loaded are kept. Only the loading flag and footer are reset.
		isLoading = false;
		adapter.setFooterVisible(false);
	}

	public void onErrorMessage(Message msg) {
		onFailed(msg);
		// obj is cast to String here. It is not converted.
		String message = (String) msg.obj;
		if (message.length() > 0)
			DialogHelper.showMessage(dialogContext(), "提示", message);
	}

	public void onLock(Message msg) {
		onFailed(msg);
		new AlertDialog.Builder(dialogContext()).setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new CancelOrderAlertOkListener(this)).create().show();
	}

	public void onTimeout(Message msg) {
		onFailed(msg);
		new AlertDialog.Builder(dialogContext()).setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new CancelOrderAlertCancelListener(this)).create().show();
	}

	public void onDisconnect(Message msg) {
		onFailed(msg);
		// This dialog cannot be cancelled, so its OK listener is the only way it closes.
		new AlertDialog.Builder(dialogContext()).setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new CancelOrderAlertDismissListener(this)).create().show();
	}
}
