/*
 * Plain holder of public fields for one fund holding: identifiers, balances and profit as strings
 * that start empty, plus an int accountFlag that starts at zero. Display code can read every field
 * without a null check.
 */
package obnonia.qlmobile.trade.model;

/**
 * An open-fund holding of the user.
 */
public class FundAccount {
    public String tradeNo = "";
    public String accountNo = "";
    public String fundValue = "";
    public String fundAccountNo = "";
    public String fundSymbol = "";
    public String accountBalance = "";
    public String availableBalance = "";
    public String notWithdrawBalance = "";
    public String dynamicBalance = "";
    public String freezeAmount = "";
    public String pledgeBalance = "";
    public String capitalAccount = "";
    public String currencyType = "";
    public int accountFlag;
    public String profit = "";

    public FundAccount(TradeData data) {
    }
}
