package obnonia.qlmobile.crypto;

/**
 * Information of one branch (reply fields 26 to 30): its code and name, the kind of its page
 * (0 HTML text, 1 URL), the page and the branch's phone number.
 */
public class MarketList {
    public String code;
    public String name;
    public int kind;
    public String content;
    public String phone;

    public MarketList(String code, String name, int kind, String content, String phone) {
        this.code = code;
        this.name = name;
        this.kind = kind;
        this.content = content;
        this.phone = phone;
    }
}
