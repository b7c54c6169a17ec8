/*
 * Runs one shared full-screen search popup for stock codes. A custom on-screen keyboard fills
 * inputBuffer and the search field, and SearchButtonListener sets requestPending, which a
 * DelayRequestThread polling every 500 ms turns into a search with the field's text. While
 * searching, the app's messages go to a SearchHandler that fills resultList and stockList for the
 * adapter. Picking a row closes the popup, copies the stock into the app's current index and sends
 * 103 to the host handler. getInstance must run before show, since it builds the popup.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.StockListItem;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class SearchWindow {
	
	public static final String TAG = SearchWindow.class.getSimpleName();

	// 窗口宿主
	Activity hostActivity;

	// 应用程序上下文
	QLMobile app;

	// 主窗口上下文
	Context context;

	// 主窗口消息句柄
	Handler uiHandler;

	// popup窗口
	PopupWindow popupWindow;
	
	// 搜索窗口布局
	View popView;

	// 搜索列表适配器
	OperatorListAdapter adapter;

	// 搜索列表
	ListView searchList;

	// 搜索列表数据集
	@SuppressWarnings("unchecked")
	List resultList;
	
	/**
	 * Parallel to resultList, one StockListItem per shown row at the same index, holding the stock
	 * and its held status (1 held, 2 not).
	 */
	@SuppressWarnings("unchecked")
	List stockList;
	
	// 搜索输入框
	EditText searchEdit;
	
	// 搜索键盘
	View keyboardView;

	// 键盘输入缓冲区
	StringBuffer inputBuffer;

	// 键盘输入长度限制
	int maxInputLength = 8;

	// 搜索窗口锚点布局
	View anchorView;

	// 自选股表是否有改动
	boolean dataChanged = false;

	// 请求状态标记
	boolean requestPending = false;
	/**
	 * Read by the request thread on each loop: dismiss and the dismiss listener set it, initViews
	 * clears it.
	 */
	boolean stopped = false;

	// 搜索窗口绑定的状态
	int mode = 0;

	// 窗口消息句柄
	Handler searchHandler = new SearchHandler(this);

	/**
	 * 延时请求线程
	 * 
	 * 该线程启动后持续查询requestPending标记 
	 * 若其为真，则发送一次查询请求 
	 * 若其为假，则进入下一次循环
	 * 要退出该线程时，应该将stopped标记置真并等待下一次循环完成
	 */
	DelayRequestThread requestThread;

	/****************************************************************
	 * 搜索窗口初始化
	 * 
	 * @param context
	 *            访问应用程序级对象的上下文
	 * @param uiHandler
	 *            主界面消息句柄
	 */
	private SearchWindow(QLMobile  app, Context context, Handler uiHandler,
			View anchorView) {
		// initViews reads app, context and anchorView, so these fields must be set first.
		this.app = app;
		this.context = context;
		this.uiHandler = uiHandler;
		this.anchorView = anchorView;
		initViews();
	}

	/**
	 * Reuse keeps the request thread and the singleton but builds a new popup, list and keyboard
	 * with the new context and handler.
	 */
	private void reinitialize(QLMobile  app, Context context,
			Handler uiHandler, View anchorView) {
		this.app = app;
		this.context = context;
		this.uiHandler = uiHandler;
		this.anchorView = anchorView;
		initViews();
	}

	static SearchWindow instance = null;
	/**
	 * The first call constructs; later calls reinitialize the same object, so all callers share
	 * one window and its flags.
	 */
	public static SearchWindow getInstance(QLMobile  app, Context context,
			Handler uiHandler, View anchorView) {
		if (instance == null) {
			instance = new SearchWindow(app, context, uiHandler, anchorView);
		} else {
			instance.reinitialize(app, context, uiHandler, anchorView);
		}
		return instance;
	}

	/****************************************************************
	 * 显示搜索窗口
	 */
	public void show() {
		// Only valid after getInstance has run initViews, which creates popupWindow.
		popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
	}

	/****************************************************************
	 * 关闭搜索窗口
	 */
	public void dismiss() {
		// The dismiss listener repeats these steps when the popup closes; doing them here also
		// covers a popup that is not showing.
		mode = 0;
		stopped = true;
		requestThread = null;
		// Read before popupWindow.dismiss(), which fires the dismiss listener and ends the showing
		// state.
		boolean wasShowing = popupWindow != null && popupWindow.isShowing();
		if (popupWindow != null)
			popupWindow.dismiss();
		// Search replies stop reaching searchHandler from here on.
		app.setMainHandler(uiHandler);
		// When the popup was showing, its dismiss listener has already sent 111 and 112.
		if (wasShowing)
			return;
		if (dataChanged) { /* 如果自选股有改动，通知主界面刷新 */
			Message msg = new Message();
			msg.what = 111;
			uiHandler.sendMessage(msg);
		}
		Message msg2 = new Message();
		msg2.what = 112;
		uiHandler.sendMessage(msg2);
	}

	/****************************************************************
	 * 启动延时请求线程并初始化窗口
	 */
	public void initViews() {
		// Cleared before the thread check so that a thread still running keeps looping instead of
		// leaving.
		stopped = false;
		if (requestThread == null) {
			requestThread = new DelayRequestThread(this);
			requestThread.start();
		}
		// Each opening starts with no pending list changes and an empty result list, so the
		// confirm key and clickItem see no results until a new reply arrives.
		dataChanged = false;
		app.clearStockListD();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view tree and popup on every call; the listeners below are bound to this tree
		// only.
		popView = inflater.inflate(R.layout.pop_search, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(app.getResources().getDrawable(
				R.drawable.searchwindow_bg));
		// The listener must be attached here, because each call replaces popupWindow.
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		searchList = (ListView) popView.findViewById(R.id.searchlist);
		// New empty lists go to the new adapter; SearchHandler clears and refills these same
		// objects.
		resultList = new ArrayList();
		stockList = new ArrayList();
		adapter = new OperatorListAdapter(context, searchHandler, resultList,
				stockList,
				R.layout.search_list_item, new String[] { "code", "name" }, new int[] {
						R.id.code, R.id.name });
		searchList.setAdapter(adapter);
		searchList.setOnItemClickListener(new SearchItemClickListener(this));

		// 初始化自定义键盘
		initKeyboard();

		searchEdit = (EditText) popView.findViewById(R.id.search_edit);

		// 隐藏系统键盘
		searchEdit.setInputType(InputType.TYPE_NULL);
		// The touch listener brings back the custom keyboard in place of the system one.
		searchEdit.setOnTouchListener(new SearchTouchListener(this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		ImageButton searchButton = (ImageButton) popView
				.findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new SearchButtonListener(this));

		Button cancelButton1 = (Button) popView.findViewById(R.id.cancel_btn);
		// Hidden, so the cancel listener only takes effect if this button is shown again.
		cancelButton1.setVisibility(View.GONE);
		cancelButton1.setOnClickListener(new SearchCancelListener(this));
	}

	/****************************************************************
	 * 初始化自定义键盘
	 */
	private void initKeyboard() {
		keyboardView = popView.findViewById(R.id.own_keyboard);
		inputBuffer = new StringBuffer();
		// Digit keys, the market prefix keys and letters A–Z all share KeyboardKeyListener, which
		// appends each key's label.
		Button numberKeys[] = { (Button) popView.findViewById(R.id.btn_0),
				(Button) popView.findViewById(R.id.btn_1),
				(Button) popView.findViewById(R.id.btn_2),
				(Button) popView.findViewById(R.id.btn_3),
				(Button) popView.findViewById(R.id.btn_4),
				(Button) popView.findViewById(R.id.btn_5),
				(Button) popView.findViewById(R.id.btn_6),
				(Button) popView.findViewById(R.id.btn_7),
				(Button) popView.findViewById(R.id.btn_8),
				(Button) popView.findViewById(R.id.btn_9),
				new Button(app),
				(Button) popView.findViewById(R.id.btn_600),
				(Button) popView.findViewById(R.id.btn_601),
				(Button) popView.findViewById(R.id.btn_000),
				(Button) popView.findViewById(R.id.btn_002),
				(Button) popView.findViewById(R.id.btn_300),
				(Button) popView.findViewById(R.id.btn_A),
				(Button) popView.findViewById(R.id.btn_B),
				(Button) popView.findViewById(R.id.btn_C),
				(Button) popView.findViewById(R.id.btn_D),
				(Button) popView.findViewById(R.id.btn_E),
				(Button) popView.findViewById(R.id.btn_F),
				(Button) popView.findViewById(R.id.btn_G),
				(Button) popView.findViewById(R.id.btn_H),
				(Button) popView.findViewById(R.id.btn_I),
				(Button) popView.findViewById(R.id.btn_J),
				(Button) popView.findViewById(R.id.btn_K),
				(Button) popView.findViewById(R.id.btn_L),
				(Button) popView.findViewById(R.id.btn_M),
				(Button) popView.findViewById(R.id.btn_N),
				(Button) popView.findViewById(R.id.btn_O),
				(Button) popView.findViewById(R.id.btn_P),
				(Button) popView.findViewById(R.id.btn_Q),
				(Button) popView.findViewById(R.id.btn_R),
				(Button) popView.findViewById(R.id.btn_S),
				(Button) popView.findViewById(R.id.btn_T),
				(Button) popView.findViewById(R.id.btn_U),
				(Button) popView.findViewById(R.id.btn_V),
				(Button) popView.findViewById(R.id.btn_W),
				(Button) popView.findViewById(R.id.btn_X),
				(Button) popView.findViewById(R.id.btn_Y),
				(Button) popView.findViewById(R.id.btn_Z), };
		for (int i = 0; i < numberKeys.length; ++i) {
			numberKeys[i].setOnClickListener(new KeyboardKeyListener(this));
		}
		Button sureButton = (Button) popView.findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(new KeyboardSureListener(this));
		Button closeButton = (Button) popView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new SearchKeyboardCloseListener(this));

		ImageButton backspaceButton = (ImageButton) popView
				.findViewById(R.id.btn_del_1);
		ImageButton backspaceButton2 = (ImageButton) popView
				.findViewById(R.id.btn_del_2);
		backspaceButton.setOnClickListener(new KeyboardBackspaceListener(this));
		backspaceButton2.setOnClickListener(new KeyboardBackspaceSecondListener(this));

		final View tableLayoutNumber = popView
				.findViewById(R.id.tablelayout_number);
		final View tablelayoutChar = popView
				.findViewById(R.id.tablelayout_char);
		final Button toggleButton = (Button) popView
				.findViewById(R.id.btn_toggle);
		// The toggle holds both tables and its own button, so it can read and change the label
		// that records the visible table.
		toggleButton.setOnClickListener(new KeyboardToggleListener(
				this, toggleButton, tableLayoutNumber,
				tablelayoutChar));
	}

	/**
	 * 处理列表项点击事件
	 */
	final void clickItem(int pos) {
		// In mode 1 taps are ignored; setMode sets it and closing resets it to 0.
		if (mode == 1) {
			return;
		}
		Logger.info("SearchWnd", "procClickItem--->pos = "
				+ pos);
		ArrayList stocks = app
				.getStockListD();
		// With no results the tap does nothing. pos indexes the shown rows.
		if (stocks.size() > 0) {
			// Closing comes first, restoring the host handler before 103 is sent to it.
			dismiss();
			StockInfo index = app.getCurrentIndex();
			index.clear();
			// pos indexes stockList, the shown rows, not the app's list.
			OrderRequest item = ((StockListItem)stockList.get(pos)).stock;

			index.market = item.market;
			index.stockType = item.type;
			index.code = item.code;
			index.name = item.name;

			// The host handler gets 103 after the current index holds market, type, code and name.
			Message msg = new Message();
			msg.what = 103;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * 安排一次请求，之后由DelayRequestThread真正完成
	 */
	final void scheduleRequest() {
		// Several calls before the thread's next wake give one request, using the field's text at
		// that wake: taps at 100 ms and 300 ms send a single search.
		this.requestPending = true;
	}

	/**
	 * 发送请求并设置窗口消息回调
	 */
	void sendRequest(String data) {
		Logger.info("SearchWnd", "sendRequest--->key = "
				+ data);
		// Results from an earlier search are dropped before the new reply arrives.
		app.clearStockListD();
		// Routes the app's messages to SearchHandler until dismiss restores uiHandler.
		app.setMainHandler(searchHandler);
		RequestSender.requestSearch(app.quoteNetClient, data);
	}

	/**
	 * 设置窗口模式，模式为1时不响应列表项点击
	 * 
	 * @param mode
	 *            窗口模式
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 设置宿主Activity
	 * @param hostActivity
	 */
	public void setHostActivity(Activity hostActivity) {
		this.hostActivity = hostActivity;
	}
}
