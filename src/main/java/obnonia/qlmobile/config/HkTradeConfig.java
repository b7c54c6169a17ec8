package obnonia.qlmobile.config;

import java.util.ArrayList;

/**
 * Hong Kong and US order settings: fee display, reminders and the order types.
 */
public class HkTradeConfig {
    public boolean showHkTotalFee;
    public boolean taxEnabled;
    public boolean remindHkTradableQty;
    public boolean remindHkAmount;
    public String tradeTypeTip = "";
    public ArrayList<MarketItem> marketItems = new ArrayList<MarketItem>();
}
