/*
 * Shows the account's open orders as a scrollable table and lets the user cancel one. After
 * inflation it loads the column setup for trade function 103, creates the list and adapter, builds
 * the header row and attaches the scroll and click listeners, in that order. requestData asks the
 * trade adapter for a page of orders, and the reply comes back through the handler into
 * handleMessage. handleMessage stores the result set and calls loadListData, which fills three
 * lists kept parallel by index: row cells, detail maps, and the market/side pairs used for
 * cancelling. A cancel goes through showCancelConfirm and then sendCancelRequest, and both read
 * the selected orderDetail and queryParams.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

// 撤单界面
public class SH_TradeBuySell_CancelOrder extends SH_TradeBuySell_Base {
	ColumnConfig columnConfig;
	private CharSequence[] headTitles;
	private CharSequence[] fieldNames;
	private int[] fieldIds;
	public int funcId = 103;
	/**
	 * Keys of the extend map built for each row, paired by index with detailIds; showCancelConfirm
	 * and sendCancelRequest read them back from queryParams.
	 */
	private static final CharSequence[] detailKeys = {"市场代码", "买卖类别"};
	private static final int[] detailIds = {7, 20};
	public HVListView listView;
	public ArrayList rowList;
	public ArrayList detailList;
	public ArrayList extendList;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected boolean dataLoaded=false;
	/**
	 * orderDetail, queryParams and selectedRow describe the order chosen for cancelling and must
	 * be set before the confirm dialog is shown. handleMessage removes exactly these objects from
	 * the lists after a cancel.
	 */
	Map orderDetail;
	Map queryParams;
	
	/**
	 * When true, the next list reply first removes the selected order's entries.
	 */
	boolean pendingCancel = false;
	protected int visibleCount = 0;
	protected int firstVisible = 0;
	protected int itemCount = 0;
	protected int pageSize = 50;
	protected int totalCount;
	protected int offset = 0;
	protected QueryResult recordSet = new QueryResult();
	/**
	 * Buy/sell side of the row last read by buildDetail; buildRow uses it to pick the text colour.
	 */
	protected int sideType;
	Handler handler;
	TradeItemList selectedRow;
	public SH_TradeBuySell_CancelOrder(Context context) {
		super(context);
		handler = new CancelOrderHandler(this);
	}

	public SH_TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new CancelOrderHandler(this);
	}

	@Override
	protected void onFinishInflate() {
		Logger.info("SH_TradeBuySell_CancelOrder", "onFinishInflate");
		super.onFinishInflate();
		// loadColumns must run first because buildHeader and buildDetail use its arrays. initList
		// must run before buildHeader and bindListeners, which use listView.
		loadColumns();
		initList();
		buildHeader();
		bindListeners();
	}


	// 加载到需要的变量里
	public void loadColumns() {
		columnConfig = app.rightsManager.getTradeConfig(funcId);
		headTitles = columnConfig.headers;
		fieldNames = columnConfig.detailNames;
		fieldIds = columnConfig.fieldIds;
		// The column setup is also copied onto the application object, where other screens can
		// read it.
		app.moreNames = headTitles;
		app.moreNamesSrc = fieldNames;
		app.moreIds = fieldIds;
		app.moreGroups = columnConfig.groups;
	}	
	
	// 建立表头
	protected void buildHeader() {
		LinearLayout fixedHead = (LinearLayout)findViewById(R.id.listHeader);
		//建立表头
		fixedHead.removeAllViews();
		TextView tv = null;
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout firstView = (LinearLayout) layout.findViewById(R.id.item1);
		LinearLayout headView =  (LinearLayout) layout.findViewById(R.id.head);
		layout.setVerticalGravity(Gravity.CENTER);
		firstView.setVerticalGravity(Gravity.CENTER);
		headView.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams params = firstView.getLayoutParams();
		int leftWidth = 100;
		params.width = leftWidth;
		firstView.removeAllViews();
		firstView.setLayoutParams(params);
		firstView.setPadding(0, 0, 0, 0);

		params = headView.getLayoutParams();
		// Every column is 100 wide. With 8 titles, the fixed first column takes 100 and the
		// scrolling part is (8 - 1) * 100 = 700.
		int totalWidth = (headTitles.length - 1) * 100;
		params.width = totalWidth;
		headView.setLayoutParams(params);
		if (headTitles != null) {
			tv = new TextView(context);
			LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(leftWidth, LayoutParams.WRAP_CONTENT, 17);
			tv.setGravity(Gravity.CENTER);
			// Titles of eight or more characters get the small font, shorter ones the mid font.
			if(headTitles[0].length() >= 8) 
				tv.setTextSize((int)getResources().getDimension(R.dimen.font_small));
			else
				tv.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
			tv.setText(headTitles[0]);
			firstView.addView(tv, item);
									
			for (int i=1; i<headTitles.length; i++) {
				tv = new TextView(context);
				item = new LinearLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT, 17);
				tv.setGravity(Gravity.CENTER);
				if(headTitles[i].length() >= 8) 
					tv.setTextSize((int)getResources().getDimension(R.dimen.font_small));
				else
					tv.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
				tv.setText(headTitles[i]);
				
				headView.addView(tv, item);
			}
		} else { 
			Logger.error("SH_TradeBuySell_CancelOrder", "heads==null!");
		}				
		fixedHead.addView(layout);
		listView.headerLayout = headView;
		// params now holds the scrolling header's layout, so the list gets the same width as the
		// header columns.
		listView.setWidth(params.width);
	}
	
	protected void initList() {
		// Guarded so the list, the three data lists and the adapter are created once. The adapter
		// shares rowList, so changes to rowList show after notifyDataSetChanged.
		if(listView == null) {
			listView = (HVListView) findViewById(R.id.listview);
			this.rowList = new ArrayList();
			this.detailList = new ArrayList();
			this.extendList = new ArrayList();
			listAdapter = new TradeListAdapter(app, context, handler, listView, rowList, 32);
			listView.setAdapter(listAdapter);
			listAdapter.setFooterVisible(false);
		}
		
	}
	protected void bindListeners() {
		scrollListener = new CancelOrderScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		itemClickListener = new CancelOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	// 建立整条记录
	protected void loadListData() {
		totalCount = app.replyTotalCount;
		// A total of zero drops the old rows, and the loop below then stops at its first row.
		if(totalCount == 0) {
			this.detailList.clear();
			this.extendList.clear();
			this.rowList.clear();
		}
		Logger.info("SH_TradeBuySell_CancelOrder", "loadListData total = " + totalCount + " : RecNum = " + recordSet.getRowCount());
		recordSet.getRowCount();

		for (int i = 0; i < recordSet.getRowCount(); i++) {
			// Rows are stored at offset + i, and rows beyond the server's total are ignored. With
			// offset 50, totalCount 60 and 20 rows, i = 10 gives 61 > 60, so only positions 50 to
			// 59 are filled. handleMessage calls notifyDataSetChanged after an early return.
			if (offset + i + 1 > totalCount)
				return;
			// buildDetail must run before buildRow, because it sets sideType, which buildRow uses
			// for the row colour.
			Map orderInfo = this.buildDetail(i);
			if (orderInfo == null) {
				Logger.error("SH_TradeBuySell_CancelOrder", "loadDetailInfo = null");
				return;
			} else {
				// Existing positions are overwritten and new ones appended, which keeps the three
				// lists aligned by index.
				if(offset + i < detailList.size()) 
					detailList.set(offset + i, orderInfo);
				else 
					detailList.add(orderInfo);
			}

			Map extendInfo = this.buildExtend(i);
			if (orderInfo == null) {
				Logger.error("SH_TradeBuySell_CancelOrder", "loadExtendInfo = null");
				return;
			} else {
				if(offset + i < extendList.size()) 
					extendList.set(offset + i, extendInfo);
				else 
					extendList.add(extendInfo);
			}

			TradeItemList newRow = this.buildRow(orderInfo);
			if(offset + i < rowList.size()) 
				rowList.set(offset + i, newRow);
			else
				rowList.add(newRow);
		}
		listAdapter.notifyDataSetChanged();
	}
	//单条记录的数据存放
	protected TradeItemList buildRow(Map page) {
		TradeItemList newRow = new TradeItemList();
		int fontColor = Color.BLACK;
		// Side 2 rows are green, side 1 rows are red, and anything else is black.
		if(sideType == 2) {
			fontColor = TradeColors.COLOR_GREEN;
		} else if(sideType == 1) {
			fontColor = TradeColors.COLOR_RED;
		}
		// Each list column id is mapped through fieldMap to a field name and looked up in the
		// detail map; a name missing from the map gives a null cell value.
		for (int i = 0; i < columnConfig.listIds.size(); i++) {
			String fieldName = (String) columnConfig.fieldMap
					.get(columnConfig.listIds.get(i));
			String fieldValue = (String) page.get(fieldName);
			newRow.addItem(fieldValue, 100, fontColor);
		}
		return newRow;
	}
	//明细存放
	protected Map buildDetail(int index) {
		Map map = null;
		if (this.recordSet != null && index >= 0) {
			// moveTo positions the result set on the row, so the reads below take that row's
			// values; fieldIds must be at least as long as fieldNames.
			this.recordSet.moveTo(index);
			map = new HashMap();

			for (int i = 0; i < this.fieldNames.length; i++) {
				String key = this.fieldNames[i].toString();
				String value = new String();
				// A NumberFormatException from getString falls back to reading the field as an
				// int.
				try {
					value = this.recordSet.getString(this.fieldIds[i]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					value = String.valueOf(this.recordSet.getInt(this.fieldIds[i]));
				}
				map.put(key, value);
			}
			// Field 20 is the same id that detailIds pairs with 买卖类别.
			sideType = this.recordSet.getInt(20);
		}
		return map;
	}
	// 对话框中汇总中的委托
	protected Map buildExtend(int index) {
		Map map = null;
		if (this.recordSet != null && index >= 0) {
			this.recordSet.moveTo(index);
			map = new HashMap();
			for (int i = 0; i < detailKeys.length; i++) {
				String key = detailKeys[i].toString();
				String value = new String();
				// Ids 20 and 60 are read as ints and turned into text; other ids are read as
				// strings.
				if(detailIds[i] == 20 || detailIds[i] == 60) {
					value = String.valueOf(this.recordSet.getInt(this.detailIds[i]));
				} else {
					value = this.recordSet.getString(this.detailIds[i]);
				}
				map.put(key, value);
			}
		}
		return map;
	}
	// 撤单确认对话框
	protected void showCancelConfirm() {
		String temp = new String();
		// orderDetail and queryParams must be set; a field missing from orderDetail throws a
		// NullPointerException on toString.
		temp = "资金账号：  " + this.app.tradeRegistry.accountNo + "\n" 
		+ "股东账号：  " + orderDetail.get(columnConfig.fieldMap.get(5)).toString() + "\n"
		+ "委托编号：  " + orderDetail.get(columnConfig.fieldMap.get(10)).toString() + "\n" 
		+ "委托状态：  " + orderDetail.get(columnConfig.fieldMap.get(41)).toString() + "\n" + 
		"证券代码：  " 	+ orderDetail.get(columnConfig.fieldMap.get(8)).toString() + "\n" 
		+ "证券名称：  " 	+ orderDetail.get(columnConfig.fieldMap.get(9)).toString() + "\n";
		String title = "委托";
		int side = Integer.valueOf(queryParams.get("买卖类别").toString());
		// Side 1 labels the price and quantity lines 买入, side 2 labels them 卖出, and any other
		// value keeps 委托.
		if(side == 1) {
			title = "买入";
		} else if(side == 2) {
			title = "卖出";
		}		
		String price = orderDetail.get(columnConfig.fieldMap.get(39)).toString();
		temp += title + "价格：  " + price + "\n";
		String quantity = orderDetail.get(columnConfig.fieldMap.get(38)).toString();
		temp += title + "数量：  " + quantity + " 股\n";
		
		temp += "\n您确认要撤单吗？";
		confirmDialog = new AlertDialog.Builder(app.mainTabHost)
				.setTitle("撤单确认").setMessage(temp).setPositiveButton("确定",
						new CancelOrderRefreshDialogListener(this)).setNegativeButton("取消",
						new CancelOrderNoopDialogListener(this)).create();
		confirmDialog.show();
	}	
	protected void sendCancelRequest() {
		Logger.info("SH_TradeBuySell_CancelOrder", "sendCancelRequest");
		String stockCode = this.orderDetail.get(columnConfig.fieldMap.get(8)).toString();
		String shareholderID = this.orderDetail.get(columnConfig.fieldMap.get(5)).toString();
		String operatorNO = new String();
		String entrustNO = this.orderDetail.get(columnConfig.fieldMap.get(10)).toString();
		// queryParams and the quantity must hold numeric text. Integer.valueOf and parseInt throw
		// NumberFormatException otherwise, before the progress dialog is shown.
		int sellType =  Integer.valueOf(this.queryParams.get("买卖类别").toString());
		String price = this.orderDetail.get(columnConfig.fieldMap.get(39)).toString();
		int lmtQty = Integer.parseInt(this.orderDetail.get(columnConfig.fieldMap.get(38)).toString());
		int market = Integer.valueOf(this.queryParams.get("市场代码").toString());
		this.showProgress();
		// The handler is set before the request, so the reply reaches this view's handleMessage.
		app.tradeAdapter.setHandler(handler);
		app.tradeAdapter.requestCancelEntrust(shareholderID, entrustNO, operatorNO, stockCode
				, market, sellType, lmtQty, price, 0);
	}
	protected void openDetail(Message msg) {
		// msg.arg1 is the row index into detailList. The record and the field names are passed
		// through the application object, not through the intent.
		app.detailRecord = (Map) this.detailList.get(msg.arg1);
		app.detailFieldNames = this.fieldNames;
		Intent i = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");
		i.putExtras(bundle);
		app.mainTabHost.startActivity(i);		
	}
	protected void handleMessage(Message msg) {
		// arg1 7 carries a page of orders in msg.obj, and arg1 28 answers the cancel request;
		// other values are ignored.
		if (msg.arg1 == 7) {
			if(requesting) {
				requesting = false;
				listAdapter.setFooterVisible(false);
			}
			if(this.pendingCancel) { // 从列表中移除已撤单的委托
				this.pendingCancel = false;
				// remove(Object) drops the first element equal to each stored object, so the
				// cancelled order leaves all three lists before the new page is stored at its
				// offsets.
				this.detailList.remove(this.orderDetail);
				this.extendList.remove(this.queryParams);
				this.rowList.remove(this.selectedRow);
			}
			recordSet = (QueryResult) msg.obj;
			loadListData();
			listAdapter.notifyDataSetChanged();
		} else if(msg.arg1 == 28) {
			Logger.info("SH_TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");
			this.hideProgress(); // 关闭进度条
			resultDialog = new AlertDialog.Builder(app.mainTabHost)
					.setTitle("提示").setMessage("撤单请求已发送！").setPositiveButton("确定",
							new CancelOrderConfirmDialogListener(this)).create();
			resultDialog.show();
		}
	}
	// 网络请求
	public void requestData() {
		// skipNextQuery suppresses a single call and is then reset, so the following call sends
		// the request.
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
		} else {
			Logger.info("SH_TradeBuySell_CancelOrder", "SendRequest");
			this.requesting = true;
			this.listAdapter.setFooterVisible(true);
			app.tradeAdapter.setHandler(handler);
			// Asks for up to pageSize (50) orders starting at offset.
			app.tradeAdapter.requestEntrustList(offset, pageSize);
		}
	}
	
	@Override
	public void onErrorMessage(Message msg) {
		super.onErrorMessage(msg);
	}
	public void clearList() {
		this.rowList.clear();
		this.detailList.clear();
		this.extendList.clear();
		listAdapter.notifyDataSetChanged();
	}
}
