/*
 * Holds one stock position as public fields that callers read and write directly. Text fields
 * start as empty strings and numeric ones at zero. The constructor takes a TradeData but sets
 * nothing, so every field keeps its default until it is assigned elsewhere.
 */
package obnonia.qlmobile.trade.model;

/**
 * One stock position of the user, made by TradeData from the holdings reply.
 */
public class StockHolding {
    public int accountId;
    public String bizType = "";
    public String exchangeNo = "";
    public String symbol = "";
    public int holdType;
    public int holdBalance;
    public String securityBalance = "";
    public String costBalance = "";
    public String holdCost = "";
    public String realBuyAmount = "";
    public String realSaleAmount = "";
    public String positionCost = "";
    public String positionPrice = "";
    public int subAccount;
    public String blockAmount = "";
    public String pledgeAmount = "";
    public String currentValue = "";
    public String marketValue = "";
    public int lastValidTime;
    public int transNo;
    public String shortName = "";
    public String profitRatio = "";
    public int holdKind;
    public String dateText = "";
    public String lastBuyAmount = "";
    public int openingBalance;
    public String costPrice = "";
    public String nowPrice = "";
    public String prevClose = "";
    /**
     * Quantity is the only long field; the other counts are int.
     */
    public long quantity;
    public int marketIndex;

    public StockHolding(TradeData data) {
    }
}
