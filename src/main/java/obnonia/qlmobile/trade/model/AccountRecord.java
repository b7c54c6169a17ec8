package obnonia.qlmobile.trade.model;

/**
 * A trade account of the user: id, type and name, made by TradeData from the account reply.
 */
public class AccountRecord {
    public int accountId;
    public int accountType;
    public String accountName = "";

    public AccountRecord(TradeData data) {
    }
}
