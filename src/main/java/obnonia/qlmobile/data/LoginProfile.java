package obnonia.qlmobile.data;

/**
 * The saved quote login: user name, account and password.
 */
public class LoginProfile {
    public String user = "";
    public String account = "";
    public String password = "";
}
