package obnonia.qlmobile.trade.model;

/**
 * The trade account being logged in: account, its id and password.
 */
public class LoginInfo {
    public String account = "";
    public String accountId = "";
    public String password = "";
}
