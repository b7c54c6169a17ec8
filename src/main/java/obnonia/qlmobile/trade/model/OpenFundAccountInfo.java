package obnonia.qlmobile.trade.model;

/**
 * An open-fund account of the user, made by TradeData from the account reply. The one built from
 * the login header (TradeData.currentAccount) holds the customer's contact details that the
 * fund account-opening forms start from.
 */
public class OpenFundAccountInfo {
    public String accountNo = "";
    public String branchCode = "";
    public String fundAccount = "";
    public String mobile = "";
    public int gender;
    public String ofAccountId = "";
    public String ofAccountType = "";
    public String ofAddress = "";
    public String ofEmail = "";
    public int ofLevel;
    public String ofPhone = "";
    public String ofPostCode = "";
    public String ofRemark = "";
    public int ofSeq;
    public String ofStatus = "";

    public OpenFundAccountInfo(TradeData data) {
    }
}
