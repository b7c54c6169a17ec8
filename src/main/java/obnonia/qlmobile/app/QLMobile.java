/*
 * Holds the process-wide state of a stock quote and trading client, created once by Android before
 * any activity. onCreate reads qlmobile.cfg and trade.cfg, starts the quote, hq and main network
 * clients with a rotated list of server addresses, and loads the watchlist from mystock.dat or the
 * older stock.dat. It then picks the HK or SH trade adapter and its matching tradelist ini.
 * Activities share the stored screen references, code lists and parsed menu tables. Each watchlist
 * edit sets selfChanged and restarts a 5-second upload timer. The init*Config methods rely on the
 * readers that onCreate opens, so they must run after it.
 */
package obnonia.qlmobile.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.util.EncodingUtils;

import analytics.AnalyticsAgent;
import obnonia.qlmobile.config.TradeConfig;
import obnonia.qlmobile.data.AlertList;
import obnonia.qlmobile.data.AlertMessage;
import obnonia.qlmobile.data.AppInfo;
import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.data.ConfigState;
import obnonia.qlmobile.data.DateRange;
import obnonia.qlmobile.data.LoginProfile;
import obnonia.qlmobile.data.NewsList;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.data.PriceAlarmRecord;
import obnonia.qlmobile.data.PriceBoard;
import obnonia.qlmobile.data.KLineData;
import obnonia.qlmobile.crypto.MarketList;
import obnonia.qlmobile.data.QuoteBar;
import obnonia.qlmobile.crypto.Status;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.iptest.ServerConfig;
import obnonia.qlmobile.net.ByteArrayUtils;
import obnonia.qlmobile.net.Mail_Request;
import obnonia.qlmobile.net.MobileProtocol;
import obnonia.qlmobile.net.PushSettings;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.mail.DataCache;
import obnonia.qlmobile.tools.CfgFileReader;
import obnonia.qlmobile.tools.FileStore;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.CsvField;
import obnonia.qlmobile.trade.model.FeeCalculator;
import obnonia.qlmobile.trade.model.HkTradeAdapter;
import obnonia.qlmobile.trade.model.ModeRecord;
import obnonia.qlmobile.trade.model.NameCount;
import obnonia.qlmobile.trade.model.NameValueRecord;
import obnonia.qlmobile.trade.model.ShTradeAdapter;
import obnonia.qlmobile.trade.model.TradeConnection;
import obnonia.qlmobile.trade.model.TradeData;
import obnonia.qlmobile.trade.finance.TradeTabHost_Finance;
import obnonia.qlmobile.trade.fund.FundKeepActivity;
import obnonia.qlmobile.trade.fund.FundTradeActivity;
import obnonia.qlmobile.trade.fund.OpenAccountActivity;
import obnonia.qlmobile.trade.fund.OrderPlaceActivity;
import obnonia.qlmobile.trade.fund.TradeTabHost_Fund;
import obnonia.qlmobile.trade.rzrq.RR_TradeBuySellActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeKeepActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeQueryActivity;
import obnonia.qlmobile.trade.rzrq.RZRQTradeActivity;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;
import obnonia.qlmobile.trade.ui.TradeActivity;
import obnonia.qlmobile.trade.ui.TradeSettingPreference;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.trade.ui.TradeTransferActivity_Base;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeIPOActivity;
import obnonia.qlmobile.trade.ui.hk.TradeKeepActivity;
import obnonia.qlmobile.trade.ui.hk.TradeQueryActivity;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeepActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQueryActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransferActivity;
import obnonia.qlmobile.ui.HongkongList;
import obnonia.qlmobile.ui.InfoDetailActivity;
import obnonia.qlmobile.ui.MailActivity;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.ui.MyStockList;
import obnonia.qlmobile.ui.StockInfoActivity;
import obnonia.qlmobile.ui.StockSortList;
import obnonia.qlmobile.ui.ZhuliSortList;
import obnonia.qlmobile.view.FloatView;
import obnonia.qlmobile.view.IndexMarqueeView;

public class QLMobile extends Application implements Serializable {

	/**
	 * Read from the HK_Price_Game section of qlmobile.cfg in onCreate; 0 when the key is absent.
	 */
	public static int hkPriceGameFlag;
	// 交易市场：true为沪深，false为港股
	public static boolean shMarket;
	/**
	 * Static, so every caller in the process shares it and it outlives any one screen.
	 */
	public static int lastQuoteTag = -100;
	public static int lastQuoteCount = 0;
	/**
	 * Returned by the static getLastQuoteTime; nothing in this class writes it.
	 */
	public static long lastUploadTime = 0L;

	/** 行情请求代码列表 */
	public String[] hqCodes;
	/**
	 * Number of hqCodes slots in use; addHqCode keeps it at or below the array length, which is 10
	 * after onCreate.
	 */
	public int hqCodeCount;
	/** 行情请求Client */
	public global_net_class hqNetClient;
	/** 行情推送代码列表 */
	public String[] pushCodes;
	/**
	 * Number of pushCodes slots in use, capped at 10 by addPushCode.
	 */
	public int pushCodeCount;
	/** 交易代码列表 */
	public String[] tradeCodes;
	/**
	 * Number of tradeCodes slots in use, capped at 10 by addTradeCode.
	 */
	public int tradeCodeCount;
	public String[] auxCodes;
	public int auxCodeCount;
	public String newsUrl;
	public String userName;
	public String tradeUser;
	public String tradeToken;
	/**
	 * Cleared by onCreate and resetRights.
	 */
	public boolean quoteLoggedIn;
	public String statusText;
	// 用户帐号
	public String userAccount;
	public String remarkText;
	public String versionText;
	public String versionLabel;
	/**
	 * Kept apart from appInfo.deviceKey, which onCreate fills from getDeviceKey; logoutClear
	 * empties only this field.
	 */
	public String deviceKey;
	/**
	 * Device and product identity built in onCreate and written into the push preferences by
	 * saveLoginProfile.
	 */
	public AppInfo appInfo;
	/**
	 * The screen references from here down are read and written by other classes; no method here
	 * assigns them.
	 */
	public StockInfoActivity stockInfoActivity;
	public MyStockList myStockList;
	public StockSortList stockSortList;
	public ZhuliSortList zhuliSortList;
	public HongkongList hongkongList;
	public InfoDetailActivity infoDetailActivity;
	public TradeTabHost_Trade tradeTabHostTrade;
	public TradeTabHost_Fund tradeTabHostFund;
	public TradeTabHost_Finance tradeTabHostFinance;
	public TradeTabHost_RZRQ tradeTabHostRzrq;
	public TradeActivity tradeActivity;
	public MailActivity mailActivity;
	public US_TradeBuySellActivity usTradeBuySellActivity;
	public TradeBuySellActivity tradeBuySellActivity;
	public TradeIPOActivity tradeIpoActivity;
	public TradeKeepActivity tradeKeepActivity;
	public TradeQueryActivity tradeQueryActivity;
	public HGT_TradeBuySellActivity hgtTradeBuySellActivity;
	public SH_TradeBuySellSpecActivity shTradeBuySellSpecActivity;
	public SH_TradeBuySellActivity shTradeBuySellActivity;
	public SH_TradeKeepActivity shTradeKeepActivity;
	public SH_TradeQueryActivity shTradeQueryActivity;
	public SH_TradeTransferActivity shTradeTransferActivity;
	// 港股权限
	public int rightsAa;
	/**
	 * Set to 1 by parseRights when the rights list holds code 49; resetRights leaves it unchanged.
	 */
	public int rightsAb;
	// l2权限
	public int rightsAc;
	/**
	 * Cleared by onCreate and resetRights.
	 */
	public int accountFlagAd;
	/**
	 * Singleton obtained through TradeConfig.getInstance in onCreate.
	 */
	public TradeConfig rightsManager;
	public boolean isLogin;
	// 自选股修改标记
	public boolean selfChanged;
	public int sectorStockTotal;
	public ArrayList priceReminders;
	public Map<String, ArrayList<PriceAlarmRecord>> chartAlarmEvents;
	// 顶部默认指数
	public ArrayList indexList;
	public IndexMarqueeView indexMarqueeView;
	public ArrayList brokerList;
	public MarketList quoteInfoAn;
	public ArrayList branchList;
	public MarketList branchInfo;
	/**
	 * Built with the field, so it is non-null before onCreate runs.
	 */
	public Status priceAlarmStatus = new Status();
	public ArrayList priceAlarmItems;
	public AlertList alertList;
	public ArrayList<PriceAlarmRecord> priceAlarmRecords;
	public NewsList newsList;
	public AlertMessage holdingList;
	public MainTabHost mainTabHost;
	public DataCache dataCache;
	public FeeCalculator feeCalculator;
	/**
	 * Either an HkTradeAdapter or an ShTradeAdapter, chosen in onCreate from the market key of
	 * trade.cfg; setTradeHandler passes its handler on.
	 */
	public TradeConnection tradeAdapter;
	public TradeData tradeRegistry;
	public List tradeListBE;
	public String tradeTextF;
	public String tradeTextG;
	public String tradeTextH;
	public boolean tradeLoggedIn;
	// 已登录交易时，短信验证通过后保持交易登录，不再打开登录界面
	public boolean keepTradeLoginAfterSms;
	/**
	 * Starts as false in onCreate.
	 */
	public boolean skipNextQuery;
	public Map detailRecord;
	public CharSequence[] detailFieldNames;
	public int replyTotalCount;
	public ArrayList codeQuotes;
	public DateRange serviceDateRange;
	public SharedPreferences tradeSettingPrefs;
	public int lockTimeoutMinutes;
	public boolean passwordAlways;
	public boolean hideLoginInfo;
	// 交易配置文件trade.cfg
	public CfgFileReader tradeCfgFile;
	// 交易配置文件tradelist_xx.ini
	public CfgFileReader tradeConfig;
	/**
	 * Filled by initTradeListConfig with one name per cn line.
	 */
	public CharSequence[] tradeNamesSrc;
	/**
	 * Filled by initTradeListConfig from the dn lines, or from the cn lines when the section has
	 * no dn.
	 */
	public CharSequence[] tradeNames;
	public OrderPlaceActivity orderPlaceActivity;
	public TradeSettingPreference tradeSettingPref;
	public FundTradeActivity fundTradeActivity;
	public FundKeepActivity fundKeepActivity;
	public OpenAccountActivity openAccountActivity;
	public RZRQTradeActivity rzrqTradeActivity;
	public RR_TradeBuySellSpecActivity rzrqBuySellSpec;
	public RR_TradeBuySellActivity rzrqBuySell;
	public RR_TradeKeepActivity rzrqKeepActivity;
	public RR_TradeQueryActivity rzrqQueryActivity;
	public NameCount selectedAccountAttr;
	public NameValueRecord selectedAccountType;
	public CsvField selectedSecurityMode;
	public ArrayList groupAccounts;
	// 港股修改密码方式（trade_server.ini [f_3020] 的 ModeRecord）
	public ArrayList<ModeRecord> modeRecords;
	/**
	 * True only when trade.cfg has sfcg set to 1 in its function section.
	 */
	public boolean sfcgEnabled;
	public List hqBlockList;
	/** 行情板块标签名称列表 **/
	public CharSequence[] hqNames;
	/** 行情板块名称列表 **/
	public CharSequence[] hqNamesSrc;
	/** 行情板块id列表 **/
	public int[] hqIds;
	/** 行情主推字段序列 **/
	public byte[] fieldPushIds;
	/** 行情固推字段序列 **/
	public byte[] fieldFixIds;
	/**
	 * One id per cn group of the hq section; when the line gives none, the group's first id is
	 * used.
	 */
	public int[] hqSeqIds;
	public ArrayList watchItemsK;
	public ArrayList watchItemsL;
	public CfgFileReader moreConfig;
	public CharSequence[] choiceTexts;
	public int[] choiceIds;
	public String[] choiceValues;
	/**
	 * Read from the choice_num key by initMoreConfig, apart from the num key that sizes the choice
	 * arrays.
	 */
	public int choiceNum;
	public CfgFileReader mailConfig;
	public CharSequence[] mailTitles;
	public int[] mailIds;
	public String[] mailValues;
	/**
	 * Parallel to tradeNames: each entry is the id that goes with the name at the same index.
	 */
	public int[] tradeSeqIds;
	/**
	 * Time stamp stored at byte 30 of mystock.dat and restored from there by loadMyStocksEx.
	 */
	public long uploadStartTime;
	/**
	 * Added to the local clock by getServerTime.
	 */
	public long timeOffset;
	public FloatView floatView;
	public CharSequence[] moreNames;
	public CharSequence[] moreNamesSrc;
	public int[] moreIds;
	/**
	 * Parallel to moreNames; an entry of 0 in the config is replaced by the group's first id.
	 */
	public int[] moreSeqIds;
	public Map tradeNameMap;
	public TradeTransferActivity_Base transferActivityBase;
	// 行情配置文件hqlist.ini
	public CfgFileReader hqConfig;
	public List hqBlockCodes;
	/**
	 * Incremented by addPendingCode and reset to zero by resetPushCounters.
	 */
	private int pushCountDa;
	/**
	 * Reset by resetPushCounters; no other method here touches it.
	 */
	private int pushCountDb;
	/** 自选股 */
	private ArrayList myStocks;
	private ArrayList stockListD;
	private ArrayList stockListE;
	private StockInfo currentIndex;
	/** 持仓+交易记录+委托+基金+融资融券 **/
	private ArrayList holdingItems;
	private ArrayList orderItems;
	private ArrayList recordItems;
	private ArrayList fundItems;
	private ArrayList rzrqItems;
	private PriceBoard priceBoard;
	private ArrayList alertItems;
	/**
	 * Replaced by each startUploadTimer call and cancelled by cancelUploadTimer and
	 * startUploadNow.
	 */
	private Timer uploadTimer;
	/**
	 * Cancelled and cleared by cancelFixTimer.
	 */
	private Timer saveTime;
	private ArrayList pushItemsP;
	private ArrayList pushItemsQ;
	private ArrayList pushItemsS;
	public List hqBlockNames;
	public List hqBlockSeqs;
	public List hqBlockIndexes;
	public List moreMenuIds;
	public boolean sortAscending;
	public boolean mailPushEnabled;
	public boolean tgAlarmEnabled;
	public boolean messageAlarmEnabled;
	public boolean talkingDataEnabled;
	public String talkingDataAppId;
	public String talkingDataChannelId;
	public DisplayMetrics displayMetrics;
	/** 屏幕宽度 */
	public int screenWidth;
	public String versionInfo;
	/** 行情服务器用Client */
	public global_net_class mainNetClient;
	/** 行情服务器地址列表 */
	public String[] serverAddrs;
	/** 行情服务器地址数 */
	public int serverAddrCount;
	/**
	 * The quote link: setMainHandler and getMainHandler work on it, startUploadNow sends through
	 * it and logoutClear closes it.
	 */
	public global_net_class quoteNetClient;
	public String[] watchCodes;
	public int watchCodeCount;
	public Mail_Request mailRequest;
	private byte[] syncLock = new byte[0];
	/**
	 * addPendingCode keeps each value here once, in first-seen order.
	 */
	public List pendingCodeList = new ArrayList();
	/**
	 * Read from the product section of qlmobile.cfg; the value 257 switches getRightsLabel to
	 * another label.
	 */
	public int productId = 0;
	/**
	 * Defaults to 5 when the platform section of qlmobile.cfg is missing; appInfo.system gets the
	 * same value.
	 */
	public int platformId = 0;
	public int smsQualify = 0;
	public boolean enabledFlag = true;
	public PushSettings pushSettings = new PushSettings();
	/**
	 * Holds activities that clearActivityStack later finishes.
	 */
	public List activityStack = new ArrayList();
	public boolean backFromStockInfo = false;
	public boolean watchlistChanged = false;
	public boolean watchlistChangedInSetting = false;
	public boolean backFromStockSetting = false;
	public String tradeSubAccount = "";
	public ArrayList accountAttrs = new ArrayList();
	public ArrayList accountTypes = new ArrayList();
	public ArrayList securityModes = new ArrayList();
	public int ipoRiskDlg = 0;
	public int hkLoginDlg = 0;
	public int settingWtmmqr = 0;
	public int tradeGroupAccount = 0;
	public boolean ipoEditRzEnabled = false;
	public boolean ipoEditSgslEnabled = false;
	public int tradeSmsQualify = 0;
	/**
	 * Read from the main section of trade.cfg and copied into appInfo.qsdm4x.
	 */
	public int qsdm = 0;
	// 交易服务器区域：1 大陆，2 香港（券商 103 按此挑选服务器）
	public int serverRegion;
	public int countBL = 0;
	/**
	 * Set by initTradeListConfig when the section has no dn lines, so the trade names came from
	 * the cn groups.
	 */
	public boolean tradeNamesFromGroups = false;
	public Map tradeIdMap = new HashMap();
	public ArrayList tradeIdList = new ArrayList();
	public ArrayList tradeGroups = new ArrayList();
	public final boolean uploadFlagG = false;
	public String tradeUserName = "";
	/**
	 * Set by startUploadTimer, startUploadNow and onCreate when it falls back to stock.dat;
	 * cleared by cancelUploadTimer.
	 */
	public boolean uploadPending = false;
	public boolean uploadFlagK = false;
	/**
	 * Set by startUploadTimer and cleared by cancelUploadTimer.
	 */
	public boolean uploadRunning = false;
	public final boolean uploadFlagN = true;
	/**
	 * Set by initTradeConfig: true when the section has no dn lines.
	 */
	public boolean moreEnabledFlag = false;
	public Map moreIdMap = new HashMap();
	public ArrayList moreIdList = new ArrayList();
	public ArrayList moreGroups = new ArrayList();
	/**
	 * Set by initQuoteConfig: true when the hq section has no dn lines.
	 */
	public boolean cloudSyncFlag = false;
	/** 行情码表(板块id/板块名称) **/
	public Map hqIdMap = new HashMap();
	/** 行情板块id列表 **/
	public ArrayList hqIdList = new ArrayList();
	/** 行情板块分组列表 **/
	public ArrayList hqGroups = new ArrayList();
	public boolean isFirstRun = false;
	/**
	 * Handed out by getPriceNotifier.
	 */
	private ConfigState connState = new ConfigState();
	public boolean defaultEnabled = true;
	public String defaultText = "";
	private ArrayList pendingItems = new ArrayList();
	/** 登录回复中的行情用户 */
	public String hqUser = "";
	/** 切换账号前的用户帐号，登录失败时恢复 */
	public String previousUserAccount = "";
	/** 所选券商 / 营业部 */
	public BrokerItem selectedBroker;
	public BrokerItem selectedBranch;
	/** 启动时已开始登录 */
	public boolean isLoading = false;
	public boolean smsFlag = false;
	/** 短信验证通过的手机号 */
	public String tradeS = "";
	public boolean reloginPending = false;
	public boolean logoutOnExit = false;
	public boolean needLogout = false;
	/** 邮件联系人：投顾（客户用户）、员工、股民、分组 */
	public List advisorList = new ArrayList();
	public List staffList = new ArrayList();
	public List investorList = new ArrayList();
	public List groupMemberList = new ArrayList();
	public List allContactList = new ArrayList();
	public List groupList = new ArrayList();
	/** 资讯列表的标题与条目，下标相同 */
	public ArrayList infoTitles = new ArrayList();
	public ArrayList infoItemList = new ArrayList();
	private Date pushTime = new Date();
	/** 交易密码确认框是否尚未弹出过 */
	public boolean passwordFirstPopup = false;
	/** 最近输入的交易密码 */
	public String tradePassword = "";
	public boolean passwordChanged = false;
	public boolean settingChanged = false;
	/** 客户经理姓名，K线买卖信号的提示框里显示 */
	public String managerName = "";
	/** 邮件联系人排序：0 按最近邮件时间排序，1 按字母分段 */
	public int mailSortMode = 0;

	/**
	 * Builds the "more" menu tables from section trade_<value> of the trade list ini. The dn count
	 * and the d1..dN lines fill moreNamesSrc, moreIds and moreIdMap from name,id:... text. The cn
	 * count and the c1..cN lines give a name at comma field 1, a sequence id at field 4, and up to
	 * three '|' separated id:... entries in field 3. Every id found is appended to moreIdList and
	 * to the group for that line. The maps and lists are cleared first, so a call replaces the
	 * tables of any earlier section.
	 */
	public void initTradeConfig(int value) {
		Logger.info("qlmobile", "initConfig_Trade");
		moreIdMap.clear();
		moreIdList.clear();
		moreGroups.clear();
		moreNames = null;
		moreNamesSrc = null;
		moreIds = null;
		String sectionName = new String();
		String keyName = new String();
		sectionName = "trade_" + value;

		boolean mainQArray = false;
		int dnCount = tradeConfig.getInt(sectionName, "dn", 0);
		// An empty d line stops the loop, so any slots after it stay null or 0 while the arrays
		// keep their dn length.
		if (dnCount > 0) {
			mainQArray = true;
			moreNamesSrc = new CharSequence[dnCount];
			moreIds = new int[dnCount];
			for (int i = 0; i < dnCount; i++) {
				keyName = "d" + (i + 1);
				String tmpStr = tradeConfig.getString(sectionName, keyName, "");
				if (tmpStr == null || tmpStr.length() <= 0)
					break;
				moreNamesSrc[i] = TextUtil.getField(tmpStr, 1, ',');
				Logger.error("tradeHV_cfg:20151203", moreNamesSrc[i].toString());
				tmpStr = TextUtil.getField(tmpStr, 2, ',');
				// Only the part before the first ':' of the second comma field is taken as the id;
				// that id becomes the key of moreIdMap.
				moreIds[i] = TextUtil.getIntField(tmpStr, 1, ':');
				tmpStr = TextUtil.getField(tmpStr, 2, ':');
				Integer tmpKey = moreIds[i];
				moreIdMap.put(tmpKey, moreNamesSrc[i].toString());
			}
		}

		dnCount = tradeConfig.getInt(sectionName, "cn", 0);
		if (dnCount > 0) {
			moreNames = new CharSequence[dnCount];
			moreSeqIds = new int[dnCount];
			// Without dn lines the name and id arrays are sized by cn instead; this loop does not
			// fill them.
			if (mainQArray == false) {
				moreNamesSrc = new CharSequence[dnCount];
				moreIds = new int[dnCount];
			}
			for (int i = 0; i < dnCount; i++) {
				ArrayList group = new ArrayList();
				keyName = "c" + (i + 1);
				String tmpStr = tradeConfig.getString(sectionName, keyName, "");
				if (tmpStr == null || tmpStr.length() <= 0)
					break;
				moreNames[i] = TextUtil.getField(tmpStr, 1, ',');
				// For c1 = "Buy,x,101:a|102:b,0" this reads 0, which the first group entry below
				// replaces with 101; the group then holds [101, 102].
				moreSeqIds[i] = TextUtil.getIntField(tmpStr, 4, ',');
				tmpStr = TextUtil.getField(tmpStr, 3, ',');
				String tmpStr2 = TextUtil.getField(tmpStr, 1, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					moreIdList.add(tmpKey);
					group.add(tmpKey);
					if (moreSeqIds[i] == 0) {
						moreSeqIds[i] = tmpKey;
					}
					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
				}
				tmpStr2 = TextUtil.getField(tmpStr, 2, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					moreIdList.add(tmpKey);
					group.add(tmpKey);
					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
				}
				tmpStr2 = TextUtil.getField(tmpStr, 3, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					moreIdList.add(tmpKey);
					group.add(tmpKey);
					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
				}
				// A group is added even when none of its three entries is present, so moreGroups
				// stays index-aligned with moreNames until an empty c line stops the loop.
				moreGroups.add(group);
			}
		}
		moreEnabledFlag = !mainQArray;
	}

	/**
	 * Same two-pass scheme as initTradeConfig, for section hq_<value> of hqlist.ini. dn lines fill
	 * hqNamesSrc, hqIds and the id-to-name map hqIdMap. cn lines fill hqNames, hqSeqIds and
	 * hqGroups. Here the group entries sit in comma field 2, and the sequence id in field 3
	 * defaults to -1 before the group's first id takes its place. The method then parses the
	 * field_push and field_fix lists of quote field ids into byte arrays.
	 */
	public void initQuoteConfig(int value) {

		hqIdMap.clear();
		hqIdList.clear();
		hqGroups.clear();
		hqNames = null;
		hqNamesSrc = null;
		hqIds = null;
		String sectionName = new String();
		String keyName = new String();
		sectionName = "hq_" + value;

		boolean mainQArray = false;
		int qNum = hqConfig.getInt(sectionName, "dn", 0);
		if (qNum > 0) {
			mainQArray = true;
			hqNamesSrc = new CharSequence[qNum];
			hqIds = new int[qNum];
			for (int i = 0; i < qNum; i++) {
				keyName = "d" + (i + 1);
				String tmpStr = hqConfig.getString(sectionName, keyName, "");

				if (tmpStr == null || tmpStr.length() <= 0)
					break;
				hqNamesSrc[i] = TextUtil.getField(tmpStr, 1, ',');
				tmpStr = TextUtil.getField(tmpStr, 2, ',');
				hqIds[i] = TextUtil.getIntField(tmpStr, 1, ':');
				tmpStr = TextUtil.getField(tmpStr, 2, ':');
				//Title 码表（板块id/板块名称）
				Integer tmpKey = hqIds[i];
				hqIdMap.put(tmpKey, hqNamesSrc[i].toString());
			}
		}
		int dnCount = hqConfig.getInt(sectionName, "cn", 0);
		if (dnCount > 0) {
			hqNames = new CharSequence[dnCount];
			//默认为-1
			hqSeqIds = new int[dnCount];
			if (mainQArray == false) {
				hqNamesSrc = new CharSequence[dnCount];
				hqIds = new int[dnCount];
			}
			for (int i = 0; i < dnCount; i++) {
				ArrayList group = new ArrayList();
				keyName = "c" + (i + 1);
				String tmpStr = hqConfig.getString(sectionName, keyName, "");
				if (tmpStr == null || tmpStr.length() <= 0)
					break;
				hqNames[i] = TextUtil.getField(tmpStr, 1, ',');
				// A missing third field yields the default -1, so the check below can tell an
				// absent id from a configured one.
				hqSeqIds[i] = TextUtil.getIntFieldOrDefault(tmpStr, 3, ',', -1);
				tmpStr = TextUtil.getField(tmpStr, 2, ',');
				String tmpStr2 = TextUtil.getField(tmpStr, 1, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					hqIdList.add(tmpKey);

					Integer IntValue = tmpKey;
					group.add(IntValue);

					if(hqSeqIds[i]==-1){
						hqSeqIds[i]=  tmpKey;
					}

					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
				}
				tmpStr2 = TextUtil.getField(tmpStr, 2, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					hqIdList.add(tmpKey);

					Integer IntValue = tmpKey;
					group.add(IntValue);
					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
				}
				tmpStr2 = TextUtil.getField(tmpStr, 3, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					hqIdList.add(tmpKey);

					Integer IntValue = tmpKey;
					group.add(IntValue);
					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
				}

				// Appended even when the group is empty, keeping hqGroups aligned with hqNames up
				// to the first empty c line.
				hqGroups.add(group);
			}
		}

		String codeInfo = hqConfig.getString(sectionName,"field_push","");
	    Logger.info("hq_cfg","field_push = " + codeInfo);
	    String []arr = codeInfo.split(",");
	    int ttt_len = arr.length;
	    if(codeInfo.trim().length() == 0){
	    	fieldPushIds = null; // no list: RequestSender.pageFields uses QUOTE_FIELDS
	    }else if(ttt_len > 0){
	    	fieldPushIds = new byte[ttt_len];
	      // Each comma piece becomes one byte: Byte.parseByte rejects values above 127, so the
	      // fallback parses a short and narrows it, making "200" become (byte) 200 = -56. A piece
	      // that fails both parses leaves 0 in its slot.
	      for(int si=0;si<ttt_len;si++){
	    	  try{
	    		  fieldPushIds[si] = Byte.parseByte(arr[si].trim());
	    	  }catch(Exception ex){
	    		  ex.printStackTrace();
	    		  try{
	    			  int tpp = Short.parseShort(arr[si].trim());
	    			  fieldPushIds[si] = (byte)tpp;
	    		  }catch(NumberFormatException nfe){
	    			  nfe.printStackTrace();
	    		  }
	    	  }
	      }
	    }

	    codeInfo = hqConfig.getString(sectionName, "field_fix", "");
	    Logger.info("hq_cfg", "field_fix = " + codeInfo);
	    arr = codeInfo.split(",");
	    ttt_len = arr.length;
	    // Filled the same way as fieldPushIds; the first parse here does not trim, so a piece with
	    // spaces takes the short fallback path.
	    if(ttt_len > 0){
	    	fieldFixIds = new byte[ttt_len];
	    	for(int si=0;si<ttt_len;si++){
	    		try{
	    			fieldFixIds[si] = Byte.parseByte(arr[si]);
	    		}catch(Exception ex){
	    			ex.printStackTrace();
	    			try{
	    				int ttpp = Short.parseShort(arr[si].trim());
	    				fieldFixIds[si] = (byte)ttpp;
	    			}catch(NumberFormatException nfe){
	    				nfe.printStackTrace();
	    			}
	    		}
	    	}
	    }

		cloudSyncFlag = !mainQArray;
	}

	/**
	 * Reads section trade_<value> of the trade list ini into the trade menu tables. dn lines map
	 * each name to its id in tradeNames, tradeSeqIds and tradeIdMap. cn lines supply tradeNamesSrc
	 * and groups of up to two '|' entries taken from comma field 3. When there are no dn lines,
	 * each cn line also supplies its tab name and first id. For example, c1 =
	 * "Stock,x,201:a|202:b" with no dn gives tradeNames[0] = "Stock", tradeSeqIds[0] = 201,
	 * tradeIdMap {201: "Stock"} and the group [201, 202].
	 */
	public void initTradeListConfig(int value) {
		Logger.info("qlmobile", "initConfig--->id = " + value);
		//以Id为key存储到map tradeIdMap，值为对应名称
		tradeIdMap.clear();
		tradeIdList.clear();
		tradeGroups.clear();

		tradeNamesSrc = null;
		tradeNames = null;
		tradeSeqIds = null;
		String sectionName = new String();
		String keyName = new String();
		sectionName = "trade_" + value;

		int dnCount = 0;
		boolean mainQArray = false;
		// A missing dn key yields 0, which leaves tradeNames and tradeSeqIds null until the cn
		// pass creates them.
		dnCount = tradeConfig.getInt(sectionName, "dn", 0);
		if (dnCount > 0) {
			mainQArray = true;
			tradeNames = new CharSequence[dnCount];
			tradeSeqIds = new int[dnCount];
			for (int i = 0; i < dnCount; i++) {
				keyName = "d" + (i + 1);
				String tmpStr = tradeConfig.getString(sectionName, keyName, "");
				if (tmpStr == null || tmpStr.length() <= 0)
					break;
				tradeNames[i] = TextUtil.getField(tmpStr, 1, ',');
				tmpStr = TextUtil.getField(tmpStr, 2, ',');
				tradeSeqIds[i] = TextUtil.getIntField(tmpStr, 1, ':');
				tmpStr = TextUtil.getField(tmpStr, 2, ':');
				Integer tmpKey = tradeSeqIds[i];
				tradeIdMap.put(tmpKey, tradeNames[i].toString());

			}
		}

		dnCount = tradeConfig.getInt(sectionName, "cn", 0);
		if (dnCount > 0) {
			tradeNamesSrc = new CharSequence[dnCount];
			if (mainQArray == false) {
				tradeNames = new CharSequence[dnCount];
				tradeSeqIds = new int[dnCount];
			}
			for (int i = 0; i < dnCount; i++) {
				ArrayList group = new ArrayList();
				keyName = "c" + (i + 1);
				String tmpStr = tradeConfig.getString(sectionName, keyName, "");
				if (tmpStr == null || tmpStr.length() <= 0)
					break;
				tradeNamesSrc[i] = TextUtil.getField(tmpStr, 1, ',');
				tmpStr = TextUtil.getField(tmpStr, 3, ',');
				String tmpStr2 = TextUtil.getField(tmpStr, 1, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					tradeIdList.add(tmpKey);

					Integer IntValue = tmpKey;
					group.add(IntValue);
					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
					// 未配置dn时，由cn项补全名称和id
					if (!mainQArray) {
						tradeNames[i] = tradeNamesSrc[i];
						tradeSeqIds[i] = tmpKey;
						tradeIdMap.put(tmpKey, tradeNames[i].toString());
					}

				}
				tmpStr2 = TextUtil.getField(tmpStr, 2, '|');
				if (tmpStr2 != null && tmpStr2.length() > 0) {
					Integer tmpKey = TextUtil.getIntField(tmpStr2, 1, ':');
					tradeIdList.add(tmpKey);

					Integer IntValue = tmpKey;
					group.add(IntValue);
					tmpStr2 = TextUtil.getField(tmpStr2, 2, ':');
				}
				tradeGroups.add(group);
			}
		}
		tradeNamesFromGroups = !mainQArray;
	}

	/**
	 * Runs once per process before any activity. The order matters: appInfo.product must be read
	 * before ensureMoreDefaults, and the config readers must exist before any init*Config call.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("qlmobile", "onCreate");

		// Hints to the Dalvik runtime: aim for 75% heap use and keep at least 6291456 bytes (6 MB)
		// of heap.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		VMRuntime.getRuntime().setMinimumHeapSize(6291456L);

		displayMetrics = PriceFormatter.getDisplayMetrics(getApplicationContext());
		screenWidth = displayMetrics.widthPixels - 10;

		mainNetClient = new global_net_class(this);
		serverAddrs = new String[10];
		serverAddrCount = 0;

		CfgFileReader qlmobileCfg = new CfgFileReader(getApplicationContext(),
				"qlmobile.cfg");
		// The low 8 bits of the millisecond clock, so the value is 0 to 255.
		int nRand = (int) (System.currentTimeMillis() & 0xFF);
		String[] tmp_addr = new String[10];
		int tmp_count = 0;

		// Collects addr1, addr2 and so on from the server section, stopping at the first empty key
		// or after 10 entries.
		while (true) {
			if (tmp_count >= 10) {
				break;
			}
			String tmp_value = qlmobileCfg.getString("server", "addr" + (tmp_count + 1),
					"");
			if (tmp_value.length() <= 0)
				break;
			tmp_addr[tmp_count] = tmp_value;
			tmp_count++;
		}

		// 从随机位置开始依次加入服务器地址
		int counter = 0;
		// Visits every collected address once as a rotation from a random start. With 3 addresses
		// and nRand 200 the order is 2, 0, 1 (200 % 3 = 2, then 3 % 3 = 0, then 1). With no
		// addresses the loop does not run, so the modulo never divides by zero.
		while (counter < tmp_count) {
			int index = nRand % tmp_count;
			addServerAddr(tmp_addr[index]);
			counter++;
			nRand = index + 1;
		}

		mainNetClient.sortAddresses(serverAddrs, serverAddrCount);

		hkPriceGameFlag = qlmobileCfg.getInt("HK_Price_Game", "HK_Price_Game", 0);

		// The cache receives the installed version code.
		dataCache = new DataCache(this.getApplicationContext(), getVersionCode());

		hqBlockList = new ArrayList();
		hqBlockCodes = new ArrayList();
		hqBlockNames = new ArrayList();
		hqBlockSeqs = new ArrayList();
		hqBlockIndexes = new ArrayList();
		moreMenuIds = new ArrayList();

		newsUrl = qlmobileCfg.getString("server", "news", "");

		productId = qlmobileCfg.getInt("product", "value", 0);

		// The section name is spelled talingdata in the config; the agent starts only when enable
		// is 1 and gets the app id and channel id read here.
		talkingDataEnabled = qlmobileCfg.getInt("talingdata", "enable", 0) == 1;
		talkingDataAppId = qlmobileCfg.getString("talingdata", "appid", "");
		talkingDataChannelId = qlmobileCfg.getString("talingdata", "channelid", "");

		if(talkingDataEnabled) {
			AnalyticsAgent.init(this, talkingDataAppId, talkingDataChannelId);
		}
		platformId = qlmobileCfg.getInt("platform", "value", 5);

		smsQualify = qlmobileCfg.getInt("function", "sms_qualify", 0);

		mailPushEnabled = qlmobileCfg.getInt("mail_push", "enable", 0) == 1;

		tgAlarmEnabled = qlmobileCfg.getInt("tgalarm", "enable", 0) == 1;

		messageAlarmEnabled = qlmobileCfg.getInt("messagealarm", "enable", 0) == 1;

		quoteNetClient = new global_net_class(this);
		// The certify login replaces these with the quote servers; until then (the SMS gate asks
		// before it) the quote link uses the configured servers.
		quoteNetClient.sortAddresses(serverAddrs, serverAddrCount);
		// Fixed capacity of 10; addWatchCode drops codes beyond that.
		watchCodes = new String[10];
		watchCodeCount = 0;

		tradeUser = new String();
		tradeToken = new String();

		deviceKey = new String();
		userAccount = new String();

		versionText = new String();
		versionLabel = getResources().getText(
				obnonia.qlmobile.datong.R.string.version).toString();

		quoteLoggedIn = false;
		// l2权限
		rightsAc = 0;

		// 港股权限
		rightsAa = 0;
		accountFlagAd = 0;

		appInfo = new AppInfo();
		appInfo.version = getResources().getText(
				obnonia.qlmobile.datong.R.string.version).toString();
		// 绑定设备
		appInfo.deviceKey = getDeviceKey();
		// A stored token is reused unless it is null, blank or shorter than 16 characters. A
		// rebuilt token sets tokenType to 0 and is saved only when non-empty, so the next start
		// reuses it.
		appInfo.deviceToken = getStoredDeviceToken();
		if (appInfo.deviceToken == null || "".equals(appInfo.deviceToken.trim())
				|| appInfo.deviceToken.length() < 16) {
			appInfo.deviceToken = buildDeviceToken();
			appInfo.tokenType = 0;

			if (appInfo.deviceToken != null && appInfo.deviceToken.length() > 0) {
				PrefStore store = new PrefStore(getApplicationContext(),
						"deviceToken");
				store.put("deviceToken", appInfo.deviceToken);
			}
		}

		// Must be set before ensureMoreDefaults runs, because that method branches on
		// appInfo.product.
		appInfo.product = qlmobileCfg.getInt("product", "value", 0);
		appInfo.system = qlmobileCfg.getInt("platform", "value", 5);

		// 自选股
		myStocks = new ArrayList();
		stockListD = new ArrayList();
		stockListE = new ArrayList();
		currentIndex = new StockInfo();

		priceReminders = new ArrayList();
		chartAlarmEvents = new HashMap();
		holdingItems = new ArrayList();
		recordItems = new ArrayList();
		orderItems = new ArrayList();
		fundItems = new ArrayList();
		rzrqItems = new ArrayList();
		priceBoard = new PriceBoard();
		alertItems = new ArrayList();
		serviceDateRange = new DateRange();
		brokerList = new ArrayList();
		branchList = new ArrayList();
		priceAlarmItems = new ArrayList();
		priceAlarmRecords = new ArrayList();
		alertList = new AlertList();
		newsList = new NewsList();
		holdingList = new AlertMessage();

		indexList = new ArrayList();

		// 顶部默认指数
		StockInfo stockinfo = new StockInfo();
		// The three default header indices: market 1, 2 and 3 with the codes and short labels
		// below.
		stockinfo.market = 1;
		stockinfo.code = "000001";
		stockinfo.name = "沪";
		indexList.add(stockinfo);

		stockinfo = new StockInfo();
		stockinfo.market = 2;
		stockinfo.code = "399001";
		stockinfo.name = "深";
		indexList.add(stockinfo);

		stockinfo = new StockInfo();
		stockinfo.market = 3;
		stockinfo.code = "999999";
		stockinfo.name = "港";
		indexList.add(stockinfo);


		// mystock.dat is tried first; when it cannot be read the older stock.dat, or two default
		// indices, fill the watchlist and uploadPending is set.
		if (loadMyStocksEx() < 0) {
			loadMyStocks();
			uploadPending = true;
		}

		// Starts as true so the first getMyStockList caller sees a change; that call clears it.
		selfChanged = true;

		watchItemsK = new ArrayList();
		watchItemsL = new ArrayList();

		pushItemsP = new ArrayList();
		pushItemsQ = new ArrayList();
		pushItemsS = new ArrayList();

		mailRequest = new Mail_Request(this);

		hqCodes = new String[10];
		hqCodeCount = 0;
		hqNetClient = new global_net_class(this);
		pushCodes = new String[10];
		pushCodeCount = 0;
		hqConfig = new CfgFileReader(getApplicationContext(), "hqlist.ini");

		// 交易
		tradeCfgFile = new CfgFileReader(getApplicationContext(), "trade.cfg");
		tradeCodes = new String[10];
		tradeCodeCount = 0;
		// Every trade.cfg switch below is compared against 1 or kept as an int, and a missing key
		// takes the default given.
		sfcgEnabled = tradeCfgFile.getInt("function", "sfcg", 0) == 1;
		qsdm = tradeCfgFile.getInt("main", "qsdm", 0);
		appInfo.qsdm4x = qsdm;
		// 默认交易配置（SH）
		String tradeDefMarket = tradeCfgFile.getString("main", "market", "sh");
		ipoRiskDlg = tradeCfgFile.getInt("main", "ipo_risk_dlg", 0);
		hkLoginDlg = tradeCfgFile.getInt("main", "hk_trade_login_dlg", 0);
		tradeGroupAccount = tradeCfgFile.getInt("main", "trade_group_account", 0);
		settingWtmmqr = tradeCfgFile.getInt("main", "setting_wtmmqr", 0);
		ipoEditRzEnabled = tradeCfgFile.getInt("main", "ipo_edit_rz_enable", 1) == 1;
		ipoEditSgslEnabled = tradeCfgFile.getInt("main", "ipo_edit_sgsl_enable", 1) == 1;
		tradeSmsQualify = tradeCfgFile.getInt("main", "trade_sms_qualify", 0);
		groupAccounts = new ArrayList();

		rightsManager = TradeConfig.getInstance(getApplicationContext());

		// The compare ignores case, so "HK" and "hk" both pick the HK adapter and
		// tradelist_hk.ini; any other value, including the default "sh", picks SH. The static
		// shMarket records the choice for code that has no instance at hand.
		if (tradeDefMarket.compareToIgnoreCase("hk") == 0) {
			tradeAdapter = new HkTradeAdapter(this);
			QLMobile.shMarket = false;

			tradeConfig = new CfgFileReader(getApplicationContext(),
					"tradelist_hk.ini");
		} else {
			tradeAdapter = new ShTradeAdapter(this);
			QLMobile.shMarket = true;
			tradeConfig = new CfgFileReader(getApplicationContext(),
					"tradelist_sh.ini");
		}

		feeCalculator = new FeeCalculator();

		isLogin = false;

		tradeRegistry = new TradeData();

		tradeTextF = new String();
		tradeTextG = new String();
		tradeTextH = new String();
		tradeLoggedIn = false;
		keepTradeLoginAfterSms = true;
		skipNextQuery = false;
		codeQuotes = new ArrayList();

		//初始化更多
		ensureMoreDefaults();

		// ServerConfig is a singleton that loads its server list through the application context.
		ServerConfig.getInstance().loadServers(this.getApplicationContext());
	}

	public String getPhoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getLine1Number();
	}

	/**
	 * 获取Mac地址
	 */
	public String getMacAddress2() {
		WifiManager wifiMgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

		return wifiInfo.getMacAddress();
	}

	/**
	 * 获取Device ID
	 */
	public String getDeviceId2() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getDeviceId();
	}

	/**
	 * 获得本机IP
	 */
	public String getLocalIpAddress() {
		String ip = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress tmpAddr = enumIpAddr.nextElement();
					if (!tmpAddr.isLoopbackAddress()) {
						ip = tmpAddr.getHostAddress().toUpperCase();
						if (InetAddressUtils.isIPv4Address(ip))
							return ip;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the count is reset; old strings stay in the array until addWatchCode overwrites them.
	 */
	public void clearWatchCodes() {
		watchCodeCount = 0;
	}

	/**
	 * Linear duplicate check over the used slots, then append; once 10 codes are held, new ones
	 * are dropped without notice. addTradeCode, addHqCode, addPushCode and addServerAddr follow
	 * the same rule.
	 */
	public void addWatchCode(String value) {
		for (int i = 0; i < watchCodeCount; i++) {
			if (TextUtils.equals(watchCodes[i], value)) {
				return;
			}
		}
		if (watchCodeCount < watchCodes.length) {
			watchCodes[watchCodeCount] = value;
			watchCodeCount++;
		}
	}

	public void clearTradeCodes() {
		tradeCodeCount = 0;
	}

	public void addTradeCode(String value) {
		for (int i = 0; i < tradeCodeCount; i++) {
			if (TextUtils.equals(tradeCodes[i], value)) {
				return;
			}
		}
		if (tradeCodeCount < tradeCodes.length) {
			tradeCodes[tradeCodeCount] = value;
			tradeCodeCount++;
		}
	}

	public void clearHqCodes() {
		hqCodeCount = 0;
	}

	public void addHqCode(String value) {
		for (int i = 0; i < hqCodeCount; i++) {
			if (TextUtils.equals(hqCodes[i], value)) {
				return;
			}
		}
		if (hqCodeCount < hqCodes.length) {
			hqCodes[hqCodeCount] = value;
			hqCodeCount++;
		}
	}

	public void clearPushCodes() {
		pushCodeCount = 0;
	}

	public void addPushCode(String value) {

		for (int i = 0; i < pushCodeCount; i++) {
			if (TextUtils.equals(pushCodes[i], value)) {
				return;
			}
		}
		if (pushCodeCount < pushCodes.length) {
			pushCodes[pushCodeCount] = value;
			pushCodeCount++;
		}

	}

	public void addServerAddr(String value) {
		// 不重复记录
		for (int i = 0; i < serverAddrCount; i++) {
			if (TextUtils.equals(serverAddrs[i], value)) {
				return;
			}
		}
		// The array holds 10 entries, which matches the 10 addresses onCreate can read, so every
		// distinct configured address fits.
		if (serverAddrCount < serverAddrs.length) {
			serverAddrs[serverAddrCount] = value;
			serverAddrCount++;
		}
	}

	public void resetPushCounters() {
		pushCountDa = 0;
		pushCountDb = 0;
	}

    /**
     * pushCountDa counts every call, duplicates included, while the list keeps each value once.
     */
    public void addPendingCode(String value){
	    pushCountDa++;
		if(!pendingCodeList.contains(value)){
			pendingCodeList.add(value);
		}
    }

	/**
	 * Reads a comma list of right codes, stopping at the first field that yields 0 or after 100
	 * fields. Code 30 sets rightsAc to 1; 31 and 32 set rightsAa to 1 and 2; 49 sets rightsAb to
	 * 1. For "31,30,32" the result is rightsAc 1 and rightsAa 2, because a later code overwrites
	 * an earlier one. All three are zeroed first, so codes missing from the list clear those
	 * rights.
	 */
	public void parseRights(String value) {
		rightsAc = 0;
		rightsAa = 0;
		rightsAb = 0;
		int i = 0;
		while (i < 100) {
			int nValue = TextUtil.getIntField(value, i + 1, ',');
			if (nValue == 0)
				break;
			if (nValue == 30) {
				rightsAc = 1;
			} else if (nValue == 31) {
				rightsAa = 1;
			} else if (nValue == 32) {
				rightsAa = 2;
			} else if (nValue == 49) {
				rightsAb = 1;
			}
			i++;
		}
		Logger.info("qlmobile", "--------m_l2rights = " + rightsAc + "--------");
		Logger.info("qlmobile", "--------m_hkrights = " + rightsAa + "--------");
	}

	public global_net_class getQuoteNet() {
		return quoteNetClient;
	}

	/**
	 * The handler goes to quoteNetClient, not to mainNetClient; setNetHandler is the one that
	 * reaches mainNetClient.
	 */
	public void setMainHandler(Handler handler) {
		Logger.debug("LALA", "--------setMainHandler-------handler = " + handler);
		quoteNetClient.setHandler(handler);
	}

	public Handler getMainHandler() {
		return quoteNetClient.getHandler();
	}

	public Mail_Request getMailRequest() {
		return mailRequest;
	}

	public void setMailHandler(Handler handler) {
		mailRequest.setHandler(handler);
	}

	public void setHqHandler(Handler handler) {
		hqNetClient.setHandler(handler);
	}

	public void setNetHandler(Handler handler) {
		mainNetClient.setHandler(handler);
	}

	public void setTradeHandler(Handler handler) {
		tradeAdapter.setHandler(handler);
	}

	public void parseRightsPlaceholder() {
	}

	public ArrayList getAlertItems() {
		return alertItems;
	}

	public ArrayList getStockListE() {
		return stockListE;
	}

	public StockInfo getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(StockInfo info) {
		currentIndex = info;
	}

	public int getHoldingCount() {
		return holdingItems.size();
	}

	public ArrayList getHoldingItems() {
		return holdingItems;
	}

	/**
	 * Returns null instead of throwing when the index is out of range; the element is cast to
	 * QuoteBar.
	 */
	public QuoteBar getHoldingItem(int index) {
		return index >= 0 && index < getHoldingCount() ? (QuoteBar) holdingItems.get(index) : null;
	}

	public void clearHoldingItems() {
		holdingItems.clear();
	}

	public ArrayList getRecordItems() {
		return recordItems;
	}

	public int getRecordCount() {
		return recordItems.size();
	}

	/**
	 * Same bounds rule as getHoldingItem, with elements cast to KLineData.
	 */
	public KLineData getRecordItem(int index) {
		return index >= 0 && index < getRecordCount() ? (KLineData) recordItems.get(index) : null;
	}

	public void clearRecordItems() {
		recordItems.clear();
	 }

	public ArrayList getOrderItems() {
		return orderItems;
	}

	public void clearOrderItems() {
		orderItems.clear();
	}

	public ArrayList getFundItems() {
		return fundItems;
	}

	public void clearFundItems() {
		fundItems.clear();
	}

	public ArrayList getRzrqItems() {
		return rzrqItems;
	}

	public void clearRzrqItems() {
		rzrqItems.clear();
	}

	public PriceBoard getPriceBoard() {
		return priceBoard;
	}

	public ArrayList getStockListD() {
		return stockListD;
	}

	public void clearStockListD() {
		stockListD.clear();
	}

	/**
	 * 获取自选股列表
	 */
	public synchronized ArrayList getMyStockList() {
		Logger.error("qlmobile", "getMyStockList--->mSelfChanged = false");
		selfChanged = false;
		return myStocks;
	}

	/**
	 * 自选股长度
	 */
	public synchronized int getMyStockCount() {
		return myStocks.size();
	}

	/**
	 * Not synchronized, unlike the other watchlist methods; an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public OrderRequest getMyStockAt(int index) {
		return (OrderRequest) myStocks.get(index);
	}

	/**
	 * 清空自选股列表，只清，不更新
	 */
	public synchronized void clearMyStocks() {
		myStocks.clear();
	}

	/**
	 * 更新自选股内容
	 */
	public synchronized void updateMyStock(int nType, StockInfo info) {
		int nSize = getMyStockCount();
		if (nType >= 0 && nType < nSize) {
			OrderRequest requestData = (OrderRequest) myStocks.get(nType);
			requestData.market = info.market;
			requestData.type = info.stockType;
			requestData.code = info.code;
			requestData.name = info.name;
		}
	}

	/**
	 * 以StockInfo方式添加自选新股票
	 *
	 * @return 返回操作结果：0成功，-1已经有了未插入，-2自选股超过1000个
	 */
	public synchronized int addMyStockFromStock(StockInfo info) {
		if (myStocks.size() >= 1000) {
			return -2;
		} else if (!hasMyStock(info.code,info.market)) {
			OrderRequest requestData = new OrderRequest();
			requestData.market = info.market;
			requestData.type = info.stockType;
			requestData.code = info.code;
			requestData.name = info.name;
			myStocks.add(requestData);
			selfChanged = true;// 自选股修改标记
			startUploadTimer();
			return 0;
		} else {
			return -1;
		}
	}

	/** 以OrderRequest方式添加自选新股票 **/
	public synchronized int addMyStockItem(OrderRequest reqData) {
		if (myStocks.size() >= 1000) {
			return -2;
		} else if (!hasMyStock(reqData.code,reqData.market)) {
			OrderRequest requestData = new OrderRequest();
			requestData.market = reqData.market;
			requestData.type = reqData.type;
			requestData.code = reqData.code;
			requestData.name = reqData.name;
			myStocks.add(requestData);
			selfChanged = true;// 自选股修改标记
			startUploadTimer();
			return 0;
		} else {
			return -1;
		}
	}

	/** 以OrderRequest方式添加自选新股票（不启动上传）*/
	public synchronized int addMyStockItemNoNotify(OrderRequest reqData) {
		if (myStocks.size() >= 1000) {
			return -2;
		} else if (!hasMyStock(reqData.code,reqData.market)) {
			OrderRequest requestData = new OrderRequest();
			requestData.market = reqData.market;
			requestData.type = reqData.type;
			requestData.code = reqData.code;
			requestData.name = reqData.name;
			myStocks.add(requestData);
			selfChanged = true;// 自选股修改标记
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Inserts at index nType and shifts later entries right; List.add throws when nType is above
	 * the current size.
	 */
	public synchronized int insertMyStockItem(int nType, OrderRequest reqData) {
		if (myStocks.size() >= 1000) {
			return -2;
		} else if (!hasMyStock(reqData.code,reqData.market)) {
			OrderRequest requestData = new OrderRequest();
			requestData.market = reqData.market;
			requestData.type = reqData.type;
			requestData.code = reqData.code;
			requestData.name = reqData.name;
			myStocks.add(nType,requestData);
			selfChanged = true;// 自选股修改标记
			startUploadTimer();
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Removes the first entry whose code and market both match reqData, then marks the list
	 * changed and restarts the upload timer.
	 */
	public synchronized int removeMyStockItem(OrderRequest reqData) {
		int nIndex = -1;
		for (int i = 0; i < myStocks.size(); i++) {
			if (((OrderRequest) myStocks.get(i)).code.compareTo(reqData.code) == 0
					&& ((OrderRequest) myStocks.get(i)).market == reqData.market) {
				nIndex = i;
				break;
			}
		}
		myStocks.remove(nIndex);
		selfChanged = true;// 自选股修改标记
		startUploadTimer();
		return 0;
	}

	public synchronized int removeMyStockAt(int nIndex) {
		myStocks.remove(nIndex);
		selfChanged = true;// 自选股修改标记
		startUploadTimer();
		return 0;
	}

	/**
	 * Needs both code and market to match, so the same code on two markets counts as two stocks.
	 */
	public synchronized boolean hasMyStock(String str , int type) {
		for (int i = 0; i < myStocks.size(); i++) {
			if (((OrderRequest) myStocks.get(i)).code.compareTo(str) == 0&&
					((OrderRequest) myStocks.get(i)).market  == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The target index applies to the list after removal: moving index 0 to 2 in [A, B, C] gives
	 * [B, C, A].
	 */
	public synchronized void moveMyStock(int from, int to) {
		OrderRequest info = (OrderRequest) myStocks.get(from);
		myStocks.remove(from);
		myStocks.add(to, info);
		selfChanged = true;// 自选股修改标记
		startUploadTimer();
	}

	/**
	 * Reads the older stock.dat format: a short count, then for each stock a 1-byte market, an
	 * 8-byte zero-padded code, a short name length and that many UTF-8 name bytes. The buffer is
	 * one byte larger than the file size. When the read fails it seeds market 1 "000001" and
	 * market 2 "399001" without names.
	 */
	public synchronized void loadMyStocks() {
		FileStore store = new FileStore(getApplicationContext());
		int nFileSize = store.getFileSize("stock.dat");
		byte[] bufData = new byte[nFileSize + 1];
		Logger.debug("qlmobile", "ReadMyStockData -- size: " + nFileSize);

		if (store.read("stock.dat", bufData) == -1) {
			// 默认的上证和深证
			OrderRequest reqData = new OrderRequest();
			reqData.market = 1;
			reqData.code = "000001";
			myStocks.add(reqData);

			reqData = new OrderRequest();
			reqData.market = 2;
			reqData.code = "399001";
			myStocks.add(reqData);
		} else {
			int nDataPos = 0;
			int nStockNum = ByteArrayUtils.readShort(bufData, nDataPos);
			nDataPos += 2;
			for (int i = 0; i < nStockNum; i++) {
				byte cMarket = ByteArrayUtils.readByte(bufData, nDataPos);
				nDataPos += 1;
				int length = MobileProtocol.findStringLength(bufData, nDataPos, 8);
				String strCode = new String(bufData, nDataPos, length);
				nDataPos += 8;
				short wNameLen = ByteArrayUtils.readShort(bufData, nDataPos);
				nDataPos += 2;

				byte[] nameBytes = new byte[wNameLen];
				ByteArrayUtils.copyBytes(bufData, nDataPos, nameBytes, 0, wNameLen);
				String strName = EncodingUtils.getString(nameBytes, "UTF-8");

				nDataPos += wNameLen;
				OrderRequest info = new OrderRequest();
				info.market = cMarket;
				info.code = strCode;
				info.name = strName;
				myStocks.add(info);
			}
		}
	}

	/**
	 * Local time corrected by timeOffset; startUploadNow uses it as the upload stamp.
	 */
	public long getServerTime() {
		return TextUtil.nowMillis() + timeOffset;
	}

	public long getUploadStartTime() {
		return uploadStartTime;
	}

	/**
	 * Writes mystock.dat: bytes 0-29 hold the account name, 30-37 the long uploadTime, 38-39 the
	 * short count, and stock entries follow from byte 40. Each entry is a market byte, an 8-byte
	 * code cut to 8, a short name length and the name bytes. One stock with a 4-byte name needs 40
	 * + 11 + 4 = 55 bytes.
	 */
	public synchronized void saveMyStocks(long uploadTime) {
		int num = myStocks.size();
		Logger.error("qlmobile", "SaveMyStockData_Ex--->num = " + num);
		int nBufSize = 40;
		for (int i = 0; i < num; i++) {
			nBufSize += 11 + ((OrderRequest) myStocks.get(i)).name.getBytes().length;
		}
		byte[] bufData = new byte[nBufSize];
		ByteArrayUtils.copyBytesFrom(bufData, 0, userAccount.getBytes(), 0,
				userAccount.length());
		ByteArrayUtils.writeLong(bufData, 30, uploadTime);

		// 自选股数量
		ByteArrayUtils.writeShort(bufData, 30 + 8, (short) num);

		int nArrayPos = 40;
		for (int i = 0; i < num; i++) {
			bufData[nArrayPos] = ((OrderRequest) myStocks.get(i)).market;
			nArrayPos += 1;
			byte[] strTemp = ((OrderRequest) myStocks.get(i)).code.getBytes();
			ByteArrayUtils.copyBytesFrom(bufData, nArrayPos, strTemp, 0,
					Math.min(strTemp.length, 8));
			nArrayPos += 8;
			byte[] strName = ((OrderRequest) myStocks.get(i)).name.getBytes();
			int nLen = strName.length;
			ByteArrayUtils.writeShort(bufData, nArrayPos, (short) nLen);
			nArrayPos += 2;
			ByteArrayUtils.copyBytesFrom(bufData, nArrayPos, strName, 0, nLen);
			nArrayPos += nLen;
		}

		FileStore store = new FileStore(getApplicationContext());
		try {
			// Exactly nArrayPos bytes are written; a failure is only logged, so callers carry on
			// as if the save worked.
			store.write("mystock.dat", bufData, nArrayPos);
			Logger.info("qlmobile", "SaveMyStockData_Ex Success!");
		} catch (Exception ex) {
			Logger.error("qlmobile", "SaveMyStockData_Ex Error!");
		}
	}

	/**
	 * Reads the mystock.dat layout written by saveMyStocks and returns -1 when the file cannot be
	 * read, 0 otherwise. The stored account goes to tradeUserName and the stamp to
	 * uploadStartTime. Stocks are appended to myStocks without clearing it first.
	 */
	public synchronized int loadMyStocksEx() {
		FileStore store = new FileStore(getApplicationContext());
		int nFileSize = store.getFileSize("mystock.dat");
		byte[] bufData = new byte[nFileSize + 1];
		Logger.debug("qlmobile", "ReadMyStockData_Ex -- size: " + nFileSize);

		if (store.read("mystock.dat", bufData) == -1)
			return -1;

		// 忽略尾部的空符
		int nLength = MobileProtocol.findStringLength(bufData, 0, 30);
		tradeUserName = new String(bufData, 0, nLength);
		uploadStartTime = ByteArrayUtils.readLong(bufData, 30);

		Logger.debug("qlmobile", "ReadMyStockData_Ex -- user: " + tradeUserName
				+ " time: " + uploadStartTime);

		int nStockNum = ByteArrayUtils.readShort(bufData, 38);
		int nDataPos = 30 + 8 + 2;
		for (int i = 0; i < nStockNum; i++) {
			byte cMarket = ByteArrayUtils.readByte(bufData, nDataPos);
			nDataPos += 1;
			int length = MobileProtocol.findStringLength(bufData, nDataPos, 8);
			String strCode = new String(bufData, nDataPos, length);
			nDataPos += 8;
			short wNameLen = ByteArrayUtils.readShort(bufData, nDataPos);
			nDataPos += 2;
			byte[] nameBytes = new byte[wNameLen];
			ByteArrayUtils.copyBytes(bufData, nDataPos, nameBytes, 0, wNameLen);
			String strName = EncodingUtils.getString(nameBytes, "UTF-8");

			nDataPos += wNameLen;
			OrderRequest info = new OrderRequest();
			info.market = cMarket;
			info.code = strCode;
			info.name = strName;
			myStocks.add(info);
		}

		return 0;
	}

	// 比较保存自选股的用户是否是当前用户
	public synchronized boolean isTradeUserMatch() {
		return tradeUserName.compareTo(userAccount) == 0;
	}

	// 立即上传
	public int startUploadNow() {
		Logger.error("qlmobile", "startUploadTimer_Immediately");
		cancelUploadTimer();
		uploadPending = true;
		long uploadTime = uploadRunning ? getUploadStartTime()
				: getServerTime();
		saveMyStocks(uploadTime); // 回写文件
		uploadStartTime = uploadTime;
		RequestSender.sendLoginInfo(quoteNetClient, appInfo, userAccount, 1,
				TextUtil.formatDate(uploadTime), TextUtil.formatTime(uploadTime),
				getMyStockCodeList());

		try {
			// Blocks the calling thread for 500 ms before returning; an interrupt only cuts the
			// wait short.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Each call replaces the earlier timer, so edits made less than 5 seconds apart keep pushing
	 * back the first UploadTask run. After that first run the task repeats every 5 seconds until
	 * cancelUploadTimer.
	 */
	public int startUploadTimer() {
		Logger.error("qlmobile", "startUploadTimer");
		uploadPending = true;
		uploadRunning = true;
		if (uploadTimer != null) {
			uploadTimer.cancel();
		}
		uploadTimer = new Timer();
		// 5秒后开始，每5秒执行一次
		uploadTimer.schedule(new UploadTask(this), 5000, 5000);
		return 0;
	}

	// 取消定时器
	public void cancelUploadTimer() {
		Logger.error("qlmobile", "cancelUploadTimer");
		if (uploadTimer != null) {
			uploadTimer.cancel();
			uploadTimer = null;
		}
		uploadPending = false;
		uploadRunning = false;
	}

	public int getNoneCode() {
		return -1;
	}

	public void cancelFixTimer() {
		if (saveTime != null) {
			saveTime.cancel();
			saveTime = null;
		}
	}

	public ArrayList getPushItemsP() {
		return pushItemsP;
	}

	public ArrayList getPushItemsQ() {
		return pushItemsQ;
	}

	public ConfigState getPriceNotifier() {
		return connState;
	}

	public ArrayList getPushItemsS() {
		return pushItemsS;
	}

	/**
	 * Falls back to 1 if the package manager cannot find this app's own package.
	 */
	public int getVersionCode() {
		String packName = getApplicationContext().getPackageName();
		int version = 1;
		try {
			version = getApplicationContext().getPackageManager()
					.getPackageInfo(packName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Builds "35", then 13 digits, each the last decimal digit of a Build string's length, then
	 * "_IP_MAC". A MODEL of "Pixel 5" (7 characters) adds the digit 7. A null IP or MAC is
	 * appended as "null", so the result is always longer than the 16-character minimum onCreate
	 * checks.
	 */
	public String buildDeviceToken() {
		StringBuffer tokenBuffer = new StringBuffer();
		tokenBuffer.append("35");
		tokenBuffer.append(Build.BOARD.length() % 10);
		tokenBuffer.append(Build.BRAND.length() % 10);
		tokenBuffer.append(Build.CPU_ABI.length() % 10);
		tokenBuffer.append(Build.DEVICE.length() % 10);
		tokenBuffer.append(Build.DISPLAY.length() % 10);
		tokenBuffer.append(Build.HOST.length() % 10);
		tokenBuffer.append(Build.ID.length() % 10);
		tokenBuffer.append(Build.MANUFACTURER.length() % 10);
		tokenBuffer.append(Build.MODEL.length() % 10);
		tokenBuffer.append(Build.PRODUCT.length() % 10);
		tokenBuffer.append(Build.TAGS.length() % 10);
		tokenBuffer.append(Build.TYPE.length() % 10);
		tokenBuffer.append(Build.USER.length() % 10); // 13位
		tokenBuffer.append("_");
		tokenBuffer.append(getLocalIpAddress());
		tokenBuffer.append("_");
		tokenBuffer.append(getMacAddress2());
		return tokenBuffer.toString();
	}

	/**
	 * String concatenation turns a null device id or ANDROID_ID into the text "null" instead of
	 * failing.
	 */
	public String getDeviceKey() {
		// 使用device_id+android_id
		return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId()
				+ "-"
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);
	}

	/**
	 * Read from the MsgSetting preferences; 0 when never set.
	 */
	public int getPriceAlarmTag() {
		return new PrefStore(getApplicationContext(), "MsgSetting").getInt(
				"openpricealarmlistTag", 0);
	}

	/**
	 * 获取设备标识
	 */
	public String getStoredDeviceToken() {
		String deviceToken = new PrefStore(getApplicationContext(),
				"deviceToken").getString("deviceToken");
		Logger.error("deviceToken", "get:" + deviceToken);
		return deviceToken;
	}

	/**
	 * 保存或清除登录相关信息
	 */
	public void saveLoginProfile(String userName, String passwd) {
		PrefStore proStore = new PrefStore(getApplicationContext(), "push");
		proStore.put("mUser", userName);
		proStore.put("mPassWord", passwd);
		proStore.put("mSystem", appInfo.system);
		proStore.put("mProduct", appInfo.product);
		proStore.put("mDeviceToken", appInfo.deviceToken);
		proStore.put("mQSDM_4X", appInfo.qsdm4x);
		proStore.put("mYYBDM", appInfo.yybdm);
		proStore.put("mVerison", appInfo.version);

		String path = getApplicationInfo().dataDir + "/";
		int nSize1 = userName.length();
		int nSize2 = passwd.length();

		if (nSize1 <= 0 || nSize2 <= 0) {
			File file = new File(path, "profile.txt");
			file.delete();
		} else {
			try {
				File file = new File(path, "profile.txt");
				file.createNewFile();
				byte[] wrstr = new byte[200];
				FileOutputStream fos = new FileOutputStream(file);
				try {
				ByteArrayUtils.writeInt(wrstr, 8, nSize1);
				ByteArrayUtils.writeInt(wrstr, 12, nSize2);
				byte[] byteStr1 = new byte[40];
				// The byte copy uses the character count as its length, so the 40-byte buffer
				// limits how long the stored values can be.
				System.arraycopy(userName.getBytes(), 0, byteStr1, 0, nSize1);
				int len1 = PacketCodec.decrypt(byteStr1, 0, nSize1, byteStr1, 0,
						40L, PacketCodec.key);
				ByteArrayUtils.copyBytesFrom(wrstr, 16, byteStr1, 0, len1);
				ByteArrayUtils.writeInt(wrstr, 0, len1);
				byte[] byteStr2 = new byte[40];
				System.arraycopy(passwd.getBytes(), 0, byteStr2, 0, nSize2);
				int len2 = PacketCodec.decrypt(byteStr2, 0, nSize2, byteStr2, 0,
						40L, PacketCodec.key);
				ByteArrayUtils.copyBytesFrom(wrstr, len1 + 16, byteStr2, 0, len2);
				ByteArrayUtils.writeInt(wrstr, 4, len2);
				fos.write(wrstr);
				} finally {
				fos.close();
				}
			} catch (IOException ex) {
				Logger.error("EEEEError", ex.toString());
			}
		}
	}

	/**
	 * 获取登录信息
	 */
	public void loadLoginProfile(LoginProfile profile) {
		String path = getApplicationInfo().dataDir + "/";
		profile.account = "";
		profile.password = "";
		try {
			File file = new File(path, "profile.txt");
			file.createNewFile();
			FileInputStream fis = new FileInputStream(file);
			try {
			int nSize = (int) file.length();
			if (nSize > 0) {
				byte[] data = new byte[nSize];

				fis.read(data, 0, nSize);

				int len1 = ByteArrayUtils.readInt(data, 0);
				int len2 = ByteArrayUtils.readInt(data, 4);
				int len3 = ByteArrayUtils.readInt(data, 8);
				int len4 = ByteArrayUtils.readInt(data, 12);
				byte[] byte1 = new byte[len1];
				ByteArrayUtils.copyBytes(data, 16, byte1, 0, len1);

				profile.account = EncodingUtils.getString(decryptProfileBytes(byte1), "UTF-8");
				profile.account = profile.account.substring(0, len3);
				byte[] byte2 = new byte[len2];
				ByteArrayUtils.copyBytes(data, len1 + 16, byte2, 0, len2);
				profile.password = EncodingUtils.getString(decryptProfileBytes(byte2), "UTF-8");
				profile.password = profile.password.substring(0, len4);
			}
			} finally {
			fis.close();
			}
		} catch (IOException ex) {
			Logger.error("EEEEError", ex.toString());
		}

	}

	/**
	 * Pads src into a fresh 40-byte buffer and runs PacketCodec.decrypt over all 40 bytes in
	 * place; src longer than 40 bytes makes arraycopy throw.
	 */
	private byte[] decryptProfileBytes(byte[] src) {
		byte[] keyBytes = new byte[40];
		System.arraycopy(src, 0, keyBytes, 0, src.length);
		PacketCodec.decrypt(keyBytes, 0, keyBytes.length, keyBytes, 0,
				40, PacketCodec.key);
		return keyBytes;
	}

	/**
	 * 退出登录时处理
	 */
	public void logoutClear() {

		deviceKey = "";
		userAccount = "";
		versionText = "";

		//清空“记住密码”的用户名密码
		saveLoginProfile("", "");

		// 关闭行情连接
		quoteNetClient.closeConnect();
		tradeLoggedIn = false;
		isLogin = false;
	}

	/**
	 * Leaves rightsAb and the other flags that parseRights sets untouched.
	 */
	public void resetRights(){
		quoteLoggedIn = false;
		rightsAa = 0;
		rightsAc = 0;
		accountFlagAd = 0;
	}

	public ArrayList getPendingItems() {
		return pendingItems;
	}

	/** 推送邮件的时间基准 */
	public Date getPushTime() {
		return pushTime;
	}

	/**
	 * Reads section more_<value> of more.cfg, opening the reader only on first use. Each of the
	 * num lines choice1..choiceN holds text,value,id, so "News,url,7" gives text "News", value
	 * "url" and id 7. Unlike the trade and hq loaders, an empty line does not stop the loop; it
	 * yields empty fields.
	 */
	public void initMoreConfig(int value) {
		choiceIds = null;
		choiceValues = null;
		choiceTexts = null;
		String sectionName = new String();
		String keyName = new String();
		sectionName = "more_" + value;
		if (moreConfig == null)
			moreConfig = new CfgFileReader(getApplicationContext(), "more.cfg");
		int num = moreConfig.getInt(sectionName, "num",
				0);
		choiceNum = moreConfig.getInt(sectionName, "choice_num", 0);

		if (num > 0) {
			choiceIds = new int[num];
			choiceTexts = new CharSequence[num];
			choiceValues = new String[num];
			for (int i = 0; i < num; i++) {
				keyName = "choice" + (i + 1);
				String tmpStr = moreConfig.getString(sectionName, keyName, "");
				choiceIds[i] = TextUtil.getIntField(tmpStr, 3, ',');
				choiceTexts[i] = TextUtil.getField(tmpStr, 1, ',');
				choiceValues[i] = TextUtil.getField(tmpStr, 2, ',');
			}
		}
	}


	/**
	 * 获取自选股code列表
	 */
	public synchronized String getMyStockCodeList() {
		String strRet = new String();
		int i = 0;
		DecimalFormat formatter = new DecimalFormat("00");
		while (i < myStocks.size()) {
			if (i > 0)
				strRet += ",";
			OrderRequest info = (OrderRequest) myStocks.get(i);

			strRet += formatter.format(info.market);
			strRet += info.code;
			i++;
		}
		Logger.debug("qlmobile", "getMyStockCodeList--->" + strRet);
		return strRet;
	}

	/**
	 * Same layout as initMoreConfig for section mail_<value> of mail.cfg, using title1..titleN
	 * lines of text,value,id.
	 */
	public void initMailConfig(int value) {
		mailIds = null;
		mailValues = null;
		mailTitles = null;
		String sectionName = new String();
		String keyName = new String();
		sectionName = "mail_" + value;
		if (mailConfig == null)
			mailConfig = new CfgFileReader(getApplicationContext(), "mail.cfg");
		int num = mailConfig.getInt(sectionName, "num", 0);

		if (num > 0) {
			mailIds = new int[num];
			mailTitles = new CharSequence[num];
			mailValues = new String[num];
			for (int i = 0; i < num; i++) {
				keyName = "title" + (i + 1);
				String tmpStr = mailConfig.getString(sectionName, keyName, "");
				mailIds[i] = TextUtil.getIntField(tmpStr, 3, ',');
				mailTitles[i] = TextUtil.getField(tmpStr, 1, ',');
				mailValues[i] = TextUtil.getField(tmpStr, 2, ',');
			}
		}
	}

	public static long getLastQuoteTime() {
		return lastUploadTime;
	}

	/**
	 * 初始化更多的默认选项
	 */
	public void ensureMoreDefaults() {
		initMoreConfig(10001);
		PrefStore PS = new PrefStore(getApplicationContext(), "more");
		String choiceText = new String();
		if(appInfo.product == 257){
			choiceText = PS.getString("choiceText3");
			String choiceText4 = PS.getString("choiceText4");
			String choiceText5 = PS.getString("choiceText5");
			if ((choiceText == null) || choiceText.length() <= 0) {
				PS.put("choiceID3", (choiceIds[24] + "," + choiceValues[24]));
				PS.put("choiceText3", choiceTexts[24].toString());
			}
			if ((choiceText4 == null) || choiceText4.length() <= 0) {
				PS.put("choiceID4", (choiceIds[21] + "," + choiceValues[21]));
				PS.put("choiceText4", choiceTexts[21].toString());
			}
			if ((choiceText5 == null) || choiceText5.length() <= 0) {
				PS.put("choiceID5", (choiceIds[22] + "," + choiceValues[22]));
				PS.put("choiceText5", choiceTexts[22].toString());
			}
		}else{
			choiceText = PS.getString("choiceText5");
			if ((choiceText == null) || choiceText.length() <= 0) {
				PS.put("choiceID5", (choiceIds[21] + "," + choiceValues[21]));
				PS.put("choiceText5", choiceTexts[21].toString());
			}
		}
	}

	/**
	 * Depends on productId from qlmobile.cfg: 257 picks the rights_tg string and every other value
	 * picks rights_ql.
	 */
	public String getRightsLabel() {
		if (productId == 257)
			return getResources().getText(obnonia.qlmobile.datong.R.string.rights_tg)
					.toString();
		return getResources().getText(obnonia.qlmobile.datong.R.string.rights_ql)
				.toString();
	}

	// 结束已记录的Activity
	public void clearActivityStack() {
		Logger.debug("qlmobile", "----- clearActivityList -----");
		int i = 0;
		while (i < activityStack.size()) {
			if (activityStack.get(i) != null) {
				try {
					((Activity) activityStack.get(i)).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			i++;
		}
		activityStack.clear();
	}
}
