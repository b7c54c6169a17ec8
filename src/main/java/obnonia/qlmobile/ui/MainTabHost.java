/*
 * Hosts the app's main bottom-tab screen: onCreate builds the tabs from the "main" section of
 * qlmobile.cfg, starts both marquees, reads the trade lock settings, registers the mail and push
 * broadcast receivers, and may jump to the mail tab or the price alarm list based on launch
 * extras. Tab changes go through onTabSelected, which checks rights, toggles the "more" popup for
 * menu 13, and sends trade menus 6 and 7 to the current trade module, the SMS verification page or
 * the login page. The proc methods handle Message objects for errors, timeouts, disconnects,
 * shortcuts and delayed tab switches, and fall back to the SMS or login views where needed. Most
 * shared state, such as login flags, child trade activities and this host itself, lives on the
 * QLMobile application object.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.callbacks.CallbackHolder;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.toolbar.ScrollableTabActivity;
import obnonia.qlmobile.tools.CfgFileReader;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.finance.TradeTabHost_Finance;
import obnonia.qlmobile.trade.fund.FundTradeActivity;
import obnonia.qlmobile.trade.fund.TradeTabHost_Fund;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeLoginActivity;
import obnonia.qlmobile.trade.ui.TradeSMSActivity;
import obnonia.qlmobile.trade.ui.TradeTSActivity;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.view.AutoScrollTextView;
import obnonia.qlmobile.view.BadgeView;
import obnonia.qlmobile.view.IndexMarqueeView;

public class MainTabHost extends ScrollableTabActivity {
	
    /** Log tag */
	static final String TAG = MainTabHost.class.getSimpleName();
	
	/**
	 * Application object, cast in onCreate; login flags, child trade activities and rights live
	 * here, and onCreate stores this host in app.mainTabHost so other screens can call back into
	 * it.
	 */
	QLMobile app;
	private Context appContext;
	
	// 短信认证
	boolean smsVerifying = false;
	/**
	 * Filled by loadSmsValue from the "trade_sms" preferences, or by loginWithSms; both it and
	 * smsPassword must be non-empty for an automatic SMS login to start.
	 */
	String smsPhone;
	String smsPassword;
	
	// 交易的底部一级菜单
	public LinearLayout lv1Bar;
	public Button btnBarTrade;
	public Button btnBarFund;
	public Button btnBarRzrq;
	public Button btnBarFinance;
	/**
	 * Set only by highlightBarButton; switchBarTab uses it to reopen the last chosen trade module
	 * when a trade tab is entered again while logged in.
	 */
	public Button selectedBarButton;
	int tabIndexCache;
	
	// 更多按钮弹出框
	PopupWindow managerPopup;
	/**
	 * Set true when the popup is shown; onKeyDown checks it first, so Back closes the popup
	 * instead of leaving the page.
	 */
	boolean managerPopupOpen = false;
	private LinearLayout popChoicesLayout;
	/**
	 * One square cell per popup choice, sized from choiceCount, which is read from app.choiceNum
	 * each time the popup is built.
	 */
	private ViewGroup[] choiceCells;
	private int choiceCount;
	private PrefStore moreConfig;
	private int screenWidth;
	private int screenHeight;		// 屏幕高度
	
	/**
	 * Launch mode from the "startTag" extra: 1 opens the mail tab, 2 may open the price alarm
	 * list, and any other value does neither.
	 */
	private int startTag = 0;
	private int priceAlarmTag = 0;
	private BadgeView mailBadge;
	
	// 网络连接
	private global_net_class netClient;
	// 邮件和推送服务
	private BroadcastReceiver mailsReceiver;
	private BroadcastReceiver pushMailReceiver;
	private BroadcastReceiver pushReceiver;
	
	// 跑马灯
	private AutoScrollTextView marqueeView;
	
	// 用来显示对话框
	public Dialog progressDialog;
	public static Dialog sAlertDialog;
	public static Dialog sTradeDialog;
	
	private MailDatabase mailDb;
	
	// 主菜单id
	public int curMenuId;
	
	// 上个自定义tab的索引值
	public int lastTabIndex;
	
	/**
	 * Created in the constructor, so it already exists when onCreate gives it to the network
	 * client and when postSetTabDelayed or the shortcut methods post to it.
	 */
	Handler mainHandler;
	/**
	 * onTabSelected calls navHolder.condition.isReady() when the watchlist tab (menu 2) is chosen
	 * with no popup showing, but only if a condition has been set.
	 */
	CallbackHolder navHolder;
	
	// 构造函数
	public MainTabHost() {
		mainHandler = new MainTabHandler(this);
		navHolder = new CallbackHolder();
	}
	
	/**
	 * Shared fallback used by changeToLoginView, onTabSelected and goBack whenever a trade tab is
	 * entered without a usable login.
	 */
	public void loadLoginView() {
		Logger.info("MainTabHost", "loadLoginView");
        app.tradeLoggedIn = false;
        // Replaces the content with the login activity's window. Clearing tradeLoggedIn makes trade tabs
        // ask for login again.
        contentLayout.removeAllViews();
        Intent intent = new Intent(this, TradeLoginActivity.class);
        // The child window is started under the id "委托登录", and its decor view is placed into
        // contentLayout, so the login screen appears inside this host rather than as a separate
        // screen.
        Window childActivity = localActivityManager.startActivity("委托登录", intent);
        View view = childActivity.getDecorView();
        contentLayout.addView(view, contentLayoutParams);
	}
	
	/**
	 * Returns each trade child activity the app holds to its first tab and clears order inputs, so
	 * the next login starts from a known state; every step is guarded by a null check because a
	 * child exists only after it has been opened.
	 */
	public void resetTradeViews() {
		// 从三融界面切换
		if (app.tradeTabHostTrade != null) {
			app.tradeTabHostTrade.refreshSelection();
		}
		// 由基金切换出去的处理
		if (app.tradeTabHostFund != null) {
			app.tradeTabHostFund.refreshSelection();
		}
		if (app.tradeTabHostRzrq != null) {
			app.tradeTabHostRzrq.refreshSelection();
		}
		// QLMobile.shMarket chooses between two sets of trade activities; each branch first moves
		// tradeActivity to tab 0, then resets that branch's keep and buy/sell screens.
		if (QLMobile.shMarket) {
			if (app.fundTradeActivity != null) {
				app.fundTradeActivity.switchPage(0);
				if (app.fundKeepActivity != null) {
					app.fundKeepActivity.refresh();
				}
			}
			if (app.tradeActivity != null) {
				app.tradeActivity.setCurrentTab(0);
				if (app.shTradeKeepActivity != null) {
    	        	app.shTradeKeepActivity.clickTab(app.shTradeKeepActivity.tabButton1);
    	        	app.shTradeKeepActivity.refresh();
				}
				if (app.shTradeBuySellActivity != null) {
    	        	app.shTradeBuySellActivity.clickTab(app.shTradeBuySellActivity.buyTab);
					// currentPage is set to 1 before refreshOrders, so the order list reloads from
					// its first page.
					app.shTradeBuySellActivity.currentPage = 1;
					app.shTradeBuySellActivity.refreshOrders();
				}
				if (app.shTradeBuySellSpecActivity != null) {
					app.shTradeBuySellSpecActivity.clickTab(app.shTradeBuySellSpecActivity.buyTab);
					app.shTradeBuySellSpecActivity.currentPage = 1;
					app.shTradeBuySellSpecActivity.refreshOrders();
				}
				if (app.shTradeQueryActivity != null)
					app.shTradeQueryActivity.showListPage();
				if (app.shTradeTransferActivity != null)
					app.shTradeTransferActivity.showTransferList();
			}
		}
		else {
			if (app.tradeActivity != null) {
				app.tradeActivity.setCurrentTab(0);
				if (app.tradeKeepActivity != null) {
	            	app.tradeKeepActivity.clickTab(app.tradeKeepActivity.stockTab);
				}
				if (app.tradeBuySellActivity != null) {
	            	app.tradeBuySellActivity.clickTab(app.tradeBuySellActivity.tabButton1);
	            	// buyIndex 1 and modifyIndex 3 are set before refreshOrderPages so the pages
	            	// are rebuilt with these indices.
	            	app.tradeBuySellActivity.buyIndex = 1;
	            	app.tradeBuySellActivity.modifyIndex = 3;
	            	app.tradeBuySellActivity.refreshOrderPages();
				}
				if (app.tradeQueryActivity != null) {
				}
			}
		}
		// Runs after either market branch: buy and sell pages go through clearInputsIfNew, while
		// modify and cancel pages are cleared with clearData.
		if (app.tradeBuySellActivity != null) {
			if (app.tradeBuySellActivity.buyOrderPage != null) {
				app.tradeBuySellActivity.buyOrderPage.clearInputsIfNew();
			}
			if (app.tradeBuySellActivity.sellOrderPage != null) {
				app.tradeBuySellActivity.sellOrderPage.clearInputsIfNew();
			}
			if (app.tradeBuySellActivity.modifyOrderPage != null) {
				app.tradeBuySellActivity.modifyOrderPage.clearData();
			}
			if (app.tradeBuySellActivity.cancelOrderPage != null) {
				app.tradeBuySellActivity.cancelOrderPage.clearData();
			}
			// For the B buy and sell pages, modifyIndex goes back to 3 and app.skipNextQuery is
			// cleared only when a modify page exists.
			if (app.tradeBuySellActivity.buyOrderPageB != null) {
				if (app.tradeBuySellActivity.modifyOrderPage != null) {
					app.tradeBuySellActivity.modifyIndex = 3;
					app.skipNextQuery = false;
				}
				app.tradeBuySellActivity.buyOrderPageB.clearInputsIfNew();
			}
			if (app.tradeBuySellActivity.sellOrderPageB != null) {
				if (app.tradeBuySellActivity.modifyOrderPage != null) {
					app.tradeBuySellActivity.modifyIndex = 3;
					app.skipNextQuery = false;
				}
				app.tradeBuySellActivity.sellOrderPageB.clearInputsIfNew();
			}
		}
		if (app.tradeKeepActivity != null) {
			// The stock view is switched back to view type 11 and skipNextQuery is cleared before
			// its data is emptied.
			if (app.tradeKeepActivity.stockView != null) {
				app.tradeKeepActivity.stockViewType = 11;
				app.tradeKeepActivity.changeView(11, app.tradeKeepActivity.stockView);
				app.skipNextQuery = false;
				app.tradeKeepActivity.stockView.clearData();
			}
			if (app.tradeKeepActivity.fundView != null) {
				app.tradeKeepActivity.fundView.clearData();
			}
		}
		if (app.tradeQueryActivity != null) {
		}
	}
	
	/**
	 * Hides the first-level bar and disconnects the trade adapter, then shows an automatic SMS
	 * login, the SMS entry page or the plain login page; resetTradeViews runs last in every case.
	 */
	public void changeToLoginView() {
		// 重新登录
		Logger.debug("MainTabHost", "changeToLoginView");
		showBarLv1(false);
		if (app.tradeAdapter != null) {
			app.tradeAdapter.disconnect();
		}
		// The SMS path applies only when tradeSmsQualify is not 0 and no verification is running.
		// With saved credentials it calls loadLoginView, then setupTradeClient, then loginWithSms,
		// so the adapter is receiving on mainHandler before the progress dialog appears and the
		// credentials are stored.
		if (app.tradeSmsQualify != 0 && !smsVerifying) {
			// 短信认证
			loadSmsValue();
			if (smsPhone != null && smsPhone.length() > 0 && smsPassword != null && smsPassword.length() > 0) {
				loadLoginView();
		        setupTradeClient();
				loginWithSms(smsPhone, smsPassword);		            
			}
			else {
				changeToTradeSms();
			}
		}
		else {
			loadLoginView();
		}
		resetTradeViews();
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		// app is assigned first because nearly every later step reads it.
		app = (QLMobile) this.getApplication();
		appContext = this.getApplicationContext();
    	app.mainTabHost = this;
		
    	// Defaults to 0 when the intent has no "startTag" extra.
    	startTag = this.getIntent().getIntExtra("startTag", 0);
    	
    	// Falls back to app.getPriceAlarmTag() when the intent carries no "openpricealarmlistTag"
    	// extra.
    	priceAlarmTag = this.getIntent().getIntExtra("openpricealarmlistTag", app.getPriceAlarmTag());
		Logger.warn(TAG, "onCreate--->openpricealarmlistTag = " + priceAlarmTag);
    	
        // Turn off the window's title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after the content is set.
        setContentView(R.layout.customslidingtabhost);
        
        // 网络连接
		netClient = new global_net_class(app);
		// Replies from the network client are delivered to mainHandler.
		netClient.setHandler(mainHandler);
        
		findViewById(R.id.layout_system)
			.setOnClickListener(new SystemButtonClickListener(this));

		// 三融模块的按钮
		initBarButtons();

		// 跑马灯显示
		marqueeView = (AutoScrollTextView) findViewById(R.id.marqueeText);
		int strColor = getResources().getColor(R.color.text_marquee);
		// The marquee width is two thirds of the screen; for example, a 1080 px wide screen gives
		// 1080 * 2 / 3 = 720.
		marqueeView.init(app.displayMetrics.widthPixels * 2 / 3, strColor);
		marqueeView.startScroll();
		
		// 指数走马灯
		app.indexMarqueeView = (IndexMarqueeView) findViewById(R.id.marquee_index);
		app.indexMarqueeView.setItems(app.indexList);
		app.indexMarqueeView.bindItems(app.indexList);
		app.indexMarqueeView.setOnItemClickListener(new StockQuoteUpdateListener(this));
		
		String rstr = "";
		String qlmobileFile = "qlmobile.cfg";
		CfgFileReader cfg = new CfgFileReader(appContext, qlmobileFile);
		
		// The number of tabs comes from key num in section main; if it is 0 or missing, no tabs
		// are added.
		int menu_num = cfg.getInt("main", "num", 0);
		
		for (int i = 0; i < menu_num; i++) {
			String key = "menu" + (i + 1);
			rstr = cfg.getString("main", key, "");
			// Each entry menu1..menuN is a comma-separated line: field 1 is the tab label, field 2
			// the bitmap file and field 3 the menu id. Empty entries are skipped, so a gap does
			// not stop the loop.
			if (rstr.length() > 0) {
				String name = TextUtil.getField(rstr, 1, ',');
				String filename = TextUtil.getField(rstr, 2, ',');
				Bitmap bm = PriceFormatter.loadBitmap(appContext, filename);
				int menuId = TextUtil.getIntField(rstr, 3, ',');
				// createMenuIntent returns null for any menu id without a case, such as 13, so
				// those tabs are added without an intent and onTabSelected handles them by id.
				this.addTabWithBitmap(name, menuId, bm, createMenuIntent(menuId));
			}
		}

		int height = (int)this.getResources().getDimension(R.dimen.bottombar_height);

		// initLayout receives the full screen width and the bottombar_height dimension; it is
		// called after all tabs are added and before commitTabs.
		super.initLayout(app.displayMetrics.widthPixels, height);
		
		this.commitTabs();
        
		Bundle bundle = this.getIntent().getExtras();
		// If both "notice" and "errmsg" extras are present, both non-cancelable dialogs are
		// created and shown.
		if (bundle != null) {
			String showWhat = bundle.getString("notice");
			if (showWhat != null && showWhat.length() > 0) {
				new AlertDialog.Builder(this).setTitle("通告").setMessage(showWhat).setCancelable(false).
				setPositiveButton("确定", new MainTabDialogIgnoreListener(this)).create().show();
			}
			
			String errmsg = bundle.getString("errmsg");
			if (errmsg != null && errmsg.length() > 0) {
				new AlertDialog.Builder(this).setTitle("账户登录失败").setMessage(errmsg).setCancelable(false).
				setPositiveButton("确定", new MainTabDialogIgnoreClickListener(this)).create().show();
			}
		}
		
		// 将版本号记下来
		PrefStore appInfoPrefs = new PrefStore(appContext, "app_info");
		int versionCode = app.getVersionCode();
		Logger.info(TAG, "version_code = " + versionCode);
		// Stores the version code as a string under "versioncode" in the "app_info" preferences.
		appInfoPrefs.put("versioncode", String.valueOf(versionCode));
		
		// 从交易选项获取时间锁和密码提交选项
		app.tradeSettingPrefs = getSharedPreferences("trade_setting", Context.MODE_PRIVATE);
		// The lock timeout is stored as a string and defaults to "5"; Integer.valueOf throws
		// NumberFormatException if the stored value is not a number.
		app.lockTimeoutMinutes = Integer.valueOf(app.tradeSettingPrefs.getString("list_trade_setting_lock_password_timeout", "5"));
    	// Defaults to true when the checkbox has never been saved.
    	app.passwordAlways = app.tradeSettingPrefs.getBoolean("checkbox_trade_setting_password_commit", true);
		Logger.debug("MainTabHost", "time_lock = " + app.lockTimeoutMinutes + ", password_commit = " + app.passwordAlways);
		
		// 初始化数据库
		mailDb = MailDatabase.getInstance(this);
		// 注册更新邮件列表的消息监听
		registerMailReceiver();
		// 注册收件推送监听
		IntentFilter filterMailPush = new IntentFilter("receivePushMail");
		pushMailReceiver = new MailPushReceiver(this);
		// pushMailReceiver, mailsReceiver and pushReceiver are all unregistered in onDestroy.
		registerReceiver(pushMailReceiver, filterMailPush);
		// 刷新红点显示的个数
		refreshMailBadge();
		// 注册推广信息推送监听
		registerPushReceiver();
		
		// Mail launch: the mail handler is set first, then the mail tab is selected.
		if (startTag == 1)//跳转到邮件页面
        {
			app.setMailHandler(mainHandler);
			// Moves the mail request's last time back by 60 * 1000 = 60000 before selecting the
			// mail tab (menu 14).
			long time = app.getMailRequest().getLastTime() - 60 * 1000;
			app.getMailRequest().setLastTime(time);
			setCurrentTabByMenuId(14);
        	// mailActivity is asked for the list only if it already exists.
        	if (app.mailActivity != null) {
        		app.mailActivity.requestMailList();
        	}
        }
		else if (startTag == 2)//打开价格预警列表
		{
			// The price alarm list opens only when priceAlarmTag is non-zero.
			if (priceAlarmTag != 0) {
				startActivity(new Intent(this, System_PriceAlarmList.class));
			}
		}
    }
    
    // 初始化三融按钮
    private void initBarButtons() {
		// The bar starts hidden; highlighting the trade button last means selectedBarButton is set
		// to btnBarTrade once onCreate has run.
		lv1Bar = (LinearLayout) findViewById(R.id.bar_lv1);
		showBarLv1(false);
		
		btnBarTrade = (Button) findViewById(R.id.bar_lv1_btn_1);
		btnBarTrade.setOnClickListener(new Lv1Btn1ClickListener(this));
		btnBarFund = (Button) findViewById(R.id.bar_lv1_btn_2);
		btnBarFund.setOnClickListener(new Lv1Btn2ClickListener(this));
		btnBarRzrq = (Button) findViewById(R.id.bar_lv1_btn_3);
		btnBarRzrq.setOnClickListener(new Lv1Btn3ClickListener(this));
		btnBarFinance = (Button) findViewById(R.id.bar_lv1_btn_4);
		btnBarFinance.setOnClickListener(new Lv1Btn4ClickListener(this));
		
		highlightBarButton(btnBarTrade);
    }
    
    // 根据交易界面一级菜单的按钮类型，切换到对应模块的界面
    private void switchBarTab(Button btnBar) {
		// The trade button, or any other button, only shows the bar; the fund, RZRQ and finance
		// buttons each start their own child activity.
		if (btnBar == btnBarFund)
			changeToFund();
		else if (btnBar == btnBarRzrq)
			changeToRzrq();
		else if (btnBar == btnBarFinance)
			changeToFinance();
		else
			showBarLv1(true);
    }
    
    /**
     * 控制底部一级菜单是否显示
     * @param visible true显示
     */
    public void showBarLv1(boolean visible) {
    	// When the bar is shown, the fourth slot and the finance button appear only if
    	// rightsManager.getFinancingMenus() returns a non-empty list; hiding the bar leaves their
    	// visibility unchanged.
    	lv1Bar.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			ArrayList rrange = app.rightsManager.getFinancingMenus();
			View fs = findViewById(R.id.bar_lv1_layout_4);
			if (rrange != null && rrange.size() > 0) {
			    Logger.info(TAG, "showBar_lv1--->has finance menu");
		    	fs.setVisibility(View.VISIBLE);
		    	btnBarFinance.setVisibility(View.VISIBLE);
		    }
			else {
			    Logger.info(TAG, "showBar_lv1--->no finance menu");
			    fs.setVisibility(View.GONE);
			    btnBarFinance.setVisibility(View.GONE);
		    }
		}
    }
    
    // 突出显示三融界面选择过的按钮
    private void highlightBarButton(Button btnHighlight) {
    	// Buttons are matched by view id: the chosen one gets the highlight drawable and blue
    	// text, the other three become transparent with white text, and selectedBarButton is
    	// updated. An id outside the four changes nothing.
    	if (btnHighlight.getId() == R.id.bar_lv1_btn_1) {
    		btnBarTrade.setBackgroundResource(R.drawable.btn_bar_lv1_h);
    		btnBarTrade.setTextColor(TradeColors.COLOR_BLUE);
			btnBarFund.setBackgroundColor(Color.TRANSPARENT);
			btnBarFund.setTextColor(Color.WHITE);
			btnBarRzrq.setBackgroundColor(Color.TRANSPARENT);
			btnBarRzrq.setTextColor(Color.WHITE);
			btnBarFinance.setBackgroundColor(Color.TRANSPARENT);
			btnBarFinance.setTextColor(Color.WHITE);
			selectedBarButton = btnBarTrade;
    	}
    	else if (btnHighlight.getId() == R.id.bar_lv1_btn_2) {
    		btnBarFund.setBackgroundResource(R.drawable.btn_bar_lv1_h);
    		btnBarFund.setTextColor(TradeColors.COLOR_BLUE);
			btnBarTrade.setBackgroundColor(Color.TRANSPARENT);
			btnBarTrade.setTextColor(Color.WHITE);
			btnBarRzrq.setBackgroundColor(Color.TRANSPARENT);
			btnBarRzrq.setTextColor(Color.WHITE);
			btnBarFinance.setBackgroundColor(Color.TRANSPARENT);
			btnBarFinance.setTextColor(Color.WHITE);
			selectedBarButton = btnBarFund;
    	}
    	else if (btnHighlight.getId() == R.id.bar_lv1_btn_3) {
    		btnBarRzrq.setBackgroundResource(R.drawable.btn_bar_lv1_h);
    		btnBarRzrq.setTextColor(TradeColors.COLOR_BLUE);
			btnBarTrade.setBackgroundColor(Color.TRANSPARENT);
			btnBarTrade.setTextColor(Color.WHITE);
			btnBarFund.setBackgroundColor(Color.TRANSPARENT);
			btnBarFund.setTextColor(Color.WHITE);
			btnBarFinance.setBackgroundColor(Color.TRANSPARENT);
			btnBarFinance.setTextColor(Color.WHITE);
			selectedBarButton = btnBarRzrq;
    	}
    	else if (btnHighlight.getId() == R.id.bar_lv1_btn_4) {
    		btnBarFinance.setBackgroundResource(R.drawable.btn_bar_lv1_h);
    		btnBarFinance.setTextColor(TradeColors.COLOR_BLUE);
			btnBarTrade.setBackgroundColor(Color.TRANSPARENT);
			btnBarTrade.setTextColor(Color.WHITE);
			btnBarFund.setBackgroundColor(Color.TRANSPARENT);
			btnBarFund.setTextColor(Color.WHITE);
			btnBarRzrq.setBackgroundColor(Color.TRANSPARENT);
			btnBarRzrq.setTextColor(Color.WHITE);
			selectedBarButton = btnBarFinance;
    	}
    }
    
    // 当前菜单不是交易菜单
    public boolean isNotTradeMenu() {
    	// Menu ids 6 and 7 are the trade tabs, which createMenuIntent maps to TradeTabHost_Trade
    	// and FundTradeActivity.
    	return curMenuId != 6 && curMenuId != 7;
    }
    
    private Intent createMenuIntent(int menuid) {
	    Intent intent = null;
	    // Maps a menu id from the config to its tab activity: 1, 2, 3, 5, 6, 7, 12 and 14 have
	    // intents, and every other id gets null.
	    switch (menuid) {
	    case 1:
		    intent = new Intent(this, InfoActivity.class);
		    break;
	    case 2:
		    intent = new Intent(this, MyStockList.class);
		    break;
	    case 3:
		    intent = new Intent(this, StockSortList.class);
		    break;
	    case 5:
	    	intent = new Intent(this, ZhuliSortList.class);
	    	// Menu 5 also sets app.smsFlag; this happens while onCreate builds the tabs, not when
	    	// the tab is selected.
	    	app.smsFlag = true;
	    	break;
	    case 6:
		    intent = new Intent(this, TradeTabHost_Trade.class);
		    break;
	    case 7:
	    	intent = new Intent(this, FundTradeActivity.class);
	    	break;
		case 12:
    		intent = new Intent(this, HongkongList.class);
    		break;
	    case 14:
	    	intent = new Intent(this, MailActivity.class);
			break;
	    }

		return intent;
    }
    
	@Override
	public void onTabSelected(int tabIndex, int menuId) {
		super.onTabSelected(tabIndex, menuId);

		Logger.debug("MainTabHost", "onTabChanged->menuId = " + menuId);
		curMenuId = menuId;
		
		// The first-level trade bar is hidden for every menu except 13, so opening the popup from
		// a trade tab keeps the bar; showManagerPopup adjusts its offset for it.
		if (menuId != 13)
			showBarLv1(false);
		
		// 在切换tab的时候判断更多按钮是否显示,显示则隐藏
		if(!moreMenuPending && menuId != 13){
			if(managerPopup != null && managerPopup.isShowing())
				managerPopup.dismiss();
		}
		if (menuId == 5) {
			// Without rights (rightsAc 0), the switch is undone by posting lastTabIndex back
			// through the handler, and lastTabIndex keeps its old value. A dialog is shown only if
			// no DialogHelper dialog is already showing.
			if (app.rightsAc == 0) { //如果该账户没权限使用
				Logger.info(TAG, "onTabChanged--->m_l2rights == 0");
				postSetTabDelayed(lastTabIndex);
				
				// 提示没有权限
				String alert = app.getRightsLabel();
				if (!DialogHelper.isShowing())
					DialogHelper.showLoginDialog(app, this, "提示", alert);
			}
			else
				this.lastTabIndex = tabIndex; 
		} else if (menuId == 3) {
			this.lastTabIndex = tabIndex; 
		} else if (menuId == 6 || menuId == 7) {
			if (app.tradeSmsQualify != 0 && !smsVerifying) {
				// 短信认证
				if ((app.isLogin || app.tradeLoggedIn) && QLMobile.shMarket) {
					switchBarTab(selectedBarButton);
    	        	return;
				}
				loadSmsValue();
				if (smsPhone != null && smsPhone.length() > 0 && smsPassword != null && smsPassword.length() > 0) {
					loadLoginView();
			        setupTradeClient();
					loginWithSms(smsPhone, smsPassword);		            
				}
				else {
					changeToTradeSms();
				}
				this.lastTabIndex = tabIndex; 
			}
			else {
				// Both isLogin and tradeLoggedIn must be true to skip login; on a non-shMarket
				// build nothing more is done here and the tab's own activity shows.
				if (app.isLogin && app.tradeLoggedIn) {
	            	if (QLMobile.shMarket) {
	            		switchBarTab(selectedBarButton);
	            	}
				}
				else
					loadLoginView();
				this.lastTabIndex = tabIndex; 
			}
		} else if (menuId == 13)
    		showManagerPopup();
		else if (menuId == 14){//邮件按钮
			Logger.info("mail", app.userAccount);
			// Only an empty, non-null userAccount counts as logged out here; the tab switch is
			// then undone and a login prompt is shown.
			if (app.userAccount != null && app.userAccount.length() == 0)//没有账户登录
			{
				postSetTabDelayed(lastTabIndex);//返回前一个页面
					
				Logger.warn("mail", "============");
				//弹出提示对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				String alert = app.getRightsLabel();
				builder.setMessage(alert);

				builder.setCancelable(false);
				builder.setPositiveButton("登陆/申请", new DialogConfirmListener(this));
				builder.setNegativeButton("取消", new ReloadConfirmListener(this));
				AlertDialog alertordialog = builder.create();
				alertordialog.show();
			}else
			{
				this.lastTabIndex = tabIndex; 
				Logger.info("mail", app.userAccount + "jump");
			}
		} else {
			this.lastTabIndex = tabIndex; 

			Logger.info(TAG, "onTabChanged--->m_LastTabIndex = " + this.lastTabIndex);
		}
		
		/** 点击自选按钮时执行下面代码操作将自选列表重新刷新，如没有显示更多菜单则刷新 */
		if(menuId == 2 && (managerPopup == null || !managerPopup.isShowing())){//当点击自选按钮刷新自选列表
			if(navHolder.condition != null){
				navHolder.condition.isReady();
			}
		}
			
	}
	
	/**
	 * Posts message 1201 with the tab index in arg1 instead of switching at once. sendToTarget
	 * queues it on the handler's looper, so the switch runs after the current onTabSelected call
	 * returns. Nothing is posted if mainHandler is null.
	 */
	public void postSetTabDelayed(int tabIndex) {
		if (mainHandler != null) {
			mainHandler.obtainMessage(1201, tabIndex, 0).sendToTarget();
		}
	}
	
	/**
	 * Reads the tab index from arg1, the slot that postSetTabDelayed fills, and passes it to
	 * checkTab.
	 */
	void procUpdateSetTabDelay(Message msg) {
		Logger.debug(TAG, "proc_MSG_UPDATE_SETTAB_DELAY");
		
		checkTab(msg.arg1);
	}
	
	/**
	 * Works as a toggle: a showing popup is dismissed; otherwise a new popup is built from the
	 * current more-menu config and shown.
	 */
	private void showManagerPopup(){
		Logger.debug(TAG, "initManagerPop");
		if (managerPopup != null && managerPopup.isShowing()) {
			Logger.debug(TAG, "initManagerPop--->return");
			managerPopup.dismiss();
		} 
		else {
			// initMoreConfig(10001) runs before choiceNum is read, so choiceCount reflects the
			// config it loads.
			app.initMoreConfig(10001);
			choiceCount = app.choiceNum;
			//使用布局生成器加装popuwindow布局文件
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.pop_manager, null);
			// 获取屏幕参数
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			screenHeight = dm.heightPixels;		// 屏幕的高度
			
			// The height is the screen height minus the tab bar's height minus 28 px; for a 1920
			// px screen and a 150 px tab bar that is 1920 - 150 - 28 = 1742.
			managerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - this.getTabGroup().getHeight() - 28);
			managerPopup.setOutsideTouchable(false);
			managerPopup.setOnDismissListener(new ManagerPopDismissListener(this));
			// 管理按钮监听
			Button btnManager=(Button)view.findViewById(R.id.pop_btn_manager);
			btnManager.setOnClickListener(new MoreMenuOpenListener(this));
			view.setOnTouchListener(new PopupTouchDismissListener(this));
			
			popChoicesLayout = (LinearLayout) view.findViewById(R.id.pop_layout_choices);
			// Cells are built before choices because fillManagerChoices adds each choice into
			// choiceCells[i] and uses the screenWidth stored by fillManagerCells.
			fillManagerCells();
			fillManagerChoices();
			
			if (!managerPopup.isShowing()) {
				managerPopupOpen = true;
				// The y offset raises the popup from below contentLayout by the content height,
				// and also by the bar's height when the bar is visible.
				if (lv1Bar.getVisibility() == View.GONE)
					managerPopup.showAsDropDown(contentLayout, 0, -contentLayout.getHeight());
				else
					managerPopup.showAsDropDown(contentLayout, 0, -contentLayout.getHeight() - lv1Bar.getHeight());
				Logger.info("location", "" + -view.getTop());
			} else if (managerPopup.isShowing()) {
				managerPopup.dismiss();
			}
		}
	}
	
	// 填充选项单元格
	private void fillManagerCells() {
		// Every cell is a square screenWidth / choiceCount on each side; with 1080 px and 4
		// choices, each cell is 270 by 270. screenWidth is stored here for fillManagerChoices and
		// addEmptyChoice.
		choiceCells = new ViewGroup[choiceCount];
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;			// 屏幕的宽度

		for (int i = 0; i < choiceCount; i++) {
			LinearLayout cell = new LinearLayout(this);
			cell.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / choiceCount, screenWidth / choiceCount));
			choiceCells[i] = cell;
			popChoicesLayout.addView(choiceCells[i]);
		}
	}
	
	private void fillManagerChoices() {
		// 获取更多配置信息
		moreConfig = new PrefStore(appContext, "more");
		for (int i = 0; i < choiceCount; i++) {
			int idx = i + 1;
			String name = moreConfig.getString("choiceText" + idx);
			if (name == null || "".equals(name.trim())) {
				addEmptyChoice(choiceCells[i]);
				continue;
			}
			final LinearLayout choiceCell = new LinearLayout(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth / choiceCount, screenWidth / choiceCount);
			choiceCell.setLayoutParams(lp);
			choiceCell.setOrientation(LinearLayout.VERTICAL);	// 设置为竖直布局
			choiceCell.setGravity(Gravity.CENTER);
			
			// 图标信息
			String info = moreConfig.getString("choiceID" + idx);
			// The choice id is a comma-separated string whose second element, infos[1], names the
			// icon bitmap; the full string is kept as the cell's tag and passed to
			// MenuItemClickListener.
			final String[] infos = info.split(",");
			ImageView icon = new ImageView(this);
			icon.setBackgroundDrawable(new BitmapDrawable(PriceFormatter.loadBitmap(this, infos[1])));
			// The icon side is three fifths of the cell: 1080 * 3 / (4 * 5) = 162 px for a 1080 px
			// screen and 4 choices.
			lp = new ViewGroup.LayoutParams(screenWidth * 3 / (choiceCount * 5), screenWidth * 3 / (choiceCount * 5));
			icon.setLayoutParams(lp);
			choiceCell.addView(icon);
			
			TextView choiceName = new TextView(this);
			// "登录"或"注销"功能转换
			if (name.equals("登录/注销")) {
				name = app.userAccount != null && app.userAccount.length() > 0 ? "注销" : "登录";
			}
			choiceName.setText(name);
			choiceName.setTextColor(Color.WHITE);
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			choiceName.setLayoutParams(lp);
			choiceName.setTextSize(13f);
			choiceCell.addView(choiceName);
			
			choiceCell.setTag(info);
			choiceCell.setOnClickListener(new MenuItemClickListener(this, info));
			choiceCells[i].addView(choiceCell);
		}
	}

	/**
	 * add a empty button  
	 * @param cell
	 */
	private void addEmptyChoice(ViewGroup cell){
		// Uses the same cell and icon sizes as a configured choice so an empty slot lines up with
		// its neighbours; its clicks go to MoreMenuOpenClickListener.
		final LinearLayout golderBtnLayout = new LinearLayout(this);
		/** set layout param for the button*/
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / choiceCount, screenWidth / choiceCount);
		golderBtnLayout.setLayoutParams(params);
		
		/** set orientation is vertical*/
		golderBtnLayout.setOrientation(LinearLayout.VERTICAL);
		golderBtnLayout.setGravity(Gravity.CENTER);
		
		/** choice icon */
		ImageView icon=new ImageView(this);
		icon.setBackgroundResource(R.drawable.drag_empty);
		params= new ViewGroup.LayoutParams(screenWidth * 3 / (choiceCount * 5), screenWidth * 3 / (choiceCount * 5));
		icon.setLayoutParams(params);
		golderBtnLayout.addView(icon);
		
		TextView golder = new TextView(this);
		golder.setText("空");
		golder.setTextSize(13f);
		golder.setTextColor(Color.WHITE);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		golder.setLayoutParams(params);
		golderBtnLayout.addView(golder);
		golderBtnLayout.setOnClickListener(new MoreMenuOpenClickListener(this));
		cell.addView(golderBtnLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, since result stays true in that case; any other key goes to the
		// superclass and returns its result.
		boolean result = true;
		Logger.debug(TAG, "onKeyDown--->keyCode = " + keyCode);
        
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
	            // Order matters: an open popup is closed first; otherwise a stock info page
	            // returns to the previous tab; only in the remaining case is the exit dialog
	            // shown.
	            if (this.managerPopupOpen) {
		            managerPopup.dismiss();
	            }
				else if (getCurrentActivityId().compareToIgnoreCase("Stock Info") == 0) {
					if (app.watchlistChanged) {
						app.startUploadNow();
					}
					app.backFromStockInfo = true;
					app.mainTabHost.goBack();
	            }
	            else {
		            new AlertDialog.Builder(this).setTitle(R.string.prompt_exit).setIcon(android.R.drawable.ic_menu_help).
		            setCancelable(false).setPositiveButton("确定", new KeyBackConfirmListener(this)).setNegativeButton("取消", new MainTabCancelNoOpListener(this)).show();
	            }
                break;
            default:
            	result = super.onKeyDown(keyCode, event);
            	break;
        }
        
        return result;
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug("onStart", "");
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the three receivers registered in onCreate before the superclass tears the
		// activity down.
		this.unregisterReceiver(mailsReceiver);
		this.unregisterReceiver(pushMailReceiver);
		this.unregisterReceiver(pushReceiver);
		super.onDestroy();
	}
    
    @Override
    public void onResume() {
		Logger.debug(TAG, "onResume");
    	// If the current tab is menu 5 without rights, the watchlist tab (menu 2) is selected
    	// before super.onResume runs.
    	if (this.curMenuId == 5 && app.rightsAc == 0) { //交易权限，此处判断没权限
    		this.setCurrentTabByMenuId(2);
    	}
    	super.onResume();
    }
    
    /**
     * Extras are copied only when a bundle is given; the return value is whatever startTabActivity
     * returns.
     */
    public boolean changeToInfoDetail(Bundle bl) {
		Intent intent = new Intent(this, InfoDetailActivity.class);
		if (bl != null) {
			intent.putExtras(bl);
		}
		return this.startTabActivity("Info Detial", intent);
    }
    
    /**
     * The function is passed as the "Function" extra; QLMobile.lastQuoteTag is updated only for
     * 21, 17, 12, 110 and 100 and keeps its previous value for any other function.
     */
    public boolean changeToStockInfo(int function) {
		showBarLv1(false);
		Intent intent = new Intent(this, StockInfoActivity.class);
		Bundle bMainLottery = new Bundle();
		bMainLottery.putInt("Function", function);
		intent.putExtras(bMainLottery);
		if (function == 21) {
			QLMobile.lastQuoteTag = 21;
		} else if (function == 17) {
			QLMobile.lastQuoteTag = 17;
		} else if (function == 12) {
			QLMobile.lastQuoteTag = 12;
		} else if (function == 110) {
			QLMobile.lastQuoteTag = 110;
		} else if (function == 100) {
			QLMobile.lastQuoteTag = 100;
		}
		Logger.info(TAG, "changeToStockInfoView--->m_LastTabIndex = " + lastTabIndex + ", pageid = " + QLMobile.lastQuoteTag 
				+ ", " + "func = " + function);
		
		return this.startTabActivity("Stock Info", intent);
    }
    
    /**
     * Like changeToStockInfo, but it also accepts 120 for lastQuoteTag and passes "starttab",
     * which is stored in QLMobile.lastQuoteCount.
     */
    public boolean changeToStockInfoAt(int function, int starttab) {
    	showBarLv1(false);
		Intent intent = new Intent(this, StockInfoActivity.class);
		Bundle bMainLottery = new Bundle();
		bMainLottery.putInt("Function", function);
		bMainLottery.putInt("starttab", starttab);
		intent.putExtras(bMainLottery);
		if (function == 21) {
			QLMobile.lastQuoteTag = 21;
		} else if (function == 17) {
			QLMobile.lastQuoteTag = 17;
		} else if (function == 12) {
			QLMobile.lastQuoteTag = 12;
		} else if (function == 110) {
			QLMobile.lastQuoteTag = 110;
		} else if (function == 100) {
			QLMobile.lastQuoteTag = 100;
		} else if (function == 120) {
			QLMobile.lastQuoteTag = 120;
		} 
		Logger.info(TAG, "changeToStockInfoView--->m_LastTabIndex = " + lastTabIndex + ", pageid = " + QLMobile.lastQuoteTag 
				+ ", " + "func = " + function + ", starttab = " + starttab);
		QLMobile.lastQuoteCount = starttab;
		
		return this.startTabActivity("Stock Info", intent);
    }
    
    /**
     * Returns to lastTabIndex, then repeats onTabSelected's trade routing for menus 6 and 7
     * without changing lastTabIndex.
     */
    public void goBack() {
    	setCurrentTab(lastTabIndex);
		Logger.info(TAG, "Back--->m_LastTabIndex = " + lastTabIndex);
		
		int menuId = getCurrentMenuId();
		if (menuId == 6 || menuId == 7) {
			if (app.tradeSmsQualify != 0 && !smsVerifying) {
				// 短信认证
				if ((app.isLogin || app.tradeLoggedIn) && QLMobile.shMarket) {
					switchBarTab(selectedBarButton);
					return;
				}
				loadSmsValue();
				if (smsPhone != null && smsPhone.length() > 0 && smsPassword != null && smsPassword.length() > 0) {
					loadLoginView();
			        setupTradeClient();
					loginWithSms(smsPhone, smsPassword);		            
				}
				else {
					changeToTradeSms();
				}
			}
			else if (app.isLogin && app.tradeLoggedIn && app.isLogin) {
            	if (QLMobile.shMarket) {
            		switchBarTab(selectedBarButton);
            	}
			}
			else
				loadLoginView();
		}
    }
    
    /**
     * 切换到普通交易界面
     */
    public void changeToTrade() {
    	// On the shMarket build, shows the bar and highlights the trade button before switching.
    	if (QLMobile.shMarket) {
    		showBarLv1(true);
    		highlightBarButton(btnBarTrade);
    	}

		app.skipNextQuery = false;
		Logger.info(TAG, "changeToTrade m_CurMenuId = " + curMenuId);
		// The trade host activity is started only the first time, while app.tradeActivity is null;
		// after that, the menu 6 tab is selected instead.
		if (app.tradeActivity == null) {
			startTabActivity("Trade", new Intent(this, TradeTabHost_Trade.class));
		}
		else
			setCurrentTabByMenuId(6);
		// Both login flags are set after the switch, so onTabSelected and goBack treat later
		// visits to a trade tab as logged in.
		app.isLogin = true;
        app.tradeLoggedIn = true;
    }
    
    /**
     * 切换到基金一级按钮界面
     */
    public void changeToFund() {
    	// Does nothing unless QLMobile.shMarket is set; the same holds for changeToFinance and
    	// changeToRzrq.
    	if (QLMobile.shMarket) {
    		showBarLv1(true);
    		highlightBarButton(btnBarFund);
    		startTabActivity("Fund", new Intent(this, TradeTabHost_Fund.class));
		}
    }
    
    /**
     * 切换到理财一级按钮界面
     */
    public void changeToFinance() {
    	if (QLMobile.shMarket) {
    		showBarLv1(true);
    		highlightBarButton(btnBarFinance);
    		startTabActivity("Finance", new Intent(this, TradeTabHost_Finance.class));
    	}
    }

	/**
	 * 切换到融资融券一级按钮界面
	 */
    public void changeToRzrq() {
    	if (QLMobile.shMarket) {
    		// Unlike fund and finance, the first-level bar is hidden for RZRQ even though its
    		// button is highlighted.
    		showBarLv1(false);
    		highlightBarButton(btnBarRzrq);
    		startTabActivity("RZRQ", new Intent(this, TradeTabHost_RZRQ.class));
    	}
    }

	/**
	 * 打开登录界面
	 */
    public void openLoginActivity() {
		Intent intent = new Intent(this, System_LoginActivity.class);
		startActivity(intent);
    }
    
    /**
     * 切换到短信登录界面
     */
    public void changeToTradeSms() {
		Logger.info("MainTabHost", "changeToTradeSMS");
        // Follows the same pattern as loadLoginView, with TradeSMSActivity under the id "交易短信验证";
        // clearing tradeLoggedIn means a later trade tab will not skip verification.
        app.tradeLoggedIn = false;
        contentLayout.removeAllViews();
        Intent intent = new Intent(this, TradeSMSActivity.class);
        Window childActivity = localActivityManager.startActivity("交易短信验证", intent);
        View view = childActivity.getDecorView();
        contentLayout.addView(view, contentLayoutParams);
    }
    
    /** 调用短信登录 */
    public void loginWithSms(String smsPhone, String smsPass) {
		// Does nothing unless both phone and password are non-empty. Both are kept in the fields
		// that saveSmsValue persists; MainTabHandler sends them once the key exchange answers.
		if (smsPhone != null && smsPhone.length() > 0 && 
			smsPass != null && smsPass.length() > 0) {
    		showProgressDialog();
			this.smsPhone = smsPhone;
			this.smsPassword = smsPass;
			// Sets the adapter's handler again, so replies come to mainHandler whichever caller
			// started the login.
			app.tradeAdapter.setHandler(mainHandler);
        }
	}
	
	// 存储短信交易验证信息
	protected void saveSmsValue() {
		// Persists whatever smsPhone and smsPassword currently hold; loadSmsValue reads the same
		// two keys back, so later trade tab visits can log in without asking again.
		PrefStore smsPrefs = new PrefStore(appContext, "trade_sms");
		smsPrefs.put("trade_sms_phone", smsPhone);
		smsPrefs.put("trade_sms_password", smsPassword);
		
		Logger.debug(TAG, "saveSMSValue--->m_strPhone = " + smsPhone);
	}

	// 加载短信交易验证信息
	protected void loadSmsValue() {
		PrefStore smsPrefs = new PrefStore(appContext, "trade_sms");
		smsPhone = smsPrefs.getString("trade_sms_phone");
		smsPassword = smsPrefs.getString("trade_sms_password");
		
		Logger.debug(TAG, "getSMSValue--->m_strPhone = " + smsPhone);
	}

	// 处理登录失败
	protected void procRetError(Message msg) {
		// Only error code 20 in arg1 is acted on: it ends the running verification, shows obj as
		// text when non-empty and reopens the SMS page. Other codes only hide the progress dialog.
		Logger.debug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + (String)msg.obj);
		hideProgressDialog();
		if (msg.arg1 == 20) { // 短信验证出错
			smsVerifying = false;
		
			String err = (String)msg.obj;
			if (err.length() > 0)
				DialogHelper.showMessage(this, "提示", err);
			else
				Logger.warn(TAG, "err.length()==" + err.length());
			changeToTradeSms();
		}
	}

	// 处理超时
	protected void procTimeout(Message msg) {
		Logger.debug(TAG, "proc_MSG_TIMEOUT");
	
		hideProgressDialog();
		new AlertDialog.Builder(this).setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new MainTabDialogNoOpListener(this)).create().show();
		Logger.info(TAG, "proc_MSG_TIMEOUT--->msg.arg1 = " + msg.arg1);
		// arg1 0 or 20 returns to the SMS page; otherwise arg2 1 forces a full re-login through
		// changeToLoginView, and any other combination leaves only the dialog.
		if (msg.arg1 == 0 || msg.arg1 == 20) {
			changeToTradeSms();
		}
		else if (msg.arg2 == 1) { // 退出交易系统，重新登录
			changeToLoginView();
		}
	}

	// 处理连接断开
	protected void procDisconnect(Message msg) {
		Logger.debug(TAG, "proc_MSG_DISCONNECT");
	
		hideProgressDialog();
		new AlertDialog.Builder(this).setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
			.setPositiveButton("确定", new MainTabDialogNoOpListener(this)).create().show();
		Logger.info(TAG, "proc_MSG_DISCONNECT--->msg.arg1 = " + msg.arg1);
		// Same routing as procTimeout, but this dialog cannot be cancelled.
		if (msg.arg1 == 0 || msg.arg1 == 20) {
			changeToTradeSms();
		}
		else if (msg.arg2 == 1) { // 退出交易系统，重新登录
			changeToLoginView();
		}
	}
	
	/** 创建交易客户端 */
	public void setupTradeClient() {
		// The handler is set before startReceiving, so messages received from then on go to
		// mainHandler.
		app.tradeAdapter.setHandler(mainHandler);
		app.tradeAdapter.startReceiving();
		app.versionInfo = this.getResources().getText(R.string.trade_version).toString();
	}
	
	// 显示进度对话框
	protected void showProgressDialog()	{
		// Creates and shows a dialog only when none exists, so repeated calls show one dialog;
		// hideProgressDialog cancels it and clears the field so the next call builds a new one.
		if (progressDialog == null)	{
			progressDialog = new Dialog(this, R.style.Theme_TransparentDialog);	
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	// 隐藏进度对话框
	protected void hideProgressDialog()	{
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
	/** 从快捷方式跳转到排名列表*/
	public boolean shortcutToStockSort(int sub_title_id) {
		Intent intent = new Intent(this, StockSortList.class);
		Bundle bMainLottery = new Bundle();
		bMainLottery.putInt("sub_title_id", sub_title_id);
		intent.putExtras(bMainLottery);
		Logger.info(TAG, "shortcut_changeToStockSort--->m_LastTabIndex = " + lastTabIndex + ", sub_title_id = " + sub_title_id);
	
		if (mainHandler != null) {
			// Message 1200 carries menu id 3 in arg1 and the sub title in arg2; because it is
			// queued, procUpdateShortcutPage applies it after the menu 3 tab selected below.
			mainHandler.obtainMessage(1200, 3, sub_title_id).sendToTarget();
		}
		
		setCurrentTabByMenuId(3);
	
		return true;
	}
	
	/**由快捷方式跳转到相应的港股窗口*/
	public boolean shortcutToHongkong(int sub_title_id) {
		Intent intent = new Intent(this, HongkongList.class);
		Bundle bMainLottery = new Bundle();
		bMainLottery.putInt("sub_title_id", sub_title_id);
		intent.putExtras(bMainLottery);
		Logger.info(TAG, "shortcut_changeToHongkong--->m_LastTabIndex = " + lastTabIndex + ", sub_title_id = " + sub_title_id);
	
		if (mainHandler != null) {
			// Sends the same menu id 3 as shortcutToStockSort and selects the same tab, so sub
			// titles 14 to 20 select the MARKET_HK view of the sort list.
			mainHandler.obtainMessage(1200, 3, sub_title_id).sendToTarget();
		}
		
		setCurrentTabByMenuId(3);

		return true;
	}
	
	// 处理快捷方式
	void procUpdateShortcutPage(Message msg) {
		Logger.debug(TAG, "proc_MSG_UPDATE_SHORTCUT_PAGE");
		int menu_id = msg.arg1;
		int sub_title_id = msg.arg2;
		
		// For menu 3, sub title 0 selects MARKET_HS alone, 1 to 13 select MARKET_HS plus that sub
		// title, 14 to 20 select MARKET_HK plus that button, and any other value changes nothing.
		// For example, arg2 15 selects MARKET_HK and button 15.
		int tabIndex = getIndexOfMenuId(menu_id);
		checkTab(tabIndex);
		
		Logger.info(TAG, "proc_MSG_UPDATE_SHORTCUT_PAGE--->menu_id = " + menu_id + ", sub_title_id = " + sub_title_id);
		if (menu_id == 3) { //排名
			if (sub_title_id == 0) {
				app.stockSortList.topSubTitle.setSelectedButtonById(StockSortList.MARKET_HS);
			} else if (sub_title_id >= 1 && sub_title_id <= 13) {
				app.stockSortList.topSubTitle.setSelectedButtonById(StockSortList.MARKET_HS);
				app.stockSortList.subTitle.setSelectedButtonById(sub_title_id);
			} else {
				if (sub_title_id >= 14 && sub_title_id <= 20) {
					app.stockSortList.topSubTitle.setSelectedButtonById(StockSortList.MARKET_HK);
					app.stockSortList.hongKongControl.buttonBar.setSelectedButtonById(sub_title_id);
				}
			}
		} else if (menu_id == 5) { //主力资金
			// Menus 5 and 12 pass the sub title straight to their list's subTitle; this assumes
			// app.zhuliSortList or app.hongkongList is already set.
			app.zhuliSortList.subTitle.setSelectedButtonById(sub_title_id);
		} else if (menu_id == 12) { //港股
			app.hongkongList.subTitle.setSelectedButtonById(sub_title_id);
		}
	}
	
	/**
	 * 注册广播，刷新红点显示的个数
	 */
	public void registerMailReceiver() {
		// 更新邮件列表的广播
		IntentFilter mailsFilter = new IntentFilter("mailsChange");
		// Listens for the "mailsChange" broadcast; onDestroy unregisters it.
		mailsReceiver = new RefreshBroadcastReceiver(this);
		this.registerReceiver(mailsReceiver, mailsFilter);
	}
	
	public void refreshMailBadge() {
		// 设置提示邮件个数
		View tabMsg = this.getMoreButton(14);
		if (mailBadge == null) {
			mailBadge = new BadgeView(this, tabMsg);
		} else {
			if (mailBadge.isShown()) {
				mailBadge.toggle();
			}
		}
		int mailCount = mailDb.getUnreadMailCount(app.userAccount);
		// Zero unread mails for app.userAccount hides the badge with empty text; otherwise the
		// count is shown, so 3 unread mails show "3".
		if (mailCount == 0) {
			mailBadge.setText("");
			mailBadge.hide();
		}else{
			mailBadge.setText("" + mailCount);
			mailBadge.show();
		}
		// 设置点击效果
		mailBadge.setOnClickListener(new MessageTabClickListener(this));
		// 设置MailTab点击时，刷新mailBadge
		tabMsg.setOnClickListener(new InfoTabClickListener(this));
		
		Logger.warn("message", "tabChange");
	}
	
	public void cancelNotification() {
		NotificationManager nm = 
			(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only notification id 10003; other notifications stay.
		nm.cancel(10003);
	}
	
	/**
	 * 打开TradeTSActivity，传入xysy类型
	 * 
	 * @param xyType xysy类型
	 */
	public void openTradeTs(int xyType){
		// Passes xyType under the "xysy" key and starts TradeTSActivity as a separate activity,
		// not as a tab child.
		Bundle bundle = new Bundle();
		
		Intent intent = new Intent(this, TradeTSActivity.class);
		bundle.putInt("xysy", xyType);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	// 注册监听推送消息
	private void registerPushReceiver() {
		// 注册推广消息推送响应
		IntentFilter pushFilter = new IntentFilter("receivePushMsg");
		// Listens for the "receivePushMsg" broadcast; onDestroy unregisters it.
		pushReceiver = new PushMessageReceiver(this);
		this.registerReceiver(pushReceiver, pushFilter);
	}
}
