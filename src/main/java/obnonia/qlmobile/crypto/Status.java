package obnonia.qlmobile.crypto;

/**
 * Result of a price alarm request: a flag and a message.
 */
public class Status {
    public int flag;
    public String message = "";

    public void clear() {
        flag = 0;
        message = "";
    }
}
