package obnonia.qlmobile.crypto;

/**
 * Information of one branch: its code and name, a flag, and the software name and code it
 * offers.
 */
public class MarketList {
    public String code;
    public String name;
    public int flag;
    public String softName;
    public String softCode;

    public MarketList(String code, String name, int flag, String softName, String softCode) {
        this.code = code;
        this.name = name;
        this.flag = flag;
        this.softName = softName;
        this.softCode = softCode;
    }
}
