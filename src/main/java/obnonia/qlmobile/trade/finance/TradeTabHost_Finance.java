/*
 * Builds and refreshes the finance trading screens, one view per numeric function id: keep and
 * query layouts, buy, sell, modify and cancel order forms in plain, SH_ and US_ variants, IPO
 * application lists and a fund view. createViewForRange100 and createViewForRange1000 override
 * base-class hooks that turn an id into a new view, or null for ids they do not handle. Order
 * forms and keep layouts are stored in fields so onResume can refresh whichever one matches the
 * current functionId. Base-class flags and maps (keepPending, isPaused, isLoaded, isRefreshing,
 * extraMap, stateMap) hand data to the next form built and are cleared once used.
 */
package obnonia.qlmobile.trade.finance;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.fund.Layout_Fund_FXCP;
import obnonia.qlmobile.trade.model.ParsedItem;
import obnonia.qlmobile.trade.model.RecordParser;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep_Stock_HK;
import obnonia.qlmobile.trade.ui.Layout_Trade_Query;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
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

public class TradeTabHost_Finance extends TradeTabHost_Base {
    /**
     * Log tag for this class, used by onResume and startContract.
     */
    public static final String TAG2 = TradeTabHost_Finance.class.getSimpleName();
    /**
     * Each of these fields holds the widget built by the last createViewForRange100 call for its
     * id, so onResume can reach it. It is null until that id is built and is replaced whenever the
     * id is built again.
     */
    TradeBuySell_BuyOrder buyOrder;
    Layout_Trade_Keep keepLayout;
    Layout_Trade_Keep_Stock_HK keepStockHkLayout;
    TradeBuySell_SellOrder sellOrder;
    SH_TradeBuySell_BuyOrder shBuyOrder;
    /**
     * The Alt buy and sell forms use the same layouts as shBuyOrder and shSellOrder. They are
     * built for ids 104 and 105 with trade type 2 instead of 1.
     */
    SH_TradeBuySell_BuyOrder shBuyOrderAlt;
    SH_TradeBuySell_SellOrder shSellOrder;
    SH_TradeBuySell_SellOrder shSellOrderAlt;
    US_TradeBuySell_BuyOrder usBuyOrder;
    US_TradeBuySell_SellOrder usSellOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance on the shared application object after the base setup, so that
        // field refers to the most recently created finance host.
        app.tradeTabHostFinance = this;
    }

    /**
     * After the base resume, only the widget for the current functionId is refreshed. Keep layouts
     * call requestStockRefresh or sendRequest(1), SH forms call refresh, the 3000 and 3001 forms
     * call clearInputsIfNew, and the US forms call resetFields. If that id's view has not been
     * built, its field is null and nothing runs. Ids without a case, such as the list screens, are
     * left alone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG2, "onResume");
        switch (this.functionId) {
            case 100:
                if (this.keepLayout != null) {
                    this.keepLayout.requestStockRefresh();
                    return;
                }
                return;
            case 101:
                if (this.shBuyOrder != null) {
                    this.shBuyOrder.refresh();
                    return;
                }
                return;
            case 102:
                if (this.shSellOrder != null) {
                    this.shSellOrder.refresh();
                    return;
                }
                return;
            case 104:
                if (this.shBuyOrderAlt != null) {
                    this.shBuyOrderAlt.refresh();
                    return;
                }
                return;
            case 105:
                if (this.shSellOrderAlt != null) {
                    this.shSellOrderAlt.refresh();
                    return;
                }
                return;
            case 107:
                if (this.keepStockHkLayout != null) {
                    this.keepStockHkLayout.sendRequest(1);
                    return;
                }
                return;
            case 3000:
                if (this.buyOrder != null) {
                    this.buyOrder.clearInputsIfNew();
                    return;
                }
                return;
            case 3001:
                if (this.sellOrder != null) {
                    this.sellOrder.clearInputsIfNew();
                    return;
                }
                return;
            case 3007:
                if (this.usBuyOrder != null) {
                    this.usBuyOrder.resetFields();
                    return;
                }
                return;
            case 3008:
                if (this.usSellOrder != null) {
                    this.usSellOrder.resetFields();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Builds a new view on every call, so building the same id again discards the earlier widget
     * and overwrites its field. Order forms come from an inflated layout: the SH cases return the
     * whole layout, while the 3000-series form cases return the widget found inside it. List
     * screens are configured and send their first request before being returned. Any id not listed
     * returns null.
     */
    @Override // obnonia.qlmobile.trade.ui.TradeTabHost_Base
    public View createViewForRange100(int id) {
        View shTradeBuysellBuyorder;
        View view;
        switch (id) {
            case 100:
                this.keepLayout = new Layout_Trade_Keep(this.context, this);
                return this.keepLayout;
            case 101:
                // The form and its stock board come from the same layout and are linked both ways,
                // the form through setStockBoard and the board through setBuySellView. Case 104
                // repeats this with trade type 2. The pink board is used for both buy screens and
                // mint for both sell screens.
                shTradeBuysellBuyorder = LayoutInflater.from(this.context).inflate(R.layout.sh_trade_buysell_buyorder, null);
                SH_TradeBuySell_StockBoard shStockBoard = (SH_TradeBuySell_StockBoard) shTradeBuysellBuyorder.findViewById(R.id.Stock_Board);
                this.shBuyOrder = (SH_TradeBuySell_BuyOrder) shTradeBuysellBuyorder.findViewById(R.id.Buy_Order);
                this.shBuyOrder.setTradeType(1);
                this.shBuyOrder.setStockBoard(shStockBoard);
                this.shBuyOrder.setFunctionID(id);
                shStockBoard.setBuySellView(this.shBuyOrder);
                shStockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
                return shTradeBuysellBuyorder;
            case 102:
                shTradeBuysellBuyorder = LayoutInflater.from(this.context).inflate(R.layout.sh_trade_buysell_sellorder, null);
                shStockBoard = (SH_TradeBuySell_StockBoard) shTradeBuysellBuyorder.findViewById(R.id.Stock_Board);
                this.shSellOrder = (SH_TradeBuySell_SellOrder) shTradeBuysellBuyorder.findViewById(R.id.Sell_Order);
                this.shSellOrder.setTradeType(1);
                this.shSellOrder.setStockBoard(shStockBoard);
                this.shSellOrder.setFunctionID(id);
                shStockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
                shStockBoard.setBuySellView(this.shSellOrder);
                // keepPending is a one-shot hand-off. The keep-stock maps are attached and
                // initFromKeepStock runs, then the flag is cleared so the next sell form starts
                // empty. Case 105 does not check it, so a pending hand-off stays for the next 102,
                // 3001 or 3008 build.
                if (this.keepPending) {
                    this.shSellOrder.keepStockLoaded = true;
                    this.shSellOrder.keepStockInfo = this.extraMap;
                    this.shSellOrder.keepStockData = this.stateMap;
                    this.shSellOrder.initFromKeepStock();
                    this.keepPending = false;
                }
                return shTradeBuysellBuyorder;
            case 103:
                shTradeBuysellBuyorder = LayoutInflater.from(this.context).inflate(R.layout.sh_trade_buysell_cancelorder, null);
                SH_TradeBuySell_CancelOrder shCancelOrder = (SH_TradeBuySell_CancelOrder) shTradeBuysellBuyorder.findViewById(R.id.Cancel_Order);
                // Every list screen clears its data and resets app.skipNextQuery before issuing its
                // request. Keep that order when adding one.
                shCancelOrder.clearList();
                shCancelOrder.loadColumns();
                this.app.skipNextQuery = false;
                shCancelOrder.requestData();
                // The cancel widget is returned rather than the inflated root around it.
                return shCancelOrder;
            case 104:
                shTradeBuysellBuyorder = LayoutInflater.from(this.context).inflate(R.layout.sh_trade_buysell_buyorder, null);
                shStockBoard = (SH_TradeBuySell_StockBoard) shTradeBuysellBuyorder.findViewById(R.id.Stock_Board);
                this.shBuyOrderAlt = (SH_TradeBuySell_BuyOrder) shTradeBuysellBuyorder.findViewById(R.id.Buy_Order);
                this.shBuyOrderAlt.setTradeType(2);
                this.shBuyOrderAlt.setStockBoard(shStockBoard);
                this.shBuyOrderAlt.setFunctionID(id);
                shStockBoard.setBuySellView(this.shBuyOrderAlt);
                shStockBoard.setBackgroundColor(TradeColors.COLOR_PINK);
                return shTradeBuysellBuyorder;
            case 105:
                shTradeBuysellBuyorder = LayoutInflater.from(this.context).inflate(R.layout.sh_trade_buysell_sellorder, null);
                shStockBoard = (SH_TradeBuySell_StockBoard) shTradeBuysellBuyorder.findViewById(R.id.Stock_Board);
                this.shSellOrderAlt = (SH_TradeBuySell_SellOrder) shTradeBuysellBuyorder.findViewById(R.id.Sell_Order);
                this.shSellOrderAlt.setTradeType(2);
                this.shSellOrderAlt.setStockBoard(shStockBoard);
                this.shSellOrderAlt.setFunctionID(id);
                shStockBoard.setBackgroundColor(TradeColors.COLOR_MINT);
                shStockBoard.setBuySellView(this.shSellOrderAlt);
                return shTradeBuysellBuyorder;
            case 107:
                this.keepStockHkLayout = new Layout_Trade_Keep_Stock_HK(this.context, this);
                return this.keepStockHkLayout;
            case 108:
                return new Layout_Trade_Query(this.context, this, id);
            case 3000:
                // isPaused carries a pending modify-order. extraMap and stateMap are loaded into
                // the form as modify data, initFromModifyOrder runs, and the flag is cleared so
                // only this one build uses it.
                this.buyOrder = (TradeBuySell_BuyOrder) LayoutInflater.from(this.context).inflate(R.layout.trade_buysell_buyorder, null).findViewById(R.id.Buy_Order);
                if (this.isPaused) {
                    this.buyOrder.modifyMode = true;
                    this.buyOrder.extendData = this.extraMap;
                    this.buyOrder.detailData = this.stateMap;
                    this.buyOrder.initFromModifyOrder();
                    this.isPaused = false;
                }
                view = this.buyOrder;
                break;
            case 3001:
                this.sellOrder = (TradeBuySell_SellOrder) LayoutInflater.from(this.context).inflate(R.layout.trade_buysell_sellorder, null).findViewById(R.id.Sell_Order);
                // If both hand-offs are pending, the keep-stock setup runs first and the modify
                // setup second, both fed from the same extraMap and stateMap, which leaves
                // keepStockMode and modifyMode both true on the form. Each flag is cleared only by
                // the branch that used it.
                if (this.keepPending) {
                    this.sellOrder.keepStockMode = true;
                    this.sellOrder.extendData = this.extraMap;
                    this.sellOrder.detailData = this.stateMap;
                    this.sellOrder.initFromKeepStock();
                    this.keepPending = false;
                }
                if (this.isPaused) {
                    this.sellOrder.modifyMode = true;
                    this.sellOrder.extendData = this.extraMap;
                    this.sellOrder.detailData = this.stateMap;
                    this.sellOrder.initFromModifyOrder();
                    this.isPaused = false;
                }
                view = this.sellOrder;
                break;
            case 3002:
                // Modify and cancel lists get this host before clearData, then load their column
                // settings and send their first request with argument 1. The US lists in 3009 and
                // 3010 call loadColumnInfo in place of loadConfig.
                view = LayoutInflater.from(this.context).inflate(R.layout.trade_buysell_modifyorder, null);
                TradeBuySell_ModifyOrder modifyOrder = (TradeBuySell_ModifyOrder) view.findViewById(R.id.Modify_Order);
                modifyOrder.setHostActivity(this);
                modifyOrder.clearData();
                this.app.skipNextQuery = false;
                modifyOrder.loadConfig();
                modifyOrder.sendRequest(1);
                break;
            case 3003:
                view = LayoutInflater.from(this.context).inflate(R.layout.trade_buysell_cancelorder, null);
                TradeBuySell_CancelOrder cancelOrder = (TradeBuySell_CancelOrder) view.findViewById(R.id.Cancel_Order);
                cancelOrder.setHostActivity(this);
                cancelOrder.clearData();
                this.app.skipNextQuery = false;
                cancelOrder.loadConfig();
                cancelOrder.sendRequest(1);
                break;
            case 3004:
                // The inflated root is the IPO buy form itself. isLoaded and isRefreshing are
                // separate one-shots: with both set, the form is filled first from subKey alone
                // and then from the full applied-list values. Each flag is cleared after its own
                // call.
                TradeIPO_Buy ipoBuy = (TradeIPO_Buy) LayoutInflater.from(this.context).inflate(R.layout.trade_ipo_buy, null);
                view = ipoBuy;
                if (this.isLoaded) {
                    ipoBuy.initFromAppliableList(this.subKey);
                    this.isLoaded = false;
                }
                if (this.isRefreshing) {
                    ipoBuy.initFromAppliedList(this.mainKey, this.subKey, this.sortType, this.sessionToken, this.userCode, this.serverAddress, this.pendingTag);
                    this.isRefreshing = false;
                    break;
                }
                break;
            case 3005:
                TradeIPO_Applied applied = (TradeIPO_Applied) LayoutInflater.from(this.context).inflate(R.layout.trade_ipo_applied, null);
                view = applied;
                applied.setHostActivity(this);
                // Cases 3005 and 3006 build the same applied-list widget and differ only in
                // setType 1 versus 0.
                applied.setType(1);
                applied.clearData();
                this.app.skipNextQuery = false;
                applied.loadConfig();
                applied.sendRequest(1);
                break;
            case 3006:
                TradeIPO_Applied applied2 = (TradeIPO_Applied) LayoutInflater.from(this.context).inflate(R.layout.trade_ipo_applied, null);
                view = applied2;
                applied2.setHostActivity(this);
                applied2.setType(0);
                applied2.clearData();
                this.app.skipNextQuery = false;
                applied2.loadConfig();
                applied2.sendRequest(1);
                break;
            case 3007:
                this.usBuyOrder = (US_TradeBuySell_BuyOrder) LayoutInflater.from(this.context).inflate(R.layout.us_trade_buysell_buyorder, null).findViewById(R.id.Buy_Order);
                if (this.isPaused) {
                    this.usBuyOrder.modifyMode = true;
                    this.usBuyOrder.extendData = this.extraMap;
                    this.usBuyOrder.detailData = this.stateMap;
                    this.usBuyOrder.initFromModifyOrder();
                    this.isPaused = false;
                }
                view = this.usBuyOrder;
                break;
            case 3008:
                this.usSellOrder = (US_TradeBuySell_SellOrder) LayoutInflater.from(this.context).inflate(R.layout.us_trade_buysell_sellorder, null).findViewById(R.id.Sell_Order);
                if (this.keepPending) {
                    this.usSellOrder.keepStockMode = true;
                    this.usSellOrder.extendData = this.extraMap;
                    this.usSellOrder.detailData = this.stateMap;
                    this.usSellOrder.initFromKeepStock();
                    this.keepPending = false;
                }
                if (this.isPaused) {
                    this.usSellOrder.modifyMode = true;
                    this.usSellOrder.extendData = this.extraMap;
                    this.usSellOrder.detailData = this.stateMap;
                    this.usSellOrder.initFromModifyOrder();
                    this.isPaused = false;
                }
                view = this.usSellOrder;
                break;
            case 3009:
                view = LayoutInflater.from(this.context).inflate(R.layout.us_trade_buysell_modifyorder, null);
                US_TradeBuySell_ModifyOrder modifyOrderUS = (US_TradeBuySell_ModifyOrder) view.findViewById(R.id.Modify_Order);
                modifyOrderUS.setHostActivity(this);
                modifyOrderUS.clearData();
                this.app.skipNextQuery = false;
                modifyOrderUS.loadColumnInfo();
                modifyOrderUS.sendRequest(1);
                break;
            case 3010:
                view = LayoutInflater.from(this.context).inflate(R.layout.us_trade_buysell_cancelorder, null);
                US_TradeBuySell_CancelOrder cancelOrderUS = (US_TradeBuySell_CancelOrder) view.findViewById(R.id.Cancel_Order);
                cancelOrderUS.setHostActivity(this);
                cancelOrderUS.clearData();
                this.app.skipNextQuery = false;
                cancelOrderUS.loadColumnInfo();
                cancelOrderUS.sendRequest(1);
                break;
            case 13103:
                // Id 13103 lies outside the 100 and 3000 groups but is served here too. The
                // appliable IPO list clears its lists before its first request.
                TradeIPO_Appliable appliable = (TradeIPO_Appliable) LayoutInflater.from(this.context).inflate(R.layout.trade_ipo_appliable, null);
                view = appliable;
                appliable.setHostActivity(this);
                appliable.clearLists();
                this.app.skipNextQuery = false;
                appliable.loadConfig();
                appliable.sendRequest(1);
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    /**
     * Handles only id 1007, building a new fund view that, unlike the other views, gets no
     * reference to this host. Every other id returns null.
     */
    @Override // obnonia.qlmobile.trade.ui.TradeTabHost_Base
    public View createViewForRange1000(int id) {
        View view;
        switch (id) {
            case 1007:
                view = new Layout_Fund_FXCP(this.context);
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    /**
     * Asks the user to confirm a contract after listing the items parsed from contractContent.
     * Null or empty content, or content that yields no records, only logs a warning and shows no
     * dialog. The confirm listener receives the code, name and raw content unchanged, while the
     * cancel listener receives only this host.
     */
    public void startContract(String contractCode, String contractName, String contractContent) {
        ArrayList list = RecordParser.parseRecords(contractContent);
        if (list == null || list.size() <= 0) {
            Logger.warn(TAG2, "startContract--->list==null");
            return;
        }
        String temp = new String();
        // The preamble addresses the customer and asks them to read the listed items in the given
        // order and accept them all before submitting a signing request.
        String allItems = "尊敬的客户：\r\n\t请您在正式签署合同前，按照系统给定的先后顺序和提示仔细阅读如下条目对应的内容，全部同意接受后方可提交合同签署请求：\r\n";
        for (int i = 0; i < list.size(); i++) {
            // Items are numbered from 1 in parse order, one tab-indented CRLF line each. For
            // example, content "Risk,1,2,a|Fees,1,3,b" adds "1. Risk" and "2. Fees".
            allItems = allItems + "\t" + (i + 1) + ". " + ((ParsedItem) list.get(i)).name + "\r\n";
        }
        temp = allItems + "\r\n请您确定是否要继续操作？";
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // setCancelable(true) lets the back key dismiss the dialog without either button's
        // listener running.
        builder.setTitle("提示").setMessage(temp).setCancelable(true).setPositiveButton("确定", new ContractConfirmListener(this, contractCode, contractName, contractContent)).setNegativeButton("取消", new ContractCancelListener(this)).create().show();
    }
}
