/*
 * Holds a saved login: the account and password together with the broker and the branch, each as a
 * shown name and a numeric code.
 */
package obnonia.qlmobile.data;

/**
 * An account saved after a login, with the broker and branch it used.
 */
public class RecentAccount {
    public String account;
    public String password;
    public String brokerName = "";
    public int brokerCode;
    public String branchName = "";
    public int branchCode;

    /**
     * Broker and branch stay unset here: their names keep the empty-string defaults and both codes
     * stay 0.
     */
    public RecentAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public RecentAccount(String account, String password, String brokerName, int brokerCode,
            String branchName, int branchCode) {
        // Chains to the two-argument constructor so account and password are assigned in one
        // place.
        this(account, password);
        this.brokerName = brokerName;
        this.brokerCode = brokerCode;
        this.branchName = branchName;
        this.branchCode = branchCode;
    }
}
