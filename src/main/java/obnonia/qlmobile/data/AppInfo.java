package obnonia.qlmobile.data;

/**
 * Who the client is to the servers: broker (qsdm4x) and branch (yybdm) codes, system, product
 * and version, the device token, and the user's type for the mail pages (0 customer, 1 advisor:
 * the login reply's field 70).
 */
public class AppInfo {
    public int qsdm4x;
    public int yybdm;
    public int system;
    public int product;
    public String version = "";
    public int majorVersion;
    public int minorVersion;
    public String deviceKey = "";
    public String deviceToken = "";
    public int tokenType;
    public int tokenFlag;
    public int loginType;
    public int userType;
    public int accountId;
    public String brokerId = "";
    public int clientType;
    public int channelId;
}
