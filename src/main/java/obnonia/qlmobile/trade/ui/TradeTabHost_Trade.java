/*
 * Hosts the trade screens: it builds the sub-page for a numeric function id, keeps references to
 * the order and keep pages it builds, and refreshes or resets the page matching functionId each
 * time the activity resumes. A floating view, created only for group accounts, is added to the
 * window on resume and when the login progress dialog closes, and removed on pause and while that
 * dialog shows. Login goes through sendLoginRequest, which points app.tradeAdapter at loginHandler
 * before sending, so replies arrive there. The timeout, lock and disconnect dialogs each close the
 * progress dialog first. Hand-off state such as keepPending, isPaused, extraMap and stateMap is
 * inherited, and the page that uses a flag clears it.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.LoginInfo;
import obnonia.qlmobile.trade.model.ParamSet;
import obnonia.qlmobile.trade.model.TradeSettings;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_CK;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_QK;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_Query_History;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_Query_Today;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Appliable;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Applied;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Buy;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;
import obnonia.qlmobile.view.FloatView;

/**
  * 交易的主函数界面, 包括登录和分函数界面
 * 
 */
public class TradeTabHost_Trade extends TradeTabHost_Base {
	/**
	 * Log tag for this class; onResume also logs under the fixed tag "TAG".
	 */
	public static final String TAG5 = TradeTabHost_Trade.class.getSimpleName();

	/**
	 * Holds the account and password for login; sendLoginRequest reads both fields directly, so it
	 * must be set before that call.
	 */
	LoginInfo loginInfo;
	/**
	 * The login progress dialog, or null when none is open; dismissProgress sets it back to null,
	 * so a second call does nothing.
	 */
	ProgressDialog progressDialog;
	AlertDialog alertDialog;

	// 各交易子界面的引用, 在onResume中刷新
	Layout_Trade_Keep keepView;
	Layout_Trade_Keep_Stock_HK keepStockView;
	SH_TradeBuySell_BuyOrder shBuyOrder;
	SH_TradeBuySell_SellOrder shSellOrder;
	SH_TradeBuySell_BuyOrder shBuyOrderAlt;
	SH_TradeBuySell_SellOrder shSellOrderAlt;
	TradeBuySell_BuyOrder buyOrder;
	TradeBuySell_SellOrder sellOrder;
	US_TradeBuySell_BuyOrder usBuyOrder;
	US_TradeBuySell_SellOrder usSellOrder;
	HGT_TradeBuySell_BuyOrder hgtBuyOrder;
	HGT_TradeBuySell_SellOrder hgtSellOrder;
	SH_TradeBuySell_BuyOrder shBuyOrderBsType;
	SH_TradeBuySell_SellOrder shSellOrderBsType64;
	SH_TradeBuySell_SellOrder shSellOrderBsType9;
	Layout_KXCT_CK kxctCkLayout;
	Layout_KXCT_QK kxctQkLayout;
	/**
	 * Null unless onCreate ran with a group account, which is why each use below checks it for
	 * null first.
	 */
	public FloatView floatView;

	/**
	 * Risk-disclaimer text about trading over the internet, built from concatenated paragraphs
	 * that start with newline and tab escapes for indentation.
	 */
	String noticeText = "\t    互联网作为一个资料传输媒介，本身存在固有的不可靠和不安全性。因此，透过互联网进行网上交易或通讯是有风险的。"
			+ "\n\t    特别是，与本网站的接达及透过本网站提供的服务可能因为高峰期、市场波动、系统故障（包括硬体或软体故障）、系统升级或维修或因其他原因而时及不时受到限制、延误或未能提供。"
			+ "除此之外："
			+ "\n\t    ● 透过互联网进行的交易可能会受到干扰、出现传输中断或由于互联网的通信量而导致传输延误或由于互联网的公开性质而发生不正确资料的传输；"
			+ "\n\t    ● 交易指示可能不获执行或可能受到延误，以致执行价格与指示发出时的通行价格不同；"
			+ "\n\t    ● 未经授权第三方可能获得通讯及个人资料；"
			+ "\n\t    ● 阁下的指示可能不经人手审阅而执行；"
			+ "\n\t    ● 刊登在本网站的资料未必可以即时更新及未必反映并非透过本网站进行的交易。"
			+ "\n\t    对于因甲乙投资集团、其控股公司、其附属公司或关联公司、或其控股公司的附属公司或关联公司(统称「甲乙投资」)合理控制围以外的通讯延误、故障或不准确性又或缺乏保密性而造成的任何损失或开支，甲乙投资概不就此向阁下或任何其他人负责。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This host registers itself on the app object, so other code can reach the active trade
		// screen through app.tradeTabHostTrade.
		app.tradeTabHostTrade = this;
		
		// A float view exists only with group accounts (tradeGroupAccount 1). Otherwise floatView stays
		// null, and every float call in this class is skipped.
		if (app.tradeGroupAccount == 1) {
			floatView = new FloatView(this);
			app.floatView = floatView;
			// The new view is taken off the window at once; onResume adds it back, so it only
			// appears once this activity reaches the foreground.
			floatView.removeFromWindow();
			floatView.setOnClickListener(new AccountSwitchClickListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(this.TAG5, "onResume");
		Logger.debug("TAG", " ----- onResume");
		Logger.debug("TAG", " ----- functionId = " + functionId);

		// Puts back the float view that onPause or the login dialog took off the window; the
		// isShown check keeps it from being added twice.
		if (floatView != null && !floatView.isShown()) {
			if (!floatView.isShown()) {
				floatView.addToWindow();
			}
		}
		// Only the page matching functionId is refreshed, and only if its view was built here
		// and has not been cleared since. List pages such as the cancel and modify screens are not
		// refreshed here.
		switch (functionId) {
		// Example: with functionId 102 only shSellOrder.refresh runs, and if that page was never
		// built or clearTradeViews ran since, nothing happens. An id with no case, such as 103,
		// leaves the switch with no action.
		case 100:
			if (keepView != null) {
				keepView.requestStockRefresh();
			}
			break;
		case 101:
			if (shBuyOrder != null) {
				shBuyOrder.refresh();
			}
			break;
		case 102:
			if (shSellOrder != null) {
				shSellOrder.refresh();
			}
			break;
		case 104:
			if (shBuyOrderAlt != null) {
				shBuyOrderAlt.refresh();
			}
			break;
		case 105:
			if (shSellOrderAlt != null) {
				shSellOrderAlt.refresh();
			}
			break;
		case 107:
			if (keepStockView != null) {
				keepStockView.sendRequest(1);
			}
			break;
		// For the 3000-range order pages, the resume step calls each page's own reset method
		// rather than a refresh.
		case 3000:
			if (buyOrder != null) {
				buyOrder.clearInputsIfNew();
			}
			break;
		case 3001:
			if (sellOrder != null) {
				sellOrder.clearInputsIfNew();
			}
			break;
		case 3007:
			if (usBuyOrder != null) {
				usBuyOrder.resetFields();
			}
			break;
		case 3008:
			if (usSellOrder != null) {
				usSellOrder.resetFields();
			}
			break;
		case 3015:
			if (hgtBuyOrder != null) {
				hgtBuyOrder.resetInput();
			}
			break;
		case 3016:
			if (hgtSellOrder != null) {
				hgtSellOrder.resetInput();
			}
			break;
		}
	}

	/**
	 * Builds a new page for subFunctionId on every call and returns it. Order, keep and KXCT pages
	 * are also stored in fields, replacing any page stored earlier for that id, so onResume can
	 * reach them.
	 */
	@Override
	public View createViewForRange100(int subFunctionId) {
		View view = null;
		switch (subFunctionId) {
		case 100:
			keepView = new Layout_Trade_Keep(context, this);
			view = keepView;
			break;
		case 101:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_buyorder, null);
			// Order page and stock board are linked both ways: the order gets the board and the
			// board gets the order. Trade type 1 is used here and for 102 and 109 to 111; 104 and
			// 105 use type 2.
			SH_TradeBuySell_StockBoard stockBoard = (SH_TradeBuySell_StockBoard) view
					.findViewById(R.id.Stock_Board);
			shBuyOrder = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
			shBuyOrder.setTradeType(1);
			shBuyOrder.setStockBoard(stockBoard);
			shBuyOrder.setFunctionID(subFunctionId);
			stockBoard.setBuySellView(shBuyOrder);
			// Buy pages use a pink board and sell pages a mint one.
			stockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
			break;
		case 102:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);
			stockBoard = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
			shSellOrder = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
			shSellOrder.setTradeType(1);
			shSellOrder.setStockBoard(stockBoard);
			shSellOrder.setFunctionID(subFunctionId);
			stockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
			stockBoard.setBuySellView(shSellOrder);
			// A pending keep-stock hand-off fills the sell page from the inherited extraMap and
			// stateMap; the flag is cleared right after, so a later sell page does not load the
			// same data again.
			if (keepPending) {
				shSellOrder.keepStockLoaded = true;
				shSellOrder.keepStockInfo = extraMap;
				shSellOrder.keepStockData = stateMap;
				shSellOrder.initFromKeepStock();
				keepPending = false;
			}
			break;
		case 103:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_cancelorder, null);
			SH_TradeBuySell_CancelOrder cancelOrder = (SH_TradeBuySell_CancelOrder) view
					.findViewById(R.id.Cancel_Order);
			cancelOrder.clearList();
			cancelOrder.loadColumns();
			// Every list-style page turns off app.skipNextQuery before sending its first request.
			app.skipNextQuery = false;
			cancelOrder.requestData();
			// Here the returned view is the cancel-order widget itself, not the inflated layout
			// root it was found in.
			view = cancelOrder;
			break;
		case 104:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_buyorder, null);
			stockBoard = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
			shBuyOrderAlt = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
			shBuyOrderAlt.setTradeType(2);
			shBuyOrderAlt.setStockBoard(stockBoard);
			shBuyOrderAlt.setFunctionID(subFunctionId);
			stockBoard.setBuySellView(shBuyOrderAlt);
			stockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
			break;
		case 105:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);

			stockBoard = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
			shSellOrderAlt = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
			shSellOrderAlt.setTradeType(2);
			shSellOrderAlt.setStockBoard(stockBoard);
			shSellOrderAlt.setFunctionID(subFunctionId);
			stockBoard.setBackgroundColor(TradeColors.COLOR_MINT);

			stockBoard.setBuySellView(shSellOrderAlt);
			break;
		case 107:
			keepStockView = new Layout_Trade_Keep_Stock_HK(context, this);
			view = keepStockView;
			break;
		case 109:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_buyorder, null);
			stockBoard = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
			shBuyOrderBsType = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
			// setTradeBSType is set before the other setters; 110 and 111 do the same on sell
			// pages with 64 and 9.
			shBuyOrderBsType.setTradeBSType(39);

			shBuyOrderBsType.setTradeType(1);
			shBuyOrderBsType.setStockBoard(stockBoard);
			shBuyOrderBsType.setFunctionID(subFunctionId);
			stockBoard.setBuySellView(shBuyOrderBsType);
			stockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
			break;
		case 110:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);
			stockBoard = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
			shSellOrderBsType64 = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
			shSellOrderBsType64.setTradeBSType(64);
			shSellOrderBsType64.setTradeType(1);
			shSellOrderBsType64.setStockBoard(stockBoard);
			shSellOrderBsType64.setFunctionID(subFunctionId);
			stockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
			stockBoard.setBuySellView(shSellOrderBsType64);
			break;
		case 111:
			view = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);
			stockBoard = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
			shSellOrderBsType9 = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
			shSellOrderBsType9.setTradeBSType(9);
			shSellOrderBsType9.setTradeType(1);
			shSellOrderBsType9.setStockBoard(stockBoard);
			shSellOrderBsType9.setFunctionID(subFunctionId);
			stockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
			stockBoard.setBuySellView(shSellOrderBsType9);
			break;
		case 108:
			// Query pages get the sub-function id and are not stored in a field, so onResume never
			// refreshes them.
			view = new Layout_Trade_Query(this.context, this, subFunctionId);
			break;
		case 3000:
			buyOrder = (TradeBuySell_BuyOrder) LayoutInflater.from(context)
					.inflate(R.layout.trade_buysell_buyorder, null).findViewById(R.id.Buy_Order);
			// isPaused marks a pending modify-order hand-off: the page is filled from extraMap and
			// stateMap and the flag is cleared, so the data is used only once.
			if (isPaused) {
				buyOrder.modifyMode = true;
				buyOrder.extendData = this.extraMap;
				buyOrder.detailData = this.stateMap;
				buyOrder.initFromModifyOrder();
				isPaused = false;
			}
			view = buyOrder;
			break;
		case 3001:
			sellOrder = (TradeBuySell_SellOrder) LayoutInflater.from(context)
					.inflate(R.layout.trade_buysell_sellorder, null).findViewById(R.id.Sell_Order);
			// If both flags are set, the keep-stock fill runs first and the modify fill second,
			// with the same two maps, and both flags end up cleared.
			if (this.keepPending) {
				sellOrder.keepStockMode = true;
				sellOrder.extendData = extraMap;
				sellOrder.detailData = stateMap;
				sellOrder.initFromKeepStock();
				keepPending = false;
			}
			if (isPaused) {
				sellOrder.modifyMode = true;
				sellOrder.extendData = extraMap;
				sellOrder.detailData = stateMap;
				sellOrder.initFromModifyOrder();
				isPaused = false;
			}
			view = sellOrder;
			break;
		case 3002:
			// For the modify and cancel list pages the returned view is the inflated layout root,
			// and the list widget is not kept in a field.
			view = LayoutInflater.from(context).inflate(R.layout.trade_buysell_modifyorder, null);
			TradeBuySell_ModifyOrder modifyOrder = (TradeBuySell_ModifyOrder) view
					.findViewById(R.id.Modify_Order);
			modifyOrder.setHostActivity(this);
			modifyOrder.clearData();
			app.skipNextQuery = false;
			modifyOrder.loadConfig();
			modifyOrder.sendRequest(1);
			break;
		case 3003:
			view = LayoutInflater.from(context).inflate(R.layout.trade_buysell_cancelorder, null);
			TradeBuySell_CancelOrder cancelBuysellOrder = (TradeBuySell_CancelOrder) view
					.findViewById(R.id.Cancel_Order);
			cancelBuysellOrder.setHostActivity(this);
			cancelBuysellOrder.clearData();
			app.skipNextQuery = false;
			cancelBuysellOrder.loadConfig();
			cancelBuysellOrder.sendRequest(1);
			break;
		case 3004:
			TradeIPO_Buy ipoBuy = (TradeIPO_Buy) LayoutInflater.from(context).inflate(
					R.layout.trade_ipo_buy, null);
			view = ipoBuy;
			// isLoaded and isRefreshing choose how the IPO buy page is filled: from the appliable
			// list by subKey, or from the applied list with seven inherited values. If both are
			// set both run, the applied fill second.
			if (this.isLoaded) {
				ipoBuy.initFromAppliableList(subKey);
				this.isLoaded = false;
			}
			if (this.isRefreshing) {
				ipoBuy.initFromAppliedList(mainKey, subKey, sortType, sessionToken, userCode,
						serverAddress, pendingTag);
				this.isRefreshing = false;
			}
			break;
		case 3005:
			TradeIPO_Applied ipoApplied = (TradeIPO_Applied) LayoutInflater.from(context).inflate(
					R.layout.trade_ipo_applied, null);
			view = ipoApplied;
			ipoApplied.setHostActivity(this);
			// 3005 and 3006 inflate the same layout and differ only in setType, 1 here and 0 in
			// 3006.
			ipoApplied.setType(1);
			ipoApplied.clearData();
			app.skipNextQuery = false;
			ipoApplied.loadConfig();
			ipoApplied.sendRequest(1);
			break;
		case 3006:
			TradeIPO_Applied drawBack = (TradeIPO_Applied) LayoutInflater.from(context).inflate(
					R.layout.trade_ipo_applied, null);
			view = drawBack;
			drawBack.setHostActivity(this);
			drawBack.setType(0);
			drawBack.clearData();
			app.skipNextQuery = false;
			drawBack.loadConfig();
			drawBack.sendRequest(1);
			break;
		case 3007:
			usBuyOrder = (US_TradeBuySell_BuyOrder) LayoutInflater.from(context)
					.inflate(R.layout.us_trade_buysell_buyorder, null).findViewById(R.id.Buy_Order);
			// The US buy and sell pages repeat the 3000 and 3001 hand-off pattern with their own
			// layouts.
			if (isPaused) {
				usBuyOrder.modifyMode = true;
				usBuyOrder.extendData = this.extraMap;
				usBuyOrder.detailData = this.stateMap;
				usBuyOrder.initFromModifyOrder();
				isPaused = false;
			}
			view = usBuyOrder;
			break;
		case 3008:
			usSellOrder = (US_TradeBuySell_SellOrder) LayoutInflater.from(context)
					.inflate(R.layout.us_trade_buysell_sellorder, null).findViewById(R.id.Sell_Order);
			if (keepPending) {
				usSellOrder.keepStockMode = true;
				usSellOrder.extendData = extraMap;
				usSellOrder.detailData = stateMap;
				usSellOrder.initFromKeepStock();
				keepPending = false;
			}
			if (isPaused) {
				usSellOrder.modifyMode = true;
				usSellOrder.extendData = extraMap;
				usSellOrder.detailData = stateMap;
				usSellOrder.initFromModifyOrder();
				isPaused = false;
			}
			view = usSellOrder;
			break;
		case 3009:
			view = LayoutInflater.from(context).inflate(R.layout.us_trade_buysell_modifyorder, null);
			US_TradeBuySell_ModifyOrder usModifyOrder = (US_TradeBuySell_ModifyOrder) view
					.findViewById(R.id.Modify_Order);
			usModifyOrder.setHostActivity(this);
			usModifyOrder.clearData();
			app.skipNextQuery = false;
			// US list pages load with loadColumnInfo and HGT pages with loadFuncInfo; otherwise
			// the call order matches 3002.
			usModifyOrder.loadColumnInfo();
			usModifyOrder.sendRequest(1);
			break;
		case 3010:
			view = LayoutInflater.from(context).inflate(R.layout.us_trade_buysell_cancelorder, null);
			US_TradeBuySell_CancelOrder cancelUSBuysellOrder = (US_TradeBuySell_CancelOrder) view
					.findViewById(R.id.Cancel_Order);
			cancelUSBuysellOrder.setHostActivity(this);
			cancelUSBuysellOrder.clearData();
			app.skipNextQuery = false;
			cancelUSBuysellOrder.loadColumnInfo();
			cancelUSBuysellOrder.sendRequest(1);
			break;
		case 3011:
			// The KXCT pages are stored in fields, but onResume has no case for 3011 or 3012.
			kxctCkLayout = new Layout_KXCT_CK(context, this);
			view = kxctCkLayout;
			break;

		case 3012:
			kxctQkLayout = new Layout_KXCT_QK(context, this);
			view = kxctQkLayout;
			break;

		case 3013:
			// 3013 and 3014 are query pages built with their id and not stored.
			view = new Layout_KXCT_Query_Today(this.context, this, subFunctionId);
			break;

		case 3014:
			view = new Layout_KXCT_Query_History(this.context, this, subFunctionId);
			break;
		case 3015:
			hgtBuyOrder = (HGT_TradeBuySell_BuyOrder) LayoutInflater.from(context)
					.inflate(R.layout.hgt_trade_buysell_buyorder, null).findViewById(R.id.Buy_Order);
			// HGT buy and sell pages follow the same hand-off steps as 3000 and 3001.
			if (isPaused) {
				hgtBuyOrder.modifyMode = true;
				hgtBuyOrder.extendData = this.extraMap;
				hgtBuyOrder.detailData = this.stateMap;
				hgtBuyOrder.initFromModifyOrder();
				isPaused = false;
			}
			view = hgtBuyOrder;
			break;
		case 3016:
			hgtSellOrder = (HGT_TradeBuySell_SellOrder) LayoutInflater.from(context)
					.inflate(R.layout.hgt_trade_buysell_sellorder, null).findViewById(R.id.Sell_Order);
			if (this.keepPending) {
				hgtSellOrder.keepStockMode = true;
				hgtSellOrder.extendData = extraMap;
				hgtSellOrder.detailData = stateMap;
				hgtSellOrder.initFromKeepStock();
				keepPending = false;
			}
			if (isPaused) {
				hgtSellOrder.modifyMode = true;
				hgtSellOrder.extendData = extraMap;
				hgtSellOrder.detailData = stateMap;
				hgtSellOrder.initFromModifyOrder();
				isPaused = false;
			}
			view = hgtSellOrder;
			break;
		case 3017:
			view = LayoutInflater.from(context).inflate(R.layout.hgt_trade_buysell_modifyorder, null);
			HGT_TradeBuySell_ModifyOrder hgtModifyOrder = (HGT_TradeBuySell_ModifyOrder) view
					.findViewById(R.id.Modify_Order);
			hgtModifyOrder.setHostActivity(this);
			hgtModifyOrder.clearData();
			app.skipNextQuery = false;
			hgtModifyOrder.loadFuncInfo();
			hgtModifyOrder.sendRequest(1);
			break;
		case 3018:
			view = LayoutInflater.from(context).inflate(R.layout.hgt_trade_buysell_cancelorder, null);
			HGT_TradeBuySell_CancelOrder hgtCancelBuysellOrder = (HGT_TradeBuySell_CancelOrder) view
					.findViewById(R.id.Cancel_Order);
			hgtCancelBuysellOrder.setHostActivity(this);
			hgtCancelBuysellOrder.clearData();
			app.skipNextQuery = false;
			hgtCancelBuysellOrder.loadFuncInfo();
			hgtCancelBuysellOrder.sendRequest(1);
			break;
		// 13103 lies outside the other id ranges but builds its list page the same way as the
		// other list pages.
		case 13103:
			TradeIPO_Appliable ipoAppliable = (TradeIPO_Appliable) LayoutInflater.from(context).inflate(
					R.layout.trade_ipo_appliable, null);
			view = ipoAppliable;
			ipoAppliable.setHostActivity(this);
			ipoAppliable.clearLists();
			app.skipNextQuery = false;
			ipoAppliable.loadConfig();
			ipoAppliable.sendRequest(1);
			break;
		}
		// Null here means subFunctionId matched no case, so the caller has to handle a null view.
		return view;
	}

	@Override
	protected void onPause() {
		// The float view leaves the window before super.onPause, and onResume adds it back, so it
		// stays on screen only while this activity is resumed.
		if (floatView != null) {
			if (floatView.isShown()) {
				floatView.removeFromWindow();
			}
		}
		super.onPause();
	}

	/**
	  * 交易登录显示对话框
	 */
	final void hideSoftInput() {
		// An open progress dialog is closed first, which also re-adds the float view, before a
		// fresh indeterminate, user-cancelable dialog is shown and the float view removed again.
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissProgress();
		}
		// Any exception while showing is printed and dropped; then the float view removal and the
		// dismiss listener after it are skipped.
		try {
			progressDialog = ProgressDialog.show(this, "", "登录中，请稍侯……", true, true);
			if (floatView != null) {
				floatView.removeFromWindow();
			}
			// The dismiss listener is attached only after show returns.
			progressDialog.setOnDismissListener(new TradeTabDismissListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	  * 交易登录收起对话框
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			// cancel also fires any cancel listener and closes the dialog, so the dismiss after it
			// finds nothing left to close.
			progressDialog.cancel();
			progressDialog.dismiss();
			// Closing the login dialog brings back the float view that hideSoftInput removed.
			if (floatView != null) {
				if (!floatView.isShown()) {
					floatView.addToWindow();
				}
			}
			progressDialog = null;
		}
	}

	/**
	  * 发送交易登录请求
	 */
	final void sendLoginRequest() {
		// Account type, attribute and market come from the ParamSet that TradeSettings.fillContext
		// builds from app.
		ParamSet setMap = TradeSettings.fillContext(app);
		int attribute = setMap.state;
		int accountType = setMap.sign;
		int market = setMap.scale;
		int backup = setMap.precision;

		// A null loginInfo throws here, so it must be filled in before login.
		String m_strUser = loginInfo.account;
		String m_strPassword = loginInfo.password;
		Logger.debug("TAG", " --- m_strUser = " + m_strUser);
		// The password is masked in the log; only the account is written as is.
		Logger.debug("TAG", " --- m_strPassword = ******");
		TradeSettings.setLoginInfo(m_strUser, m_strPassword);
		// The handler is set before loginRequest so the login reply is delivered to loginHandler.
		app.tradeAdapter.setHandler(loginHandler);
		Logger.debug(TAG5, "sendLoginRequest--->account_type = " + accountType + ", account_att = "
				+ attribute + ", market = " + market);
		app.tradeAdapter.loginRequest(accountType, attribute, market, m_strUser, m_strPassword);
	}

	/**
	 * Created when the activity object is constructed, before onCreate runs, and handed to
	 * app.tradeAdapter by sendLoginRequest.
	 */
	Handler loginHandler = new TradeTabHandler(this);

	/**
	  * 超时对话框
	 * 
	 * @param Msg
	 */
	protected void showTimeoutDialog(Message Msg) {
		// Each of these alerts first closes the login progress dialog, which also restores the
		// float view.
		dismissProgress();
		new AlertDialog.Builder(this).setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new TradeTabIgnoreClickListener(TradeTabHost_Trade.this))
				.create().show();
	}

	/**
	  * 锁定对话框
	 * 
	 * @param Msg
	 */
	protected void showLockDialog(Message Msg) {
		dismissProgress();
		new AlertDialog.Builder(this).setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new TradeTabCancelClickListener(this)).create().show();
	}

	/**
	  * 断开链接对话框
	 * 
	 * @param Msg
	 */
	protected void showDisconnectDialog(Message Msg) {
		dismissProgress();
		// setCancelable(false) keeps the back key from closing this alert, so only the OK button
		// closes it.
		new AlertDialog.Builder(this).setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new TradeTabDialogNoopListener(this)).create().show();
	}

	/**
	  * 清空交易界面引用
	 */
	final void clearTradeViews() {
		// Nulls all seventeen page references declared above, so onResume skips every refresh
		// until createViewForRange100 builds those pages again; floatView is left as it is.
		keepView = null; 
		keepStockView = null; 
		shBuyOrder = null;
		shSellOrder = null;
		shBuyOrderAlt = null;
		shSellOrderAlt = null;
		buyOrder = null;
		sellOrder = null;
		usBuyOrder = null;
		usSellOrder = null;
		hgtBuyOrder = null;
		hgtSellOrder = null;
		shBuyOrderBsType = null;
		shSellOrderBsType64 = null;
		shSellOrderBsType9 = null;
		kxctCkLayout = null;
		kxctQkLayout = null;
	}
}
