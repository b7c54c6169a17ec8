package obnonia.qlmobile.data;

/**
 * The saved quote login: account and password.
 */
public class LoginProfile {
    public String account = "";
    public String password = "";
}
