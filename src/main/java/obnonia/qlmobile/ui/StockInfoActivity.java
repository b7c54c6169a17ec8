/*
 * Shows one stock in a ViewFlipper that holds one view at a time: trend line, K-line, DetailView,
 * LongHuFlipperView, F10 web page, radar list, BrokerView or SettingView. The segment bar's codes
 * are passed to switchView, which swaps the view and sends that view's network request. switchView
 * stores the code in QLMobile.lastQuoteCount, and resetTabBar reads it back to rebuild and
 * reselect the tabs on resume and on each stock change. The current stock lives in the application
 * object. setCurrentStock and the prev/next methods step through getStockListE and clear the app's
 * cached item lists. Touches reach the active chart first, then a GestureDetector whose fling and
 * scroll callbacks drive the K-line and LongHu views.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.StockItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.toolbar.SegmentControl;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.view.BrokerView;
import obnonia.qlmobile.view.DetailView;
import obnonia.qlmobile.view.KLineView;
import obnonia.qlmobile.view.LongHuFlipperView;
import obnonia.qlmobile.view.SettingView;
import obnonia.qlmobile.view.TrendLineView;

public class StockInfoActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	public static final String LOG_TAG = StockInfoActivity.class
			.getSimpleName();

	// 走势图指标选项
	private static final CharSequence[] TREND_INDICATORS = { "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "\u91cf\u6bd4" };
	/**
	 * Shown by the menu item with id 2 when the current stock is not an index; the chosen position
	 * is offset from trend type 6.
	 */
	private static final CharSequence[] TREND_INDICATORS_BASIC = { "\u4e3b\u529b\u52a8\u5411",
			"\u8d44\u91d1\u6d41\u901f", "\u4e70\u5356\u603b\u91cf" };
	/**
	 * Shown by the same menu item for index stocks, whose trend types start at 9 instead of 6.
	 */
	private static final CharSequence[] TREND_INDICATORS_SPECIAL = { "\u4e3b\u529b\u8d44\u91d1\u6d41",
			"\u4e70\u5356\u603b\u91cf" };
	// K线周期选项
	private static final CharSequence[] PERIOD_OPTIONS = { "\u65e5\u7ebf", "\u5468\u7ebf", "\u6708\u7ebf",
			"5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f" };
	/**
	 * Positions 0 to 4 line up with K-line tech types 1 to 5, because the checked item is
	 * getTechType() - 1.
	 */
	private static final CharSequence[] KLINE_INDICATORS = { "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d",
			"MACD", "KDJ", "RSI" };
	/**
	 * Positions 0 to 2 line up with K-line tech types 7 to 9, because the checked item is
	 * getTechType() - 7.
	 */
	private static final CharSequence[] KLINE_INDICATORS_EXTRA = { "\u4e3b\u529b\u6301\u4ed3",
			"\u4e3b\u529b\u8d44\u91d1", "\u4e3b\u529b\u6d3b\u8dc3\u5ea6" };

	static final int[] TAB_ORDER = { 1, 2, 3, 4, 6, 7, 5 };

	static int instanceCount = 0;

	private Animation slideInLeft;
	private Animation slideOutLeft;
	private Animation slideInRight;
	private Animation slideOutRight;

	// 当前主视图
	private int startTab = 0;
	/**
	 * Code of the view now in the flipper, using the same values as switchView. Only swapView
	 * changes it, so a switchView call with need false leaves it as it was.
	 */
	int viewType = 0;
	/**
	 * Set from the "Function" extra in onCreate, but onResume overwrites it from
	 * QLMobile.lastQuoteTag. It picks the last request argument in requestTrendData and
	 * requestKLineData.
	 */
	boolean zhuliFlag = false;
	/**
	 * Position of stockInfo in app.getStockListE(). It stays -1 until onResume finds the stock,
	 * and selectPrevStock sets it back to -1 when the list is empty.
	 */
	private int stockIndex = -1;

	// 数据对象
	StockInfo stockInfo;
	/**
	 * Period passed to requestKLineData when the K-line view is opened.
	 */
	int klinePeriod;
	/**
	 * Checked row of the PERIOD_OPTIONS dialog, so it stays within 0 to 6.
	 */
	int periodIndex = 0;

	private final int pageSize = 50;
	private final int historySize = 50;

	/**
	 * 主界面组件
	 */
	TrendLineView trendView;
	KLineView kLineView;
	DetailView detailView;
	LongHuFlipperView longHuView;
	BrokerView brokerView;
	SettingView settingView;
	WebView webView;
	ListView radarListView;
	View radarContentView;
	TextView radarContentText;
	/**
	 * The same list object backs radarAdapter, so refreshRadarList refills it in place and then
	 * notifies the adapter, without building a new adapter.
	 */
	private List radarItems;
	private SimpleAdapter radarAdapter;
	private SegmentControl tabSegment;
	private View stockNavLayout;
	Button prevStockButton;
	Button nextStockButton;
	Timer refreshTimer;
	GestureDetector gestureDetector;
	ImageButton addButton;
	ImageButton delButton;
	TextView nameView;
	TextView codeView;
	// 标题
	private TextView titleView;
	private ViewFlipper viewFlipper;

	private String f10BaseUrl;

	private int flingThreshold = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// viewType must start at 1 because the flipper starts with trendView. swapView compares
		// against it to decide whether to swap and which way to animate.
		viewType = 1;
		klinePeriod = 1;
		setContentView(R.layout.stockinfo);
		app = (QLMobile) getApplication();
		context = this;
		app.stockInfoActivity = this;
		// initHandler must run before brokerView and settingView are built below, since both
		// receive helper.
		initHandler();
		initListeners();
		
		this.gestureDetector = new GestureDetector(this);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("\u8d70\u52bf\u56fe");
		flingThreshold = PriceFormatter.dpToPx(14.0F) * 5;
		Button localButton1 = (Button) findViewById(R.id.btn_back);
		localButton1.setVisibility(View.VISIBLE);
		localButton1.setOnClickListener(new BackClickListener(this));
		Bundle localBundle = getIntent().getExtras();
		// Function codes 100 and 110 turn on zhuliFlag. onResume recomputes the flag from
		// QLMobile.lastQuoteTag with the same two values.
		int i = localBundle.getInt("Function");
		if ((i == 100) || (i == 110)) {
			this.zhuliFlag = true;
		}
		startTab = localBundle.getInt("starttab", 0);
		Logger.info(LOG_TAG,
				new StringBuilder().append("onCreate--->m_starttab = ")
						.append(this.startTab).toString());
		nameView = (TextView) findViewById(R.id.name);
		codeView = (TextView) findViewById(R.id.code);
		// The stock to show comes from the application, not from the intent extras.
		this.stockInfo = app.getCurrentIndex();
		this.nameView.setText(this.stockInfo.name);
		this.codeView.setText(this.stockInfo.code);
		// 查询
		Button search = (Button) findViewById(R.id.search_btn);
		search.setOnClickListener(new StockInfoRefreshClickListener(this));
		// 添加和删除
		this.addButton = ((ImageButton) findViewById(R.id.add_btn));
		this.addButton.setOnClickListener(new AddWatchlistClickListener(this));
		this.delButton = ((ImageButton) findViewById(R.id.del_btn));
		this.delButton
				.setOnClickListener(new RemoveWatchlistClickListener(this));
		this.updateAddDelButtons();
		// F10网址base
		this.f10BaseUrl = ("http://" + app.newsUrl + "/hpf10/f10.aspx?key=");
		// 走势图/k线图
		trendView = new TrendLineView(this);
		kLineView = new KLineView(this);
		detailView = new DetailView(this);
		longHuView = new LongHuFlipperView(this);
		brokerView = new BrokerView(this);
		brokerView.setHandler(helper);
		settingView = new SettingView(this);
		settingView.setHandler(helper);
		// An empty address only creates and configures the WebView, so case 5 of switchView can
		// later load into the existing instance.
		loadWebPage("");
		this.initRadarList();
		LayoutInflater localLayoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so it is not attached here; its return button gets
		// StockInfoOptionClickListener.
		this.radarContentView = localLayoutInflater.inflate(
				R.layout.radar_content, null);
		this.radarContentText = ((TextView) this.radarContentView
				.findViewById(R.id.content));
		((Button) this.radarContentView.findViewById(R.id.return_btn))
				.setOnClickListener(new StockInfoOptionClickListener(this));
		// 声明显示列表
		this.viewFlipper = ((ViewFlipper) findViewById(R.id.flipper));
		// Only trendView is added here, and swapView keeps the flipper at a single child after
		// that.
		this.viewFlipper.addView(trendView);
		trendView.requestFocus();
		// 动画效果
		this.slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		this.slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		this.slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		this.slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		// The flipper must be long-clickable. onDown returns false, so the detector does not claim
		// ACTION_DOWN; the long-clickable view consumes it itself, and the later move and up
		// events keep arriving at onTouch, where flings and scrolls are detected.
		this.viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		// 菜单条
		this.tabSegment = (SegmentControl) this.findViewById(R.id.segcontrol);
		this.tabSegment.setStyle(1);
		int width = PriceFormatter.dpToPx(this.context,
				this.app.displayMetrics.widthPixels);
		int height = PriceFormatter.dpToPx(this.context, 32.0F);
		this.tabSegment.setOnSegmentChangedListener(new ToolbarItemListener(
				this));
		this.stockNavLayout = findViewById(R.id.layout_stocknav);
		// One listener instance serves both the prev text button and the left arrow image button.
		// The next listener is shared the same way.
		ResetNavPrimaryClickListener localSlipStockPrevClickListener2 = new ResetNavPrimaryClickListener(
				this);
		ResetNavSecondaryClickListener localSlipStockNextClickListener2 = new ResetNavSecondaryClickListener(
				this);
		this.prevStockButton = ((Button) findViewById(R.id.btn_stock_prev));
		this.prevStockButton.setOnClickListener(localSlipStockPrevClickListener2);
		this.nextStockButton = ((Button) findViewById(R.id.btn_stock_next));
		this.nextStockButton.setOnClickListener(localSlipStockNextClickListener2);
		ImageButton localImageButton3 = (ImageButton) findViewById(R.id.nav_left);
		localImageButton3.setOnClickListener(localSlipStockPrevClickListener2);
		localImageButton3 = (ImageButton) findViewById(R.id.nav_right);
		localImageButton3.setOnClickListener(localSlipStockNextClickListener2);
	}

	protected void initHandler() {
		// The handler is built with this activity twice, once as Context and once as owner. It is
		// stored in helper, which every request method hands to the app before sending.
		this.helper = new StockInfoHandler(this, this);
	}

	// 创建网页视图，地址非空时加载
	private void loadWebPage(final String url) {
		// The WebView is created once and reused on every later call, so its settings and client
		// are applied only the first time.
		if (this.webView == null) {
			this.webView = new WebView(this);
			this.webView.setBackgroundColor(Color.TRANSPARENT);
			this.webView.getSettings().setDefaultTextEncodingName("utf-8");
			this.webView.getSettings().setSupportZoom(false);
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.setWebViewClient(new StockWebViewClient(this));
		}
		this.webView.requestFocus();
		if (url.length() > 0)
			this.webView.loadUrl(url);
	}

	/**
	 * 雷达信息列表初始化
	 */
	private void initRadarList() {
		this.radarListView = new ListView(this);
		this.radarItems = new ArrayList();
		this.radarAdapter = new SimpleAdapter(this, this.radarItems,
				R.layout.radar_list_item, new String[] { "time", "title" },
				new int[] { R.id.radar_time, R.id.radar_title });
		this.radarListView.setAdapter(this.radarAdapter);
		Drawable localDrawable = getResources().getDrawable(R.drawable.line);
		this.radarListView.setDivider(localDrawable);
		this.radarListView.setOnItemClickListener(new StockListItemClickListener(this));
	}

	// 用雷达信息刷新列表，无数据时显示提示
	final void refreshRadarList() {
		// Each StockItem becomes a map with keys "time" and "title", matching the from-array given
		// to the SimpleAdapter. The time is appended to a buffer so it is bound as a String.
		ArrayList radarList = this.app.getRzrqItems();
		this.radarItems.clear();
		for (int i = 0; i < radarList.size(); i++) {
			Map map = new HashMap();
			map.put("time",
					new StringBuffer()
							.append(((StockItem) radarList.get(i)).time)
							.toString());
			map.put("title", ((StockItem) radarList.get(i)).title);
			this.radarItems.add(map);
		}
		// An empty result still shows one row: a placeholder title with an empty time. This row is
		// handled by the same item click listener as real rows.
		if (radarList.size() == 0) {
			Map map = new HashMap();
			map.put("time", "");
			map.put("title", "\u65e0\u96f7\u8fbe\u4fe1\u606f\uff01");
			this.radarItems.add(map);
		}
		this.radarAdapter.notifyDataSetChanged();
		// Scrolls back to the top after each refill.
		this.radarListView.setSelectionAfterHeaderView();
	}
	
	/**
	 * 主窗口切换
	 * @param viewType
	 * 1走势
	 * 2K线
	 * 3成交明细
	 * 4龙虎主力
	 * 5F10
	 * 6雷达信息
	 * 8港股十档
	 * 9提醒
	 * @param need 是否需要切换视图
	 */
	void switchView(int viewType, boolean need) {
		Logger.info(
				LOG_TAG,
				new StringBuilder("onChangeView--->index = ")
						.append(viewType).append(", bNeedChangeView = ")
						.append(need).toString());
		// resetTabBar reads this value back into startTab, so the last view chosen is reselected
		// when the tabs are rebuilt.
		QLMobile.lastQuoteCount = viewType;
		switch(viewType) {
		case 1://走势图
			// Cases 1, 2, 4, 5 and 6 send an analytics event when the app enables it; cases 3, 8
			// and 9 do not.
			if (((QLMobile) getApplication()).talkingDataEnabled) {
				analytics.AnalyticsAgent.onEvent(this, "tg-gpxq", "zs");
			}
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("\u8d70\u52bf\u56fe");
			if (need) {
				this.swapView(viewType, trendView);
			}
			this.requestTrendData();
			break;
		case 2: // k线图
			if (((QLMobile) getApplication()).talkingDataEnabled) {
				analytics.AnalyticsAgent.onEvent(this, "tg-gpxq", "kx");
			}
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("K\u7ebf\u56fe");
			if (need) {
				this.swapView(viewType, kLineView);
			}
			kLineView.requestFocus();
			this.requestKLineData(klinePeriod);
			break;
		case 3: // 成交明细
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("\u6210\u4ea4\u660e\u7ec6");
			if (need) {
				this.swapView(viewType, detailView);
			}
			this.showProgress();
			// The helper is given to the app before each request here, in the same order used by
			// the request methods below.
			this.app.setMainHandler(this.helper);
			RequestSender.requestDetail(this.app.quoteNetClient,
					this.stockInfo.market, this.stockInfo.code, 15);
			break;
		case 4: // 龙虎主力
			if (((QLMobile) getApplication()).talkingDataEnabled) {
				analytics.AnalyticsAgent.onEvent(this, "tg-gpxq", "zl");
			}
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("\u9f99\u864e\u4e3b\u529b");
			if (need) {
				this.swapView(viewType, longHuView);
			}
			longHuView.requestFocus();
			this.showProgress();
			this.app.setMainHandler(this.helper);
			RequestSender.requestLongHu(this.app.quoteNetClient,
					this.stockInfo.market, this.stockInfo.code, 15);
			break;
		case 5: // F10
			if (((QLMobile) getApplication()).talkingDataEnabled) {
				analytics.AnalyticsAgent.onEvent(this, "tg-gpxq", "f10");
			}
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("F10\u8d44\u6599");
			// The URL is the F10 base plus the code, a comma and a market suffix. For example,
			// code 000001 in MARKET_SZ ends in "000001,sz". Any market other than SZ or HK gets
			// "sh".
			String url = this.f10BaseUrl + this.stockInfo.code;
			url += ",";
			if (this.stockInfo.market == StockInfo.MARKET_SZ)
				url += "sz";
			else if (this.stockInfo.market == StockInfo.MARKET_HK)
				url += "hk";
			else
				url += "sh";
			this.showProgress();
			// The page is loaded before swapView puts the WebView in the flipper, so loading
			// starts while the old view is still shown.
			loadWebPage(url);
			if (need) {
				this.swapView(viewType, webView);
			}
			break;
		case 6: // 雷达信息
			if (((QLMobile) getApplication()).talkingDataEnabled) {
				analytics.AnalyticsAgent.onEvent(this, "tg-gpxq", "xx");
			}
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("\u96f7\u8fbe\u4fe1\u606f");
			if (need) {
				this.swapView(viewType, this.radarListView);
			}
			this.showProgress();
			// Old radar items are cleared before the request, so the list is refilled only from
			// the new reply.
			this.app.clearRzrqItems();
			this.app.setMainHandler(this.helper);
			RequestSender.requestRadar(this.app.quoteNetClient,
					this.stockInfo.market, this.stockInfo.code,
					50);
			break;
		case 8: // 十档
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("\u6e2f\u80a1\u5341\u6863");
			if (need) {
				this.swapView(viewType, brokerView);
			}
			brokerView.requestFocus();
			this.requestBrokerData();
			break;
		case 9: // 提醒
			this.stockNavLayout.setVisibility(View.GONE);
			this.titleView.setText("\u63d0\u9192");
			if (need) {
				this.swapView(viewType, settingView);
			}
			settingView.requestFocus();
			this.requestAlertData();
			break;
		}
	}
	
	// 切换显示列表
	void swapView(int type, View view) {
		// Asking for the view already shown does nothing, so switchView only refreshes data in
		// that case.
		if (type != this.viewType) {
			this.viewFlipper.addView(view);
			Animation localAnimation1 = this.slideInLeft;
			Animation localAnimation2 = this.slideOutLeft;
			// A higher code uses the left-sliding pair and a lower code uses the right-sliding
			// pair. For example, going from 5 (F10) to 2 (K-line) slides right. The local names
			// are swapped: localAnimation2 becomes the in-animation and localAnimation1 the
			// out-animation.
			if (type > this.viewType) {
				localAnimation2 = this.slideInLeft;
				localAnimation1 = this.slideOutLeft;
			} else {
				localAnimation2 = this.slideInRight;
				localAnimation1 = this.slideOutRight;
			}
			this.viewType = type;
			this.viewFlipper.setInAnimation(localAnimation2);
			this.viewFlipper.setOutAnimation(localAnimation1);
			// showNext moves from the old child at index 0 to the view just added at index 1.
			// Removing index 0 then leaves only the new view as the flipper's single child.
			this.viewFlipper.showNext();
			this.viewFlipper.removeViewAt(0);// 去除第0个
		}
	}
	
	// 请求数据-走势图/分时图
	final void requestTrendData() {
		// The holding cache, popup and detail buttons are reset before the request, so stale items
		// are not shown with the new data.
		this.app.clearHoldingItems();
		this.trendView.hidePopup();
		this.trendView.clearDetailButtons();
		this.trendView.setZhuliFlag(this.zhuliFlag);

		showProgress();
		this.app.setMainHandler(this.helper);
		// zhuliFlag picks the final request argument, 101 or 13; everything else passed is the
		// same.
		if (this.zhuliFlag)
			RequestSender.requestTrend(this.app.quoteNetClient,
					this.stockInfo.market, this.stockInfo.code,
					this.stockInfo.stockType, 101);
		else
			RequestSender.requestTrend(this.app.quoteNetClient,
					this.stockInfo.market, this.stockInfo.code,
					this.stockInfo.stockType, 13);
	}
	
	// 请求K线数据
	void requestKLineData(int period) {
		// The record cache and the chart data are cleared first. zhuliFlag then picks the ninth
		// argument, 102 or 15, and the other arguments are the same in both branches.
		app.clearRecordItems();
		kLineView.clearData();
		kLineView.setZhuliFlag(this.zhuliFlag);

		showProgress();
		this.app.setMainHandler(this.helper);
		if (this.zhuliFlag) {
			RequestSender.requestKLine(app.quoteNetClient,
					stockInfo.market,
					stockInfo.code,
					stockInfo.stockType,
					period, 29991231, 200, 102, app.productId);
		} else {
			RequestSender.requestKLine(app.quoteNetClient,
					this.stockInfo.market,
					this.stockInfo.code,
					this.stockInfo.stockType,
					period, 29991231, 200, 15, app.productId);
		}
	}
	// 请求港股委托
	private void requestBrokerData() {
		showProgress();
		this.app.setMainHandler(this.helper);
		RequestSender.requestBroker(this.app.quoteNetClient,
				this.stockInfo.market, this.stockInfo.code);
	}
	// 请求提醒信息
	final void requestAlertData() {
		// With no account, the alert list is emptied and nothing is sent. A request goes out only
		// when productId is 257, through hqNetClient and setHqHandler instead of the quote client.
		// Any other product with an account leaves the list untouched.
		if ((this.app.userAccount == null)
				|| (this.app.userAccount.length() <= 0)) {
			this.app.alertList.clear();
		} else if (this.app.productId == 257) {
			this.showProgress();
			this.app.setHqHandler(this.helper);
			RequestSender.requestAlerts(this.app.hqNetClient,
					this.app.userAccount,
					this.app.appInfo.product,
					this.stockInfo.code);
		}
	}
	
	/***
	 * 按当前视图准备菜单
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu paramMenu) {
		// Only the K-line and trend views rebuild the menu. On other views the menu is left as it
		// was, and true keeps it shown.
		if (this.viewType == 2) { // K线
			paramMenu.clear();
			paramMenu.add(0, 3, 0, "\u5468\u671f");
			paramMenu.add(0, 4, 0, "\u6307\u6807");
			if (this.app.productId == 1) {
				paramMenu.add(0, 5, 0, "TopWin");
			}
		} else if (this.viewType == 1) { // 走势图
			paramMenu.clear();
			paramMenu.add(0, 1, 0, "\u6307\u6807");
			if (this.app.productId == 1)
				paramMenu.add(0, 2, 0, "\u5206\u65f6\u4e3b\u529b");
		}
		return true;
	}
	
	// 菜单项选择，弹出对应的选择对话框
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		default:
			return false;
		case 1:
			// Trend types 1 to 3 map to rows 0 to 2 of TREND_INDICATORS. The same offset is handed
			// to the listener.
			int i = this.trendView.getType() - 1;
			new AlertDialog.Builder(this).setTitle("\u9009\u62e9\u6307\u6807")
					.setSingleChoiceItems(TREND_INDICATORS, i,
							new ChartTypeSelectListener(this, i))
					.setNegativeButton("\u53d6\u6d88", null).show();
			break;
		case 2:
			CharSequence[] localCharSequences = null;
			// The base type (9 for an index, 6 otherwise) is subtracted to get the checked row and
			// is also passed to the listener. For example, a non-index stock with trend type 7
			// checks row 1.
			if (this.stockInfo.isIndex()) {
				i = 9;
				localCharSequences = TREND_INDICATORS_SPECIAL;
			} else {
				i = 6;
				localCharSequences = TREND_INDICATORS_BASIC;
			}
			int j = this.trendView.getType() - i;
			new AlertDialog.Builder(this).setTitle("\u9009\u62e9\u6307\u6807")
					.setSingleChoiceItems(localCharSequences, j,
							new MarketTypeSelectListener(this, i))
					.setNegativeButton("\u53d6\u6d88", null).show();
			break;
		case 3:
			new AlertDialog.Builder(this).setTitle("\u9009\u62e9\u5468\u671f")
					.setSingleChoiceItems(PERIOD_OPTIONS, this.periodIndex, new ItemSelectListener(this))
					.setNegativeButton("\u53d6\u6d88", null).show();
			break;
		case 4:
			i = this.kLineView.getTechType() - 1;
			new AlertDialog.Builder(this)
					.setTitle("\u9009\u62e9\u6307\u6807")
					.setSingleChoiceItems(KLINE_INDICATORS, i,
							new TechTypeClickListener(this, i))
					.setNegativeButton("\u53d6\u6d88", null).show();
			break;
		case 5:
			i = this.kLineView.getTechType() - 7;
			new AlertDialog.Builder(this)
					.setTitle("\u9009\u62e9\u6307\u6807")
					.setSingleChoiceItems(KLINE_INDICATORS_EXTRA, i,
							new ZhuliToggleClickListener(this))
					.setNegativeButton("\u53d6\u6d88", null).show();
		}
		// Every known item id returns true once its dialog is shown; only unknown ids return
		// false.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The app's reference and the nav callback are cleared only if they still point to this
		// instance, so a newer StockInfoActivity that registered itself keeps its registration.
		if (this.app.stockInfoActivity == this) {
			this.app.stockInfoActivity = null;
			this.app.mainTabHost.navHolder.setCallback(null);
		}
		this.app.clearHoldingItems();
		this.app.clearRecordItems();
		this.app.clearOrderItems();
		this.app.clearRzrqItems();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			analytics.AnalyticsAgent.onPause(this);
		}
		Logger.debug("StockInfoActivity", "onPause");
		this.closeProgress();
		// When leaving by the back key, onKeyDown has already set backFromStockInfo and started
		// any pending upload, so the upload is started here only for other exits.
		if ((this.app.uploadPending) && (!this.app.backFromStockInfo)) {
			this.app.startUploadNow();
		}
		if (this.longHuView != null) {
			this.longHuView.refreshChildViews();
		}
		if ((this.app.rightsAa == 2) && (this.brokerView != null)) {
			this.brokerView.refreshTables();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			analytics.AnalyticsAgent.onResume(this);
		}
		Logger.debug("StockInfoActivity", "onResume");
		// zhuliFlag is recomputed on every resume from the same codes, 100 and 110, that onCreate
		// checks in the intent.
		if ((QLMobile.lastQuoteTag == 100)
				|| (QLMobile.lastQuoteTag == 110))
			this.zhuliFlag = true;
		else {
			this.zhuliFlag = false;
		}
		Logger.debug("StockInfoActivity",
				new StringBuilder().append("pageId = ")
						.append(QLMobile.lastQuoteTag).toString());
		this.app.clearHoldingItems();
		this.app.clearRecordItems();
		this.app.clearOrderItems();
		this.app.clearRzrqItems();
		// stockInfo is reloaded from the app because another screen may have changed the current
		// stock while this one was paused.
		this.stockInfo = this.app.getCurrentIndex();
		this.nameView.setText(this.stockInfo.name);
		this.codeView.setText(this.stockInfo.code);
		// Starts at 0 and stays 0 when no entry matches. An entry matches only when both code and
		// market equal the current stock's.
		this.stockIndex = 0;
		for (int i = 0; i < this.app.getStockListE().size(); i++) {
			StockInfo localStockInfo = (StockInfo) this.app
					.getStockListE().get(i);
			if ((!localStockInfo.code
					.equals(this.stockInfo.code))
					|| (localStockInfo.market != this.stockInfo.market))
				continue;
			this.stockIndex = i;
			Logger.debug(LOG_TAG, "index=====" + this.stockIndex);
			break;
		}
		// Tab rebuild, button state and alert request run in the same order as in setCurrentStock.
		this.resetTabBar();
		this.updateAddDelButtons();
		this.requestAlertData();
	}
	
	// 返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键监听退出程序
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug("StockInfoActivity", "onKeyDown--->back");
			if (this.app.uploadPending) {
				this.app.startUploadNow();
			}
			// This flag tells onPause that the upload was already started here.
			this.app.backFromStockInfo = true;
			this.app.mainTabHost.goBack();
			return true;
		}

		boolean flag = false;

		// Keys other than back go only to the trend or K-line view; on any other view they return
		// false.
		if (viewType == 1) {// 走势图
			flag = trendView.onKeyDown(keyCode, event);
		} else if (viewType == 2) { //K线图
			if (!kLineView.onKeyDown(keyCode, event)) {
				flag = false;
			} else {
				flag = true;
			}
		}

		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		Logger.debug(LOG_TAG, "onTouchEvent");
		return super.onTouchEvent(paramMotionEvent);
	}
	
	// 触摸事件先交给当前图表，再交给手势识别
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The active chart sees each event before the gesture detector, whose result is what this
		// listener returns.
		if (this.viewType == 1) //走势图
			this.trendView.dispatchTouch(event);
		else if (this.viewType == 2) // K线
			this.kLineView.handleTouch(event);

		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	// 滑动监听
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		Logger.info(LOG_TAG, "onFling");
		// A positive value means the finger moved up. For example, a start Y of 400 and an end Y
		// of 250 give 150, which is passed to the K-line view.
		float distanceY = event1.getY() - event2.getY();

		// 龙虎主力
		if (viewType == 4) {
			Logger.info(LOG_TAG, "onFling--->mViewType = VIEW_LONGHU");
			longHuView.handleFling(event1, event2, velocityX, velocityY);
		} else if (viewType == 2) { // K线
			Logger.info(LOG_TAG, "onFling--->mViewType = VIEW_KLINE");
			kLineView.handleFling(distanceY);
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	// 滑动监听
	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {

		// K线
		if (viewType == 2) {
			// In cursor mode a scroll with any horizontal movement moves the cursor to the latest
			// point, and true is returned even when distanceX is zero. Otherwise the start Y and
			// both distances go to handleScroll.
			if (kLineView.cursorMode) {
				if ((distanceX > 0) || (distanceX < 0)) {
					kLineView.moveCursor(event2);
				}
				return true;
			} else {
				kLineView.handleScroll(event1.getY(), distanceX, distanceY);
			}
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横竖屏切换时显示提示信息
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "LANDSCAPE", Toast.LENGTH_SHORT).show();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "PORTRAIT", Toast.LENGTH_SHORT).show();
		}
	}

	// 重新设定顶部标签栏
	final void resetTabBar() {
		// The tab to select comes from the value switchView last stored, not from the "starttab"
		// extra read in onCreate.
		this.startTab = QLMobile.lastQuoteCount;
		Logger.info(LOG_TAG,
				new StringBuilder().append("resetTabBar--->m_starttab = ")
						.append(this.startTab).toString());
		tabSegment = (SegmentControl) findViewById(R.id.segcontrol);
		tabSegment.setStyle(1);
		int width = PriceFormatter.dpToPx(this.context,
				this.app.displayMetrics.widthPixels);
		int btnWidth = PriceFormatter.dpToPx(this.context, 32.0F);
		this.tabSegment.clearSegments();
		// Index, fund, bond, warrant and option stocks always get the same four tabs: codes 1, 2,
		// 5 and 6.
		if ((this.stockInfo.isIndex()) || (this.stockInfo.isFund())
				|| (this.stockInfo.isBond())
				|| (this.stockInfo.isWarrant())
				|| (this.stockInfo.isOption())) {
			this.tabSegment.setWidth(width, btnWidth, 4);
			this.tabSegment.addSegment("\u8d70\u52bf", 1);
			this.tabSegment.addSegment("K\u7ebf", 2);
			this.tabSegment.addSegment("F10", 5);
			this.tabSegment.addSegment("\u4fe1\u606f", 6);
		} else {
			// count must equal the number of segments added below. For example, with rightsAc
			// nonzero, a non-HK stock and accountFlagAd 1, count is 6, for tabs 1, 2, 4, 5, 6 and
			// 9.
			int count = 4;
			if (this.app.rightsAc != 0)
				count = 5;
			if ((this.app.rightsAa == 2) && (this.stockInfo.isHongKong())) {
				count++;
			}
			if ((this.app.accountFlagAd == 1)
					&& (!this.stockInfo.isHongKong())) {
				count++;
			}
			this.tabSegment.setWidth(width, btnWidth, count);
			this.tabSegment.addSegment("\u8d70\u52bf", 1);
			this.tabSegment.addSegment("K\u7ebf", 2);
			if (this.app.rightsAc != 0)
				this.tabSegment.addSegment("\u4e3b\u529b", 4);
			this.tabSegment.addSegment("F10", 5);
			this.tabSegment.addSegment("\u4fe1\u606f", 6);
			if ((this.app.rightsAa == 2)
					&& (this.stockInfo.isHongKong())) {
				this.tabSegment.addSegment("\u5341\u6863", 8);
			}
			if ((this.app.accountFlagAd == 1)
					&& (!this.stockInfo.isHongKong())) {
				this.tabSegment.addSegment("\u63d0\u9192", 9);
			}
		}
		if (this.startTab == 1) { // 走势
			tabSegment.setSelectedIndex(0);
		} else if (this.startTab == 2) {// k线
			tabSegment.setSelectedIndex(1);
		} else if (this.startTab == 9) {// 提醒
			this.requestTrendData();
			tabSegment.setSelectedIndex(tabSegment
					.getButtonCount() - 1);
			this.startTab = 1;
		} else {
			this.tabSegment.setSelectedIndex(0);
		}

	}
	
	// 选择上一股票
	final void selectPrevStock() {
		Logger.debug(
				LOG_TAG,
				new StringBuilder()
						.append("STOCK_PREV--->getStockDataList().size() = ")
						.append(this.app.getStockListE().size()).toString());
		// The index wraps from the first stock to the last. With five stocks, 0 becomes 4; with
		// none, it becomes -1 and the current stock is not changed.
		if (this.stockIndex > 0)
			this.stockIndex -= 1;
		else
			this.stockIndex = (this.app.getStockListE().size() - 1);

		if (this.app.getStockListE().size() != 0) {
			Logger.debug(
					LOG_TAG,
					new StringBuilder().append("STOCK_PREV--->index = ")
							.append(this.stockIndex).toString());
			this.stockInfo = ((StockInfo) this.app.getStockListE()
					.get(this.stockIndex));
			setCurrentStock(this.stockInfo);
		}
		// This loop only logs every entry of the list and changes nothing.
		int i = 0;
		while (i < this.app.getStockListE().size()) {
			StockInfo localStockInfo = (StockInfo) this.app
					.getStockListE().get(i);
			Logger.info(LOG_TAG, "doNextStock--->" + i + ", "
					+ localStockInfo.code + ", " + localStockInfo.name
					+ ", " + localStockInfo.code);
			i++;
		}
	}

	// 选择下一股票
	final void selectNextStock() {
		Logger.debug(
				LOG_TAG,
				new StringBuilder()
						.append("STOCK_NEXT--->getStockDataList().size() = ")
						.append(this.app.getStockListE().size()).toString());
		// The index wraps from the last stock to the first. With five stocks, 4 becomes 0; with an
		// empty list it becomes 0 and no stock is selected.
		if (this.stockIndex < this.app.getStockListE().size() - 1)
			this.stockIndex += 1;
		else
			this.stockIndex = 0;

		if (this.app.getStockListE().size() != 0) {
			Logger.debug(
					LOG_TAG,
					new StringBuilder().append("STOCK_NEXT--->index = ")
							.append(this.stockIndex).toString());
			this.stockInfo = ((StockInfo) this.app.getStockListE()
					.get(this.stockIndex));
			setCurrentStock(this.stockInfo);
		}
		int i = 0;
		while (i < this.app.getStockListE().size()) {
			StockInfo localStockInfo = (StockInfo) this.app
					.getStockListE().get(i);
			Logger.info(LOG_TAG, "doNextStock--->" + i + ", "
					+ localStockInfo.code + ", " + localStockInfo.name
					+ ", " + localStockInfo.code);
			i++;
		}
	}
	
	/**
	 * 切换当前股票并刷新界面
	 * @param stock
	 */
	public void setCurrentStock(StockInfo stock) {
		this.app.getCurrentIndex().isIndex();
		// The stock is stored in the app and then read back, so stockInfo always matches
		// app.getCurrentIndex(). stockIndex is not touched here, so callers keep it in step.
		this.app.setCurrentIndex(stock);
		this.app.clearHoldingItems();
		this.app.clearRecordItems();
		this.app.clearOrderItems();
		this.app.clearRzrqItems();
		this.stockInfo = this.app.getCurrentIndex();
		this.nameView.setText(this.stockInfo.name);
		this.codeView.setText(this.stockInfo.code);
		this.resetTabBar();
		this.updateAddDelButtons();
		this.requestAlertData();
	}
	
	// 更新添加和删除按钮状态
	final void updateAddDelButtons() {
		// Exactly one of the two buttons is visible: add when the code and market pair is not in
		// the user's list, delete when it is.
		boolean flag = app.hasMyStock(stockInfo.code, stockInfo.market);
		Logger.info(
				LOG_TAG,
				new StringBuilder().append("updateAddDelBtn--->flag = ")
						.append(flag).append(", curStockData.code = ")
						.append(this.stockInfo.code).append(" ")
						.append(this.stockInfo.code).append(" ")
						.append((int) this.stockInfo.market).append(" ")
						.append((int) this.stockInfo.stockType).toString());
		if (!flag) {
			addButton.setVisibility(View.VISIBLE);
			delButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.GONE);
			delButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListeners() {
		// Registered when the activity is created and removed in onDestroy only if this instance
		// is still the app's current StockInfoActivity.
		this.app.mainTabHost.navHolder.setCallback(new StockInfoDataCallback(this));
	}

}
