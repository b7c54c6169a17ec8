/*
 * Shows the user's IPO subscription orders in a horizontally scrolling list and lets one order be
 * cancelled or handed to the change screen. After inflation it loads the column config for funcId,
 * builds the header and wires the buttons and list listeners. sendRequest asks app.tradeAdapter
 * for the list, and the reply comes back through messageHandler to onUpdateData, which stores the
 * QueryResult and has loadListData fill three index-aligned lists: dataMaps, extendMaps and
 * rowItems. Cancelling reads the selected maps in sendCancelRequest. Changing copies them into
 * hostTabHost in fillChangeInfo, so setHostActivity must be called before that path.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.ui.DialogHelper;

// 【交易：新股认购成功查询及执行】

public class TradeIPO_Applied extends TradeBuySell_Base
{
	/**
	 * Row item of the current selection; it is removed from rowItems when onUpdateData applies a
	 * pending delete.
	 */
	TradeItemList selectedRow;

	/**
	 * Paired by position with extendIndexes: key i is read from field id extendIndexes[i], so both
	 * arrays must keep the same length.
	 */
	final private static CharSequence extendKeys[] =
	{ "可撤改单的标志", "申购类别" };
	final private static int extendIndexes[] =
	{ 60, 40 };

	/**
	 * Config for funcId; its fieldMap turns a field id into the detail-name key under which
	 * dataMaps store that field's value.
	 */
	ColumnConfig columnConfig;

	private CharSequence headTitles[];
	private CharSequence headKeys[];
	private int headCodes[];

	public TradeIPO_Applied(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		activity = app.mainTabHost;
	}

	public TradeIPO_Applied(Context context)
	{
		super(context);
		activity = app.mainTabHost;
	}

	protected TradeTabHost_Base hostTabHost;

	/**
	 * Selects the column config in loadConfig, so it must be set before onFinishInflate runs for a
	 * different layout to take effect.
	 */
	public int funcId = 3005;

	/**
	 * Passed to the list adapter and to app.tradeAdapter so replies, errors, timeouts and lock or
	 * disconnect events reach this view's handlers.
	 */
	Handler messageHandler = new IPOAppliedHandler(this);

	/**
	 * The order matters: loadConfig fills headTitles before buildHeader reads them, and initViews
	 * finds listView and the buttons before buildHeader and bindListeners use them.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		Logger.info("TradeBuySell_ChangeOrder_Base", "onFinishInflate");

		loadConfig();

		initViews();
		buildHeader();
		bindListeners();
	}

	/**
	 * Also publishes the same arrays on app.moreNames, moreNamesSrc, moreIds and moreGroups, so
	 * the app fields always describe the columns of the last loaded config.
	 */
	public void loadConfig()
	{
		columnConfig = app.rightsManager.getTradeConfig(funcId);

		headTitles = columnConfig.headers;
		headKeys = columnConfig.detailNames;
		headCodes = columnConfig.fieldIds;

		app.moreNames = headTitles;
		app.moreNamesSrc = headKeys;
		app.moreIds = headCodes;
		app.moreGroups = columnConfig.groups;
	}

	int tabType = 0;

	/**
	 * Splits the header into a fixed first column and a scrollable part holding the remaining
	 * titles. Every column is 100 wide.
	 */
	protected void buildHeader()
	{
		LinearLayout hLayout = (LinearLayout) findViewById(R.id.listheader);
		hLayout.removeAllViews();

		LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.tradehv_list_item, null);

		LinearLayout item0 = (LinearLayout) itemLayout
				.findViewById(R.id.item1);
		LinearLayout headLayout = (LinearLayout) itemLayout
				.findViewById(R.id.head);
		itemLayout.setVerticalGravity(Gravity.CENTER);
		item0.setVerticalGravity(Gravity.CENTER);
		headLayout.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams pm = item0.getLayoutParams();
		int frontWidth = 100;
		pm.width = frontWidth;
		item0.removeAllViews();
		item0.setLayoutParams(pm);
		item0.setPadding(0, 0, 0, 0);

		pm = headLayout.getLayoutParams();
		// Width of the scrollable part; with 6 titles it is 100 * 5 = 500, the same value later
		// given to listView.setWidth.
		int tmpWidth = frontWidth * (headTitles.length - 1);

		pm.width = tmpWidth;
		headLayout.setLayoutParams(pm);

		if (headTitles != null)
		{
			TextView tView = new TextView(context);

			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					frontWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 17f);
			tView.setGravity(Gravity.CENTER);
			tView.setTextSize((int) getResources().getDimension(
					R.dimen.font_xmid));

			tView.setText(headTitles[0]);
			item0.addView(tView, ll);

			for (int i = 1; i < headTitles.length; i++)
			{
				tView = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						frontWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 17f);
				tView.setGravity(Gravity.CENTER);
				tView.setTextSize((int) getResources().getDimension(
						R.dimen.font_xmid));
				tView.setText(headTitles[i]);

				headLayout.addView(tView, lp);
			}
		} else
			Logger.warn("TradeIPO_Applied", "heads==null!");

		hLayout.addView(itemLayout);

		// Hands the scrollable header part and its total width to listView, so the header and the
		// rows share one width.
		listView.headerLayout = headLayout;
		listView.setWidth(tmpWidth);
	}

	protected ArrayList dataMaps; // 与列表视图项对应的数据项，每个项为一个Map类别
	/**
	 * Parallel to dataMaps: the same index holds the flag and subscription-type fields of the same
	 * order.
	 */
	protected ArrayList extendMaps;

	public ArrayList rowItems; // 列表视图项，用于显示
	public HVListView listView; // 列表视图控件
	protected TradeListAdapter listAdapter2; // 列表视图的适配器

	/**
	 * Guarded by null checks, so calling it again neither replaces the adapter nor drops the
	 * loaded lists.
	 */
	protected void initViews()
	{
		if (listView == null)
		{
			listView = (HVListView) findViewById(R.id.listview);
			rowItems = new ArrayList();
			dataMaps = new ArrayList();
			extendMaps = new ArrayList();

			// The adapter is given rowItems itself, so later changes to that list show after
			// notifyDataSetChanged.
			listAdapter2 = new TradeListAdapter(app, context, messageHandler,
					listView, rowItems, 32);
			listView.setAdapter(listAdapter2);
			listAdapter2.setFooterVisible(false);
		}

		if (cancelButton == null && modifyButton == null)
		{
			cancelButton = (Button) findViewById(R.id.button_cancel);
			modifyButton = (Button) findViewById(R.id.button_modify);
		}
	}

	// 撤单按钮
	public Button cancelButton;

	public View.OnClickListener cancelClickListener;

	// 改单按钮
	public Button modifyButton;

	public View.OnClickListener modifyClickListener;

	protected View contentView;

	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;

	protected void bindListeners()
	{
		cancelClickListener = new TradeIPOAppliedCancelClickListener(this);
		cancelButton.setOnClickListener(cancelClickListener);

		modifyClickListener = new TradeIPOAppliedModifyClickListener(this);
		modifyButton.setOnClickListener(modifyClickListener);

		scrollListener = new TradeIPOAppliedScrollListener(this);
		listView.setOnScrollListener(scrollListener);

		itemClickListener = new TradeIPOAppliedItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * True from sendRequest until a list reply, error, timeout, lock or disconnect arrives; each
	 * handler clears it and hides the loading footer.
	 */
	protected boolean requesting;
	protected int totalCount; // 总数据量
	protected int cursorValue; // 光标位置

	/**
	 * Writes row i of queryResult at list index pageOffset + i in all three lists, overwriting an
	 * existing entry or appending one, which keeps the lists aligned. A total of zero from
	 * app.replyTotalCount empties them first.
	 */
	protected void loadListData()
	{
		totalCount = app.replyTotalCount;

		if (totalCount == 0)
		{
			dataMaps.clear();
			extendMaps.clear();
			rowItems.clear();
		}

		Logger.info("TradeIPO_Applied", "loadListData total = " + totalCount
				+ " : RecNum = " + queryResult.getRowCount());

		int recCount = queryResult.getRowCount();
		Map dataMap;
		TradeItemList rowItem;
		for (int i = 0; i < queryResult.getRowCount(); i++)
		{
			// Stops at the reported total; with totalCount 3, pageOffset 0 and 5 returned rows,
			// rows 0 to 2 are stored and i = 3 breaks because 3 + 1 > 3.
			if (pageOffset + i + 1 > totalCount)
				break;

			dataMap = buildDetailMap(i);
			if (dataMap == null)
			{
				Logger.warn("TradeIPO_Applied", "loadDetailInfo = null");
				// Returning here skips notifyDataSetChanged, so rows added earlier in this loop
				// stay unshown until the next refresh.
				return;
			}

			if (pageOffset + i < dataMaps.size())
				dataMaps.set(pageOffset + i, dataMap);
			else
				dataMaps.add(dataMap);

			Map extendMap = buildExtendMap(i);
			if (dataMap == null)
			{
				Logger.warn("TradeIPO_Applied", "loadExtendInfo = null");
				return;
			}

			if (pageOffset + i < extendMaps.size())
				extendMaps.set(pageOffset + i, extendMap);
			else
				extendMaps.add(extendMap);

			rowItem = buildRowModel(dataMap);

			if (pageOffset + i < rowItems.size())
				rowItems.set(pageOffset + i, rowItem);
			else
				rowItems.add(rowItem);
		}

		listAdapter2.notifyDataSetChanged();
	}

	// 构建列表项数据
	// 输入参数info是从推送返回的数据得来的
	protected TradeItemList buildRowModel(Map info)
	{
		String value;
		TradeItemList rowModel = new TradeItemList();
		for (int i = 0; i < columnConfig.listIds.size(); i++)
		{
			value = (String) info.get(columnConfig.fieldMap
					.get(columnConfig.listIds.get(i)));
			rowModel.addItem(value, 100, Color.BLACK);
		}

		return rowModel;
	}

	protected Intent intent = null;
	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int rowCount = 0;
	protected int pageSize = 50;
	/**
	 * Base list index for row 0 of the current reply; sendRequest resets it to 0 when asked to
	 * reset.
	 */
	protected int pageOffset = 0;
	protected QueryResult queryResult = new QueryResult();
	/**
	 * -1 means no selection; confirmCancel and modifyOrder do nothing while it is negative.
	 */
	protected int selectedIndex = -1;

	// 构建一条股票详情信息
	// 输入参数index为在推送返回的查询结果中的索引
	protected Map buildDetailMap(int index)
	{
		Map dataMap;

		if (queryResult != null && index >= 0)
		{
			// moveTo moves the shared cursor of queryResult. buildExtendMap sets it again, so the
			// two builders can be called in either order for the same index.
			queryResult.moveTo(index);
			dataMap = new HashMap();
			String key;
			String value;

			for (int i = 0; i < headKeys.length; ++i)
			{
				key = headKeys[i].toString();
				value = new String();

				value = queryResult.getString(headCodes[i]);
				dataMap.put(key, value);
			}

			// Overwritten for every row built, so after loadListData it holds field 20 of the last
			// stored row.
			cursorValue = queryResult.getInt(20);
		} else
			dataMap = null;

		return dataMap;
	}

	// 构建一条股票扩展信息
	// 输入参数index为在推送返回的查询结果中的索引
	protected Map buildExtendMap(int index)
	{
		Map extendMap;

		if (queryResult != null && index >= 0)
		{
			queryResult.moveTo(index);
			extendMap = new HashMap();
			String key;
			String value;

			for (int i = 0; i < extendKeys.length; ++i)
			{
				key = extendKeys[i].toString();
				value = new String();

				// 可撤改单的标志和申购类别字段按整数读取
				if (extendIndexes[i] == 60 || extendIndexes[i] == 40)
				{
					int va = queryResult.getInt(extendIndexes[i]);
					value = String.valueOf(va);
				} else
					value = queryResult.getString(extendIndexes[i]);

				extendMap.put(key, value);
			}
		} else
			extendMap = null;

		return extendMap;
	}

	/**
	 * app.skipNextQuery suppresses exactly one call: it is cleared and nothing is sent. A non-zero
	 * isReset empties the lists and sets pageOffset to 0, so the reply fills them from index 0.
	 */
	public void sendRequest(int isReset)
	{
		if (app.skipNextQuery)
		{
			app.skipNextQuery = false;
			return;
		}

		Logger.info("TradeIPO_Applied", "SendRequest");

		if (isReset != 0)
		{
			dataMaps.clear();
			extendMaps.clear();
			rowItems.clear();
			pageOffset = 0;
		}

		requesting = true;
		listAdapter2.setFooterVisible(true);
		app.tradeAdapter.setHandler(messageHandler);
		// Query code 162 is the value onUpdateData matches in msg.arg1 to treat the reply as the
		// order list.
		app.tradeAdapter.requestQuery(146, 162, 0, 0, 8, 0, "", "");
	}

	/**
	 * The selected row must hold values for field ids 10, 8, 41, 42, 43, 44 and 45, because
	 * casting a missing value and calling toString throws NullPointerException. Only field 63 is
	 * optional. The reply returns with arg1 167.
	 */
	public void sendCancelRequest()
	{
		Logger.info("TradeIPO_Applied", "sendCancelRequest");

		showLoading();

		String entrustCode = ((String) selectedDataMap
				.get(columnConfig.fieldMap.get(10)))
				.toString();
		String bourseCode = ((String) selectedDataMap
				.get(columnConfig.fieldMap.get(8)))
				.toString();
		String orderCount = ((String) selectedDataMap
				.get(columnConfig.fieldMap
						.get(41))).toString();
		String orderPrice = ((String) selectedDataMap
				.get(columnConfig.fieldMap
						.get(42))).toString();
		String batchCount = ((String) selectedDataMap
				.get(columnConfig.fieldMap
						.get(43))).toString();

		String buySell = ((String) selectedDataMap.get(columnConfig.fieldMap
				.get(44))).toString();

		String buyLever = ((String) selectedDataMap.get(columnConfig.fieldMap
				.get(45))).toString();

		int sortType = Integer
				.valueOf(((String) selectedExtendMap.get("申购类别")).toString());

		String trdEntrust = "";
		// Field 63 is optional; if reading it fails, the cancel is sent with an empty string.
		try
		{
			trdEntrust = ((String) selectedDataMap.get(columnConfig.fieldMap
					.get(63))).toString();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		app.tradeAdapter.setHandler(messageHandler);
		app.tradeAdapter.sendCancel(entrustCode, bourseCode, sortType,
				orderCount, orderPrice, batchCount, buySell, buyLever,
				trdEntrust);
	}

	/**
	 * Maps of the selected order, read by the cancel and change paths. Removal in onUpdateData
	 * uses List.remove(Object), which drops the first map that is equal by content.
	 */
	Map selectedDataMap;
	Map selectedExtendMap;

	/**
	 * Set when a cancel fails with code 167; the next 162 reply removes the selected entries
	 * before the new rows load.
	 */
	boolean pendingDelete = false;

	/**
	 * Dispatches on msg.arg1: 162 is the list reply, 167 a sent cancel and 166 a sent change. Any
	 * other code only ends the request state.
	 */
	protected void onUpdateData(Message msg)
	{
		if (requesting)
			requesting = false;

		if (listAdapter2 != null)
			listAdapter2.setFooterVisible(false);

		if (msg.arg1 == 162)
		{
			Logger.info("TradeIPO_Applied",
					"proc_MSG_UPDATE_DATA--->Func_IPO_Query_Applied");

			if (pendingDelete)
			{
				pendingDelete = false;
				dataMaps.remove(selectedDataMap);
				extendMaps.remove(selectedExtendMap);
				rowItems.remove(selectedRow);
			}

			// Replaced before loadListData because that method and both builders read the field
			// rather than a parameter.
			queryResult = (QueryResult) msg.obj;

			loadListData();
		} else if (msg.arg1 == 167)
		{
			Logger.info("TradeIPO_Applied",
					"proc_MSG_UPDATE_DATA--->Func_IPO_DisEntrust");

			hideLoading();

			lockDialog = new AlertDialog.Builder(app.mainTabHost)
					.setMessage("撤单请求已发送！")
					.setPositiveButton("确定",
							new TradeIPOAppliedConfirmListener(this)).create();

			lockDialog.show();
		} else if (msg.arg1 == 166)
		{
			Logger.info("TradeIPO_Applied",
					"proc_MSG_UPDATE_DATA--->Func_IPO_ChangeEntrust");
			hideLoading();

			lockDialog = new AlertDialog.Builder(app.mainTabHost)
					.setMessage("改单请求已发送！")
					.setPositiveButton("确定",
							new TradeIPOAppliedDialogNoOpListener(this))
					.create();

			lockDialog.show();
		}
	}

	/**
	 * msg.obj carries the error text, which is shown only when non-empty. A failed cancel (167)
	 * triggers a full refresh.
	 */
	@Override
	protected void handleErrorMessage(Message msg)
	{
		Logger.info("TradeIPO_Applied", "proc_MSG_RET_ERROR--->msgid = "
				+ msg.arg1);

		if (requesting)
			requesting = false;

		if (listAdapter2 != null)
			listAdapter2.setFooterVisible(false);

		hideLoading();
		closeAllDialogs();

		String errorMsg = (String) msg.obj;
		if (errorMsg.length() > 0)
		{
			DialogHelper.showMessage(context, "提示", errorMsg);
		}

		if (msg.arg1 == 167)
		{ // 撤单错误，直接刷新
			pendingDelete = true;
			// Cleared so the sendRequest below cannot be swallowed by a pending skip.
			app.skipNextQuery = false;
			loadConfig();
			this.sendRequest(1);
		}
	}

	/**
	 * Timeout, lock and disconnect share the same cleanup. The dialog is shown only while
	 * app.mainTabHost is not finishing, because Android cannot show a dialog on a closing
	 * activity.
	 */
	@Override
	protected void handleTimeout(Message msg)
	{
		if (requesting)
		{
			requesting = false;
			listAdapter2.setFooterVisible(false);
		}

		hideLoading();

		closeAllDialogs();

		if (!app.mainTabHost.isFinishing())
		{
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_timeout_title)
					.setMessage(R.string.trade_timeout_msg)
					.setPositiveButton("确定",
							new TradeIPOAppliedDialogHideListener(this))
					.create().show();
		}
	}

	@Override
	protected void handleLock(Message msg)
	{
		Logger.info("TradeIPO_Applied", "proc_MSG_LOCK");

		if (requesting)
		{
			requesting = false;
			listAdapter2.setFooterVisible(false);
		}

		hideLoading();

		closeAllDialogs();

		if (!app.mainTabHost.isFinishing())
		{
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_lock_title)
					.setMessage(R.string.trade_lock_msg)
					.setPositiveButton("确定",
							new TradeIPOAppliedDialogDismissListener(this))
					.create().show();
		}
	}

	@Override
	protected void handleDisconnect(Message msg)
	{
		Logger.info("TradeIPO_Applied", "proc_MSG_DISCONNECT");
		if (requesting)
		{
			requesting = false;
			listAdapter2.setFooterVisible(false);
		}

		hideLoading();

		closeAllDialogs();

		if (!app.mainTabHost.isFinishing())
		{
			// Not cancelable, so the user must press the button to dismiss it.
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_disconnect_title)
					.setMessage(R.string.trade_disconnect_msg)
					.setCancelable(false)
					.setPositiveButton("确定",
							new IPOAppliedCloseDialogListener(this))
					.create().show();
		}
	}

	/**
	 * Needs initViews to have run, because listAdapter2 is used without a null check.
	 */
	public void clearData()
	{
		if (rowItems != null && rowItems.size() > 0)
			rowItems.clear();

		if (dataMaps != null && dataMaps.size() > 0)
			dataMaps.clear();

		if (extendMaps != null && extendMaps.size() > 0)
			extendMaps.clear();

		listAdapter2.notifyDataSetChanged();
	}

	/**
	 * Passes the selected order to another screen through shared fields on hostTabHost, then
	 * switches tabs using jumpFunc and jumpSub. Code that reads hostTabHost must expect this
	 * pairing: orderCount in sessionToken, orderPrice in userCode, batchCount in serverAddress and
	 * buyDirection in pendingTag. Negative jump indices only log a warning.
	 */
	public void fillChangeInfo()
	{
		if (selectedDataMap != null)
		{
			String entrustCode = ((String) selectedDataMap
					.get(columnConfig.fieldMap.get(10)))
					.toString();
			String bourseCode = ((String) selectedDataMap
					.get(columnConfig.fieldMap.get(8)))
					.toString();
			String orderCount = ((String) selectedDataMap
					.get(columnConfig.fieldMap
							.get(41)))
					.toString();
			String orderPrice = ((String) selectedDataMap
					.get(columnConfig.fieldMap
							.get(42)))
					.toString();
			String batchCount = ((String) selectedDataMap
					.get(columnConfig.fieldMap
							.get(43)))
					.toString();
			String buyDirection = ((String) selectedDataMap
					.get(columnConfig.fieldMap
							.get(44)))
					.toString();

			int sortType = Integer.valueOf(((String) selectedExtendMap
					.get("申购类别")).toString());

			if (columnConfig.info.jumpFunc >= 0
					&& columnConfig.info.jumpSub >= 0)
			{
				// Set before the tab switch so the fields above are already filled when the target
				// tab is selected.
				hostTabHost.isRefreshing = true;
				hostTabHost.subKey = bourseCode;
				hostTabHost.mainKey = entrustCode;
				hostTabHost.sortType = sortType;
				hostTabHost.sessionToken = orderCount;
				hostTabHost.userCode = orderPrice;
				hostTabHost.serverAddress = batchCount;
				hostTabHost.pendingTag = buyDirection;

				hostTabHost.subTitle1
						.setSelectedButtonByIndex(columnConfig.info.jumpFunc);
				hostTabHost.subTitle2
						.setSelectedButtonByIndex(columnConfig.info.jumpSub);
			} else
				Logger.warn("TradeIPO_Applied",
						"onItemClick--->change_index<0!");
		}
	}

	/**
	 * Stores the entered password in both app.tradePassword and app.tradeRegistry.password, then
	 * sends the cancel; it always returns true.
	 */
	@Override
	protected boolean validatePassword(View dialogView)
	{
		EditText pwdEditater = (EditText) dialogView
				.findViewById(R.id.edit_password);
		app.tradePassword = pwdEditater.getText().toString();
		app.tradeRegistry.password = pwdEditater.getText().toString();

		sendCancelRequest();

		return true;
	}

	public void setHostActivity(TradeTabHost_Base tabHost)
	{
		hostTabHost = tabHost;
	}

	public void setType(int type)
	{
		tabType = type;
	}

	/**
	 * Both flags parse without error, because buildExtendMap stores them as String.valueOf of an
	 * int. The message lists the code (field 8), the quantity (field 43) and the subscription
	 * type: 1 shows cash, and any other value, such as 2, shows financing.
	 */
	final void confirmCancel()
	{
		if (selectedIndex >= 0)
		{
			// 检测扩展信息中“可撤改单的标志”的值，为0则提示不可撤单，其他则弹出撤单确认
			int real = Integer.valueOf(((String) selectedExtendMap.get("可撤改单的标志")).toString());
					
			if (real == 0)
			{
				ToastUtil.show(context, "该股票不可撤改单！");
			}
			else
			{
				String desc = new String();
								
				desc += "证券代码：" + ((String) selectedDataMap.get(columnConfig.fieldMap.get(8))).toString() + "\n";
				desc += "申购数量：" + ((String) selectedDataMap.get(columnConfig.fieldMap.get(43))).toString() + "\n";
				
				int sortType = Integer.valueOf(((String) selectedExtendMap.get("申购类别")).toString());
				if (sortType == 1)
				{
					desc += "申购类别：现金申购" + "\n";
				}
				else
				{
					desc += "申购类别：融资申购" + "\n";
				}
				
				desc += "\n您确认要撤单吗？";

				orderConfirmDialog = new AlertDialog.Builder(app.mainTabHost)
						.setTitle("撤单确认")
						.setMessage(desc)
						.setPositiveButton("确定",
								new IPOAppliedConfirmDialogListener(this))
						.setNegativeButton("取消",
								new IPOAppliedEmptyDialogListener(this))
						.create();

				orderConfirmDialog.show();
			}
		}
	}

	/**
	 * Shares the flag check with confirmCancel; a non-zero flag goes on to fillChangeInfo, which
	 * needs hostTabHost to be set.
	 */
	final void modifyOrder()
	{
		if (selectedIndex >= 0)
		{
			// 检测扩展信息中“可撤改单的标志”的值，为0则提示不可改单，其他则进入改单
			int real = Integer.valueOf(((String) selectedExtendMap
					.get("可撤改单的标志")).toString());
			if (real == 0)
			{
				ToastUtil.show(context, "该股票不可撤改单！");
			} else
			{
				// 填充要修改的委托信息
				fillChangeInfo();
			}
		}
	}
}
