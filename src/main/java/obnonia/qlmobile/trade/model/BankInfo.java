package obnonia.qlmobile.trade.model;

/**
 * A bank of the bank-securities transfer: the bank, its account and which passwords each
 * transfer direction asks for.
 */
public class BankInfo {
    public String bankCode = "";
    public String bankName = "";
    public String branchName = "";
    public int bankId;
    public int priorityFlag;
    public int usedAfterQuery;
    public int displayFlag;
    public String accountName = "";
    public String bankAccount = "";
    public String secondaryNo = "";
    public String code = "";
    public String currencyName = "";
    public int cxmmFlag;
    public int qsmmFlag;
    public int yzqYhmmFlag;
    public int yzqZjmmFlag;
    public int qzyYhmmFlag;
    public int qzyZjmmFlag;

    public BankInfo(TradeData data) {
    }
}
