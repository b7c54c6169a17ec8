package obnonia.qlmobile.crypto;

/**
 * A trade account saved after a login: the account, its attribute count and its type value and
 * extra (as "account-count-value-extra").
 */
public class AccountEntry {
    public String account;
    public int count;
    public int value;
    public int extra;

    public AccountEntry(String account) {
        this.account = account;
    }

    public AccountEntry(String account, int count, int value, int extra) {
        this.account = account;
        this.count = count;
        this.value = value;
        this.extra = extra;
    }
}
