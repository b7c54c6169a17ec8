/*
 * Screen for editing the user's watchlist. onCreate wires the search and done buttons, then
 * refreshControls sends a quote request with only the market and code of every saved stock, with
 * StockSettingHandler as the main handler. initStockList builds the draggable list and attaches
 * its click, long-click and context-menu listeners. Context menu items move the selected row to
 * the top or bottom through dropListener, or delete it after confirmation; search results appear
 * in a popup over the list. On destroy, changes are saved when app.selfChanged is set.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.datong.R;

/**
 * 
 * 自选列表设置
 *
 *
 */
public class StockSetting extends BaseActivity {
	public final static String TAG = StockSetting.class.getSimpleName();
	EditText searchEdit;
	StockSetting activity;
	ArrayList stockRows;
	/**
	 * Index of the row the context menu items act on.
	 */
	int selectedPosition;
	StockSettingListAdapter stockAdapter = null;
	/**
	 * Used both for list drops and for context menu moves, so every reorder goes through
	 * onPageRangeChanged(from, to).
	 */
	private PageCallback dropListener = new StockSettingMoveListener(this);

	ListViewInterceptor stockListView;

	/**
	 * 初始化StockSetting
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 调用父类方法
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.stock_setting);
		activity = this;
		helper = new StockSettingHandler(this, this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		findViewById(R.id.search_btn).setOnClickListener(new ShareStockListClickListener(this));

		((TextView) findViewById(R.id.title)).setText("自选设置");
		((ImageButton) findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.search_btn)).setVisibility(View.VISIBLE);

		Button btnDone = (Button) findViewById(R.id.btn_back);
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setOnClickListener(new StockSettingDoneClickListener(this));
		// Runs last, after the buttons are wired, so the quote request starts once the screen is
		// set up.
		refreshControls();
	}

	/** 初始化自选列表 */
	final void initStockList() {
		stockListView = (ListViewInterceptor) findViewById(R.id.stock_setting_list);

		stockAdapter = new StockSettingListAdapter(this);
		stockListView.setAdapter(stockAdapter);

		stockListView.setDropListener(dropListener);

		stockListView.getAdapter();

		stockListView.setOnItemClickListener(new StockSettingItemClickListener(this));

		stockListView.setOnItemLongClickListener(new StockSettingItemLongClickListener(this));

		stockListView.setOnCreateContextMenuListener(new StockSettingContextMenuListener(this));
	}

	/** 构建股票列表数据 */
	final ArrayList buildStockMaps() {
		// Turns app.codeQuotes into one code/name map per entry, in the same order; an empty
		// source gives an empty list.
		ArrayList lis = new ArrayList();
		ArrayList stockList = app.codeQuotes;
		obnonia.qlmobile.tools.Logger.debug(TAG, "getNewData--->stockList.size() = " + stockList.size());
		for (int i = 0; i < stockList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", ((obnonia.qlmobile.data.StockInfo) stockList.get(i)).code);
			map.put("name", ((obnonia.qlmobile.data.StockInfo) stockList.get(i)).name);
			lis.add(map);
			obnonia.qlmobile.tools.Logger.debug(TAG, "getNewData--->code = " + ((obnonia.qlmobile.data.StockInfo) stockList.get(i)).code + ", "
					+ "name_w = " + ((obnonia.qlmobile.data.StockInfo) stockList.get(i)).name);
		}
		return lis;
	}

	/**
	 * 删除股票
	 * 
	 * @param index
	 *            股票所在索引
	 */
	final void deleteStock(int index) {
		// Only asks for confirmation, showing the stock's code and name. The removal itself
		// happens in DeleteStockConfirmListener.
		ArrayList stockList = app.getMyStockList();
		obnonia.qlmobile.tools.Logger.debug(TAG, "deleteStock--->stockList.size() = " + stockList.size());
		obnonia.qlmobile.data.OrderRequest stock = app.getMyStockAt(index);
		StringBuilder msg = new StringBuilder();
		msg.append("是否删除  ").append(stock.code).append(" ").append(stock.name).append("?");
		new AlertDialog.Builder(this).setTitle("确认").setMessage(msg.toString()).setCancelable(true).setPositiveButton("确定",
				new DeleteStockConfirmListener(this)).setNegativeButton("取消", new CancelDialogClickListener(this)).show();
	}

	/** 上下文菜单项选中事件 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item 1 moves the selected row to index 0, item 2 to the last index (with 5 rows, to 4),
		// and item 3 deletes it. Any other id returns false so the event continues to other
		// handlers.
		switch (item.getItemId()) {
		case 1:
			dropListener.onPageRangeChanged(selectedPosition, 0);
			break;
		case 2:
			dropListener.onPageRangeChanged(selectedPosition, stockRows.size() - 1);
			break;
		case 3:
			deleteStock(selectedPosition);
			break;
		default:
			return false;
		}
		return true;
	}

	/** 显示股票搜索结果列表 */
	final void showSearchResults() {
		ArrayList codelist = app.getStockListD();
		// An empty result shows only a toast. Otherwise each OrderRequest becomes a code/name map,
		// bound in that order to R.id.code and R.id.name.
		if (codelist.size() == 0) {
			obnonia.qlmobile.tools.ToastUtil.show(context, "未找到相应股票！");
		} else {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载弹窗布局
			View popView = mLayoutInflater.inflate(R.layout.pop_search_list, null);
			// 获取列表高度
			View contentView = findViewById(R.id.stock_setting_list);
			// The popup takes the watchlist's current measured height, read at display time, and
			// is shown focusable at the bottom over it.
			int height = contentView.getHeight();
			// 构造PopupWindow,给定宽高
			final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, height, true);
			ListView list = (ListView) popView.findViewById(R.id.searchlist);

			
			List maps = new ArrayList();
			for (int i = 0; i < codelist.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", ((obnonia.qlmobile.data.OrderRequest) codelist.get(i)).code);
				map.put("name", ((obnonia.qlmobile.data.OrderRequest) codelist.get(i)).name);
				maps.add(map);
			}

			// 创建适配器
			SimpleAdapter adapter = new SimpleAdapter(StockSetting.this, maps, R.layout.search_list_item, new String[] { "code", "name" }, new int[] {
					R.id.code, R.id.name });

			// 设置适配器
			list.setAdapter(adapter);
			// 列表项点击监听
			list.setOnItemClickListener(new StockSearchItemClickListener(this, popupWindow));

			((Button) popView.findViewById(R.id.cancel_btn)).setOnClickListener(new PopupDismissClickListener(this, popupWindow));
			
			// 设置弹窗位置
			popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns, helper is made the app's main handler again and the quote
		// client's page id is set to 11.
		app.setMainHandler(helper);
		app.quoteNetClient.pageId = 11;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves only when selfChanged is set, passing the upload start time.
		if (app.selfChanged) {
			app.saveMyStocks(app.getUploadStartTime());
		}
	}

	/**
	 * 请求刷新
	 */
	protected void refreshControls() {
		// Shows progress, then builds a new OrderRequest array that copies only market and code
		// from each saved stock. With no saved stocks, an empty array with count 0 is sent.
		obnonia.qlmobile.tools.Logger.debug(TAG, "refreshCtrls--->mMyApp.mSelfChanged = " + app.selfChanged);
		showProgress();
		ArrayList stockList = app.getMyStockList();
		int codesCount = stockList.size();
		obnonia.qlmobile.data.OrderRequest[] codes = new obnonia.qlmobile.data.OrderRequest[codesCount];

		for (int i = 0; i < codesCount; i++) {
			codes[i] = new obnonia.qlmobile.data.OrderRequest();
			codes[i].market = ((obnonia.qlmobile.data.OrderRequest) stockList.get(i)).market;
			codes[i].code = ((obnonia.qlmobile.data.OrderRequest) stockList.get(i)).code;
		}
		app.setMainHandler(helper);
		obnonia.qlmobile.net.RequestSender.send(app.quoteNetClient, codes, codesCount);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first starts any pending upload and sets backFromStockSetting. It then falls
			// through to the default handling, so the screen still closes.
			if (app.uploadPending) {
				app.startUploadNow();
			}
			app.backFromStockSetting = true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
