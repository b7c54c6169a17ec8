package obnonia.qlmobile.trade.model;

/**
 * A shareholder account of the trade rights page: account, market and whether the right is
 * open (openStatus 1).
 */
public class AccountInfo {
    public String accountNo = "";
    public int market;
    public String accountId = "";
    public String seatCode = "";
    public String field17 = "";
    public int field22;
    public String field23 = "";
    public String field24 = "";
    public String field25 = "";
    public int openStatus;
}
