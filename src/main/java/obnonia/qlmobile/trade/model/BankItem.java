/*
 * Plain holder of public fields for one bank: its identity and contact text, then balances in the
 * currency given by moneyType. String fields start as empty strings and ints at zero, so readers
 * need no null check. Amounts are kept as strings, so any arithmetic has to parse them first.
 */
package obnonia.qlmobile.trade.model;

/**
 * A bank and the fund balances held with it.
 */
public class BankItem {
    public int bankId;
    public String bankAlias = "";
    public String bankCodeText = "";
    public String bankName = "";
    public String bankBranch = "";
    public String bankCity = "";
    public String bankProvince = "";
    public String bankAddress = "";
    public String bankPhone = "";
    public String bankFax = "";
    public String bankEmail = "";
    public String bankRemark = "";
    public String bankExtra = "";
    public String bankFlag = "";
    public String bankType = "";
    public int moneyType;
    public String balance = "";
    public String available = "";
    public String frozen = "";
    public String withdrawable = "";
    public String usableBalance = "";
    public String stockValue = "";
    public String totalAssets = "";

    public BankItem(TradeData data) {
    }
}
