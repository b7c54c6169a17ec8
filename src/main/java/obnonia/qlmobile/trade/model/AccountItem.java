package obnonia.qlmobile.trade.model;

/**
 * A fund or bank account of the transfer pages: the bank accounts of the deposit form and the
 * accounts of a multi-bank reply.
 */
public class AccountItem {
    public String accountNo = "";
    public String name = "";
    public int type;
    public String currency = "";
    public String detail = "";
    public int bankCode;
    public int bankId;
    public String bankName = "";
    public String branchName = "";
    public String remark = "";
    public String subAccount = "";
    public String extendedInfo = "";
    public String bilateralType = "";
    public int bitFlag;

    public AccountItem() {
    }

    public AccountItem(TradeData data) {
    }
}
