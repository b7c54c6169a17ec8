/*
 * Tab host that builds one view per trade function id in the 2000 range and keeps each built page
 * in a field. These fields let codes picked on other screens be routed back to the right page.
 * createViewForRange2000 inflates a buy, sell, cancel or special layout, links its order view with
 * the stock board in it, and sets business and trade types per id. dispatchCode later reaches the
 * same fields by id, or by the small tags 1 to 3 that showTab's query lists return. The open*Query
 * methods start the base query screen with a function id and type in the extras. onResume
 * refreshes the holdings view when this host shows id 2010.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

public class TradeTabHost_RZRQ extends TradeTabHost_Base{

	public static final String TAG4 = TradeTabHost_RZRQ.class.getSimpleName();
	
	/**
	 * Each field holds the view from the last build of its id, stays null until that id is built
	 * and is replaced by a rebuild. buyOrder1 serves both 2007 and 2012, and sellOrder2 serves
	 * both 2008 and 2013.
	 */
	SH_TradeBuySell_BuyOrder buyOrder1;
	SH_TradeBuySell_BuyOrder buyOrder2;
	SH_TradeBuySell_BuyOrder buyOrder3;
	SH_TradeBuySell_BuyOrder buyOrder4;
	SH_TradeBuySell_BuyOrder buyOrder5;
	SH_TradeBuySell_BuyOrder buyOrder6;
	
	SH_TradeBuySell_SellOrder sellOrder1;
	SH_TradeBuySell_SellOrder sellOrder2;
	SH_TradeBuySell_SellOrder sellOrder3;
	SH_TradeBuySell_SellOrder sellOrder4;
	SH_TradeBuySell_SellOrder sellOrder5;
	SH_TradeBuySell_SellOrder sellOrder6;
	SH_TradeBuySell_SellOrder sellOrder7;
	SH_TradeBuySell_SellOrder sellOrder8;
	
	/**
	 * zjhkPage holds the 2004 page and zjhkPage2 the 2023 page, both from one layout. Only
	 * zjhkPage receives codes in dispatchCode.
	 */
	RR_TradeBuySell_ZJHK zjhkPage;
	RR_TradeBuySell_ZJHQ zjhqPage;
	RR_TradeBuySell_ZJHK zjhkPage2;
	RR_TradeBuySell_DBPHZ dbphzPage;
	
	/**
	 * Holdings view for 2010, built in code rather than inflated. onResume refreshes it.
	 */
	Layout_Trade_Keep keepLayout;

    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Registers the host on the shared application object after the base setup has run.
		app.tradeTabHostRzrq = this; 
	}
    
	@Override
	protected void onResume() 
	{
		super.onResume();
		obnonia.qlmobile.tools.Logger.info(TAG4, "onResume");
		
		// Only the holdings id acts on resume; every other id does nothing here.
		switch (functionId) {
		case 2010:
			if (keepLayout != null) 
				keepLayout.requestStockRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for an id with no case. Buy pages get a pink board and sell pages a mint one.
	 * Trade type 1 is set for 2000-2003, 2007, 2008, 2012, 2013 and 2022. Trade type 2 is set for
	 * 2014-2018, 2021 and 2024. Business types repeat across trade types: for example, 48 is used
	 * for 2000 and 2016, and 51 for 2003, 2018, 2022 and 2024.
	 */
	@Override
	public View createViewForRange2000(int functionId) {
		LayoutInflater inf = LayoutInflater.from(context);
		View v = null;
		SH_TradeBuySell_StockBoard board;
		
    	switch (functionId) {
    	case 2000:
    		v = inf.inflate(R.layout.sh_trade_buysell_buyorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			buyOrder2 = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
			buyOrder2.setTradeBSType(48);
			buyOrder2.setTradeType(1);
			// The link runs both ways: the order view gets the board here, and the board gets the
			// order view through setBuySellView below.
			buyOrder2.setStockBoard(board);
			buyOrder2.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_PINK);
			board.setBuySellView(buyOrder2);
			break;
    	case 2001:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			sellOrder3 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			sellOrder3.setTradeBSType(49);
			sellOrder3.setTradeType(1);
			sellOrder3.setStockBoard(board);
			sellOrder3.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder3);
			break;
    	case 2002:
    		v = inf.inflate(R.layout.sh_trade_buysell_buyorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			buyOrder3 = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
			buyOrder3.setTradeBSType(50);
			buyOrder3.setTradeType(1);
			buyOrder3.setStockBoard(board);
			buyOrder3.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_PINK);
			board.setBuySellView(buyOrder3);
			break;
    	case 2003:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			sellOrder1 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			sellOrder1.setTradeBSType(51);
			sellOrder1.setTradeType(1);
			sellOrder1.setStockBoard(board);
			sellOrder1.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder1);
			break;
    	case 2004:
    		v = inf.inflate(R.layout.rr_trade_buysell_zjhk_page, null);
    		// The 2004 and 2023 pages have no stock board, so they only receive their function id.
    		zjhkPage = (RR_TradeBuySell_ZJHK) v.findViewById(R.id.Page_Ctrl);
    		zjhkPage.setFunctionID(functionId);
    		break;
    	case 2023:
    		v = inf.inflate(R.layout.rr_trade_buysell_zjhk_page, null);
    		zjhkPage2 = (RR_TradeBuySell_ZJHK) v.findViewById(R.id.Page_Ctrl); 
    		zjhkPage2.setFunctionID(functionId);
    		break;
    	case 2005:
    		v = inf.inflate(R.layout.rr_trade_buysell_zjhq_page, null);
    		board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
    		zjhqPage = (RR_TradeBuySell_ZJHQ) v.findViewById(R.id.Page_Ctrl);
    		// The 2005 and 2019 pages get their board, but the board is not given a buy/sell view,
    		// unlike the order pages.
    		zjhqPage.setStockBoard(board);
    		zjhqPage.setFunctionID(functionId);
    		
    		board.setBackgroundColor(TradeColors.COLOR_PINK);
    		break;
    	case 2019:
    		v = inf.inflate(R.layout.rr_trade_buysell_dbphz_page, null);
    		board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
    		dbphzPage = (RR_TradeBuySell_DBPHZ) v.findViewById(R.id.Page_Ctrl);
    		dbphzPage.setStockBoard(board);
    		dbphzPage.setFunctionID(functionId);
    		
    		board.setBackgroundColor(TradeColors.COLOR_PINK);
    		break;
    	case 2006:
    		v = inf.inflate(R.layout.sh_trade_buysell_cancelorder, null);
			SH_TradeBuySell_CancelOrder cancelOrder = (SH_TradeBuySell_CancelOrder)v.findViewById(R.id.Cancel_Order);
			// Each build of 2006 clears skipNextQuery, empties the list, loads its columns and
			// then requests data, in that order.
			app.skipNextQuery = false;
			cancelOrder.clearList();
			cancelOrder.loadColumns();
			cancelOrder.requestData();
    		break;
    	case 2020:
    		v = inf.inflate(R.layout.rr_trade_buysell_cancelorder_dbpcd, null);
    		RR_TradeBuySell_CancelOrder_DBPHZ cancelOrderDbph = (RR_TradeBuySell_CancelOrder_DBPHZ)v.findViewById(R.id.Cancel_Order);
			// The same sequence as 2006, done through the 2020 list's own methods.
			app.skipNextQuery = false;
			cancelOrderDbph.clearRows();
			cancelOrderDbph.loadColumns();
			cancelOrderDbph.sendQueryRequest();
    		break;
    	case 2007:
    	case 2012:
    		v = inf.inflate(R.layout.sh_trade_buysell_buyorder, null);
    		board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
    		buyOrder1 = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
    		// 2007 and 2012 share one layout and one field. Only the business type differs: 1 for
    		// 2007 and 186 for 2012.
    		buyOrder1.setTradeBSType(functionId == 2012 ? 186 : 1);
    		buyOrder1.setTradeType(1);
    		buyOrder1.setStockBoard(board);
    		buyOrder1.setFunctionID(functionId);
    		
    		board.setBackgroundColor(TradeColors.COLOR_PINK);
    		board.setBuySellView(buyOrder1);
    		break;
    	case 2008:	
    	case 2013:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
    		board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
    		sellOrder2 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
    		// Likewise 2 for 2008 and 187 for 2013.
    		sellOrder2.setTradeBSType(functionId == 2013 ? 187 : 2);
    		sellOrder2.setTradeType(1);
    		sellOrder2.setStockBoard(board);
    		sellOrder2.setFunctionID(functionId);
    		
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder2);
			// hand the pending state kept by the base tab host over to the new sell view, once
			if (keepPending) {
				// The base host's extraMap and stateMap are given to the view before
				// initFromKeepStock runs.
				sellOrder2.keepStockLoaded = true;
				sellOrder2.keepStockInfo = extraMap;
				sellOrder2.keepStockData = stateMap;
				sellOrder2.initFromKeepStock();
				// Cleared so that a later rebuild of 2008 or 2013 does not apply the same state
				// again.
				keepPending = false;
			}
			break;
    	case 2010:
    		// Built with this host and replaced on each build, so onResume always refreshes the
    		// newest one.
    		keepLayout = new Layout_Trade_Keep(context, this);
    		v = keepLayout;
    		break;

		case 2014:
    		v = inf.inflate(R.layout.sh_trade_buysell_buyorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			buyOrder4 = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
			buyOrder4.setTradeBSType(186); 
			buyOrder4.setTradeType(2);
			buyOrder4.setStockBoard(board);
			buyOrder4.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_PINK);
			board.setBuySellView(buyOrder4);
			break;
		case 2015:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			sellOrder6 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			sellOrder6.setTradeBSType(187);
			sellOrder6.setTradeType(2);
			sellOrder6.setStockBoard(board);
			sellOrder6.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder6);
			break;
		case 2016:
    		v = inf.inflate(R.layout.sh_trade_buysell_buyorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			buyOrder5 = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
			buyOrder5.setTradeBSType(48); 
			buyOrder5.setTradeType(2);
			buyOrder5.setStockBoard(board);
			buyOrder5.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_PINK);
			board.setBuySellView(buyOrder5);
			break;
		case 2021:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			sellOrder5 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			sellOrder5.setTradeBSType(49);
			sellOrder5.setTradeType(2);
			sellOrder5.setStockBoard(board);
			sellOrder5.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder5);
			break;
		
		case 2017:
    		v = inf.inflate(R.layout.sh_trade_buysell_buyorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			buyOrder6 = (SH_TradeBuySell_BuyOrder) v.findViewById(R.id.Buy_Order);
			buyOrder6.setTradeBSType(50);
			buyOrder6.setTradeType(2);
			buyOrder6.setStockBoard(board);
			buyOrder6.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_PINK);
			board.setBuySellView(buyOrder6);
			break;
		case 2022:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			sellOrder4 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			sellOrder4.setTradeBSType(51);
			// Trade type 1 here gives the same pair as 2003 (51 with 1), while 2018 and 2024 pair
			// 51 with trade type 2.
			sellOrder4.setTradeType(1);
			sellOrder4.setStockBoard(board);
			sellOrder4.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder4);
			break;
		case 2018:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			sellOrder7 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			sellOrder7.setTradeBSType(51);
			sellOrder7.setTradeType(2);
			sellOrder7.setStockBoard(board);
			sellOrder7.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder7);
			break;
		case 2024:
    		v = inf.inflate(R.layout.sh_trade_buysell_sellorder, null);
			board = (SH_TradeBuySell_StockBoard) v.findViewById(R.id.Stock_Board);
			sellOrder8 = (SH_TradeBuySell_SellOrder) v.findViewById(R.id.Sell_Order);
			sellOrder8.setTradeBSType(51);
			sellOrder8.setTradeType(2);
			sellOrder8.setStockBoard(board);
			sellOrder8.setFunctionID(functionId);
			
			board.setBackgroundColor(TradeColors.COLOR_MINT);
			board.setBuySellView(sellOrder8);
			break;			
    	}
    	
    	return v;
	}
	
	/**
	 * Starts the base query screen with function id 12102 and the caller's type under "Type".
	 * openStockQuery does the same with 12103.
	 */
	public void openFundQuery(int type)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, TradeQueryActivity_Base.class);
		bundle.putInt("function_id", 12102);
		bundle.putInt("Type", type);		       
        intent.putExtras(bundle);
        startActivity(intent);
	}
	public void openStockQuery(int type)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, TradeQueryActivity_Base.class);
		bundle.putInt("function_id", 12103);
		bundle.putInt("Type", type);		       
        intent.putExtras(bundle);
        startActivity(intent);
	}
	
	/**
	 * General form of the two methods above: the caller picks the function id, and curIndex goes
	 * under the same "Type" key.
	 */
	public void openQuery(int curIndex, int functionID){
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, TradeQueryActivity_Base.class);
		bundle.putInt("function_id", functionID);
		bundle.putInt("Type", curIndex);		       
        intent.putExtras(bundle);
        startActivity(intent);
	}

	/**
	 * Opens a debt list to pick from: type 1 the short-sale debts for the 2005 page, types 2 and 3
	 * the financing details for the 2003 sell page and the 2004 page. The choice comes back through
	 * dispatchCode with the same type.
	 */
	public void showTab(int type) {
		Bundle bundle = new Bundle();
		Intent intent;
		// Every type other than 1, including unexpected values, opens the financing details list.
		if (type == 1) {
			intent = new Intent(this, RR_TradeQuery_RQFZ.class);
			bundle.putString("Title", "融券负债查询");
		} else {
			intent = new Intent(this, RR_TradeQuery_RZMX.class);
			bundle.putString("Title", "融资明细查询");
		}
		bundle.putInt("Type", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * tag is either a page function id or one of 1, 2 and 3. Tag 1 goes to the 2005 page, 2 to the
	 * 2003 sell page and 3 to the 2004 page, each through its own setter rather than initFromQuery.
	 * A null or empty code only logs a warning. A page not built yet is skipped. Ids 2006, 2010,
	 * 2020 and 2023 fall to default.
	 */
	public void dispatchCode(int tag, String stockCode) {
		// For example, tag 2 sets sellOrder1 through setCodeFromRZMX, while tag 2003 calls
		// initFromQuery on the same view.
		if (stockCode != null && stockCode.length() > 0) {
            switch (tag) {
                case 1:
                	if (zjhqPage != null)
                		zjhqPage.setCodeFromRQFZ(stockCode);
                	break;
                case 2:
                	if (sellOrder1 != null)
                		sellOrder1.setCodeFromRZMX(stockCode);
                	break;
                case 2003:
                	if (sellOrder1 != null)
                		sellOrder1.initFromQuery(stockCode);
                	break;
                case 2001:
                	if (sellOrder3 != null)
                		sellOrder3.initFromQuery(stockCode);
                	break;
                case 2002:
                	if (buyOrder3 != null)
                		buyOrder3.initFromQuery(stockCode);
                	break;
                case 2000:
                	if (buyOrder2 != null)
                		buyOrder2.initFromQuery(stockCode);
                	break;
                case 2005:
                	if (zjhqPage != null)
                		zjhqPage.initFromQuery(stockCode);
                	break;
                case 3:
                	if (zjhkPage != null)
                		zjhkPage.setCodeFromRZMX(stockCode);
                	break;
                // The 2019 page takes the code through fillFromQuery, unlike the order pages.
                case 2019:
                	if (dbphzPage != null)
                		dbphzPage.fillFromQuery(stockCode);
                	break;
                // Both ids reach the one view built for whichever of them was created last. If
                // 2007 was built after 2012, a code for 2012 goes to the 2007 page.
                case 2012:
                case 2007:
                	if (buyOrder1 != null) buyOrder1.initFromQuery(stockCode);
                	break;
                case 2013:
                case 2008:
                	if (sellOrder2 != null) sellOrder2.initFromQuery(stockCode);
                	break;
                case 2014:
                	if (buyOrder4 != null)
                		buyOrder4.initFromQuery(stockCode);
                	break;
                case 2015:
                	if (sellOrder6 != null)
                		sellOrder6.initFromQuery(stockCode);
                	break;
                case 2016:
                	if (buyOrder5 != null)
                		buyOrder5.initFromQuery(stockCode);
                	break;
                case 2021:
                	if (sellOrder5 != null)
                		sellOrder5.initFromQuery(stockCode);
                	break;

                case 2017:
                	if (this.buyOrder6 != null)
                		buyOrder6.initFromQuery(stockCode);
                	break;
                
                case 2022:
                	if (this.sellOrder4 != null)
                		sellOrder4.initFromQuery(stockCode);
                	break;
                case 2018:
                	if (this.sellOrder7 != null)
                		sellOrder7.initFromQuery(stockCode);
                	break;
                	
                case 2024:
                	if (this.sellOrder8 != null)
                		sellOrder8.initFromQuery(stockCode);
                	break;
                default:       
                	break;
            }
        } else {
        	// The warning carries neither the tag nor the code.
        	obnonia.qlmobile.tools.Logger.warn(TAG4, "procCodeFromSelectList--->code");
        }
	}
	

}
